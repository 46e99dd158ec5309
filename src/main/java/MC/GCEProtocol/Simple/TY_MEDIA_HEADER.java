/*
 * Stream description the server sends once after a successful response: a 4-byte tag followed by
 * twelve ints for video codec, size, frame rate, GOP, queue and bit-rate limits and audio
 * settings. The reader stores it and copies width, height and frame rate onto every frame it
 * builds.
 */
package MC.GCEProtocol.Simple;

import Gce.wbin.BitConverter;
import Gce.wbin.TH;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class TY_MEDIA_HEADER extends PSModel
{
  public byte[] nTage;              // 媒体流标识
  public int nVideotag,             //视频流的标志 1=h264流，2=mjpeg流,3=mpeg4 
	nWidth,                           // 视频有效宽度
	nHeight,                          // 视频有效高度
	nFrameRate,                       // 帧率
	nInterval,                        // GOP大小
	nMaxqueue,
	nMinqueue,
	nMaxbitrates,                   //最大码率
	nAudiotag,                        // 音频标志 1=PCM
	nChannel,                         // 通道
	nSmaple,                          // 采样率
	nBitRate;                         // 码率

	@Override
	public int size()
	{
		// 4 tag bytes plus twelve 4-byte ints = 52 bytes, the count the reader receives before
		// calling SetValue.
		return 4+4*12;
	}

	@Override
	public void SetValue(DataInputStream stream, int index)
	{
		try
		{
			// The tag is kept as the byte array BitConverter produces from the decoded int, not as
			// an int.
			nTage=BitConverter.GetBytes(readInt(stream));
			nVideotag=readInt(stream);
			nWidth=readInt(stream);
			nHeight=readInt(stream);
			nFrameRate=readInt(stream);
			nInterval=readInt(stream);
			nMaxqueue=readInt(stream);
			nMinqueue=readInt(stream);
			nMaxbitrates=readInt(stream);
			nAudiotag=readInt(stream);
			nChannel=readInt(stream);
			nSmaple=readInt(stream);
			nBitRate=readInt(stream);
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
			// Written raw rather than through writeInt, so nTage must hold exactly 4 bytes for the
			// output to stay 52 bytes.
			dos.write(nTage);
			writeInt(dos,nVideotag);
			writeInt(dos,nWidth);
			writeInt(dos,nHeight);
			writeInt(dos,nFrameRate);
			writeInt(dos,nInterval);
			writeInt(dos,nMaxqueue);
			writeInt(dos,nMinqueue);
			writeInt(dos,nMaxbitrates);
			writeInt(dos,nAudiotag);
			writeInt(dos,nChannel);
			writeInt(dos,nSmaple);
			writeInt(dos,nBitRate);
			buff.close();
			dos.close();
		} 
		catch (IOException e)
		{		
			TH.Throw(e);
		}
		return buff.toByteArray();
	}

}
