/*
 * Captures the default uncaught-exception handler at construction; on a crash it reports to
 * TH.Throw, then delegates, doing nothing if none existed.
 */
package com.evterix.childyun.GCE.MC.Android;

import Gce.wbin.TH;

public class ThreadExceptionHandler implements Thread.UncaughtExceptionHandler {
    private Thread.UncaughtExceptionHandler handler = Thread
            .getDefaultUncaughtExceptionHandler();


    public void uncaughtException(Thread thread, Throwable ex) {
        if (handler != null) {
        	TH.Throw(ex);
            handler.uncaughtException(thread, ex);
        }
    }

}
