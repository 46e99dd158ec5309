/*
 * Message and a Cancel flag passed to error listeners; Cancel defaults to false.
 */
package MC;

public class PlayEventArgs
{
	public String Message = null;
	public boolean Cancel = false;

	public PlayEventArgs(String msg)
	{
		Message = msg;
	}

	public PlayEventArgs(String msg, boolean cancel)
	{
		Message = msg;
		Cancel = cancel;
	}

}
