/*
 * Fixed 20-byte header that precedes each frame in the media stream: five ints read and written in
 * field order, which the reader decodes before reading nSize bytes of frame data.
 */
package MC.GCEProtocol.Simple;

import Gce.wbin.TH;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TY_FRAME_HEADER extends PSModel
{
	public int nTage, 		// 数据标识，同时也作为一个包是否完整的标识符，其取值为-1442665814
	nIsKeyFrame, 			// 是否为关键帧，是：1，否：0
	nTimetick, 				// 服务器端设置的帧间隔
	nIsAudio, //是否为音频帧
	nSize;    //帧大小

	@Override
	public void SetValue(DataInputStream stream, int index)
	{
		try
		{
			nTage=readInt(stream);
			nIsKeyFrame=readInt(stream);
			nTimetick=readInt(stream);
			nIsAudio=readInt(stream);
			nSize=readInt(stream);
		}
		catch (IOException e)
		{		
			TH.Throw(e);
		}

	}

	@Override
	public byte[] GetValue()
	{
		ByteArrayOutputStream buff=new ByteArrayOutputStream();
		DataOutputStream dos=new DataOutputStream(buff);
		try			
		{
			writeInt(dos,nTage);
			writeInt(dos,nIsKeyFrame);
			writeInt(dos,nTimetick);
			writeInt(dos,nIsAudio);
			writeInt(dos,nSize);
			// Closing a ByteArrayOutputStream has no effect, so toByteArray below still returns
			// the written bytes.
			buff.close();
			dos.close();
		} 
		catch (IOException e)
		{		
			TH.Throw(e);
		}
		return buff.toByteArray();
	}
	
	@Override
	public int size(){
		// Five 4-byte ints; the receive loop reads exactly this many bytes for each header.
		return 5*4;
	}

}
