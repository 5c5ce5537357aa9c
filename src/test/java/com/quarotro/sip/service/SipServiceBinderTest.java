/*
 * Drives ISipService against a Robolectric-built service to check account numbering, registration
 * states, stored values and volume. It also checks that SipServiceProxy returns and logs exactly
 * what in-process calls do, and how the binder answers raw transactions. Each test builds its own
 * service through create.
 */
package com.quarotro.sip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.IBinder;
import android.os.Looper;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SipServiceBinderTest {

    /**
     * Captured before any service exists, because onCreate replaces the process-wide default
     * handler and would leave it replaced for later tests.
     */
    private final Thread.UncaughtExceptionHandler original =
            Thread.getDefaultUncaughtExceptionHandler();

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private static SipService create() {
        SipService service = Robolectric.buildService(SipService.class).create().get();
        // Runs the message onCreate queued on the worker, which starts the stack; without it
        // selectAccount would not register and the status checks would fail.
        shadowOf(service.handler.getLooper()).idle();
        return service;
    }

    private static IBinder bind() {
        return create().onBind(new Intent());
    }

    @Test
    public void accountsAreAddedNamedAndRemoved() throws Exception {
        ISipService sip = SipServiceStub.asInterface(bind());
        // Uids start at 1 here because every test builds its own service and stack.
        assertEquals(1, sip.addAccount("alice@example.org", true));
        assertEquals(2, sip.addAccount("bob@example.org", false));
        assertEquals("bob@example.org", sip.getAccountName(2));
        sip.removeAccount(1);
        assertNull(sip.getAccountName(1));
        // The result is 3, not 1, because a removed uid is not handed out again.
        assertEquals(3, sip.addAccount("carol@example.org", false));
    }

    @Test
    public void registrationFollowsSelectDisablePauseAndUnregister() throws Exception {
        ISipService sip = SipServiceStub.asInterface(bind());
        int uid = sip.addAccount("alice@example.org", false);
        // Reads 0 before any select, because adding an account neither selects nor registers it.
        assertEquals(0, sip.getStatus());
        sip.selectAccount(uid);
        assertEquals(1, sip.getStatus());
        assertTrue(sip.isConnected());
        sip.setAccountEnabled(uid, false);
        assertEquals(0, sip.getStatus());
        sip.selectAccount(uid);
        assertFalse(sip.isConnected());
        sip.setAccountEnabled(uid, true);
        sip.selectAccount(uid);
        sip.pause(uid);
        // A paused account reads 2 and does not count as connected. Selecting it again registers
        // it, and unregister then returns it to 0.
        assertEquals(2, sip.getStatus());
        assertFalse(sip.isConnected());
        sip.selectAccount(uid);
        sip.unregister(uid);
        assertEquals(0, sip.getStatus());
    }

    @Test
    public void valuesAndAccountChecks() throws Exception {
        ISipService sip = SipServiceStub.asInterface(bind());
        assertEquals(0, sip.getValue(7, "timeout"));
        sip.setValue(7, 30);
        assertEquals(30, sip.getValue(7, "timeout"));
        // Null proxy and codec are accepted; an empty password or a null server fails the check.
        assertTrue(sip.checkAccount("alice", "secret", "example.org", null, null));
        assertFalse(sip.checkAccount("alice", "", "example.org", null, null));
        assertFalse(sip.checkAccount("alice", "secret", null, null, null));
    }

    @Test
    public void volumeFollowsAudioManager() throws Exception {
        IBinder binder = bind();
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.AUDIO_SERVICE);
        int max = audio.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL);
        audio.setStreamVolume(AudioManager.STREAM_VOICE_CALL, max / 2, 0);
        // Integer division picks the volume: with a maximum of 5, 5 / 2 sets 2. The expected 2 / 5
        // = 0.4 is computed as the binder computes it, so zero tolerance holds.
        assertEquals((float) (max / 2) / max,
                SipServiceStub.asInterface(binder).getVolume(AudioManager.STREAM_VOICE_CALL), 0f);
    }

    /**
     * Makes all 28 calls with distinct values on a new service, in process or through the proxy,
     * and returns their results and what was logged until the service stopped.
     */
    private static List<Object> allCalls(boolean remote) throws Exception {
        SipService service = create();
        IBinder binder = service.onBind(new Intent());
        ISipService sip = remote ? new SipServiceProxy(binder) : SipServiceStub.asInterface(binder);
        ShadowLog.clear();
        List<Object> results = new ArrayList<>();
        sip.startAccount("alice", "secret", "example.org", 5, "proxy.org", "PCMA", true, false);
        results.add(sip.addAccount("bob@example.org", true));
        results.add(sip.getAccountName(1));
        results.add(sip.getStatus());
        results.add(sip.isConnected());
        sip.setAccountEnabled(2, false);
        sip.selectAccount(2);
        // Reads 0, because uid 2 was disabled before it was selected and so never registered.
        results.add(sip.getStatus());
        sip.pause(1);
        sip.unregister(2);
        sip.removeAccount(2);
        // Null, because uid 2 was removed; the earlier pause and unregister only changed account
        // states.
        results.add(sip.getAccountName(2));
        results.add(sip.checkAccount("carol", "pw", "example.net", "p", "G729"));
        sip.setCredentials(1, "pw", 11);
        sip.setOption(12, true);
        sip.setFlag(1, true);
        sip.setServer(1, "example.com");
        sip.setValue(13, 14);
        results.add(sip.getValue(13, "name"));
        sip.setDebug(true);
        sip.setVideoEnabled(false);
        sip.setEchoCancel(true);
        sip.setCodec(15);
        sip.setUserAgent("agent");
        sip.setPortRange("udp", 16, 17);
        results.add(sip.getLevel("PCMU", true));
        results.add(sip.getStatusCode("item", false));
        results.add(sip.isRunning());
        results.add(sip.getVolume(AudioManager.STREAM_MUSIC));
        sip.stopSip();
        Looper worker = service.handler.getLooper();
        // The stop takes three hops: the task runs on the worker, the broadcast it sends is
        // delivered on the main looper, and the stop is queued back on the worker.
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(worker).idle();
        service.onDestroy();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SipService")) {
            results.add(item.msg);
        }
        return results;
    }

    @Test
    public void proxyGivesTheSameResultsAsInProcess() throws Exception {
        ((AudioManager) RuntimeEnvironment.getApplication().getSystemService(
                Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_MUSIC, 3, 0);
        // Both runs start from a fresh service, so uids match; for example, addAccount gives 2 in
        // each run after startAccount took uid 1.
        List<Object> local = allCalls(false);
        List<Object> remote = allCalls(true);
        assertEquals(local, remote);
        // There are 26 entries: 12 returned values, 13 lines logged by startAccount, addAccount,
        // checkAccount and the ten settings calls, and the stopping line at index 25.
        assertEquals(local.toString(), 26, local.size());
        assertEquals("SipService stopping...", local.get(25));
    }

    @Test
    public void transactRefusesOtherTokensAndUnknownCodes() throws Exception {
        IBinder binder = bind();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // A token other than the service's own is expected to be refused with a SecurityException
        // written into the reply, not thrown from transact.
        data.writeInterfaceToken("com.example.Other");
        binder.transact(3, data, reply, 0);
        try {
            reply.readException();
            throw new AssertionError("another token was accepted");
        } catch (SecurityException expected) {
            // the binder hands the refusal back in the reply, as across processes
        }
        // An unknown transaction code is expected to make transact return false.
        assertFalse(binder.transact(99, Parcel.obtain(), Parcel.obtain(), 0));
    }
}
