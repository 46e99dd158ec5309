/*
 * Base for fixed-layout binary records that decode in SetValue, encode in GetValue and report
 * their encoded length in size(); the helpers send every int and fixed-width string through
 * BitConverter, so all records share one byte order.
 */
package MC.GCEProtocol.Simple;

import Gce.wbin.BitConverter;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;

public abstract class PSModel
{
	protected int readInt(DataInputStream stream) throws IOException
	{
		return BitConverter.ToInt(stream);
	}

	protected String readString(DataInputStream stream,int len) throws IOException
	{
		return BitConverter.ToString(stream,len);
	}
	
	protected void writeInt(DataOutputStream stream,int value) throws IOException
	{
		byte[] buff= BitConverter.GetBytes(value);
		stream.write(buff);
	}
	
	protected void writeString(DataOutputStream stream,int len, String value) throws IOException
	{
		byte[] buff=new byte[len];
		byte[] bytes= BitConverter.GetBytes(value);
		// Pads or truncates to exactly len bytes: with len 64, a 3-byte encoding gives 3 bytes
		// plus 61 zeros, and a 70-byte one keeps only its first 64.
		System.arraycopy(bytes, 0, buff, 0, (buff.length>=bytes.length)?bytes.length:len);
		stream.write(buff);
	}

	
	public void SetValue(byte[] bytes){
		ByteArrayInputStream stream=new ByteArrayInputStream(bytes);
		SetValue(stream,0);		
	}
	
	public void SetValue(InputStream stream,int index){
		this.SetValue(new DataInputStream(stream),index);
	}
	
	public abstract void SetValue(DataInputStream stream,int index);
	public abstract int size();
	public abstract byte[] GetValue();
}
