package MC.Media;

/**
 * 媒体数据信息对象必须定义该接口，用于保存媒体数据的在文件中的偏移量，以及，媒体数据相关信息
 */
public interface IDataInfo
{
	/**
	 * 获取数据的缓存字节
	 */
	byte[] getDataBuff();
	/** 
	 设置数据缓存字节
	 
	*/
	void setDataBuff(byte[] value) ;
	/** 
	 获取数据偏移量
	 
	*/
	long getDataOffset();
	/** 
	 设置数据偏移量
	 
	*/
	void setDataOffset(long value);
	/** 
	 获取数据大小
	 
	*/
	long getDataSize() ;
	/** 
	 设置数据大小
	 
	*/
	void setDataSize(long value);
}
