/*
 * Server reply to the opening request: a status int followed by a 64-byte fixed-width string; a
 * nonzero nState makes the reader report an error and stop the handshake.
 */
package MC.GCEProtocol.Simple;

import Gce.wbin.TH;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TY_MAIN_RESPONSE extends PSModel
{
	public int		nState;		// 状态码
	public String	szMessage;	// 保留
	
	@Override
	public void SetValue(DataInputStream stream, int index)
	{
		try
		{
			nState=readInt(stream);
			szMessage=readString(stream,64);
		}
		catch (IOException e)
		{		
			TH.Throw(e);
		}
	}
	
	public byte[] GetValue()
	{
		ByteArrayOutputStream buff=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(buff);
		try			
		{
			writeInt(dos,nState);
			writeString(dos,64,szMessage);
			buff.close();
			dos.close();
		} 
		catch (IOException e)
		{		
			TH.Throw(e);
		}
		return buff.toByteArray();
	}

	public int size(){
		// Must match the 4 + 64 bytes read in SetValue, since the reader receives exactly this
		// count before decoding.
		return (4*1)+64;
	}
}
