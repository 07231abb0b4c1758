/*
 * Follows the live feature end to end and in parts: the third tab of MainActivity lists three
 * entries from the stub server, tapping one starts LivePlayerActivity with its url, and the player
 * asks before playing on mobile data, plays with a toast when the wifi_type setting is on, and
 * plays at once on Wi-Fi. Other tests feed replies straight to LiveFragment's handler, send a
 * failing request through HttpClient and parse LiveEntity JSON. launch registers each url with
 * ShadowMediaPlayer and keeps every controller, so that closePlayers can destroy the activities
 * after each test.
 */
package com.sk.garden.live;

import static com.sk.garden.TestSupport.visibleTexts;
import static com.sk.garden.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.main.MainActivity;

import app.callback2.ResultCallback;
import app.dialog.CommonDialog;
import app.live.LiveFragment;
import app.media.HttpClient;
import com.sk.garden.entity.LiveEntity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class LiveTest {

    /**
     * Registered with the media shadow by launch before each player starts.
     */
    static final String URL = "http://api.example/media/L001_live.mp4";

    @Test
    public void newUserOpensTheLiveTabTapsAnEntryWatchesItAndGoesBack() {
        App.dataStore.putBoolean("privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The third tab holds the live list, which is filled from the server asynchronously.
        main.tabLayout.getChildAt(2).performClick();
        waitFor("live list", () -> main.findViewById(R.id.rv_live) != null
                && ((RecyclerView) main.findViewById(R.id.rv_live)).getAdapter().getItemCount() == 3);
        RecyclerView list = main.findViewById(R.id.rv_live);
        // Measures and lays out the list so its ViewHolders exist for the text and click checks.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        assertEquals("多机位花展", visibleTexts(list).get(2));
        // The second entry's click starts the player with that entry's url.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Robolectric only records the started activity; launch starts it for real.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(LivePlayerActivity.class.getName(), intent.getComponent().getClassName());
        String url = intent.getStringExtra("url");
        assertEquals("http://api.example/media/L002_live.mp4", url);

        // the default network here is mobile: the app asks first, confirming plays
        LivePlayerActivity activity = launch(intent);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.multi_angle_view).getVisibility());
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.wifi_tips), dialog.messageView.getText().toString());
        // Confirming closes the dialog and starts playback.
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        waitFor("playing", () -> activity.player.getMediaPlayer().isPlaying());
        assertEquals(url, activity.player.getDataSource());

        // Back releases the player, clears its reference and finishes the activity.
        activity.findViewById(R.id.iv_back).performClick();
        assertNull(activity.player);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void onMobileCancelStopsAndTheWifiOnlySettingPlaysWithAToast() {
        LivePlayerActivity cancelled = launch(new Intent().putExtra("url", URL));
        CommonDialog dialog = (CommonDialog) ShadowDialog.getLatestDialog();
        // Cancelling leaves the player in state 0 with no media player created.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals(0, cancelled.player.playerState);
        assertNull(cancelled.player.getMediaPlayer());

        // The setting is stored before the next launch, which reads it during creation.
        App.dataStore.putBoolean("wifi_type", true);
        LivePlayerActivity direct = launch(new Intent().putExtra("url", URL));
        assertEquals("非WiFi网络，播放将消耗流量", ShadowToast.getTextOfLatestToast());
        waitFor("playing", () -> direct.player.getMediaPlayer().isPlaying());
        // The latest dialog is still the cancelled one, so the second launch showed none.
        assertEquals(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void onWifiItPlaysAtOnce() {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes Wi-Fi the active network for this test only, replacing the default mobile one.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        LivePlayerActivity activity = launch(new Intent().putExtra("url", URL));
        waitFor("playing", () -> activity.player.getMediaPlayer().isPlaying());
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyOrNonZeroRepliesChangeNothing() {
        App.dataStore.putBoolean("privacy", true);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.tabLayout.getChildAt(2).performClick();
        // Waits for the first load so that the messages below are checked against a known list of
        // three.
        waitFor("live list", () -> main.liveFragment.adapter != null && main.liveFragment.adapter.getItemCount() == 3);
        LiveFragment fragment = main.liveFragment;
        // One entry with every key the parser reads up to videoUrl.
        String one = "[{\"name\":\"n\",\"desc\":\"d\",\"playMode\":1,\"videoType\":1,\"playerType\":1,\"videoUrl\":\"u\"}]";
        // An empty reply and one with a non-zero code both leave the list as it was.
        fragment.handler.obtainMessage(0, "").sendToTarget();
        fragment.handler.obtainMessage(0, "{\"code\":1,\"data\":" + one + "}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, fragment.adapter.getItemCount());
        // Code 0 replaces the list rather than appending, so three entries become one.
        fragment.handler.obtainMessage(0, "{\"code\":0,\"data\":" + one + "}").sendToTarget();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("u", fragment.entities.get(0).getVideoUrl());
        assertEquals(1, fragment.adapter.getItemCount());
    }

    @Test
    public void aFailedRequestReachesOnlyOnError() {
        AtomicReference<Object> result = new AtomicReference<>();
        // Nothing answers on this local port, so the request fails to connect.
        HttpClient.getInstance().get("http://127.0.0.1:9/multiangle.json", new ResultCallback() {
            @Override
            public void onError(Exception e) {
                result.set(e);
            }

            @Override
            public void onSuccess(String data) {
                result.set(data);
            }
        });
        waitFor("failure", () -> result.get() != null);
        // The IOException reached onError, and onSuccess did not replace it.
        assertTrue(result.get() instanceof IOException);
    }

    @Test
    public void liveEntityOptionalKeysFallBackAndAMissingRequiredKeyStopsParsing() {
        // Missing name, poster and contentId each read as an empty string, and a missing isLive as
        // false.
        LiveEntity bare = new LiveEntity("{\"desc\":\"d\",\"playMode\":2,\"videoType\":1,\"playerType\":3,\"videoUrl\":\"u\"}");
        assertEquals("", bare.getName() + bare.getPoster() + bare.getContentId());
        assertFalse(bare.isIsLive());
        assertEquals(2, bare.getPlayMode());
        assertEquals(3, bare.getPlayerType());
        assertEquals("u", bare.getVideoUrl());
        // playMode is not a number, so parsing stops there: name, read before it, is set, while
        // isLive and videoUrl, present but read after it, keep their defaults.
        LiveEntity broken = new LiveEntity("{\"name\":\"n\",\"desc\":\"d\",\"playMode\":\"x\",\"isLive\":true,\"videoUrl\":\"u\"}");
        assertEquals("n", broken.getName());
        assertFalse(broken.isIsLive());
        assertNull(broken.getVideoUrl());
    }

    /** Players still open stop their progress timers. */
    @After
    public void closePlayers() {
        // Taking each activity through pause, stop and destroy releases the players, whose
        // progress timers would otherwise keep running.
        for (ActivityController<LivePlayerActivity> controller : launched) {
            controller.pause().stop().destroy();
        }
    }

    /**
     * Every activity launch has started during the current test.
     */
    final List<ActivityController<LivePlayerActivity>> launched = new ArrayList<>();

    /**
     * Registers a 60 s duration for the intent's url so the shadow player can prepare it, sets the
     * class explicitly so any intent opens LivePlayerActivity, and runs setup through resume.
     */
    LivePlayerActivity launch(Intent intent) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(intent.getStringExtra("url")),
                new ShadowMediaPlayer.MediaInfo(60_000, 0));
        intent.setClass(RuntimeEnvironment.getApplication(), LivePlayerActivity.class);
        launched.add(Robolectric.buildActivity(LivePlayerActivity.class, intent).setup());
        return launched.get(launched.size() - 1).get();
    }
}
