package Gce.wbin;

public class TH {
	public static Event<Throwable>	throwEvent	= new Event<Throwable>();;
	
	/**
	 * @param e
	 *            错误对象
	 */
	public static void Throw(Throwable e) {
		// Only notifies listeners. Nothing is rethrown, and with no listener the error is dropped.
		throwEvent.Tig(null, e);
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
