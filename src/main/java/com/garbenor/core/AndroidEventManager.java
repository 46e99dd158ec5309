package com.garbenor.core;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 事件总线：runEvent 先执行该编号登记的处理者，再在主线程通知该编号的监听者；没有处理者和监听者时什么也不做
 */
public class AndroidEventManager {

	/** 事件的处理者 */
	public interface EventRunner {
		void onEventRun(Event event) throws Exception;
	}

	/** 事件运行结束的监听者 */
	public interface OnEventListener {
		void onEventRunEnd(Event event);
	}

	private static AndroidEventManager instance;

	private final Map<Integer, EventRunner> mRunners = new HashMap<Integer, EventRunner>();

	private final Map<Integer, List<OnEventListener>> mListeners = new HashMap<Integer, List<OnEventListener>>();

	private Handler mHandler;

	public static synchronized AndroidEventManager getInstance() {
		if (instance == null) {
			instance = new AndroidEventManager();
		}
		return instance;
	}

	public synchronized void registerEventRunner(int eventCode, EventRunner runner) {
		mRunners.put(eventCode, runner);
	}

	public synchronized void addEventListener(int eventCode, OnEventListener listener) {
		List<OnEventListener> list = mListeners.get(eventCode);
		if (list == null) {
			list = new ArrayList<OnEventListener>();
			mListeners.put(eventCode, list);
		}
		if (!list.contains(listener)) {
			list.add(listener);
		}
	}

	public synchronized void removeEventListener(int eventCode, OnEventListener listener) {
		List<OnEventListener> list = mListeners.get(eventCode);
		if (list != null) {
			list.remove(listener);
		}
	}

	public Event runEvent(int eventCode, Object... params) {
		final Event event = new Event(eventCode, params);
		EventRunner runner;
		final List<OnEventListener> listeners;
		synchronized (this) {
			runner = mRunners.get(eventCode);
			List<OnEventListener> list = mListeners.get(eventCode);
			listeners = list == null ? null : new ArrayList<OnEventListener>(list);
		}
		if (runner != null) {
			try {
				runner.onEventRun(event);
			} catch (Exception e) {
				event.setFailException(e);
			}
		}
		if (listeners != null && listeners.size() > 0) {
			Runnable notify = new Runnable() {
				@Override
				public void run() {
					for (OnEventListener listener : listeners) {
						listener.onEventRunEnd(event);
					}
				}
			};
			if (Looper.myLooper() == Looper.getMainLooper()) {
				notify.run();
			} else {
				synchronized (this) {
					if (mHandler == null) {
						mHandler = new Handler(Looper.getMainLooper());
					}
				}
				mHandler.post(notify);
			}
		}
		return event;
	}
}
