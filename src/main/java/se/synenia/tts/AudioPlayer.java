/*
 * Plays one audio clip at a time from a raw resource, a URI or a file path through a single
 * MediaPlayer, optionally bounded by start and end seconds. Each public play overload builds a
 * SetDataSourceMethod and calls the private play under a reentrant lock. The private play prepares
 * and seeks the player, then schedules a StopAudioTask on a Timer for the clip's end before
 * starting. When the task fires, it stops the player and signals a semaphore and a
 * ClipEndListener, so blocking callers wait on the semaphore only after the lock is released.
 * pause, resume and seekTo reschedule that task relative to mClipEndMs, and stop cancels it as a
 * manual stop.
 */
package se.synenia.tts;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.ReentrantLock;

public class AudioPlayer {
    private final Context mContext;
    private final FileManager mFileManager;
    private final ReentrantLock mLock = new ReentrantLock();
    private MediaPlayer mMediaPlayer = new MediaPlayer();
    private Timer mMediaPlayerTimer = new Timer("MediaPlayerTimer");
    private StopAudioTask mStopAudioTask = null;
    /**
     * Player position in milliseconds at which the current clip should end; seekTimer subtracts
     * the current or target position from it to get the remaining delay.
     */
    private int mClipEndMs = 0;
    /**
     * While this is true, pause, resume and seekTo leave the MediaPlayer untouched and only adjust
     * the timer.
     */
    private boolean mStopped = true;
    /**
     * Prefix joined with a slash to paths that the string play overload cannot find as given.
     */
    private String mRootPath = "";

    /**
     * Receives true when the clip's task was cancelled through stop or a new play, and false when
     * the timer fired at the clip's end.
     */
    public interface ClipEndListener {
        public void onClipEnd(boolean manuallyStopped);
    }

    /**
     * Lets the private play repeat the same data source setup on every retry attempt.
     */
    public interface SetDataSourceMethod {
        public void setDataSource(MediaPlayer mp) throws Exception;
    }

    public static class SetDataSourceByUrl implements SetDataSourceMethod {
        private final Context context;
        private final Uri uri;

        public SetDataSourceByUrl(Context context, Uri uri) {
            this.context = context;
            this.uri = uri;
        }

        @Override
        public void setDataSource(final MediaPlayer mp) throws Exception {
            mp.setDataSource(context, uri);
        }
    }

    public static class SetDataSourceByResourceId implements SetDataSourceMethod {
        private Context mContext;
        private int mResourceId;

        public SetDataSourceByResourceId(final Context context, final int resourceId) {
            mContext = context;
            mResourceId = resourceId;
        }

        @Override
        public void setDataSource(final MediaPlayer mp) throws Exception {
            AssetFileDescriptor fd = null;
            try {
                fd = mContext.getResources().openRawResourceFd(mResourceId);
                // The offset and declared length restrict the player to this resource's slice of
                // the underlying file; the descriptor is closed in the finally block once
                // setDataSource has returned.
                mp.setDataSource(fd.getFileDescriptor(), fd.getStartOffset(), fd.getDeclaredLength());
            } finally {
                if (fd != null)
                    fd.close();
            }
        }
    }

    public static class SetDataSourceByPath implements SetDataSourceMethod {
        private String mPath;

        public SetDataSourceByPath(final String path) {
            mPath = path;
        }

        @Override
        public void setDataSource(final MediaPlayer mp) throws Exception {
            // The stream is closed when the block exits, after the player has been handed its
            // descriptor.
            try (FileInputStream in = new FileInputStream(mPath)) {
                mp.setDataSource(in.getFD());
            }
        }
    }

    public AudioPlayer(final Context context, final FileManager fileManager) {
        mContext = context;
        mFileManager = fileManager;
    }

    public AudioPlayer(final Context context) {
        mContext = context;

        // Plain file system lookup; no temp files are extracted.
        mFileManager = new FileManager() {
            @Override
            public boolean fileExists(String path) {
                File file = new File(path);
                return file.exists();
            }

            @Override
            public String extractToTempFile(String path) {
                // The path is returned unchanged, so callers play the file in place.
                return path;
            }
        };
    }

    /**
     * Cancels without signalling and keeps mStopAudioTask, so resumeTimer can later schedule a
     * copy of it.
     */
    private void pauseTimer() {
        if (mStopAudioTask != null)
            mStopAudioTask.cancelSilently();
    }

    private void resumeTimer() {
        seekTimer(mMediaPlayer.getCurrentPosition(), true);
    }

