/*
 * Wraps an IjkMediaPlayer or IjkExoMediaPlayer in a FrameLayout and tracks its progress through a
 * small integer state machine held in playerState. A caller picks the engine with setPlayerType,
 * then calls setDataSource, which builds or reuses the player through initPlayer, and then
 * startPreparing, which starts asynchronous preparation. The Surface comes from the texture view's
 * SurfaceTexture and is attached by whichever of initPlayer, startPreparing or
 * onSurfaceTextureAvailable runs once both the player and the surface exist, so either order
 * works. Entering state 3 or 5 starts a 300 ms Timer whose task posts percent, position and
 * duration to ProgressListeners on the UI thread, and states 0, 6 and 7 cancel it. When the player
 * is prepared, applyVideoMatrix computes new texture view bounds from videoType and the video
 * size.
 */
package com.zn123.live.vplayer.widget.zplayer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.os.Bundle;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

import media.player.lib.core.Layouts;
import view.gesture.GestureTextureView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import com.danikula.videocache.HttpProxyCacheServer;

import tv.danmaku.ijk.media.exo.IjkExoMediaPlayer;
import tv.danmaku.ijk.media.player.AbstractMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.IjkTimedText;

/**
 * Hosts a GestureTextureView for video output and registers itself as the player's and the
 * surface's callback. Each player event is passed on to the matching list in ListenerHolder.
 */
