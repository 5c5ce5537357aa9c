/*
 * Stand-in for the native SIP stack, which can't be had here: it sends no SIP, plays no media and
 * touches no network. It keeps the accounts and values it is told and answers from them; the
 * settings that only the real engine would apply are logged. Binder threads and the service's
 * worker looper both call it, so every member is synchronized.
 */
package com.voipswitch.sip;

import com.voipswitch.util.Logger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public final class SipStack {

    /** Account states that getStatus reports. */
    private static final int NOT_REGISTERED = 0;
    private static final int REGISTERED = 1;
    private static final int PAUSED = 2;

    private static final class Account {
        final String resource;
        boolean enabled = true;
        int state = NOT_REGISTERED;

        Account(String resource) {
            this.resource = resource;
        }
    }

    private final Map<Integer, Account> accounts = new HashMap<>();
    private final Map<Integer, Integer> values = new HashMap<>();
    private boolean running;
    private int lastUid;
    private int selectedUid;

    public synchronized void start() {
        running = true;
    }

    public synchronized void stop() {
        running = false;
    }

    public synchronized boolean isRunning() {
        return running;
    }

    public synchronized void removeAccounts() {
        accounts.clear();
    }

    public synchronized int addAccount(String resource, boolean checkDns) {
        notApplied("addAccount", resource, checkDns);
        return newAccount(resource);
    }

    /** Uids start at 1 and are never reused. */
    private int newAccount(String resource) {
        accounts.put(++lastUid, new Account(resource));
        return lastUid;
    }

    public synchronized String getAccountName(int uid) {
        Account account = accounts.get(uid);
        return account == null ? null : account.resource;
    }

    public synchronized void removeAccount(int uid) {
        accounts.remove(uid);
    }

    public synchronized void startAccount(String login, String password, String server,
            int proxyHost, String proxy, String codec, boolean echoEnabled, boolean audioEnabled) {
        int uid = newAccount(login + "@" + server);
        notApplied("startAccount", login, server, proxyHost, proxy, codec, echoEnabled,
                audioEnabled);
        selectAccount(uid);
    }

    public synchronized void setAccountEnabled(int uid, boolean enabled) {
        Account account = accounts.get(uid);
        if (account != null) {
            account.enabled = enabled;
            if (!enabled) {
                account.state = NOT_REGISTERED;
            }
        }
    }

    public synchronized void selectAccount(int uid) {
        selectedUid = uid;
        Account account = accounts.get(uid);
        if (account != null && account.enabled && running) {
            account.state = REGISTERED;
        }
    }

    public synchronized void unregister(int uid) {
        setState(uid, NOT_REGISTERED);
    }

    public synchronized void pause(int uid) {
        setState(uid, PAUSED);
    }

    private void setState(int uid, int state) {
        Account account = accounts.get(uid);
        if (account != null) {
            account.state = state;
        }
    }

    /**
     * The selected account's state: 0 none or not registered, 1 registered, 2 paused.
     */
    public synchronized int getStatus() {
        Account account = accounts.get(selectedUid);
        return account == null ? NOT_REGISTERED : account.state;
    }

    public synchronized boolean isConnected() {
        return running && getStatus() == REGISTERED;
    }

    public synchronized boolean checkAccount(String login, String password, String server,
            String proxy, String codec) {
        notApplied("checkAccount", proxy, codec);
        return !isEmpty(login) && !isEmpty(password) && !isEmpty(server);
    }

    private static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public synchronized void setValue(int key, int value) {
        values.put(key, value);
    }

    public synchronized int getValue(int key, String name) {
        Integer value = values.get(key);
        return value == null ? 0 : value;
    }

    /** Nothing is logged of the password but its presence. */
    public synchronized void setCredentials(int uid, String password, int realm) {
        notApplied("setCredentials", uid, password != null, realm);
    }

    public synchronized void setServer(int uid, String server) {
        notApplied("setServer", uid, server);
    }

    public synchronized void setFlag(int uid, boolean flag) {
        notApplied("setFlag", uid, flag);
    }

    public synchronized void setOption(int option, boolean value) {
        notApplied("setOption", option, value);
    }

    public synchronized void setDebug(boolean enabled) {
        notApplied("setDebug", enabled);
    }

    public synchronized void setVideoEnabled(boolean enabled) {
        notApplied("setVideoEnabled", enabled);
    }

    public synchronized void setEchoCancel(boolean enabled) {
        notApplied("setEchoCancel", enabled);
    }

    public synchronized void setCodec(int level) {
        notApplied("setCodec", level);
    }

    public synchronized void setUserAgent(String userAgent) {
        notApplied("setUserAgent", userAgent);
    }

    public synchronized void setPortRange(String transport, int from, int to) {
        notApplied("setPortRange", transport, from, to);
    }

    /** No call or media flows here, so there is no level to measure. */
    public synchronized int getLevel(String codec, boolean incoming) {
        return 0;
    }

    /** No call flows here, so there is no status code. */
    public synchronized int getStatusCode(String item, boolean incoming) {
        return 0;
    }

    /**
     * The engine that would apply these values is not here: they are only logged.
     */
    private static void notApplied(String call, Object... values) {
        Logger.debug(call + " " + Arrays.toString(values));
    }
}
