/*
 * Empty class with no members, returned by IPTZUIControler.getItem as the UI control type.
 */
package MC.PTZ;

public class Control {
}
