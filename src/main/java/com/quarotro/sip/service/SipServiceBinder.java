/*
 * Answers each ISipService call for one SipService. Most calls go straight to the service's
 * SipStack on the calling thread; its members are all synchronized, so these calls serialize with
 * the worker looper's. stopSip instead queues work on the worker looper. getVolume asks
 * AudioManager and does not touch the stack. onBind hands out this one instance, so all clients of
 * a service share its stack.
 */
package com.quarotro.sip.service;

import android.content.Context;
import android.media.AudioManager;

/**
 * The service's own binder: each call goes to the service's SIP stack.
 */
final class SipServiceBinder extends SipServiceStub {

    final SipService service;

    SipServiceBinder(SipService service) {
        this.service = service;
    }

    /**
     * The stack adds an account named login@server and selects it, so the account registers at
     * once when the stack is running.
     */
    @Override
    public void startAccount(String login, String password, String server, int proxyHost,
            String proxy, String codec, boolean echoEnabled, boolean audioEnabled) {
        service.sipStack.startAccount(login, password, server, proxyHost, proxy, codec,
                echoEnabled, audioEnabled);
    }

    /**
     * Stops the service the same way the deinit broadcast does, with no delay.
     */
    @Override
    public void stopSip() {
        // The task is posted to the worker looper rather than run on the binder thread, so the
        // call returns before anything has stopped.
        service.handler.post(
                new BroadcastActionTask(service, "com.quarotro.sip.service.SERVICE_DEINIT"));
    }

    @Override
    public int getStatus() {
        return service.sipStack.getStatus();
    }

    @Override
    public int addAccount(String resource, boolean checkDns) {
        // Uids count up from 1 and are not handed out again after removeAccount, so a removed
        // uid's name stays null.
        return service.sipStack.addAccount(resource, checkDns);
    }

    @Override
    public void removeAccount(int uid) {
        service.sipStack.removeAccount(uid);
    }

    @Override
    public void setAccountEnabled(int uid, boolean enabled) {
        service.sipStack.setAccountEnabled(uid, enabled);
    }

    @Override
    public String getAccountName(int uid) {
        return service.sipStack.getAccountName(uid);
    }

    @Override
    public void selectAccount(int uid) {
        // Registers only an enabled account, and only while the stack runs. The selection is kept
        // even for an unknown uid, whose status then reads 0.
        service.sipStack.selectAccount(uid);
    }

    @Override
    public boolean checkAccount(String login, String password, String server, String proxy,
            String codec) {
        // True only when login, password and server are all non-null and non-empty; proxy and
        // codec are logged, not checked.
        return service.sipStack.checkAccount(login, password, server, proxy, codec);
    }

    @Override
    public void setCredentials(int uid, String password, int realm) {
        service.sipStack.setCredentials(uid, password, realm);
    }

    @Override
    public void setOption(int option, boolean value) {
        service.sipStack.setOption(option, value);
    }

    @Override
    public void setFlag(int uid, boolean flag) {
        service.sipStack.setFlag(uid, flag);
    }

    @Override
    public void unregister(int uid) {
        service.sipStack.unregister(uid);
    }

    @Override
    public void pause(int uid) {
        service.sipStack.pause(uid);
    }

    @Override
    public void setServer(int uid, String server) {
        service.sipStack.setServer(uid, server);
    }

    @Override
    public void setValue(int key, int value) {
        service.sipStack.setValue(key, value);
    }

    @Override
    public void setDebug(boolean enabled) {
        service.sipStack.setDebug(enabled);
    }

    @Override
    public boolean isRunning() {
        return service.sipStack.isRunning();
    }

    @Override
    public void setVideoEnabled(boolean enabled) {
        service.sipStack.setVideoEnabled(enabled);
    }

    @Override
    public boolean isConnected() {
        return service.sipStack.isConnected();
    }

    @Override
    public void setEchoCancel(boolean value) {
        service.sipStack.setEchoCancel(value);
    }

    @Override
    public void setCodec(int level) {
        service.sipStack.setCodec(level);
    }

    @Override
    public void setUserAgent(String value) {
        service.sipStack.setUserAgent(value);
    }

    @Override
    public void setPortRange(String transport, int from, int to) {
        service.sipStack.setPortRange(transport, from, to);
    }

    @Override
    public int getValue(int key, String value) {
        // An unset key gives 0; the string argument plays no part in choosing the value.
        return service.sipStack.getValue(key, value);
    }

    @Override
    public int getLevel(String codec, boolean incoming) {
        return service.sipStack.getLevel(codec, incoming);
    }

    @Override
    public int getStatusCode(String codec, boolean incoming) {
        return service.sipStack.getStatusCode(codec, incoming);
    }

    /**
     * The stream's volume as a share of its maximum, from Android's AudioManager.
     */
    @Override
    public float getVolume(int stream) {
        AudioManager audio = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
        // The cast makes the division float, so volume 3 of a maximum of 15 gives 0.2 rather than
        // integer 0. A maximum of 0 would give NaN or infinity, not an exception.
        return (float) audio.getStreamVolume(stream) / audio.getStreamMaxVolume(stream);
    }
}
