/*
 * Uncaught-exception handler that logs each stack frame of the throwable as class:method
 * (file:line) and then hands the same thread and throwable on to the handler it was built with.
 */
package com.quarotro.sip.service;

import com.voipswitch.util.Logger;

/**
 * An uncaught exception handler that logs the stack trace and then
 * passes the exception on to the previous handler.
 */
public final class CrashLogHandler implements Thread.UncaughtExceptionHandler {

    final SipService service;
    private Thread.UncaughtExceptionHandler previousHandler;

    public CrashLogHandler(SipService service, Thread.UncaughtExceptionHandler previousHandler) {
        this.service = service;
        this.previousHandler = previousHandler;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable ex) {
        if (ex != null) {
            StackTraceElement[] stackTrace = ex.getStackTrace();
            if (stackTrace != null) {
                for (StackTraceElement element : stackTrace) {
                    // Only the frames are logged, not the message or the cause; getLineNumber is
                    // negative when no line is known, and a null file name is printed by format as
                    // null.
                    Logger.error(String.format("%s:%s (%s:%d)", element.getClassName(),
                            element.getMethodName(), element.getFileName(),
                            element.getLineNumber()));
                }
            }
        }
        // With no previous handler, the method returns after logging and does nothing else.
        if (this.previousHandler != null) {
            this.previousHandler.uncaughtException(thread, ex);
        }
    }
}
