/*
 * Checks SipService's lifecycle under Robolectric. onCreate installs the crash handler and starts
 * the stack through the worker. The deinit broadcast stops the service after the delay it carries,
 * while other actions and codes do nothing. stopSip reaches the same stop, and CrashLogHandler
 * logs each frame before handing on.
 */
package com.quarotro.sip.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Message;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SipServiceTest {

    private Thread.UncaughtExceptionHandler original;
    private SipService service;
    private Looper worker;

    @Before
    public void setUp() {
        original = Thread.getDefaultUncaughtExceptionHandler();
        service = Robolectric.buildService(SipService.class).create().get();
        worker = service.handler.getLooper();
        // Runs the start message onCreate queued, so the stack is running when each test begins.
        shadowOf(worker).idle();
    }

    @After
    public void tearDown() {
        Thread.setDefaultUncaughtExceptionHandler(original);
    }

    private void broadcast(Intent intent) {
        service.sendBroadcast(intent);
        // The receiver onCreate registered runs on the main looper, so a broadcast has no effect
        // until that looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void onCreateInstallsCrashHandlerAndStartsStack() {
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashLogHandler);
        assertTrue(service.sipStack.isRunning());
    }

    @Test
    public void deinitBroadcastStopsOnlyAfterItsDelay() {
        int uid = service.sipStack.addAccount("alice@example.org", false);
        broadcast(new Intent("com.quarotro.sip.service.SERVICE_DEINIT").putExtra("delay", 300));
        // At 299 of 300 ms the stop messages are still pending; one more millisecond reaches them.
        shadowOf(worker).idleFor(Duration.ofMillis(299));
        assertEquals("alice@example.org", service.sipStack.getAccountName(uid));
        assertFalse(shadowOf(service).isStoppedBySelf());

        shadowOf(worker).idleFor(Duration.ofMillis(1));
        // Both stop messages carry the same delay, so clearing, stopping the stack and stopping
        // the service all happen at 300 ms.
        assertNull(service.sipStack.getAccountName(uid));
        assertFalse(service.sipStack.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void deinitBroadcastWithoutDelayStopsAtOnce() {
        // Without a delay extra, the stop runs on the next idle of the worker.
        broadcast(new Intent("com.quarotro.sip.service.SERVICE_DEINIT"));
        shadowOf(worker).idle();
        assertFalse(service.sipStack.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void otherActionsAndHandlerCodesChangeNothing() {
        broadcast(new Intent("com.quarotro.sip.service.OTHER").putExtra("delay", 0));
        // Code 99 is handed to the handler directly on the test thread; neither it nor the other
        // action stops anything.
        service.handler.handleMessage(Message.obtain(service.handler, 99));
        shadowOf(worker).idle();
        assertTrue(service.sipStack.isRunning());
        assertFalse(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void stopSipStopsTheServiceThroughTheBroadcast() throws Exception {
        SipServiceStub.asInterface(service.onBind(new Intent())).stopSip();
        // Three idles follow the stop through the worker, the main looper and the worker again.
        shadowOf(worker).idle();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(worker).idle();
        assertFalse(service.sipStack.isRunning());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void crashLogsEachFrameThenReachesPreviousHandler() {
        List<Throwable> reached = new ArrayList<>();
        Exception crash = new IllegalStateException("boom");
        crash.setStackTrace(new StackTraceElement[] {
                new StackTraceElement("com.a.B", "run", "B.java", 42),
                new StackTraceElement("com.a.C", "call", "C.java", 7)});
        ShadowLog.clear();

        new CrashLogHandler(service, (thread, ex) -> reached.add(ex))
                .uncaughtException(Thread.currentThread(), crash);
        new CrashLogHandler(service, null).uncaughtException(Thread.currentThread(), crash);

        List<String> errors = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SipService")) {
            errors.add(item.msg);
        }
        // Each frame is logged as class:method (file:line), once per handler, so the two handlers
        // give four lines.
        assertEquals(List.of("com.a.B:run (B.java:42)", "com.a.C:call (C.java:7)",
                "com.a.B:run (B.java:42)", "com.a.C:call (C.java:7)"), errors);
        // Only the handler built with a previous handler passes the crash on. With null, the
        // frames are still logged and nothing is thrown.
        assertEquals(List.of(crash), reached);
    }

    @Test
    public void bindInSameProcessGivesTheServiceBinder() {
        // In process, asInterface gives back the binder itself, and null gives null.
        assertSame(service.onBind(new Intent()),
                SipServiceStub.asInterface(service.onBind(new Intent())));
        assertNull(SipServiceStub.asInterface(null));
    }
}
