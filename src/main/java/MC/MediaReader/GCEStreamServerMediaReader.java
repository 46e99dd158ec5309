/*
 * Network reader for a stream server. Once the base class reports a connection, it sends a request
 * record and the device info, reads the status reply and the media header, then starts receiving.
 * The receive loop alternates between reading a 20-byte frame header and reading the frame bytes
 * that header announces. Video frames go to receive listeners and audio frames are dropped. The
 * handshake must finish first, because the media header it stores supplies each frame's width,
 * height and rate.
 */
package MC.MediaReader;

import Gce.wbin.BitConverter;

import MC.GCEProtocol.Simple.TY_FRAME_HEADER;
import MC.GCEProtocol.Simple.TY_MAIN_RESPONSE;
import MC.GCEProtocol.Simple.TY_MAIN_REUEST;
import MC.GCEProtocol.Simple.TY_MEDIA_HEADER;
import MC.Media.AMMediaType;
import MC.Media.TY_FRAME;
import MC.Media.VideoInfoHeader;
import MC.MediaReaderStatus;
import MC.PlayEventArgs;

public class GCEStreamServerMediaReader extends NetMediaReader implements IMediaReader
{

	private String privateUser;
	public final String getUser()
	{
		return privateUser;
	}
	public final void setUser(String value)
	{
		privateUser = value;
	}

	private String privateDeviceInfo;
	public final String getDeviceInfo()
	{
		return privateDeviceInfo;
	}
	public final void setDeviceInfo(String value)
	{
		privateDeviceInfo = value;
	}

	private TY_MEDIA_HEADER mdeiaHeader = null;
	public final TY_MEDIA_HEADER getMediaHeader()
	{
		return mdeiaHeader;
	}
	protected final void setMediaHeader(TY_MEDIA_HEADER value)
	{
		mdeiaHeader = value;
	}

	private VideoInfoHeader viHeader = null;
	private long frameIndex = 0;

	/** 
	 获取一个值，指示是否自动重新连接，注：当无故中断时，自动重新连接
	 
	*/
	private boolean privateIsAutoReConnect;
	public final boolean getIsAutoReConnect()
	{
		return privateIsAutoReConnect;
	}
	public final void setIsAutoReConnect(boolean value)
	{
		privateIsAutoReConnect = value;
	}

	private AMMediaType privateMediaType;
	public AMMediaType getMediaType()
	{
		return privateMediaType;
	}
	public void setMediaType(AMMediaType value)
	{
		privateMediaType = value;
	}

	///  <param name="user">连接远程设备的用户名，注：取决于各设备，如果设定为空则表示不需要用户名</param>
	/// <param name="deviceInfo">远程视频设备的帐号和硬件信息，即SN</param>
	public GCEStreamServerMediaReader(String ip, int port, String user, String deviceInfo)
	{
		super(ip, port);
		setUser(user);
		setDeviceInfo(deviceInfo);
	}

	/** 
	 当连接上服务器端后，使用执行连接成功事件
	 
	*/
	@Override
	protected void OnConnect()
	{
		super.OnConnect();
		// The whole handshake runs inside the connect callback, after super.OnConnect has notified
		// connect listeners.
		Mutual();
	}

	protected final void Mutual()
	{
		Send_GceMainRequest();
		Send_DeviceInfo();
		TY_MAIN_RESPONSE response = Rec_GceMainResponse();
		// 当取回代码不为0时
		if (response.nState != 0)
		{
			// Cancel is false; returning here skips the media header and receiving.
			OnError(new PlayEventArgs("打开视频失败，可能设备已离线", false));
			return;
		}
		// Reached only when nState is 0. The 52-byte media header follows the 68-byte response on
		// the same connection, and it is stored before DoReceive so the receive loop can read it.
		TY_MEDIA_HEADER mHeader = Rec_GceMediaHeader();
		InitMediaType(mHeader);
		DoReceive();
	}

	/** 
	 发送Tag 和 userName
	 
	*/
	protected final void Send_GceMainRequest()
	{
		TY_MAIN_REUEST request = new TY_MAIN_REUEST();
		// nAction and nProtocal keep their default 0, the values their field comments ask for.
		request.nTag = 178299040;
		request.szUser = getUser();

		byte[] bytes = request.GetValue();
		SendBytes(bytes);				
	}
	
