/*
 * Extends IMijkVideoPlayer with two listeners: one gets numeric play states from this class's own
 * calls and from the media player callbacks, the other gets confirmed single taps. setPlayData
 * prepares a url without starting it, setMultiAngleData also starts once prepared, and stop resets
 * the player for reuse. The states reported are 1 on load and on buffering start, 3 when prepared,
 * 6 on completion and 7 on error.
 */
package com.zn123.live.vplayer.widget.zplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sk.garden.R;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 点播/多视角播放器：在 IMijkVideoPlayer 上报告播放状态和单击事件
 */
public class SuperVideoPlayer extends IMijkVideoPlayer {

    public OnPlayStateChangedListener onPlayStateChangedListener;
    public OnSingleClickListener onSingleClickListener;
    /**
     * Set by setMultiAngleData: a live stream starts as soon as it is prepared.
     */
    public boolean startOnPrepared;

    public SuperVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPlayStateChangedListener(OnPlayStateChangedListener listener) {
        this.onPlayStateChangedListener = listener;
    }

    public void setOnSingleClickListener(OnSingleClickListener listener) {
        this.onSingleClickListener = listener;
    }

    /**
     * Sets the url and prepares it asynchronously; 1 is reported now and 3 once it is prepared.
     */
    public void setPlayData(String url) {
        // Cleared first so a plain url does not inherit autostart from an earlier
        // setMultiAngleData.
        startOnPrepared = false;
        setDataSource(url);
        startPreparing();
        notifyPlayState(1);
    }

    public void setMultiAngleData(String url) {
        setPlayData(url);
        // setPlayData clears the flag, so it has to be set after that call, not before.
        startOnPrepared = true;
    }

    /**
     * Resets the player instead of stopping it: reset is allowed in every state (also after an
     * error), and the player stays usable for the next setPlayData. Nothing is reported.
     */
    public void stop() {
        reset();
        setStateNormal();
    }

    /**
     * Same as stop; both names end in reset.
     */
    public void stopPlay() {
        stop();
    }

    public void setMultiAngleViewVisible(boolean visible) {
        // Looked up on every call; false uses GONE, so the view also gives up its layout space.
        findViewById(R.id.multi_angle_view).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void notifyPlayState(int playState) {
        // With no listener a state is dropped, not queued, so a listener set later never sees
        // earlier states.
        if (onPlayStateChangedListener != null) {
            onPlayStateChangedListener.onPlayerStateChanged(playState);
        }
    }

    @Override
    public void onPrepared(IMediaPlayer mp) {
        // super runs first so the base player finishes its prepared handling before start is
        // called.
        super.onPrepared(mp);
        if (startOnPrepared) {
            start();
        }
        // Reported after start, so for a multi-angle stream the listener sees 3 with playback
        // already begun.
        notifyPlayState(3);
    }

    @Override
    public void onCompletion(IMediaPlayer iMediaPlayer) {
        super.onCompletion(iMediaPlayer);
        // The base player is put in its completed state before the listener hears 6.
        setStateAutoComplete();
        notifyPlayState(6);
    }

    /**
     * Reported only from the player's callback; release() also sets state 7 but reports nothing.
     */
    @Override
    public boolean onError(IMediaPlayer iMediaPlayer, int what, int extra) {
        // The base handler runs first and its return value is passed on unchanged.
        boolean handled = super.onError(iMediaPlayer, what, extra);
        setStateError();
        notifyPlayState(7);
        return handled;
    }

    @Override
    public boolean onInfo(IMediaPlayer iMediaPlayer, int what, int extra) {
        boolean handled = super.onInfo(iMediaPlayer, what, extra);
        // Only buffering start is reported, as 1 again; buffering end and other info codes pass
        // through silently.
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            notifyPlayState(1);
        }
        return handled;
    }

    /**
     * A single tap confirmed by the GestureTextureView.
     */
    @Override
    public void onClick(View v, MotionEvent ev) {
        // The base player handles the tap first, and the listener is told afterwards.
        super.onClick(v, ev);
        if (onSingleClickListener != null) {
            onSingleClickListener.onPlayerSingleClick();
        }
    }

    public interface OnPlayStateChangedListener {
        void onPlayerStateChanged(int playState);
    }

    public interface OnSingleClickListener {
        void onPlayerSingleClick();
    }
}
