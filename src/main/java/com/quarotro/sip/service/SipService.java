package com.quarotro.sip.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.HandlerThread;
import android.os.IBinder;

import com.voipswitch.sip.SipStack;

/**
 * Runs the SIP stack on a worker looper and serves ISipService to the clients that bind to it.
 */
public class SipService extends Service {

    final SipStack sipStack = new SipStack();
    private final SipServiceBinder binder = new SipServiceBinder(this);
    private HandlerThread thread;
    ServiceHandler handler;
    private DeinitReceiver receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        Thread.setDefaultUncaughtExceptionHandler(
                new CrashLogHandler(this, Thread.getDefaultUncaughtExceptionHandler()));
        thread = new HandlerThread("SipService");
        thread.start();
        handler = new ServiceHandler(this, thread.getLooper());
        receiver = new DeinitReceiver(this);
        // Only this app sends the deinit broadcast.
        registerReceiver(receiver, new IntentFilter("com.quarotro.sip.service.SERVICE_DEINIT"),
                Context.RECEIVER_NOT_EXPORTED);
        handler.sendEmptyMessage(1);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        unregisterReceiver(receiver);
        thread.quit();
        super.onDestroy();
    }

    /**
     * Deinitializes the accounts and the stack after delay milliseconds, then stops the service.
     */
    void sendStopSipMessage(int delay) {
        handler.sendEmptyMessageDelayed(2, delay);
        handler.sendEmptyMessageDelayed(3, delay);
    }

    void startSipStack() {
        sipStack.start();
    }

    void deinitAccounts() {
        sipStack.removeAccounts();
    }

    void deinitSipStack() {
        sipStack.stop();
    }
}
