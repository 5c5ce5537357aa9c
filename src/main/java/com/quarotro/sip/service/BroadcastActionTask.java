/*
 * Runnable that, when run, has the service send a broadcast of a new Intent carrying only the
 * stored action, with no extras or target component.
 */
package com.quarotro.sip.service;

import android.content.Intent;

/**
 * Sends a broadcast with the given action.
 */
final class BroadcastActionTask implements Runnable {

    final SipService service;
    final String action;

    BroadcastActionTask(SipService service, String action) {
        this.service = service;
        this.action = action;
    }

    @Override
    public final void run() {
        service.sendBroadcast(new Intent(this.action));
    }
}
