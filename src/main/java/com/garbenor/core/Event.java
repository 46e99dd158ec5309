/*
 * Carries one event run: its code, its parameters, and the exception recorded if the runner
 * failed. A null parameter array becomes an empty one, and getParamAtIndex returns null for any
 * out-of-range index.
 */
package com.garbenor.core;

/**
 * 一次事件的运行：编号、参数和结果
 */
public class Event {

	private final int mEventCode;

	private final Object[] mParams;

	private Exception mFailException;

	public Event(int eventCode, Object[] params) {
		mEventCode = eventCode;
		mParams = params == null ? new Object[0] : params;
	}

	public int getEventCode() {
		return mEventCode;
	}

	public Object getParamAtIndex(int index) {
		return index >= 0 && index < mParams.length ? mParams[index] : null;
	}

	public boolean isSuccess() {
		return mFailException == null;
	}

	public Exception getFailException() {
		return mFailException;
	}

	void setFailException(Exception e) {
		mFailException = e;
	}
}
