/*
 * Plays a multi-angle live stream full screen, taking the stream address from the launching
 * intent's "url" extra. onCreate configures the window first. initViews then finds the player and
 * enables its multi-angle view before playVideo hands it the address, so the player field is set
 * when playVideo runs. playVideo uses the stored wifi_type flag and the current network to choose
 * one of three outcomes: play at once, play with a data-usage toast, or wait for the user's answer
 * in a dialog. The back button and onDestroy both release the player.
 */
package com.sk.garden.live;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.sk.garden.R;
import com.sk.garden.config.App;
import com.zn123.live.vplayer.widget.zplayer.SuperVideoPlayer;

import app.callback.LoadCallback;
import app.dialog.CommonDialog;
import common.framework.mvvm.util.NetworkUtils;
import common.framework.mvvm.util.ToastUtil;

/**
 * 多视角直播
 */
public class LivePlayerActivity extends Activity implements View.OnClickListener {

    public SuperVideoPlayer player;


    /**
     * With wifi_type true, mobile data only adds a toast before playing. With it false, mobile
     * data waits for the dialog and any other network plays directly. A missing url extra is
     * passed on as null.
     */
    public void playVideo() {
        if (getIntent() == null) {
            return;
        }
        String url = getIntent().getStringExtra("url");
        if (App.dataStore.getBoolean("wifi_type")) {
            if (NetworkUtils.isMobileNetwork(this)) {
                ToastUtil.show("非WiFi网络，播放将消耗流量");
            }
            player.setMultiAngleData(url);
        } else {
            if (NetworkUtils.isMobileNetwork(this)) {// 用移动网络
                //未打开 wifi 且 是移动网络
                CommonDialog dialog = new CommonDialog(this);
                dialog.setMessageText(getString(R.string.wifi_tips));
                // onNegative stops the player and onPositive starts the stream; either way the dialog
                // is closed.
                dialog.setListener(new LoadCallback() {
                    @Override
                    public void onNegative() {
                        player.stopPlay();
                        dialog.dismiss();
                    }

                    @Override
                    public void onPositive() {
                        player.setMultiAngleData(url);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else {
                player.setMultiAngleData(url);
            }
        }

    }

    public void initViews() {
        player = findViewById(R.id.super_video_player);
        player.setMultiAngleViewVisible(true);
        ImageView back = findViewById(R.id.iv_back);
        back.setOnClickListener(this);
    }

    /**
     * Clears the field after release, so the second call does nothing; back followed by onDestroy
     * reaches this twice.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_back) {
            releasePlayer();
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature and flags are applied before setContentView, because
        // requestWindowFeature throws once content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_live);
        initViews();
        playVideo();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }


}
