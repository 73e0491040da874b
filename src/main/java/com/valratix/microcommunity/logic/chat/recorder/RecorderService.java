/*
 * Records microphone audio as AMR-NB in a started service and exposes its state through static
 * fields. startRecording sends the target path in an intent. onStartCommand replaces any running
 * recorder, starts a new one, sets activeRecorder, filePath and startTime, and posts a tick on the
 * handler. onTimerTick stops the service once the storage estimate runs out, and onCreate
 * registers a call-state listener. stopRecording releases the recorder synchronously before asking
 * the system to stop the service, and onDestroy removes the tick and the listener.
 */
package com.valratix.microcommunity.logic.chat.recorder;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;

import java.io.IOException;

/**
 * Records AMR voice into the file given to startRecording. Stopping is done at once, so the file
 * is complete when stopRecording returns.
 */
public class RecorderService extends Service {
    /**
     * Non-null only between a successful start() and the next stopRecorder. It is static so that
     * isRecording and stopRecording need no service instance.
     */
    static MediaRecorder activeRecorder = null;
    private static String filePath = null;
    /**
     * Not reset on stop, so it still holds the last recording's start after isRecording turns
     * false.
     */
    private static long startTime = 0;

    boolean timerRunning = false;
    private final Handler handler = new Handler();
    private final RecorderTimerTask timerTask = new RecorderTimerTask(this);
    private final StorageSpaceEstimator estimator = new StorageSpaceEstimator();
    private TelephonyManager telephonyManager;
    private PhoneStateMonitor phoneStateMonitor;

    public static boolean isRecording() {
        return activeRecorder != null;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static String getFilePath() {
        return filePath;
    }

    public static void startRecording(Context context, String path) {
        Intent intent = new Intent(context, RecorderService.class);
        intent.putExtra("path", path);
        context.startService(intent);
    }

    public static void stopRecording(Context context) {
        // onDestroy later calls stopRecorder again, which does nothing because the field is
        // already null by then.
        stopRecorder();
        context.stopService(new Intent(context, RecorderService.class));
    }

    /**
     * Once a second while recording: stops when the storage has no room left.
     */
    static void onTimerTick(RecorderService service) {
        if (service.estimator.getRemainingSeconds() <= 0) {
            stopRecording(service);
        } else {
            // The tick reposts itself only while space remains, so stopping ends the chain.
            // onDestroy also removes any post still pending.
            service.handler.postDelayed(service.timerTask, 1000);
        }
    }

    final void stopForPhoneCall() {
        stopRecording(this);
    }

    private static void stopRecorder() {
        if (activeRecorder != null) {
            try {
                activeRecorder.stop();
            } catch (RuntimeException e) {
                // stop() throws when nothing was recorded yet
            }
            // release runs even when stop threw, and nulling the field makes a repeated call a
            // no-op.
            activeRecorder.release();
            activeRecorder = null;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        phoneStateMonitor = new PhoneStateMonitor(this);
        telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_CALL_STATE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A redelivery without a path extra leaves the current recording running.
        String path = intent == null ? null : intent.getStringExtra("path");
        if (path != null) {
            stopRecorder();
            MediaRecorder recorder = new MediaRecorder();
            // MediaRecorder needs the source, output format, encoder and output file set in this
            // order before prepare().
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            recorder.setOutputFile(path);
            try {
                recorder.prepare();
                recorder.start();
            } catch (IOException | RuntimeException e) {
                // On failure the half-built recorder is released and receivers get RECORD_ERROR
                // with error_code 2. filePath and startTime keep their earlier values, and
                // activeRecorder stays null.
                recorder.release();
                sendBroadcast(new Intent("com.valratix.microcommunity.RECORD_ERROR").putExtra("error_code", 2));
                stopSelf();
                return START_NOT_STICKY;
            }
            activeRecorder = recorder;
            filePath = path;
            startTime = System.currentTimeMillis();
            estimator.reset();
            // 12200 bit/s is AMR-NB's 12.2 kbit/s mode, given to the estimator after reset().
            estimator.setBitrate(12200);
            timerRunning = true;
            handler.post(timerTask);
        }
        // START_NOT_STICKY: the system does not restart the service after killing it.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        timerRunning = false;
        handler.removeCallbacks(timerTask);
        telephonyManager.listen(phoneStateMonitor, PhoneStateListener.LISTEN_NONE);
        stopRecorder();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