public class IMijkVideoPlayer extends FrameLayout implements
        TextureView.SurfaceTextureListener,
        IMediaPlayer.OnPreparedListener,
        IMediaPlayer.OnVideoSizeChangedListener,
        IMediaPlayer.OnCompletionListener,
        IMediaPlayer.OnErrorListener,
        IMediaPlayer.OnInfoListener,
        IMediaPlayer.OnBufferingUpdateListener,
        IMediaPlayer.OnSeekCompleteListener,
        IMediaPlayer.OnTimedTextListener,
        IjkMediaPlayer.OnNativeInvokeListener,
        ViewTreeObserver.OnGlobalLayoutListener, GestureTextureView.OneClickListener
{
    private static final String TAG = "IMijkVideoPlayer";

    /**
     * Last size of this view, stored by onGlobalLayout or by the runnable posted in initView;
     * onGlobalLayout compares against these values to skip layout passes whose size has not
     * changed.
     */
    public int viewWidth;
    public int viewHeight;
    /**
     * Written only by applyVideoMatrix, and only when the view has been measured and both video
     * dimensions are positive.
     */
    public int videoWidth;
    public int videoHeight;
    public String name = "";
    /**
     * 0.正常
     * 1.适应控件
     * 2.充满控件
     */
    public int videoType = 0;

    /**
     * Read by initPlayer to choose the class to construct when mediaPlayer is null, and to decide
     * whether the IjkMediaPlayer options are applied.
     */
    public enum PlayerType {IJK, EXO}

    public PlayerType playerType = PlayerType.IJK;
    /**
     * When non-null, setDataSource sends sources that contain "http" and do not end in .m3u8
     * through its proxy URL instead of the raw string.
     */
    public HttpProxyCacheServer proxyCacheServer;
    /**
     * SurfaceTexture准备好的情况下*
     */
    public Surface surface;
    /**
     * Null until initPlayer builds a player, and null again after release or stopAndRelease; the
     * control methods check it before use, so they do nothing while it is null.
     */
    public AbstractMediaPlayer mediaPlayer;
    /**
     * Created in initView and added before the layout is inflated, so it is the first child of
     * this FrameLayout and the inflated views are drawn above it.
     */
    public GestureTextureView videoView;

    /*****************************************************监听相关**********************************************/
    public ListenerHolder listeners = null;


    /**
     * A non-static inner class, so each add method can reach the outer getListenerHolder. Every
     * list starts null and is created on its first add. Only the completion, error, info, click
     * and prepared lists have add methods; the progress, buffering, seek, timed text and video
     * size lists are public fields that callers assign directly.
     */
    public class ListenerHolder {
        public ArrayList<IMediaPlayer.OnTimedTextListener> timedTextListeners;
        public ArrayList<IMediaPlayer.OnSeekCompleteListener> seekCompleteListeners;
        public ArrayList<IMediaPlayer.OnBufferingUpdateListener> bufferingListeners;
        public ArrayList<IMediaPlayer.OnInfoListener> infoListeners;
        public ArrayList<IMediaPlayer.OnErrorListener> errorListeners;
        public ArrayList<IMediaPlayer.OnCompletionListener> completionListeners;
        public ArrayList<IMediaPlayer.OnVideoSizeChangedListener> videoSizeListeners;
        public ArrayList<IMediaPlayer.OnPreparedListener> preparedListeners;
        /**
         * Filled by callers and read by notifyProgress, which the timer task runs on the UI
         * thread.
         */
        public ArrayList<ProgressListener> progressListeners;
        /**
         * Receives taps that the texture view reports to onClick, with this player passed as the
         * view argument.
         */
        public ArrayList<GestureTextureView.OneClickListener> clickListeners;

        /**
         * Adds go through getListenerHolder(), so they always land in the player's own holder.
         * A listener that is already present (by equals) is not added twice.
         */
        public void addCompletionListener(IMediaPlayer.OnCompletionListener cl) {
            ListenerHolder listenerHolder = getListenerHolder();
            if (listenerHolder.completionListeners == null) {
                listenerHolder.completionListeners = new ArrayList<>();
            }
            if (!listenerHolder.completionListeners.contains(cl)) {
                listenerHolder.completionListeners.add(cl);
            }
        }

        public void addErrorListener(IMediaPlayer.OnErrorListener el) {
            // Listeners are kept in the order they were added, and onError asks them in that
            // order, stopping at the first one that returns true.
            ListenerHolder listenerHolder = getListenerHolder();
            if (listenerHolder.errorListeners == null) {
                listenerHolder.errorListeners = new ArrayList<>();
            }
            if (!listenerHolder.errorListeners.contains(el)) {
                listenerHolder.errorListeners.add(el);
            }
        }

        public void addInfoListener(IMediaPlayer.OnInfoListener il) {
            // onInfo consults this list in adding order, with the same first-true-wins rule as
            // errors.
            ListenerHolder listenerHolder = getListenerHolder();
            if (listenerHolder.infoListeners == null) {
                listenerHolder.infoListeners = new ArrayList<>();
            }
            if (!listenerHolder.infoListeners.contains(il)) {
                listenerHolder.infoListeners.add(il);
            }
        }

        public void addClickListener(GestureTextureView.OneClickListener cl) {
            // Each listener added here gets every tap on the texture view, in adding order.
            ListenerHolder listenerHolder = getListenerHolder();
            if (listenerHolder.clickListeners == null) {
                listenerHolder.clickListeners = new ArrayList<>();
            }
            if (!listenerHolder.clickListeners.contains(cl)) {
                listenerHolder.clickListeners.add(cl);
            }
        }

        public void addPreparedListener(IMediaPlayer.OnPreparedListener pl) {
            // onPrepared calls these after applyVideoMatrix, so they see the texture view already
            // given its new bounds.
            ListenerHolder listenerHolder = getListenerHolder();
            if (listenerHolder.preparedListeners == null) {
                listenerHolder.preparedListeners = new ArrayList<>();
            }
            if (!listenerHolder.preparedListeners.contains(pl)) {
                listenerHolder.preparedListeners.add(pl);
            }
        }
    }

    /***********
     * 构造器
     ***********/
    public IMijkVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        // context must be set before initView, which uses it to build the texture view and inflate
        // the layout.
        this.context = context;
        initView();
    }

    public static void setJzUserAction(JzUserActionListener jzUserAction) {
    }

    /**
     * The volume is not stored, so it is not reapplied to a player that initPlayer builds later.
     */
    public void setVolume(float leftVolume, float rightVolume) {
        if (mediaPlayer != null) {
            mediaPlayer.setVolume(leftVolume, rightVolume);
        }
    }

    public void start() {
        // The isPlaying check keeps repeated calls from restarting the progress timer; otherwise
        // start moves the state to 3, which starts the timer.
        if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            setStatePlaying();
        }
    }

    /**
     * 添加和恢复Timer
     **/
    public void startProgressTimer() {
        // Cancelling first keeps at most one timer alive, and a cancelled java.util.Timer cannot
        // schedule again, so a new Timer and task are built each time.
        cancelTimers();
        progressTimer = new Timer();
        progressTask = new ProgressTimerTask();
        // This is a fixed-delay schedule: the first run happens at once, and each later run comes
        // about 300 ms after the previous one.
        progressTimer.schedule(progressTask, 0, 300);
    }


    /**
     * Nulling the field turns later calls into no-ops through their null checks. This stops the
     * progress timer but does not change playerState.
     */
    public void stopAndRelease() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            cancelTimers();
        }
    }

    @Override
    public void onClick(View v, MotionEvent ev) {
        // Each click listener is called with this player as its source rather than the texture
        // view that reported the tap.
        Log.e(TAG, "OnClick View： " + v);
        if (listeners != null) {
            if (listeners.clickListeners != null) {
                // Iterating a shallow copy means a listener that adds or removes listeners during
                // its callback neither disturbs this loop nor causes a
                // ConcurrentModificationException; every dispatch method below uses the same
                // copy-then-iterate pattern.
                @SuppressWarnings("unchecked")
                ArrayList<GestureTextureView.OneClickListener> tmpListeners = (ArrayList<GestureTextureView.OneClickListener>) listeners.clickListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onClick(this, ev);
                }
            }
        }
    }

    /**
     * Gives the name of a player code for the log line in onInfo; an unlisted code gives an empty
     * string, so the log still prints the raw number.
     */
    public final String infoCodeToString(int info) {
        switch (info) {
            case -1010:
                return "MEDIA_ERROR_UNSUPPORTED";
            case -1007:
                return "MEDIA_ERROR_MALFORMED";
            case -1004:
                return "MEDIA_ERROR_IO";
            case -110:
                return "MEDIA_ERROR_TIMED_OUT";
            case 100:
                return "MEDIA_ERROR_SERVER_DIED";
            case 200:
                return "MEDIA_ERROR_NOT_VALID_FOR_PROGRESSIVE_PLAYBACK";
            case 800:
                return "MEDIA_INFO_BAD_INTERLEAVING";
            case 702:
                return "MEDIA_INFO_BUFFERING_END";
            case 701:
                return "MEDIA_INFO_BUFFERING_START";
            case 703:
                return "MEDIA_INFO_NETWORK_BANDWIDTH";
            case 802:
                return "MEDIA_INFO_METADATA_UPDATE";
            case 2:
                return "MEDIA_INFO_STARTED_AS_NEXT";
            case 902:
                return "MEDIA_INFO_SUBTITLE_TIMED_OUT";
            case 1:
                return "MEDIA_INFO_UNKNOWN";
            case 901:
                return "MEDIA_INFO_UNSUPPORTED_SUBTITLE";
            case 3:
                return "MEDIA_INFO_VIDEO_RENDERING_START";
            case 700:
                return "MEDIA_INFO_VIDEO_TRACK_LAGGING";
            case 801:
                return "MEDIA_INFO_NOT_SEEKABLE";
            case 900:
                return "MEDIA_INFO_TIMED_TEXT_ERROR";
            case 10001:
                return "MEDIA_INFO_VIDEO_ROTATION_CHANGED";
            case 10005:
                return "MEDIA_INFO_OPEN_INPUT";
            case 10006:
                return "MEDIA_INFO_FIND_STREAM_INFO";
            case 10007:
                return "MEDIA_INFO_COMPONENT_OPEN";
            case 10002:
                return "MEDIA_INFO_AUDIO_RENDERING_START";
            case 10003://音频解码开始
                return "MEDIA_INFO_AUDIO_DECODED_START";
            case 10004://视频解码开始
                return "MEDIA_INFO_VIDEO_DECODED_START";
            case 10008:
                return "MEDIA_INFO_VIDEO_SEEK_RENDERING_START";
            case 10009:
                return "MEDIA_INFO_AUDIO_SEEK_RENDERING_START";
            case 10100:
                return "MEDIA_INFO_MEDIA_ACCURATE_SEEK_COMPLETE";
            default:
                return "";
        }
    }

    /**
     * 初始化播放器
     */
    public final void initPlayer() {
        // An existing player is reused, and a new one is built only when the field is null. Either
        // way it is reset and fully reconfigured, and setDataSource calls this before every
        // source.
        if (mediaPlayer == null) {
            // 创建播放器
            if (playerType == PlayerType.IJK) {
                mediaPlayer = new IjkMediaPlayer();
            } else if (playerType == PlayerType.EXO) {
                mediaPlayer = new IjkExoMediaPlayer(context);
            }
        }
        // This is true only when playerType is null, because both enum values construct a player
        // above.
        if (mediaPlayer == null) {
            return;
        }

        // A reused player is reset so that the options, listeners and surface set below apply to
        // the next source.
        mediaPlayer.reset();
        // Precondition: when playerType is IJK, the existing player must be an IjkMediaPlayer, so
        // playerType has to stay the same while a player is alive.
        if (playerType == PlayerType.IJK) {
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 1);
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec_mpeg4", 1);
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-hevc", 1);
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 1);
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-handle-resolution-change", 1);
            ((IjkMediaPlayer)mediaPlayer).setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1);
        }


        // Registering here on every call wires a new player exactly like a reused one, so each
        // engine event reaches the matching callback below.
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnVideoSizeChangedListener(this);
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnErrorListener(this);
        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnSeekCompleteListener(this);
        mediaPlayer.setOnTimedTextListener(this);
        // Every source starts with looping on; setLooping only takes effect when it is called
        // after setDataSource, because each setDataSource runs initPlayer, which sets looping back
        // on.
        mediaPlayer.setLooping(true);
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // If the texture is not ready yet, onSurfaceTextureAvailable attaches the surface once it
        // arrives.
        if (surface != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    /**
     * The frame is read from the texture view rather than from the player.
     */
    public Bitmap getBitmap() {
        return videoView.getBitmap();
    }

    /**
     * 获取当前位置
     */
    public long getCurrentPosition() {
        // Returns 0 when there is no player, so callers such as the timer task get a defined
        // value.
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getCurrentPosition();
    }

    /**
     * 播放或暂停时返回当前位置，否则为0
     */
    public long getCurrentPositionWhenPlaying() {
        long position = 0;
        if (playerState == 3
                || playerState == 5) {
            // A player that throws IllegalStateException when asked for its position in its
            // current state makes this method report 0 instead of failing.
            try {
                position = getCurrentPosition();
            } catch (IllegalStateException e) {
                e.printStackTrace();
                return 0;
            }
        }
        return position;
    }

    /**
     * 获取数据源
     */
    public String getDataSource() {
        // Returns an empty string, not null, when there is no player.
        if (mediaPlayer != null) {
            return mediaPlayer.getDataSource();
        }
        return "";
    }

    /**
     * 获取视频时长
     */
    public long getDuration() {
        if (mediaPlayer == null) {
            return 0;
        }
        return mediaPlayer.getDuration();
    }

    /**
     * ijk解码器信息
     */
    public String getInfo() {
        // Builds a multi-line report of key=value lines; an empty result means there is no player.
        // Precondition: the player must be an IjkMediaPlayer, because the getters below belong to
        // that class.
        String result = "";
        if (getMediaPlayer() != null) {
            StringBuffer stringBuffer = new StringBuffer();
            IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) getMediaPlayer();
            switch (ijkPlayer.getVideoDecoder()) {
                case 1:
                    stringBuffer.append("r_vdec=avcodec\n");
                    break;
                case 2:
                    stringBuffer.append("r_vdec=MediaCodec\n");
                    break;
                default:
                    stringBuffer.append("r_vdec=\n");
                    break;
            }

            float fpsOutput = ijkPlayer.getVideoOutputFramesPerSecond();
            float fpsDecode = ijkPlayer.getVideoDecodeFramesPerSecond();
            // Decode fps is printed first and output fps second, for example "r_fps=29.97 /
            // 30.00".
            stringBuffer.append("r_fps=")
                    .append(String.format(Locale.US, "%.2f / %.2f", fpsDecode, fpsOutput))
                    .append("\n");

            long videoCachedDuration = ijkPlayer.getVideoCachedDuration();
            long audioCachedDuration = ijkPlayer.getAudioCachedDuration();
            long videoCachedBytes = ijkPlayer.getVideoCachedBytes();
            long audioCachedBytes = ijkPlayer.getAudioCachedBytes();
            long tcpSpeed = ijkPlayer.getTcpSpeed();
            long bitRate = ijkPlayer.getBitRate();
            long seekLoadDuration = ijkPlayer.getSeekLoadDuration();
            // For example, a cached duration of 1500 ms and 250000 cached bytes give
            // "r_v_cache=1.50 sec, 0.25 MB".
            stringBuffer.append("r_v_cache=")
                    .append(String.format(Locale.US, "%s, %s",
                            formatTime(videoCachedDuration), formatSize(videoCachedBytes)))
                    .append("\n");
            stringBuffer.append("r_a_cache=")
                    .append(String.format(Locale.US, "%s, %s",
                            formatTime(audioCachedDuration), formatSize(audioCachedBytes)))
                    .append("\n");
            stringBuffer.append("r_seek_load_cost=")
                    .append(String.format(Locale.US, "%d ms", seekLoadDuration))
                    .append("\n");
            // Passing 1000 as time_ms makes formatSpeed treat tcpSpeed as bytes per second, so
            // 2500000 prints as "2.50 MB/s".
            stringBuffer.append("r_tcp_speed=")
                    .append(String.format(Locale.US, "%s", formatSpeed(tcpSpeed, 1000)))
                    .append("\n");
            // Dividing by 1000f keeps the fraction, so a bit rate of 1500000 prints as "1500.00
            // kbs".
            stringBuffer.append("r_bit_rate=")
                    .append(String.format(Locale.US, "%.2f kbs", bitRate / 1000f))
                    .append("\n");
            stringBuffer.append("r_url=").append(ijkPlayer.getDataSource());
            result = stringBuffer.toString();
        }
        return result;
    }

    @Override
    public void onGlobalLayout() {
        // This runs on every layout pass. If the runnable posted in initView has already stored
        // the current size, the method returns here and the texture view keeps the bounds it had.
        int width = getWidth();
        int height = getHeight();
        if (viewWidth == width && viewHeight == height) {
            return;
        }
        this.viewWidth = width;
        this.viewHeight = height;

        Log.i(TAG, "onGlobalLayout postion ==" + width + " " + height);
        // On each size change the texture view is given the full rect of this view, replacing
        // whatever bounds it had before.
        videoView.resetView(0,0,width,height);
        videoView.applyBounds(0,0,width,height);
    }

    /**
     * 当前View的布局ID
     */
    public int getLayoutId() {
        // initView inflates this layout into the player after adding the texture view.
        return Layouts.videoPlayer;
    }

    /**
     * 为外界准备监听好的ListenerHolder
     * 目的是防止为空的问题，方便传递监听器
     */
    public ListenerHolder getListenerHolder() {
        if (listeners == null) {
            listeners = new ListenerHolder();
        }
        return listeners;
    }

    public AbstractMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    public String getName() {
        return name;
    }

    public final void applyVideoMatrix(GestureTextureView textureView, int videoWidth, int videoHeight) {
        // Does nothing until this view has been measured and the video size is known, so an
        // onPrepared that arrives before the first measure leaves the texture view as it was. With
        // videoType 0 the matrix stays identity and the same bounds are passed back.
        if (getMeasuredWidth() > 0 && getMeasuredHeight() > 0) {
            if (videoWidth > 0 && videoHeight > 0) {
                this.videoWidth = videoWidth;
                this.videoHeight = videoHeight;
                //视频显示原始尺寸
                int x = textureView.boundLeft;
                int y = textureView.boundTop;
                int x2 = textureView.boundRight;
                int y2 = textureView.boundBottom;
                int width = x2 - x;
                int height = y2 - y;
                Log.d(TAG, "width ==>" + width + ", height ==>" + height);
                Matrix matrix = new Matrix();
                //视频真实尺寸
                if (videoType == 1) {
                    float scaleW = (float) getMeasuredWidth() / videoWidth;
                    float scaleH = (float) getMeasuredHeight() / videoHeight;
                    //平移到中心
                    matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
                    matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
                    if (scaleW >= scaleH) {
                        matrix.postScale(scaleH, scaleH, getWidth() / 2, getHeight() / 2);
                    } else {
                        matrix.postScale(scaleW, scaleW, getWidth() / 2, getHeight() / 2);
                    }
                } else if (videoType == 2) {
                    // Fill mode takes the larger scale. For the same 1000x500 view and 1920x1080
                    // video, the scale is 0.521, giving scaleX 1.0, scaleY 1.125 and translation
                    // 0, -31.25. The bounds become 0,-31,1000,531, which fills the width and
                    // overflows by 31 pixels above and below.
                    float scale = Math.max((float) getWidth() / videoWidth, (float) getHeight() / videoHeight);
                    matrix.preTranslate((getWidth() - videoWidth) / 2, (getHeight() - videoHeight) / 2);
                    matrix.preScale((float) videoWidth / getWidth(), (float) videoHeight / getHeight());
                    matrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
                }
                // Only the scale and translation entries are read; this is complete because only
                // translate and scale operations were applied, so the matrix has no skew. The int
                // casts truncate toward zero.
                float[] f = new float[9];
                matrix.getValues(f);
                float scaleX = f[Matrix.MSCALE_X];
                float scaleY = f[Matrix.MSCALE_Y];
                float transl_x = f[Matrix.MTRANS_X];
                float transl_y = f[Matrix.MTRANS_Y];
                int left = (int) (x * scaleX + transl_x * 1.0f);
                int top = (int) (y * scaleY + transl_y * 1.0f);
                int right = (int) (x2 * scaleX + transl_x * 1.0f);
                int bottom = (int) (y2 * scaleY + transl_y * 1.0f);
                textureView.resetView(left, top, right, bottom);
            }
        }
    }

    /**
     * 初始化
     */
    public final void initView() {
        videoView = new GestureTextureView(context);
        videoView.setSurfaceTextureListener(this);
        videoView.setOneClickListener(this);
        videoView.setOpaque(false);
        addView(videoView);

        // 加载布局
        View.inflate(context, getLayoutId(), this);
        // 监听布局变化
        getViewTreeObserver().addOnGlobalLayoutListener(this);

        // Sizes are 0 while the constructor runs, so they are read in a runnable that runs later
        // on the UI thread's message queue.
        this.post(new Runnable() {
            @Override
            public void run() {
                viewWidth = getWidth();
                viewHeight = getHeight();
                Log.i(TAG, "g_w:" + viewWidth + " g_h:" + viewHeight);
            }
        });
    }

    /**
     * Both the Timer and its task are cancelled but the fields stay set; calling cancel on them
     * more than once is allowed, and startProgressTimer replaces both fields.
     */
    public void cancelTimers() {
        if (progressTimer != null) {
            progressTimer.cancel();
        }
        if (progressTask != null) {
            progressTask.cancel();
        }
    }

    /**
     * This runs on the UI thread because the timer task posts it there.
     */
    public void notifyProgress(int percent, long position, long duration) {
        if (listeners != null) {
            if (listeners.progressListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<ProgressListener> tmpListeners = (ArrayList<ProgressListener>) listeners.progressListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onProgress(percent, position, duration);
                }
            }
        }
    }

    /**
     * 播放完成状态
     */
    public void setStateAutoComplete() {
        Log.i(TAG, "onStateAutoComplete  [" + this.hashCode() + "] ");
        // Completion, error and normal states all stop the progress timer. It posts
        // progress only in states 3 and 5.
        playerState = 6;
        cancelTimers();
    }

    /**
     * 错误状态
     */
    public void setStateError() {
        Log.i(TAG, "onStateError  [" + this.hashCode() + "] ");
        playerState = 7;
        cancelTimers();
    }

    /**
     * 正常
     */
    public void setStateNormal() {
        Log.i(TAG, "onStateNormal  [" + this.hashCode() + "] ");
        playerState = 0;
        cancelTimers();
    }

    /**
     * 暂停中的状态
     */
    public void setStatePause() {
        // Pausing restarts the timer instead of stopping it, so listeners keep receiving the
        // unchanged position every 300 ms while paused.
        Log.i(TAG, "onStatePause  [" + this.hashCode() + "] ");
        playerState = 5;
        startProgressTimer();
    }

    /**
     * 播放中的状态
     */
    public void setStatePlaying() {
        Log.i(TAG, "onStatePlaying  [" + this.hashCode() + "] ");
        playerState = 3;
        startProgressTimer();
    }

    /**
     * 准备播放中的状态
     */
    public void setStatePreparing() {
        // The state changes without touching the timer; a timer that is still running keeps firing
        // but posts nothing, because its task only posts in states 3 and 5.
        Log.i(TAG, "onStatePreparing  [" + this.hashCode() + "] ");
        playerState = 1;
    }

    /**
     * 设置数据源
     *
     * @param dataSource
     */
    public void setDataSource(String dataSource) {
        // Any exception, including a null player or a rejected source, is printed and swallowed;
        // playerState then stays as it was instead of becoming preparing. Loading only begins when
        // startPreparing is called afterwards.
        try {
            initPlayer();
            if (proxyCacheServer == null) {
                //配置好后调用，播放器就可以设置数据源
                mediaPlayer.setDataSource(dataSource);
                setStatePreparing();
                return;
            }
            // For example, with a proxy server set, an http .mp4 URL is replaced by its proxy URL,
            // while a .m3u8 URL or a local path is passed through unchanged.
            if (!dataSource.contains("http") || dataSource.endsWith(".m3u8")) {
                mediaPlayer.setDataSource(dataSource);
                setStatePreparing();
                return;
            }
            mediaPlayer.setDataSource(proxyCacheServer.getProxyUrl(dataSource));
            setStatePreparing();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    public void setLooping(boolean b) {
        if (mediaPlayer != null) {
            mediaPlayer.setLooping(b);
        }
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlayerType(PlayerType playerType) {
        this.playerType = playerType;
    }

    public void setProxyCacheServer(HttpProxyCacheServer proxyCacheServer) {
    }

    /**
     * 设置当前状态
     *
     * @param state
     */
    public void setState(int state) {
        this.setState(state, 0, 0);
    }

    public void setSurface(Surface surface) {
    }

    /**
     * 设置视频显示类型
     *
     * @param videoType 0：不进行拉伸 1：适应控件 2：充满控件
     */
    public void setVideoType(int videoType) {
        this.videoType = videoType;
    }

    public void setZoom(boolean bool) {
        if (videoView == null) {
            return;
        }
        videoView.zoomEnabled = bool;
    }

    /**
     * The surface is attached again here in case it became available after initPlayer ran. The
     * prepare result arrives later in onPrepared, and the state becomes 1 even when there is no
     * player.
     */
    public void startPreparing() {
        if (surface != null && mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
        if (mediaPlayer != null) {
            //异步准备播放
            mediaPlayer.prepareAsync();
        }
        setStatePreparing();
    }

    /*******
     * 播放器控制相关
     **********/
    public void pause() {
        // State 5 keeps the progress timer running, as setStatePause restarts it.
        if (mediaPlayer != null) {
            mediaPlayer.pause();
            setStatePause();
        }
    }

    public void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            // State 7 is set here only to stop the progress timer. The field is cleared, so the
            // next setDataSource creates a new player.
            mediaPlayer = null;
            setStateError();
        }
    }

    /**
     * Only the engine is reset: playerState and the timer stay as they are, and the object is
     * kept, so initPlayer reuses it for the next source.
     */
    public void reset() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
        }
    }

    /**
     * When the seek finishes, the engine reports it through onSeekComplete to
     * seekCompleteListeners.
     */
    public void seekTo(long time) {
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(time);
        }
    }

    /**
     * 根据状态值切换播放器状态
     *
     * @param state 播放状态
     */
    public void setState(int state, int type, int code) {
        // Values other than 0, 1, 3, 5, 6 and 7 fall through and leave the state unchanged; type
        // and code are not read.
        switch (state) {
            case 1:
                setStatePreparing();
                break;
            case 3:
                setStatePlaying();
                break;
            case 5:
                setStatePause();
                break;
            case 7:
                setStateError();
                break;
            case 6:
                setStateAutoComplete();
                break;
            case 0:
                setStateNormal();
                break;
        }
    }

    public interface JzUserActionListener {
    }

    /**
     * percent is position * 100 / duration as computed in ProgressTimerTask, for example 25 for
     * 30000 of 120000 ms.
     */
    public interface ProgressListener {
        void onProgress(int percent, long position, long duration);
    }

    /**
     * 各种监听器*
     */
    @Override
    public void onBufferingUpdate(IMediaPlayer iMediaPlayer, int percent) {
        // Percent values are forwarded unchanged, and nothing here changes playerState.
        if (listeners != null) {
            if (listeners.bufferingListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnBufferingUpdateListener> tmpListeners = (ArrayList<IMediaPlayer.OnBufferingUpdateListener>) listeners.bufferingListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onBufferingUpdate(iMediaPlayer, percent);
                }
            }
        }
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        // This only forwards the event; playerState is not moved to 6 here, so a caller that wants
        // the completion state calls setState(6) itself.
        Log.e(TAG, "onCompletion： ");
        if (listeners != null) {
            if (listeners.completionListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnCompletionListener> tmpListeners = (ArrayList<IMediaPlayer.OnCompletionListener>) listeners.completionListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onCompletion(iMediaPlayer);
                }
            }
        }
    }

    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e(TAG, "onError： " + what + " " + extra);
        // With no listeners, or an empty list, the result is true. Otherwise listeners are asked
        // in adding order, the first one that returns true ends the loop, and if all of them
        // return false the result is false. playerState is not changed here.
        boolean handled = true;
        if (listeners != null) {
            if (listeners.errorListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnErrorListener> tmpListeners = (ArrayList<IMediaPlayer.OnErrorListener>) listeners.errorListeners.clone();
                int size = tmpListeners.size();
                for (int j = 0; j < size; j++) {
                    handled = tmpListeners.get(j).onError(iMediaPlayer, what, extra);
                    if (handled) {
                        return handled;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        Log.e(TAG, "onInfo： " + what + " " + infoCodeToString(what) + " " + extra);
        // The same rule as onError applies: true when nobody is registered, otherwise the first
        // listener that returns true stops the rest.
        boolean handled = true;
        if (listeners != null) {
            if (listeners.infoListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnInfoListener> tmpListeners = (ArrayList<IMediaPlayer.OnInfoListener>) listeners.infoListeners.clone();
                int size = tmpListeners.size();
                for (int j = 0; j < size; j++) {
                    handled = tmpListeners.get(j).onInfo(iMediaPlayer, what, extra);
                    if (handled) {
                        return handled;
                    }
                }
            }
        }
        return handled;
    }

    @Override
    public boolean onNativeInvoke(int what, Bundle args) {
        // Every code returns false, and only the one noted below is logged with its address
        // fields.
        switch (what) {
            // TCP 连接已打开
            case 131074:
                Log.i(TAG, args.getString("ip") + ":" + String.valueOf(args.getInt("port")) + "  "
                        + String.valueOf(args.getInt("family")));
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // A mismatch is only logged; the player passed in, not the field, is used for sizing and
        // for the listeners.
        if (mediaPlayer != mp) {
            Log.e(TAG, "mMediaPlayer!= iMediaPlayer");
        }
        if (mp != null) {
            Log.e(TAG, "onPrepared MeasuredWidth:" + getMeasuredWidth() + " MeasuredHeight:" + getMeasuredHeight() + " " + mp.getVideoWidth() + " " + mp.getVideoHeight());
            // Sizing runs before the prepared listeners, and playerState is not changed, so
            // callers move to playing themselves, for example through start.
            applyVideoMatrix(videoView, mp.getVideoWidth(), mp.getVideoHeight());
        }
        if (listeners != null) {
            if (listeners.preparedListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnPreparedListener> tmpListeners = (ArrayList<IMediaPlayer.OnPreparedListener>) listeners.preparedListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onPrepared(mp);
                }
            }
        }
    }

    @Override
    public void onSeekComplete(IMediaPlayer iMediaPlayer) {
        Log.e(TAG, "onSeekComplete： ");
        if (listeners != null) {
            if (listeners.seekCompleteListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnSeekCompleteListener> tmpListeners = (ArrayList<IMediaPlayer.OnSeekCompleteListener>) listeners.seekCompleteListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onSeekComplete(iMediaPlayer);
                }
            }
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
            // A new Surface wraps each texture that arrives; when no player exists yet, initPlayer
            // or startPreparing attaches it later.
            surface = new Surface(surfaceTexture);
            if (mediaPlayer != null) {
                mediaPlayer.setSurface(surface);
            }
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Returning true lets the TextureView release the SurfaceTexture itself. The Surface
        // wrapper is released here and the field cleared, so later calls do not attach the old
        // surface.
        if (surface != null) {
            surface.release();
        }
        surface = null;
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        Log.d(TAG, "onSurfaceTextureSizeChanged W:" + width + " H:" + height);
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

    }

    @Override
    public void onTimedText(IMediaPlayer iMediaPlayer, IjkTimedText ijkTimedText) {
        // Each cue's text is logged before the copy of the listener list is walked.
        Log.e(TAG, "onTimedText： " + ijkTimedText.getText());
        if (listeners != null) {
            if (listeners.timedTextListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnTimedTextListener> tmpListeners = (ArrayList<IMediaPlayer.OnTimedTextListener>) listeners.timedTextListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onTimedText(iMediaPlayer, ijkTimedText);
                }
            }
        }
    }

    @Override
    public void onVideoSizeChanged(IMediaPlayer iMediaPlayer, int width, int height, int sarNum, int sarDen) {
        // This only forwards the event; applyVideoMatrix runs in onPrepared, not here, so a later
        // size change reaches listeners without changing the texture view bounds.
        Log.e(TAG, "onVideoSizeChanged： " + iMediaPlayer + "" + width + " " + height + " " + sarNum + " " + sarDen);
        if (listeners != null) {
            if (listeners.videoSizeListeners != null) {
                @SuppressWarnings("unchecked")
                ArrayList<IMediaPlayer.OnVideoSizeChangedListener> tmpListeners = (ArrayList<IMediaPlayer.OnVideoSizeChangedListener>) listeners.videoSizeListeners.clone();
                int size = tmpListeners.size();
                for (int i = 0; i < size; i++) {
                    tmpListeners.get(i).onVideoSizeChanged(iMediaPlayer, width, height, sarNum, sarDen);
                }
            }
        }
    }

    public static int getViewWidth(IMijkVideoPlayer player) {
        return player.viewWidth;
    }

    /**
     * Returns the value just assigned, as an assignment expression does.
     */
    public static int setViewWidth(IMijkVideoPlayer player, int width) {
        return player.viewWidth = width;
    }

    public static int getViewHeight(IMijkVideoPlayer player) {
        return player.viewHeight;
    }

    public static int setViewHeight(IMijkVideoPlayer player, int height) {
        return player.viewHeight = height;
    }

    /**
     * Values of 1000 ms and above print as seconds with two decimals (1500 gives "1.50 sec"), and
     * smaller values as whole milliseconds (999 gives "999 msec").
     */
    public static String formatTime(long time_ms) {
        if (time_ms >= 1000) {
            return String.format(Locale.US, "%.2f sec", (float) time_ms / 1000);
        } else {
            return String.format(Locale.US, "%d msec", time_ms);
        }
    }

    public static String formatSpeed(long bytes, long time_ms) {
        // Zero or negative time or bytes give "0 B/s", which also keeps time_ms from being zero in
        // the division below.
        if (time_ms <= 0) {
            return "0 B/s";
        }
        if (bytes <= 0) {
            return "0 B/s";
        }
        // This scales to bytes per second. With time_ms 1000 the value equals bytes. Unit steps
        // are decimal: 1000 and 1000000.
        float bytesPerSecond = (float) bytes * 1000 / time_ms;
        // For example, 1500 bytes over 1000 ms is 1500 bytes per second and prints as "1.5 KB/s",
        // while 800 bytes prints as "800 B/s".
        if (bytesPerSecond >= 1000 * 1000) {
            return String.format(Locale.US, "%.2f MB/s", bytesPerSecond / 1000 / 1000);
        } else if (bytesPerSecond >= 1000) {
            return String.format(Locale.US, "%.1f KB/s", bytesPerSecond / 1000);
        } else {
            return String.format(Locale.US, "%d B/s", (long) bytesPerSecond);
        }
    }

    /**
     * The thresholds, 100000 and 100, are below the unit sizes, so 400 bytes prints as "0.4 KB"
     * and 150000 bytes as "0.15 MB".
     */
    public static String formatSize(long bytes) {
        if (bytes >= 100000) {
            return String.format(Locale.US, "%.2f MB", ((float) bytes) / 1000 / 1000);
        } else if (bytes >= 100) {
            return String.format(Locale.US, "%.1f KB", ((float) bytes) / 1000);
        } else {
            return String.format(Locale.US, "%d B", bytes);
        }
    }

    /**
     * Assigned in the constructor before initView, and used to build the texture view, inflate the
     * layout and construct IjkExoMediaPlayer.
     */
    public Context context;
    /**
     * Both fields are replaced by each startProgressTimer and cancelled by cancelTimers.
     */
    public Timer progressTimer;
    public ProgressTimerTask progressTask;

    // 0 正常, 1 准备中, 3 播放中, 5 暂停, 6 播放完成, 7 错误
    public int playerState = -1;

    /**
     * run executes on the Timer's background thread; the player calls and the listener dispatch
     * happen in the posted runnable on the UI thread.
     */
    public class ProgressTimerTask extends TimerTask {
        @Override
        public void run() {
            // The initial value -1 and states 0, 1, 6 and 7 post nothing.
            if (playerState == 3 || playerState == 5) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        long position = getCurrentPositionWhenPlaying();
                        long duration = getDuration();
                        // A duration of 0 is replaced by 1 to avoid dividing by zero, so then
                        // percent is position * 100. For example, position 30000 and duration
                        // 120000 give 25.
                        int progress = (int) (position * 100 / (duration == 0 ? 1 : duration));
                        notifyProgress(progress, position, duration);
                    }
                });
            }
        }
    }
}
