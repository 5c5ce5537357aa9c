/*
 * Checks SendingIndicator's dot cycle on the main looper. Attaching starts the cycle, each step
 * adds a dot and wraps to none, and detaching stops it.
 */
package com.quarotro.sip.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.Message;
import android.widget.FrameLayout;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SendingIndicatorTest {

    @Test
    public void animatesWhileAttachedAndStopsWhenRemoved() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout layout = new FrameLayout(activity);
        SendingIndicator indicator = new SendingIndicator(activity, null);
        layout.addView(indicator);
        ShadowLog.clear();
        // Attaching the layout to the activity's window is what queues the first step.
        activity.setContentView(layout);

        List<CharSequence> shown = new ArrayList<>();
        for (int step = 0; step < 4; step++) {
            // The first step needs no wait, and each later one comes 500 ms after the last. The
            // fourth step wraps (3 + 1) % 4 = 0, giving empty text.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(step == 0 ? 0 : 500));
            shown.add(indicator.getText().toString());
        }
        assertEquals(List.of(".", "..", "...", ""), shown);
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("SipService")) {
            logged.add(item.msg);
        }
        assertEquals(List.of("ZMiana stanu na 1", "ZMiana stanu na 2", "ZMiana stanu na 3",
                "ZMiana stanu na 0"), logged);

        layout.removeView(indicator);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // Detaching removed the pending step, so 500 ms later the state is still 0.
        assertEquals(0, indicator.state);
    }

    @Test
    public void otherMessagesChangeNothing() {
        SendingIndicator indicator =
                new SendingIndicator(Robolectric.buildActivity(Activity.class).get());
        // The view was never attached, so only this code 2 message reaches the handler.
        new SendingIndicatorHandler(indicator).handleMessage(Message.obtain(null, 2));
        assertEquals(0, indicator.state);
        assertEquals("", indicator.getText().toString());
    }
}
