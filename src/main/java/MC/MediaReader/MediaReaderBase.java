/*
 * Shared reader lifecycle: Start and Stop move the status through MediaReaderStatus values around
 * the subclass's DoConnect and DoDisconnect, and the On* methods fire the matching Event fields.
 * Subclasses supply the connection, receive and pause logic plus the media type property.
 */
package MC.MediaReader;

import Gce.wbin.Event;

import MC.Media.AMMediaType;
import MC.Media.IMediaFrameInfo;
import MC.MediaReaderStatus;
import MC.PlayEventArgs;

public abstract class MediaReaderBase implements IMediaReader
{
	/**
	 * Starts at Disconnect, which is also the state Stop checks to decide whether anything needs
	 * tearing down.
	 */
	private MediaReaderStatus _Status = MediaReaderStatus.Disconnect;

	public MediaReaderStatus getStatus()
	{
		return _Status;
	}

	protected void setStatus(MediaReaderStatus value)
	{
		_Status = value;
	}

	/**
	 * 获取当前媒体类型
	 */
	public abstract AMMediaType getMediaType();
	public abstract void setMediaType(AMMediaType value);
	protected final Event<AMMediaType> MediaTypeAccept = new Event<AMMediaType>();
	public Event<AMMediaType> getMediaTypeAcceptEvent()
	{
		return MediaTypeAccept;
	}

	/**
	 * 链接断开事件
	 */
	protected final Event<Object> Disconnect = new Event<Object>();
	public Event<Object> getDisconnectEvent()
	{
		return Disconnect;
	}

	/**
	 * 链接事件
	 */
	protected final Event<Object> Connect = new Event<Object>();
	public Event<Object> getConnectEvent()
	{
		return Connect;
	}

	/**
	 * 数据接收事件
	 */
	protected final Event<IMediaFrameInfo> Receive = new Event<IMediaFrameInfo>();
	public Event<IMediaFrameInfo> getReceiveEvent()
	{
		return Receive;
	}

	/**
	 * 发生错误事件
	 */
	protected final Event<PlayEventArgs> Error = new Event<PlayEventArgs>();
	public Event<PlayEventArgs> getErrorEvent()
	{
		return Error;
	}

	/**
	 * 触发媒体类型接收事件
	 */
	protected void OnMediaTypeAccept(AMMediaType type)
	{
		// 如果接收器无效则不执行
		if (MediaTypeAccept != null)
		{
			MediaTypeAccept.Trigger(this, type);
		}
	}

	/**
	 * 触发链接断开事件
	 */
	protected void OnDisconnect()
	{
		// 如果接收器无效则不执行
		if (Disconnect != null)
		{
			Disconnect.Trigger(this, new Object());
		}
	}

	/**
	 * 触发连接事件
	 */
	protected void OnConnect()
	{
		// 如果接收器无效则不执行
		if (Connect != null)
		{
			Connect.Trigger(this, new Object());
		}
	}

	/**
	 * 触发接收视频事件
	 */
	protected void OnReceive(IMediaFrameInfo info)
	{
		try
		{
			// 如果接收器无效则不执行
			if (Receive != null)
			{
				// A RuntimeException thrown by a receive listener becomes an error event, so a
				// failing listener call does not propagate into the caller.
				Receive.Trigger(this, info);
			}
		}
		catch (RuntimeException ex)
		{
			OnError(new PlayEventArgs(ex.getMessage()));
		}
	}

	/**
	 * 触发异常事件
	 */
	protected void OnError(PlayEventArgs e)
	{
		// 如果接收器无效则不执行
		if (Error != null)
		{
			Error.Trigger(this, e);
		}
	}

	/**
	 * 开始接收
	 */
	public void Start()
	{
		// The status becomes Connect and connect listeners run only if DoConnect returns true; on
		// false nothing changes and no event fires.
		if (DoConnect())
		{
			setStatus(MediaReaderStatus.Connect);
			// 触发连接事件
			OnConnect();
		}
	}

	/**
	 * 停止接收
	 */
	public void Stop()
	{
		if (getStatus() != MediaReaderStatus.Disconnect)
		{
			// Stop is set before DoDisconnect so loops that test the status, such as one running
			// while it equals Runing, see a change. If DoDisconnect returns false, the status
			// stays Stop and no disconnect event fires.
			setStatus(MediaReaderStatus.Stop);
			if (DoDisconnect())
			{
				setStatus(MediaReaderStatus.Disconnect);
				// 触发断开事件
				OnDisconnect();
			}
		}
	}

	/**
	 * 暂停
	 */
	public abstract void Pause();

	/**
	 * 释放资源
	 */
	public abstract void Dispose();

	/**
	 * 执行链接
	 */
	protected abstract boolean DoConnect();

	/**
	 * 执行断开链接
	 */
	protected abstract boolean DoDisconnect();

	/**
	 * 执行接收
	 */
	protected abstract boolean DoReceive();
}
