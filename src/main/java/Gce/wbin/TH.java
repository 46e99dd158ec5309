package Gce.wbin;

public class TH {
	public static Event<Throwable>	throwEvent	= new Event<Throwable>();;
	// 正在通知错误的线程：监听者自身出错时不再回到同一事件（否则无限递归）
	private static final ThreadLocal<Boolean> throwing = new ThreadLocal<Boolean>();
	
	/**
	 * @param e
	 *            错误对象
	 */
	public static void Throw(Throwable e) {
		// Only notifies listeners. Nothing is rethrown, and with no listener the error is dropped,
		// as is an error that a listener raises while it is notified.
		if (throwing.get() != null) {
			return;
		}
		throwing.set(Boolean.TRUE);
		try {
			throwEvent.Trigger(null, e);
		} finally {
			throwing.remove();
		}
	}

	/**
	 * 获取错误捕获对象
	 * 
	 * @return 错误事件对象
	 */
	public static Event<Throwable> getThrowEvent() {
		return throwEvent;
	}
}
