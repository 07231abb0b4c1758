package media.player.lib.core;

import com.sk.garden.R;

/**
 * 播放器布局
 */
public class Layouts {

    /**
     * Inflated over the video by IMijkVideoPlayer.initView; holds multi_angle_view.
     */
    public static final int videoPlayer = R.layout.video_player;
}
