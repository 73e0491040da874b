/*
 * Watches telephony call-state changes and asks the owning RecorderService to stop for a phone
 * call as soon as the reported state is anything but idle.
 */
package com.valratix.microcommunity.logic.chat.recorder;

import android.telephony.PhoneStateListener;

final class PhoneStateMonitor extends PhoneStateListener {
    final RecorderService service;

    PhoneStateMonitor(RecorderService service) {
        this.service = service;
    }

    @Override
    public final void onCallStateChanged(int state, String s) {
        // Any call state other than idle
        switch(state) {
            // State 0 is TelephonyManager.CALL_STATE_IDLE, so hanging up does nothing.
            case 0:
                break;
            default:
                this.service.stopForPhoneCall();
                break;
        }
    }
}