    /**
     * A cancelled TimerTask cannot be scheduled again, so a fresh copy sharing the same semaphore
     * and listener is scheduled instead. For example, with mClipEndMs 8000 and toTime 5000 it
     * fires in 3000 ms, and a target past the end gives 0, which fires at once. With forceUnCancel
     * false, a task paused by pauseTimer stays paused.
     */
    private void seekTimer(final int toTime, final boolean forceUnCancel) {
        if (mStopAudioTask != null && (forceUnCancel || !mStopAudioTask.isCancelled())) {
            mStopAudioTask.cancelSilently();
            mStopAudioTask = mStopAudioTask.copy();
            int timeLeft = Math.max(0, mClipEndMs - toTime);
            mMediaPlayerTimer.schedule(mStopAudioTask, timeLeft);
        }
    }

    /**
     * A cancelled Timer cannot be reused, so it is replaced. The task's overridden cancel then
     * releases any waiting caller and calls the listener with true.
     */
    private void stopTimer() {
        mMediaPlayerTimer.cancel();
        mMediaPlayerTimer.purge();
        mMediaPlayerTimer = new Timer("MediaPlayerTimer");
        if (mStopAudioTask != null) {
            mStopAudioTask.cancel();
            mStopAudioTask = null;
        }
    }

    public int getCurrentPosition() {
        try {
            mLock.lock();
            return mMediaPlayer.getCurrentPosition();
        } finally {
            mLock.unlock();
        }
    }

    public int getDuration() {
        try {
            mLock.lock();
            return mMediaPlayer.getDuration();
        } finally {
            mLock.unlock();
        }
    }

    public FileManager getFileManager() {
        return mFileManager;
    }

    public String getRootPath() {
        return mRootPath;
    }

    /**
     * If the player throws, for example because it is in the wrong state, it is reset.
     */
    public void pause() {
        try {
            mLock.lock();
            try {
                pauseTimer();
                if (!mStopped)
                    mMediaPlayer.pause();
            } catch (Exception x) {
                mMediaPlayer.reset();
            }
        } finally {
            mLock.unlock();
        }
    }

    public void play(final int resourceId, boolean waitForClipEnd) {
        play(resourceId, waitForClipEnd, null);
    }

    /**
     * The semaphore starts with no permits, so the caller blocks until the task releases one or
     * all setup attempts fail. It is acquired after unlocking because the timer thread needs the
     * lock inside stop to end the clip.
     */
    public void play(final int resourceId, boolean waitForClipEnd, final ClipEndListener clipEndListener) {
        Semaphore sem = waitForClipEnd ? new Semaphore(0) : null;
        try {
            mLock.lock();
            play(0, -1, sem, clipEndListener, new SetDataSourceByResourceId(mContext, resourceId));
        } finally {
            mLock.unlock();
        }
        if (waitForClipEnd)
            sem.acquireUninterruptibly();
    }

    /**
     * The end is passed as -1, so the clip runs to the end of the media.
     */
    public void play(final Uri uri, final float startSeconds, boolean waitForClipEnd, final ClipEndListener clipEndListener) {
        Semaphore sem = waitForClipEnd ? new Semaphore(0) : null;
        try {
            mLock.lock();
            play(startSeconds, -1, sem, clipEndListener, new SetDataSourceByUrl(mContext, uri));
        } finally {
            mLock.unlock();
        }
        if (waitForClipEnd)
            sem.acquireUninterruptibly();
    }

    public void play(final String uri, final float startSeconds, final float endSeconds, boolean waitForClipEnd,
                     final ClipEndListener clipEndListener) {
        Semaphore sem = waitForClipEnd ? new Semaphore(0) : null;

        try {
            SetDataSourceMethod setDataSourceMethod;
            mLock.lock();

            // For example, root "/data/x" and a missing "a.mp3" give "/data/x/a.mp3".
            if (mFileManager.fileExists(uri)) {
                setDataSourceMethod = new SetDataSourceByPath(uri);
            } else {
                setDataSourceMethod = new SetDataSourceByPath(mRootPath + "/" + uri);
            }

            play(startSeconds, endSeconds, sem, clipEndListener, setDataSourceMethod);
        } finally {
            mLock.unlock();
        }
        if (waitForClipEnd)
            sem.acquireUninterruptibly();
    }

