package com.quarotro.sip.widget;

import android.os.Handler;
import android.os.Message;

import com.voipswitch.util.Logger;

/**
 * Only message code 1 does anything; every other code is ignored.
 */
final class SendingIndicatorHandler extends Handler
{
	final SendingIndicator indicator;
	
	SendingIndicatorHandler(SendingIndicator indicator)
	{
		this.indicator = indicator;
	}
	
	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what) {
		// Advances the indicator to its next state and logs the new one
		case 1:
			indicator.updateState();
			// Reads the state after the update, so the log shows the new value.
			Logger.log("ZMiana stanu na " + indicator.state);
			break;
		}
	}
}