	/** 
	 发送DeviceInfo
	 
	*/
	protected final void Send_DeviceInfo()
	{
		String deviceInfo = getDeviceInfo();
		// The device info is sent as its raw BitConverter bytes, with no length prefix or fixed
		// width, unlike the 64-byte user field.
		byte[] bytes = BitConverter.GetBytes(deviceInfo);
		SendBytes(bytes);
	}
	/** 
	 收回响应数据
	 
	*/
	protected final TY_MAIN_RESPONSE Rec_GceMainResponse()
	{
		TY_MAIN_RESPONSE rpns = new TY_MAIN_RESPONSE();

		int rpnsSize = rpns.size();
		// 读取数据
		byte[] buff = RecBytes(rpnsSize, 1000);
		// 格式化数据
		rpns.SetValue(buff);
		return rpns;
	}

	/** 
	 接收到流头
	 
	*/
	protected final TY_MEDIA_HEADER Rec_GceMediaHeader()
	{
		TY_MEDIA_HEADER mheader = new TY_MEDIA_HEADER();
		int mheaderSize = mheader.size();
		byte[] bytes = RecBytes(mheaderSize, 1000);
		mheader.SetValue(bytes);
		return mheader;
	}

	/** 
	 初始化
	 
	*/
	protected final boolean InitMediaType(TY_MEDIA_HEADER mHeader)
	{
		// Stored for the receive loop, then wrapped in an AMMediaType and announced to listeners;
		// always returns true.
		setMediaHeader(mHeader);
		AMMediaType mt = new AMMediaType();
		mt.setMediaHeader(mHeader);
		OnMediaTypeAccept(mt);
		return true;
	}
	private TY_FRAME_HEADER DecFrameHead(byte[] buff)
	{
		TY_FRAME_HEADER fheader = new TY_FRAME_HEADER();
		fheader.SetValue(buff);
		return fheader;
	}

	@Override
	protected void ReceiveThread(Object obj) throws InterruptedException
	{
		byte[] buff;
		TY_FRAME lf = null;
		boolean first = true;

		TY_FRAME_HEADER fh = new TY_FRAME_HEADER();
		final int headSize = fh.size();
		final int timeOut = 0;// 帧之间不限时
		// 永久增量接收数据
		while (getStatus() == MediaReaderStatus.Runing)
		{

			// 第一次创建帧
			if (lf == null)
			{
				lf = new TY_FRAME();
				lf.setFrameIndex(frameIndex++);
				lf.setDataOffset(0);
				// 创建媒体流
				lf.setFrameRate(mdeiaHeader.nFrameRate);
				lf.setHeight(mdeiaHeader.nHeight);
				lf.setWidth(mdeiaHeader.nWidth);
				lf.setIsCompression(true);
			}

			if (lf.getHeader() == null)
			{
				// Step one reads the 20-byte header. The loop then continues without reading data,
				// so the next pass takes step two.
				buff = RecBytes(headSize, timeOut);
				lf.setHeader(DecFrameHead(buff));
				lf.setDataSize(lf.getHeader().nSize);
				lf.setTimetick(lf.getHeader().nTimetick);

				// 报文可能会粘包， 检查是否是之前 或者是之后
				if (lf.getHeader().nTage != -1442665814)
				{
					OnError(new PlayEventArgs("返回数据包包头标识错误"));
					return;
				}

				// A negative size ends the loop with an error instead of being passed to RecBytes
				// as a read length.
				if (lf.getHeader().nSize < 0)
				{
					OnError(new PlayEventArgs("返回数据包大小错误"));
					return;
				}

				if (first)
				{
					first = false;
					int tmp = lf.getHeader().nIsAudio;
				}
				continue;
			}
			if (lf.getHeader() != null && lf.getDataBuff() == null)
			{
				// Step two reads exactly nSize bytes. For nSize 4096, the next RecBytes call after
				// this starts at the following frame header.
				buff = RecBytes(lf.getHeader().nSize, timeOut);
				lf.setDataBuff(buff);

				// Only video frames (nIsAudio 0) reach receive listeners; audio frame bytes are
				// still read to stay aligned, then discarded.
				if (lf.getHeader().nIsAudio == 0)
				{
					frameIndex++;
					OnReceive(lf);
				}
				lf = null;
				continue;
			}
		}
	}
}
