/*
 * Contract for a media stream reader: Start, Stop and Pause drive it, getStatus reports its state,
 * and Event objects let callers subscribe to media-type, connect, disconnect, frame and error
 * notifications.
 */
package MC.MediaReader;

import Gce.wbin.Event;
import Gce.wbin.IDisposable;

import MC.Media.AMMediaType;
import MC.Media.IMediaFrameInfo;
import MC.MediaReaderStatus;
import MC.PlayEventArgs;

/**
 * 流读取器
 */
public interface IMediaReader extends IDisposable
{
	/**
	 * 开始播放
	 */
	void Start();

	/**
	 * 停止播放
	 */
	void Stop();

	/**
	 * 暂停播放
	 */
	void Pause();

	MediaReaderStatus getStatus();

	/**
	 * 获取当前媒体类型
	 */
	AMMediaType getMediaType();

	/**
	 * 媒体类型接收事件
	 */
	Event<AMMediaType> getMediaTypeAcceptEvent();

	/**
	 * 链接断开事件
	 */
	Event<Object> getDisconnectEvent();

	/**
	 * 链接事件
	 */
	Event<Object> getConnectEvent();

	/**
	 * 数据接收事件
	 */
	Event<IMediaFrameInfo> getReceiveEvent();

	/**
	 * 发生错误事件
	 */
	Event<PlayEventArgs> getErrorEvent();
}
