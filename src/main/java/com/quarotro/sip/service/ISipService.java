/*
 * Declares the operations a client has on the service's SIP stack: accounts named by the int uid
 * that addAccount returns, their registration, stored values, stack settings and a stream volume.
 * Each method may throw RemoteException as an IInterface call. A caller holding SipServiceProxy
 * reaches the service through binder transactions, while an in-process caller reaches
 * SipServiceBinder directly.
 */
package com.quarotro.sip.service;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The calls a client makes on SipService, in process or through SipServiceProxy.
 */
public interface ISipService extends IInterface {

    void startAccount(String login, String password, String server, int proxyHost, String proxy,
            String codec, boolean echoEnabled, boolean audioEnabled) throws RemoteException;

    /**
     * Returns before the service has stopped, because the stop is queued on the service's worker
     * looper.
     */
    void stopSip() throws RemoteException;

    /**
     * Describes the account last passed to selectAccount, not the one most recently added.
     */
    int getStatus() throws RemoteException;

    int addAccount(String resource, boolean checkDns) throws RemoteException;

    void removeAccount(int uid) throws RemoteException;

    void setAccountEnabled(int uid, boolean enabled) throws RemoteException;

    String getAccountName(int uid) throws RemoteException;

    void selectAccount(int uid) throws RemoteException;

    boolean checkAccount(String login, String password, String server, String proxy,
            String codec) throws RemoteException;

    void setCredentials(int uid, String password, int realm) throws RemoteException;

    void setOption(int option, boolean value) throws RemoteException;

    void setFlag(int uid, boolean flag) throws RemoteException;

    void unregister(int uid) throws RemoteException;

    void pause(int uid) throws RemoteException;

    void setServer(int uid, String server) throws RemoteException;

    void setValue(int key, int value) throws RemoteException;

    void setDebug(boolean enabled) throws RemoteException;

    boolean isRunning() throws RemoteException;

    void setVideoEnabled(boolean enabled) throws RemoteException;

    boolean isConnected() throws RemoteException;

    void setEchoCancel(boolean value) throws RemoteException;

    void setCodec(int level) throws RemoteException;

    void setUserAgent(String value) throws RemoteException;

    void setPortRange(String transport, int from, int to) throws RemoteException;

    int getValue(int key, String value) throws RemoteException;

    int getLevel(String codec, boolean incoming) throws RemoteException;

    int getStatusCode(String codec, boolean incoming) throws RemoteException;

    /**
     * Returns a fraction of the stream's maximum volume, not a volume step.
     */
    float getVolume(int stream) throws RemoteException;
}
