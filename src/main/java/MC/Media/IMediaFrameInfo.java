/*
 * Contract for one media frame as delivered to receive listeners: type and key-frame flags, index,
 * dimensions, rate, timestamp, compression flag, and the data bytes with their offset and size.
 */
package MC.Media;

/** 
 此接口定一个媒体帧对象
 
*/
public interface IMediaFrameInfo
{
	/** 
	 帧的关键帧属性
	 
	*/
	boolean getIsKeyFrame();
	/**
	 * TY_FRAME derives the key-frame flag and the type from its header and throws
	 * IllegalArgumentException from both setters.
	 */
	void setIsKeyFrame(boolean value);
	/** 
	 获取帧的数据类型
	 
	*/
	int getType();
	void setType(int value);
	/** 
	 帧的编号，注：同一媒体中，帧索引是唯一性
	 
	*/
	long getFrameIndex();
	void setFrameIndex(long value);
	/** 
	 帧率
	 
	*/
	double getFrameRate();
	void setFrameRate(double value);
	/** 
	 帧宽
	 
	*/
	int getWidth();
	void setWidth(int value);
	/** 
	 帧高
	 
	*/
	int getHeight();
	void setHeight(int value);
	/** 
	 帧时间戳
	 
	*/
	int getTimetick();
	void setTimetick(int value);
	/** 
	 获取是否压缩
	 
	*/
	boolean getIsCompression();
	void setIsCompression(boolean value) ;
	/** 
	 获取数据缓存字节
	 
	*/
	byte[] getDataBuff();
	void setDataBuff(byte[] value) ;
	/** 
	 数据偏移量
	 
	*/
	long getDataOffset() ;
	void setDataOffset(long value) ;
	/** 
	 获取数据大小
	 
	*/
	long getDataSize() ;
	void setDataSize(long value) ;
}
