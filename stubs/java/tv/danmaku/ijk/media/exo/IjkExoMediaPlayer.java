// Stand-in for ijkplayer's IjkExoMediaPlayer: only what this app calls; playback goes through
// android.media.MediaPlayer (see AndroidMediaPlayer).
package tv.danmaku.ijk.media.exo;

import android.content.Context;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;

/** The EXO player type: the same MediaPlayer-backed playback as IjkMediaPlayer. */
public class IjkExoMediaPlayer extends AndroidMediaPlayer {
    /** The context is not needed by the MediaPlayer-backed playback. */
    public IjkExoMediaPlayer(Context context) {
        super();
    }
}
