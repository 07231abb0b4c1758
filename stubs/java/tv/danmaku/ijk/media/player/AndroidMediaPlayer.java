// Stand-in for ijkplayer's playback engine (no native code here): the shared base of IjkMediaPlayer
// and IjkExoMediaPlayer, handing playback to android.media.MediaPlayer.
package tv.danmaku.ijk.media.player;

import android.media.MediaPlayer;
import android.os.SystemClock;
import android.view.Surface;

import java.io.IOException;

/**
 * Plays through an android.media.MediaPlayer and reports its events (prepared, video size,
 * completion, error, info, buffering, seek complete, timed text) through the IMediaPlayer
 * listeners. Sample aspect ratio is not known, so it is reported as 1:1.
 */
public class AndroidMediaPlayer extends AbstractMediaPlayer {
    protected final MediaPlayer mediaPlayer = new MediaPlayer();
    protected String dataSource;
    /** Time from the last seekTo to its seek-complete event, in ms. */
    protected long seekLoadDuration;
    private long seekStartTime;

    public AndroidMediaPlayer() {
        mediaPlayer.setOnPreparedListener(mp -> notifyOnPrepared());
        mediaPlayer.setOnVideoSizeChangedListener((mp, width, height) -> notifyOnVideoSizeChanged(width, height, 1, 1));
        mediaPlayer.setOnCompletionListener(mp -> notifyOnCompletion());
        mediaPlayer.setOnErrorListener((mp, what, extra) -> notifyOnError(what, extra));
        mediaPlayer.setOnInfoListener((mp, what, extra) -> notifyOnInfo(what, extra));
        mediaPlayer.setOnBufferingUpdateListener((mp, percent) -> notifyOnBufferingUpdate(percent));
        mediaPlayer.setOnSeekCompleteListener(mp -> {
            // Measured here on the wall clock, from seekTo until MediaPlayer reports the seek as
            // done; ijkplayer's IjkMediaPlayer reads this value from its native player instead.
            seekLoadDuration = SystemClock.elapsedRealtime() - seekStartTime;
            notifyOnSeekComplete();
        });
        // Only the text is passed on, so the bounds are lost; ijkplayer's AndroidMediaPlayer also
        // passes the timed text's bounds.
        mediaPlayer.setOnTimedTextListener((mp, text) -> notifyOnTimedText(new IjkTimedText(text == null ? null : text.getText())));
    }

    @Override
    public void setDataSource(String path) throws IOException {
        dataSource = path;
        mediaPlayer.setDataSource(path);
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        mediaPlayer.prepareAsync();
    }

    @Override
    public void start() {
        mediaPlayer.start();
    }

    @Override
    public void pause() {
        mediaPlayer.pause();
    }

    @Override
    public void stop() {
        mediaPlayer.stop();
    }

    @Override
    public void reset() {
        mediaPlayer.reset();
        dataSource = null;
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }

    @Override
    public boolean isPlaying() {
        return mediaPlayer.isPlaying();
    }

    @Override
    public void seekTo(long msec) {
        seekStartTime = SystemClock.elapsedRealtime();
        mediaPlayer.seekTo((int) msec);
    }

    @Override
    public long getCurrentPosition() {
        return mediaPlayer.getCurrentPosition();
    }

    @Override
    public long getDuration() {
        return mediaPlayer.getDuration();
    }

    @Override
    public int getVideoWidth() {
        return mediaPlayer.getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return mediaPlayer.getVideoHeight();
    }

    @Override
    public void setLooping(boolean looping) {
        mediaPlayer.setLooping(looping);
    }

    @Override
    public void setVolume(float leftVolume, float rightVolume) {
        mediaPlayer.setVolume(leftVolume, rightVolume);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void setAudioStreamType(int streamType) {
        mediaPlayer.setAudioStreamType(streamType);
    }

    @Override
    public void setSurface(Surface surface) {
        mediaPlayer.setSurface(surface);
    }
}
