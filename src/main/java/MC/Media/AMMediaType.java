/*
 * Holder passed to media-type listeners, carrying the TY_MEDIA_HEADER received from the server.
 */
package MC.Media;

import MC.GCEProtocol.Simple.TY_MEDIA_HEADER;

public class AMMediaType
{
	private TY_MEDIA_HEADER MediaHeader;
	public TY_MEDIA_HEADER getMediaHeader(){
		return MediaHeader;
	}
	
	public void setMediaHeader(TY_MEDIA_HEADER head){
		MediaHeader=head;
	}
}
