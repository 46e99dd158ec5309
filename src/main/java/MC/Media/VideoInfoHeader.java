/*
 * Empty type; GCEStreamServerMediaReader holds a field of it that starts null.
 */
package MC.Media;

public class VideoInfoHeader
{
}
