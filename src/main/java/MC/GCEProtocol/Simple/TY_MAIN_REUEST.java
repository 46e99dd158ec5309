/*
 * Opening request the client sends after connecting: tag, action, a 64-byte user name field and a
 * protocol int, encoded in that order into 76 bytes by GetValue.
 */
package MC.GCEProtocol.Simple;

import Gce.wbin.TH;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TY_MAIN_REUEST extends PSModel
{
  public int   nTag;          // 判断是否为先知协议
  public int   nAction;       // 动作码  没用 设成0
  public String szUser;       // 用户名
  public int   nProtocal;     // 保留   使用0
 	@Override
	public void SetValue(DataInputStream stream, int index)
	{
		try
		{
			nTag=readInt(stream);
			nAction=readInt(stream);
			szUser=readString(stream,64);
			nProtocal=stream.readInt();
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
			writeInt(dos,nTag);
			writeInt(dos,nAction);
			// writeString pads or cuts the user name to 64 bytes, which keeps the record at a
			// fixed length.
			writeString(dos,64,szUser);
			writeInt(dos,nProtocal);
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
		// Three ints plus the 64-byte name: 12 + 64 = 76.
		return 3*4+64;
	}
}
