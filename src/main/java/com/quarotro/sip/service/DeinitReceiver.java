/*
 * Broadcast receiver that, on the deinit action, asks the service to stop SIP after the delay
 * carried in the intent.
 */
package com.quarotro.sip.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Listens for the service deinit broadcast.
 */
final class DeinitReceiver extends BroadcastReceiver {
    
    final SipService service;
    
    DeinitReceiver(SipService service) {
        this.service = service;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if ("com.quarotro.sip.service.SERVICE_DEINIT".equals(intent.getAction())) {
            // A missing delay extra gives 0.
            int delay = intent.getIntExtra("delay", 0);
            this.service.sendStopSipMessage(delay);
        }
    }
}
