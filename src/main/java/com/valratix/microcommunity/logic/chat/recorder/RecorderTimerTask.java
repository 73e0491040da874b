/*
 * Timer callback that forwards one tick to RecorderService.onTimerTick, but only while a recorder
 * is active and the service's timerRunning flag is set.
 */
package com.valratix.microcommunity.logic.chat.recorder;

final class RecorderTimerTask implements Runnable {
    final RecorderService service;

    RecorderTimerTask(RecorderService service) {
        this.service = service;

    }

    @Override
    public final void run() {
        if(RecorderService.activeRecorder != null) {
            if(this.service.timerRunning) {
                RecorderService.onTimerTick(this.service);
            }
        }
    }
}
