/*
 * Records voice messages through RecorderService and plays sound files back with a MediaPlayer,
 * tracking the start time and elapsed seconds. Recording is done by the service itself, so this
 * class only hands it a file path, and it picks up a recording that is already running when
 * constructed. stopPlayer calls updateElapsed, which also stops any running recording, so
 * startRecording, startPlayback, reset and the completion and error callbacks all end an ongoing
 * recording before they act. A RecorderStopListener is told whenever playback or recording cannot
 * start, or when playback fails.
 */
package com.valratix.microcommunity.logic.chat.recorder;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * Sound recorder class to record and play back voice messages.
 */
public final class SoundRecorder implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {
    // Recorder states
    // 0 - initial recorder
    // 1 - recording
    // 2 - playing
    private int 							state 				= 0;
    private Context 						context;
    private RecorderStopListener 			listener 			= null;
    /**
     * Wall-clock millis when recording or playback began, taken from the service when a running
     * recording is resumed.
     */
    private long 							startTime 			= 0;
    /**
     * Whole seconds of the last recording, written only by updateElapsed and cleared by reset.
     */
    private int 							elapsedSeconds 		= 0;
    /**
     * Reused by every startRecording until reset clears it, so a new file is only created after a
     * reset.
     */
    private File 							recordFile 			= null;
    private File 							storageDir 			= null;
    private MediaPlayer 					player 				= null;

    public SoundRecorder(Context context) {
        this.context = context;
        // The sound_recorder folder under external storage holds every recording; mkdirs result is
        // not checked.
        File file 	 = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound_recorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        storageDir = file;

        // Pick up a recording that the service is still running
        if(RecorderService.isRecording()) {
            state = 1;
            startTime = RecorderService.getStartTime();
            recordFile = new File(RecorderService.getFilePath());
        }
    }

    private void setState(int newState) {
        if (newState != state) {
            state = newState;
        }
    }

    private void stopPlayer() {
        // Runs first so that stopping playback also stops a recording and fixes elapsedSeconds.
        updateElapsed();
        if (player != null) {
            player.stop();
            player.release();
            player = null;
            setState(0);
        }
    }

  	private void notifyStopped() {
        if (listener != null) {
            listener.onRecorderStopped();
        }
    }

    /**
    * Return storage path of the recorder
    */
    public final String getStoragePath() {
        return storageDir.getAbsolutePath();
    }

    /**
    * Set the listener notified when the recorder stops
    * @param rl
    */
    public final void setListener(RecorderStopListener rl) {
        listener = rl;
    }

    /**
    * Play the sound file with given path
    * @param path
    */
    public final void startPlayback(String path) {
        int duration;
        boolean oops = true;

        // Resume or start
        if (state == 3) {
            startTime = System.currentTimeMillis() - player.getCurrentPosition();
            duration = player.getDuration();
            player.seekTo((int)(duration * 0));
            player.start();
            setState(2);
        } else {
            // Releases any previous player so only one MediaPlayer exists at a time.
            stopPlayer();
            player = new MediaPlayer();
            try {
                player.setDataSource(path);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                // prepare is synchronous, so the duration and start below happen on a fully loaded
                // file.
                player.prepare();

                duration = player.getDuration();
                // The product with 0 is always 0, so playback starts at the beginning.
                player.seekTo((int)(duration * 0));
                player.start();

                // Reached only if every call above succeeded; an IllegalArgumentException or
                // IOException leaves oops true.
                oops = false;
            } catch (IllegalArgumentException e) {
            } catch (IOException e) {
            }

            if(!oops) {
                startTime = System.currentTimeMillis();
                setState(2);
            } else {
                // On failure the listener is told first, then the half-built player is released
                // and cleared.
                notifyStopped();
                player.release();
                player = null;
            }
        }
    }

    /**
    * Start recording
    * @param targetName
    * @param suffix
    */
    public final void startRecording(String targetName, String suffix) {
        // Stops any running recording or playback before a new recording starts.
        stopPlayer();
        if (recordFile == null) {
            try {
                // createTempFile gives a unique name such as recording<digits><suffix> inside
                // storageDir.
                recordFile = File.createTempFile("recording", suffix, storageDir);
                if (null != recordFile) {
                    if (state != 1 && state != 2) {
                        if (!TextUtils.isEmpty(targetName)) {
                            String name = recordFile.getAbsolutePath();
                            // Takes the extension from the last dot of the temp name, for example
                            // targetName msg1 with suffix .amr gives msg1.amr; if renameTo fails
                            // the temp name is kept.
                            String targetExt = name.substring(name.lastIndexOf('.'));
                            File targetFile = new File(recordFile.getParent() + "/" + targetName + targetExt);
                            if (!TextUtils.equals(name, targetFile.getAbsolutePath())) {
                                if (recordFile.renameTo(targetFile)) {
                                    recordFile = targetFile;
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                    // No file means nothing to record, so the listener is told and the service is
                    // never started.
                    notifyStopped();
                    return;
            }
        }

        RecorderService.startRecording(context, recordFile.getAbsolutePath());
        startTime = System.currentTimeMillis();
    }

    /**
    * Get elapsed seconds
    */
    public final int getElapsedSeconds() {
        return elapsedSeconds;
    }

    /**
     * Get file duration in seconds
     * @param fileName
     */
    public final int getFileDuration(String fileName) {
        // Stays -1 when a player already exists or the file cannot be prepared.
        int duration = -1;
        if (player == null) {
            player = new MediaPlayer();
            try {
                player.setDataSource(fileName);
                player.setOnCompletionListener(this);
                player.setOnErrorListener(this);
                player.prepare();

                duration = player.getDuration();
            } catch (IllegalArgumentException e) {
            } catch (IOException e) {
            } finally {
                // Releases the probe player on success and failure alike, leaving player null
                // again.
                player.release();
                player = null;
            }
        }

        if (duration > 0) {
            // Rounds milliseconds to the nearest second: 2499 ms gives 2 and 2500 ms gives 3; 0 or
            // -1 is returned unchanged.
            duration = (int)(((float)duration / 1000.0f) + 0.5f);
        }
        return duration;
    }

    /**
     * Reset
     */
  	public final void reset() {
  		stopPlayer();
        elapsedSeconds 	= 0;
        // Clearing the file makes the next startRecording create a fresh one instead of reusing
        // the old path.
        recordFile 		= null;
        state 			= 0;
        // Recreates the storage folder in case it was removed since construction.
        File file  		= new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/sound_recorder");
        if (!file.exists()) {
            file.mkdirs();
        }
        storageDir = file;
    }

    /**
     * Stop the recorder if it is running and update the elapsed seconds
     */
  	public final void updateElapsed() {
    	// Does nothing unless the service is recording, so playback-only stops leave
    	// elapsedSeconds untouched.
    	if (RecorderService.isRecording()) {
            RecorderService.stopRecording(context);
            // Whole seconds truncated, e.g. 2700 ms gives 2; a recording under one second is
            // counted as 1.
            elapsedSeconds = (int)((System.currentTimeMillis() - startTime) / 1000);
            if (elapsedSeconds == 0) {
                elapsedSeconds = 1;
            }
        }
    }

    /* (non-Javadoc)
    * @see android.media.MediaPlayer.OnCompletionListener#onCompletion(android.media.MediaPlayer)
    */
    @Override
    public void onCompletion(MediaPlayer mp) {
        stopPlayer();
    }

    /* (non-Javadoc)
    * @see android.media.MediaPlayer.OnErrorListener#onError(android.media.MediaPlayer, int, int)
    */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion.
        stopPlayer();
        notifyStopped();
        return true;
    }
}