    /**
     * Makes up to three attempts to configure, prepare, seek, schedule the end task and start the
     * player.
     */
    private final void play(final float startSeconds, final float endSeconds, final Semaphore semaphore, final ClipEndListener clipEndListener,
                            final SetDataSourceMethod setDataSourceMethod) {
        try {
            mLock.lock();
            boolean success = false;
            for (int i = 0; !success && i < 3; ++i) {
                try {
                    mStopped = false;
                    mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mMediaPlayer.setLooping(false);

                    setDataSourceMethod.setDataSource(mMediaPlayer);
                    mMediaPlayer.prepare();
                    // Seconds are converted to milliseconds, so 1.5 becomes 1500.
                    mMediaPlayer.seekTo((int) (startSeconds * 1000.0));
                    // A previous clip's task is cancelled through stopTimer, so its waiting caller
                    // and listener are signalled as a manual stop before the new task replaces it.
                    if (mStopAudioTask != null)
                        stopTimer();
                    // With a duration of 10000 ms, a start of 2 s and an end of 5 s, the clip
                    // lasts 3000 ms and mClipEndMs is 5000. With an end of -1, it lasts 8000 ms
                    // and mClipEndMs is 10000.
                    int clipDurationMs = Math.max(0, mMediaPlayer.getDuration() - (int) (startSeconds * 1000.0));
                    if (endSeconds > startSeconds)
                        clipDurationMs = (int) ((endSeconds - startSeconds) * 1000.0);
                    mClipEndMs = (int) (startSeconds * 1000.0) + clipDurationMs;
                    mStopAudioTask = new StopAudioTask(this, semaphore, clipEndListener);
                    mMediaPlayerTimer.schedule(mStopAudioTask, clipDurationMs);
                    mMediaPlayer.start();
                    success = true;
                } catch (Exception x) {
                    Log.e("SyneniaReader", "AudioPlayer failed to start on attempt " + (i + 1)
                            + ", error: " + (x.getMessage() == null ? "" : x.getMessage()));
                    success = false;
                    // Just to make sure
                    try {
                        mMediaPlayer.reset();
                    } catch (Exception rx) { // If that failed too, try preparing the player again.
                        try {
                            mMediaPlayer.prepare();
                        } catch (IOException ignored) {
                        }
                    }
                }
            }
            // After three failures a blocked caller is released so it does not wait forever; the
            // listener is not called in this case.
            if (!success && semaphore != null)
                semaphore.release();
        } finally {
            mLock.unlock();
        }
    }

    /**
     * resumeTimer forces a reschedule from the player's current position, reviving a task that
     * pause had cancelled.
     */
    public void resume() {
        try {
            mLock.lock();
            try {
                resumeTimer();
                if (!mStopped)
                    mMediaPlayer.start();
            } catch (Exception x) {
                mMediaPlayer.reset();
            }
        } finally {
            mLock.unlock();
        }
    }

    /**
     * toTime is in milliseconds, the same unit as mClipEndMs.
     */
    public void seekTo(final int toTime) {
        try {
            mLock.lock();
            try {
                seekTimer(toTime, false);
                if (!mStopped)
                    mMediaPlayer.seekTo(toTime);
            } catch (Exception x) {
                mMediaPlayer.reset();
            }
        } finally {
            mLock.unlock();
        }
    }

    public void setRootPath(final String rootPath) {
        mRootPath = rootPath;
    }

    /**
     * The timer cleanup runs whether or not a clip is playing, but the player is stopped and reset
     * only while mStopped is false.
     */
    public void stop() {
        try {
            mLock.lock();
            try {
                stopTimer();
                if (!mStopped) {
                    mStopped = true;
                    mMediaPlayer.stop();
                    mMediaPlayer.reset();
                }
            } catch (Exception x) {
                mMediaPlayer.reset();
            }
        } finally {
            mLock.unlock();
        }
    }

    public static class StopAudioTask extends TimerTask {
        final AudioPlayer mAudioPlayer;
        final Semaphore mSemaphore;
        final ClipEndListener mClipEndListener;
        private boolean cancelled = false;
        /**
         * Set while run or cancel is executing, so the nested cancel reached through
         * mAudioPlayer.stop() returns without signalling a second time.
         */
        private boolean recursionGuard = false;

        public StopAudioTask(AudioPlayer audioPlayer, Semaphore semaphore, ClipEndListener listener) {
            mAudioPlayer = audioPlayer;
            mSemaphore = semaphore;
            mClipEndListener = listener;
        }

        @Override
        public boolean cancel() {
            if (recursionGuard) {
                return true;
            }
            try {
                recursionGuard = true;
                execute(true);
            } finally {
                recursionGuard = false;
            }
            cancelled = true;
            return super.cancel();
        }

        private void execute(final boolean manuallyStopped) {
            if (mSemaphore != null)
                mSemaphore.release();
            if (mClipEndListener != null)
                mClipEndListener.onClipEnd(manuallyStopped);
        }

        /**
         * Cancels without releasing the semaphore or calling the listener; pause and seek use it
         * before rescheduling.
         */
        public boolean cancelSilently() {
            cancelled = true;
            return super.cancel();
        }

        /**
         * The new instance starts with cancelled and recursionGuard false, so it can be scheduled.
         */
        public StopAudioTask copy() {
            return new StopAudioTask(mAudioPlayer, mSemaphore, mClipEndListener);
        }

        public boolean isCancelled() {
            return cancelled;
        }

        @Override
        public void run() {
            if (recursionGuard) {
                return;
            }
            try {
                recursionGuard = true;
                mAudioPlayer.stop();
                execute(false);
            } finally {
                recursionGuard = false;
            }
        }
    }
}
