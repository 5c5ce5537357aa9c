/*
 * Runs service work on the looper passed to the constructor, chosen by message code: 1 starts the
 * SIP stack, 2 takes the accounts down and then the stack, and 3 stops the service; other codes
 * are ignored.
 */
package com.quarotro.sip.service;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.voipswitch.util.Logger;

/**
 * Handles messages.
 */
final class ServiceHandler extends Handler {
    
    final SipService service;

    public ServiceHandler(SipService service, Looper looper) {
        super(looper);
        this.service = service;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The base Handler method does nothing, so this call has no effect on dispatch.
        super.handleMessage(msg);
        switch (msg.what) {

        case 1:
            this.service.startSipStack();
            break;

        case 2:
            this.service.deinitAccounts();
            this.service.deinitSipStack();
            break;

        case 3:
            Logger.debug("SipService stopping...");
            this.service.stopSelf();
            break;
        
        default:
        	break;
        }
    }
}
