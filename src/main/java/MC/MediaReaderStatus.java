package MC;

// 媒体流状态
public enum MediaReaderStatus
{
	Disconnect, // 未连接
	Connect, // 已连接
	Runing, // 正在播放
	Pause,// 暂停
	Stop; // 停止
}
