package com.quarotro.sip.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Shows 0 to 3 dots, one more every 500 ms, while it is attached to a window.
 */
public class SendingIndicator extends TextView {

    int state;
    private final SendingIndicatorHandler handler = new SendingIndicatorHandler(this);

    public SendingIndicator(Context context) {
        super(context);
    }

    public SendingIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        handler.sendEmptyMessage(1);
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    /**
     * Moves to the next state, shows it as dots and asks for the next step.
     */
    void updateState() {
        state = (state + 1) % 4;
        setText("...".substring(0, state));
        handler.sendEmptyMessageDelayed(1, 500);
    }
}
