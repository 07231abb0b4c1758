// Stand-in for ijkplayer's IjkMediaPlayer: only what this app calls; playback goes through
// android.media.MediaPlayer (see AndroidMediaPlayer).
package tv.danmaku.ijk.media.player;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

/**
 * The IJK player type. Options are stored (there is no native engine to apply them to). Of the
 * decoder statistics only the seek load time is known; the others are 0.
 */
public class IjkMediaPlayer extends AndroidMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_PLAYER = 4;

    /** Options set so far, by category, then name. */
    public final Map<Integer, Map<String, Long>> options = new HashMap<>();

    public interface OnNativeInvokeListener {
        boolean onNativeInvoke(int what, Bundle args);
    }

    /**
     * A repeated name in one category keeps only its last value; ijkplayer's IjkMediaPlayer passes
     * each call straight to its native engine and keeps no map.
     */
    public void setOption(int category, String name, long value) {
        Map<String, Long> categoryOptions = options.get(category);
        if (categoryOptions == null) {
            categoryOptions = new HashMap<>();
            options.put(category, categoryOptions);
        }
        categoryOptions.put(name, value);
    }

    /** 0: unknown (1 would be avcodec, 2 MediaCodec). */
    public int getVideoDecoder() {
        return 0;
    }

    public float getVideoOutputFramesPerSecond() {
        return 0;
    }

    public float getVideoDecodeFramesPerSecond() {
        return 0;
    }

    public long getVideoCachedDuration() {
        return 0;
    }

    public long getAudioCachedDuration() {
        return 0;
    }

    public long getVideoCachedBytes() {
        return 0;
    }

    public long getAudioCachedBytes() {
        return 0;
    }

    public long getTcpSpeed() {
        return 0;
    }

    public long getBitRate() {
        return 0;
    }

    public long getSeekLoadDuration() {
        return seekLoadDuration;
    }
}
