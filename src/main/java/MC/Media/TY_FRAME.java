/*
 * One received frame: the decoded TY_FRAME_HEADER plus the frame bytes and per-frame metadata the
 * reader copies from the media header. The key-frame flag and the type are computed from the
 * header, so the header must be set before either getter is called; the remaining properties are
 * plain stored values.
 */
package MC.Media;

import MC.GCEProtocol.Simple.TY_FRAME_HEADER;

/** 
 代表一帧
 
*/
public class TY_FRAME implements IMediaFrameInfo, IDataInfo
{
	/** 
	 获取数据头
	 
	*/
	private TY_FRAME_HEADER privateHeader;
	public final TY_FRAME_HEADER getHeader()
	{
		return privateHeader;
	}
	public final void setHeader(TY_FRAME_HEADER value)
	{
		privateHeader = value;
	}

	/** 
	 视频帧高度
	 
	*/
	private int privateHeight;
	public final int getHeight()
	{
		return privateHeight;
	}
	public final void setHeight(int value)
	{
		privateHeight = value;
	}
	/**
	 *  视频帧宽度
	 */
	private int privateWidth;
	public final int getWidth()
	{
		return privateWidth;
	}
	public final void setWidth(int value)
	{
		privateWidth = value;
	}

	/** 
	 视频帧率
	 
	*/
	private double privateFrameRate;
	public final double getFrameRate()
	{
		return privateFrameRate;
	}
	public final void setFrameRate(double value)
	{
		privateFrameRate = value;
	}

	/** 
	 帧的编号
	 
	*/
	private long privateFrameIndex;
	public final long getFrameIndex()
	{
		return privateFrameIndex;
	}
	public final void setFrameIndex(long value)
	{
		privateFrameIndex = value;
	}

	/** 
	 是否为关键帧，由帧头决定，不允许设置
	 
	*/
	public final boolean getIsKeyFrame()
	{
		// Only the value 1 counts as a key frame; 0 or any other value gives false. A null header
		// throws NullPointerException here.
		return getHeader().nIsKeyFrame == 1;
	}
	public final void setIsKeyFrame(boolean value)
	{
		// Always throws, because the value comes from the header.
		throw new IllegalArgumentException("不允许设置该值");
	}

	/** 
	 帧类型，1：音频，2：视频，由帧头决定，不允许设置
	 
	*/
	public final int getType()
	{
		// nIsAudio 1 maps to type 1 (audio); 0 or any other value maps to 2 (video).
		return getHeader().nIsAudio == 1 ? 1 : 2;
	}
	public final void setType(int value)
	{
		throw new IllegalArgumentException("不允许设置该值");
	}

	/** 
	 帧时间戳
	 
	*/
	private int privateTimetick;
	public final int getTimetick()
	{
		return privateTimetick;
	}
	public final void setTimetick(int value)
	{
		privateTimetick = value;
	}

	/** 
	 当前帧数据是否是压缩的
	 
	*/
	private boolean privateIsCompression;
	public final boolean getIsCompression()
	{
		return privateIsCompression;
	}
	public final void setIsCompression(boolean value)
	{
		privateIsCompression = value;
	}

	/** 
	 数据的缓存字节
	 
	*/
	private byte[] privateDataBuff;
	public final byte[] getDataBuff()
	{
		return privateDataBuff;
	}
	public final void setDataBuff(byte[] value)
	{
		privateDataBuff = value;
	}
	/** 
	 到帧数据在视频文件的偏移量
	 
	*/
	private long privateDataOffset;
	public final long getDataOffset()
	{
		return privateDataOffset;
	}
	public final void setDataOffset(long value)
	{
		privateDataOffset = value;
	}
	/** 
	 帧数据的大小，不包括帧头大小
	 
	*/
	private long privateDataSize;
	/**
	 * GCEStreamServerMediaReader sets this from the header's nSize before it reads that many data
	 * bytes.
	 */
	public final long getDataSize()
	{
		return privateDataSize;
	}
	public final void setDataSize(long value)
	{
		privateDataSize = value;
	}
}
