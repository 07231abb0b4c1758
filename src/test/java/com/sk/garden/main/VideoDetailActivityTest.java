/*
 * Robolectric tests for the video detail page that run against a stub server. Each test opens
 * VideoDetailActivity for a content id, runs the CDNService the page starts by hand, then waits
 * for SuperVideoPlayer to play an expected media url. setUp reports Wi-Fi and registers one-minute
 * ShadowMediaPlayer media for every program code and clarity, so idling the main looper for 60
 * seconds reaches completion. Login state, the stored 4K flag and history rows on the stub server
 * decide which url, episode and prompt the page picks. The tests then check controls, dialogs,
 * episode switching, collecting and the history the page reports on close. The one controller
 * field holds the current page; close() destroys it before another opens and after each test.
 */
package com.sk.garden.main;

import static com.sk.garden.TestSupport.post;
import static com.sk.garden.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.NetworkDispatcher;
import com.sk.garden.R;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;
import com.sk.garden.entity.PlayerContentInfo;
import com.sk.garden.holder.EpisodeViewHolder;
import com.sk.garden.service.CDNService;
import com.sk.garden.user.LoginActivity;
import com.sk.garden.user.VipDetailActivity;
import com.zn123.live.vplayer.widget.zplayer.SuperVideoPlayer;

import io.reactivex.plugins.RxJavaPlugins;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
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

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class VideoDetailActivityTest {
    /**
     * Base of every media url. A name plus ".mp4" gives both the url registered in media() and the
     * one waitPlaying compares.
     */
    private static final String MEDIA = "http://api.example/media/";
    /**
     * Base of the stub server's history and collection endpoints, which tests call directly to set
     * up or read server state.
     */
    private static final String CMS = "http://api.example/cms/v35/user/collect/";
    private static final String MEMBER = "13800000001";

    /**
     * Only one page is kept at a time; open() replaces it and close() destroys it.
     */
    private ActivityController<VideoDetailActivity> controller;

    /** On Wi-Fi; the stub server's play urls (media/<programCode>_<264|1080|trial>.mp4), one minute each. */
    @Before
    public void setUp() {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                        ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Five program codes times three clarities registers 15 urls. Each MediaInfo(60_000, 0)
        // lasts 60 000 ms and has no preparation delay.
        for (String code : new String[]{"P1001", "P2001", "P2002", "P2003", "P2004"}) {
            for (String rate : new String[]{"264", "1080", "trial"}) {
                media(code + "_" + rate, new ShadowMediaPlayer.MediaInfo(60_000, 0));
            }
        }
    }

    @After
    public void close() {
        // Tests call close() themselves before @After runs. The isDestroyed check keeps a page
        // from being destroyed twice, and it also covers the case where no page was opened.
        if (controller != null && !controller.get().isDestroyed()) {
            controller.destroy();
        }
    }

    private static void media(String name, ShadowMediaPlayer.MediaInfo info) {
        // Entries are keyed by the full url, so a later call for the same name replaces the
        // earlier info; the error test relies on this.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(MEDIA + name + ".mp4"), info);
    }

    /** Opens the detail page as the home page does and runs the CDNService it starts. */
    private VideoDetailActivity open(String contentId) {
        // Destroys any previous page first, so the service intent read next can only belong to the
        // new page.
        close();
        controller = Robolectric.buildActivity(VideoDetailActivity.class,
                new Intent().putExtra("contentId", contentId)).setup();
        runCdnService(controller.get());
        return controller.get();
    }

    /** Runs the service the activity started, as the system would. */
    private static void runCdnService(Activity a) {
        // The page starts the service after some async work, so this polls. peekNextStartedService
        // leaves the intent in place, and the next line removes it.
        waitFor("CDNService started", () -> shadowOf(a).peekNextStartedService() != null);
        Intent intent = shadowOf(a).getNextStartedService();
        assertEquals(CDNService.class.getName(), intent.getComponent().getClassName());
        // Robolectric does not run started services by itself. This creates CDNService and
        // delivers the intent with flags 0 and start id 1.
        Robolectric.buildIntentService(CDNService.class, intent).create().startCommand(0, 1);
    }

    private static SuperVideoPlayer player(Activity a) {
        return a.findViewById(R.id.super_video_player);
    }

    private static void waitPlaying(Activity a, String name) {
        // Both parts must hold: the url alone can match before the media is prepared and playing.
        waitFor("playing " + name, () -> (MEDIA + name + ".mp4").equals(player(a).getDataSource())
                && player(a).getMediaPlayer().isPlaying());
    }

    private static void idle(long millis) {
        // Advances the main looper's clock and runs every delayed task due in that span, such as
        // player timers and completion at 60 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    private static String startedActivity(Activity a) {
        // Removes the intent it reads, so a later call sees the next started activity.
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    private static void history(String userId, String programCode, String percent) throws Exception {
        // Sets the member's resume point for content 2001. With percent "50" and 60 000 ms media,
        // the page should start episode programCode at 30 000 ms, as the controls test checks.
        post(CMS + "addHistory", "userId", userId, "guid", "test", "contentId", "2001",
                "programCode", programCode, "percent", percent, "duration", "0");
    }

    /** The stub server's history row of 2001 for the member, or null. */
    private static JSONObject historyRow() throws Exception {
        // Reads one page of up to 50 rows and returns the first row whose contentId is 2001.
        JSONArray rows = new JSONObject(post(CMS + "historyList", "userId", "10001", "pageNumber", "1",
                "pageSize", "50")).getJSONObject("data").getJSONArray("rows");
        for (int i = 0; i < rows.length(); i++) {
            if ("2001".equals(rows.getJSONObject(i).getString("contentId"))) {
                return rows.getJSONObject(i);
            }
        }
        return null;
    }

    /** Which episodes the detail list marks as playing. */
    private static String marked(Activity a) {
        RecyclerView list = a.findViewById(R.id.episode_rv);
        StringBuilder marks = new StringBuilder();
        // Writes one character per adapter item in order: 'x' if isPlayer, '-' otherwise. For
        // example, "-x--" means the second of four episodes is marked.
        for (Object item : ((DetailEpisodeAdapter) list.getAdapter()).getData()) {
            marks.append(((PlayerContentInfo) item).isPlayer() ? 'x' : '-');
        }
        return marks.toString();
    }

    private static void tapEpisode(RecyclerView list, int position) {
        // Lets the list lay out first; findViewHolderForAdapterPosition returns null for a
        // position without a bound holder.
        shadowOf(Looper.getMainLooper()).idle();
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.item_episode).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Volley's network threads alive now. */
    private static long volleyThreads() {
        // Counts live Volley NetworkDispatcher threads, so a test can compare the count before and
        // after a request queue was used.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NetworkDispatcher).count();
    }

    @Test
    public void memberOpensFilmAndTheCdnReplyPlaysTheStoredClarity() throws Exception {
        // As a member without the 4K flag, the 1080 url is expected.
        TestSupport.logIn(MEMBER);
        long threads = volleyThreads();
        VideoDetailActivity a = open("1001");

        waitPlaying(a, "P1001_1080");
        List<String> texts = TestSupport.visibleTexts(a.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("晨露花园"));
        assertEquals("1", ((TextView) a.findViewById(R.id.tv_update_info)).getText().toString());
        assertEquals(View.GONE, visibility(a, R.id.auth_view));
        assertEquals(View.VISIBLE, visibility(a, R.id.controller_view));
        assertEquals(View.GONE, visibility(a, R.id.start_loading));
        // 60 000 ms of registered media shows as "01:00".
        assertEquals("01:00", ((TextView) a.findViewById(R.id.tv_total_time)).getText().toString());
        // Passes only once the dispatcher threads started for the CDN request have ended, bringing
        // the count back to its value before open().
        waitFor("the CDN request's threads ended", () -> volleyThreads() <= threads);
    }

    @Test
    public void aSeriesWithoutEpisodesOpensWithNothingToPlay() {
        // an exception thrown while Rx delivers on the main thread would end the app
        List<Throwable> crashes = new ArrayList<>();
        // Collects errors instead of letting RxJava rethrow them; the finally block restores the
        // default handler so later tests are unaffected.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            controller = Robolectric.buildActivity(VideoDetailActivity.class,
                    new Intent().putExtra("contentId", "4001")).setup();
            VideoDetailActivity a = controller.get();
            // Waits until a state exists and its pending flag is cleared, so the delivery has
            // fully run before the list of errors is checked.
            waitFor("state delivered", () -> a.viewModel.getStateData().getValue() != null
                    && !a.viewModel.getStateData().pending.get());
            assertEquals(List.of(), crashes);
            click(a, R.id.rl_episode);
            assertEquals(View.VISIBLE, visibility(a, R.id.ll_episode));
            // With no episode to play, the page never starts CDNService.
            assertNull(shadowOf(a).peekNextStartedService());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void aRecycledEpisodeTileTakesTheLookOfItsNewEpisode() {
        PlayerContentInfo described = new PlayerContentInfo();
        described.setExhibition("05");
        described.setDescribe("决赛");
        PlayerContentInfo plain = new PlayerContentInfo();
        plain.setExhibition("06");
        DetailEpisodeAdapter adapter = new DetailEpisodeAdapter(R.layout.item_detail_episode, Arrays.asList(described, plain));
        // The holder is created against a plain FrameLayout parent with view type 0, which is
        // enough for binding outside a list.
        EpisodeViewHolder holder = adapter.createViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.bindViewHolder(holder, 0);
        // Records the tile width bound for a described episode, so the later rebind can be
        // compared with it.
        int width = holder.episodeLayout.getLayoutParams().width;
        // Binding a plain episode into the same holder must hide the description; binding the
        // described one again must show it and restore the first width.
        adapter.bindViewHolder(holder, 1);
        assertEquals(View.GONE, holder.episodeDesc.getVisibility());
        adapter.bindViewHolder(holder, 0);
        assertEquals(View.VISIBLE, holder.episodeDesc.getVisibility());
        assertEquals(width, holder.episodeLayout.getLayoutParams().width);
    }

    @Test
    public void cdnRepliesPickTheUrlPromptOrClose() throws Exception {
        // With the 4K flag set, the page must pick the _264 url.
        App.dataStore.putBoolean("format_4K", true);
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2001_264");

        a = open("3001");
        VideoDetailActivity offline = a;
        // Content 3001 is offline on the stub, so the page closes by itself with a toast instead
        // of playing.
        waitFor("offline closes", offline::isFinishing);
        assertEquals("该节目已下线", ShadowToast.getTextOfLatestToast());

        close();
        TestSupport.logIn("13800000002");
        // A second account with a history row for 2001; the stub treats this account as not
        // entitled, so no url is set and the membership prompt shows.
        history("10002", "P2003", "0");
        VideoDetailActivity paid = open("2001");
        waitFor("membership prompt", () -> paid.findViewById(R.id.auth_view).getVisibility() == View.VISIBLE);
        assertEquals("开通会员即可观看", ((TextView) paid.findViewById(R.id.tv_auth_prompt)).getText().toString());
        assertEquals("", player(paid).getDataSource());
        click(paid, R.id.btn_open_vip);
        assertEquals(VipDetailActivity.class.getName(), startedActivity(paid));
    }

    /**
     * A guest opening 1001 gets the trial url. After 2 s a trial tip toast has appeared, the
     * clarity dialog hides the 4K option, and when the 60 s media ends the page shows the
     * trial-end prompt instead of closing.
     */
    @Test
    public void trialPlaysWithTipHidesFourKAndEndsWithTheMembershipPrompt() {
        VideoDetailActivity a = open("1001");
        waitPlaying(a, "P1001_trial");
        idle(2_000);
        assertEquals("非会员试看6分钟，完整版请开通会员", ShadowToast.getTextOfLatestToast());

        click(a, R.id.iv_full);
        click(a, R.id.tv_clarity);
        Dialog clarity = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, clarity.findViewById(R.id.tv_4k).getVisibility());
        clarity.dismiss();

        idle(60_000);
        assertEquals(View.VISIBLE, visibility(a, R.id.auth_view));
        assertEquals("试看结束，会员可免费观看", ((TextView) a.findViewById(R.id.tv_auth_prompt)).getText().toString());
        assertFalse(a.isFinishing());
    }

    @Test
    public void controlsResumePauseSeekFullScreenAndHide() throws Exception {
        history("10001", "P2002", "50");
        TestSupport.logIn(MEMBER);
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2002_1080");
        SuperVideoPlayer player = player(a);
        // History percent 50 on 60 000 ms media resumes at 30 000 ms, within 500 ms.
        assertEquals(30_000, player.getCurrentPosition(), 500);
        assertEquals(View.VISIBLE, visibility(a, R.id.controller_view));

        click(a, R.id.iv_play);
        assertFalse(player.getMediaPlayer().isPlaying());
        click(a, R.id.iv_play);
        assertTrue(player.getMediaPlayer().isPlaying());

        SeekBar progress = a.findViewById(R.id.progress);
        progress.setProgress(45_000);
        // setProgress alone does not seek; the page seeks from the stop-tracking callback, so that
        // callback is invoked by hand.
        shadowOf(progress).getOnSeekBarChangeListener().onStopTrackingTouch(progress);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(45_000, player.getCurrentPosition(), 500);

        View playerView = a.findViewById(R.id.player_view);
        int portraitHeight = playerView.getLayoutParams().height;
        click(a, R.id.iv_full);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_start));
        assertEquals(View.GONE, visibility(a, R.id.iv_play));
        assertNotEquals(portraitHeight, playerView.getLayoutParams().height);
        // In landscape, back returns to portrait instead of closing the page.
        click(a, R.id.iv_back);
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
        assertEquals(View.GONE, visibility(a, R.id.ll_start));
        // The portrait player keeps a 16:9 box. For example, a width of 1080 gives 1080 * 9 / 16 =
        // 607 with integer division.
        assertEquals(playerView.getLayoutParams().width * 9 / 16, playerView.getLayoutParams().height);
        assertFalse(a.isFinishing());

        // Five idle seconds without input hide the controls.
        idle(5_000);
        assertEquals(View.GONE, visibility(a, R.id.controller_view));
        long now = SystemClock.uptimeMillis();
        // A tap is a DOWN and an UP 50 ms apart at the same point; after 500 ms more the controls
        // must be visible again.
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, 50, 0));
        player.videoView.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 50, 50, 0));
        idle(500);
        assertEquals(View.VISIBLE, visibility(a, R.id.controller_view));
    }

    @Test
    public void clarityDialogSwitchesBetweenFourKAndTenEightyKeepingThePosition() throws Exception {
        history("10001", "P2001", "0");
        TestSupport.logIn(MEMBER);
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2001_1080");
        // Ten seconds in, so the switch below can be shown to keep the position.
        idle(10_000);

        click(a, R.id.iv_full);
        click(a, R.id.tv_clarity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView fourK = dialog.findViewById(R.id.tv_4k);
        TextView hd = dialog.findViewById(R.id.tv_1080p);
        // The chosen entry in the clarity dialog uses menu_text_color, so 1080 starts chosen for a
        // member without the flag.
        int chosen = a.getResources().getColor(R.color.menu_text_color);
        assertEquals(chosen, hd.getCurrentTextColor());
        assertEquals(View.VISIBLE, fourK.getVisibility());

        // Choosing 4K loads the _264 url, stores the flag, and resumes near 10 000 ms, within 1
        // 000 ms.
        fourK.performClick();
        waitPlaying(a, "P2001_264");
        assertTrue(App.dataStore.getBoolean("format_4K"));
        assertEquals(chosen, fourK.getCurrentTextColor());
        assertEquals(10_000, player(a).getCurrentPosition(), 1_000);

        // Choosing 1080 goes back to the 1080 url and clears the flag.
        hd.performClick();
        waitPlaying(a, "P2001_1080");
        assertFalse(App.dataStore.getBoolean("format_4K"));
    }

    @Test
    public void zoomAndEpisodeDialogsListTapsAndCompletionSwitchEpisodes() throws Exception {
        history("10001", "P2001", "0");
        TestSupport.logIn(MEMBER);
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2001_1080");

        click(a, R.id.rl_episode);
        idle(100);
        assertEquals(View.VISIBLE, visibility(a, R.id.ll_episode));
        // The episode panel lists four episodes.
        assertEquals("[1, 2, 3, 4]", TestSupport.visibleTexts(a.findViewById(R.id.rv_episode_all)).toString());
        click(a, R.id.rl_episode_all);
        assertEquals(View.GONE, visibility(a, R.id.ll_episode));

        click(a, R.id.iv_full);
        click(a, R.id.tv_zoom);
        Dialog zoom = ShadowDialog.getLatestDialog();
        assertTrue(zoom.isShowing());
        zoom.findViewById(R.id.zoom_view).performClick();
        assertFalse(zoom.isShowing());

        click(a, R.id.tv_episode);
        Dialog episodes = ShadowDialog.getLatestDialog();
        // Picking an episode starts a new CDNService, which has to be run again before the new url
        // plays.
        tapEpisode(episodes.findViewById(R.id.menu_episode_rv), 3);
        runCdnService(a);
        waitPlaying(a, "P2004_1080");
        assertEquals("---x", marked(a));
        episodes.dismiss();

        click(a, R.id.iv_back);
        // Back in landscape returns to portrait, and there the page's own list switches episodes
        // the same way.
        tapEpisode(a.findViewById(R.id.episode_rv), 1);
        runCdnService(a);
        waitPlaying(a, "P2002_1080");
        assertEquals("-x--", marked(a));

        // Completion of episode two moves on to episode three, again through a new CDNService run.
        idle(60_000);
        runCdnService(a);
        waitPlaying(a, "P2003_1080");
        assertEquals("--x-", marked(a));
    }

    @Test
    public void loggedOutUserTappingAPaidEpisodeIsAskedToLogIn() {
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2001_1080");

        // A guest tapping a paid episode is sent to login while the current episode keeps playing
        // and stays marked.
        tapEpisode(a.findViewById(R.id.episode_rv), 2);
        assertEquals(LoginActivity.class.getName(), startedActivity(a));
        assertTrue(player(a).getMediaPlayer().isPlaying());
        assertEquals("x---", marked(a));
        // back without logging in, the clarity switch still plays the first episode
        click(a, R.id.iv_full);
        click(a, R.id.tv_clarity);
        // The clarity switch still targets episode one, since the tapped episode never became
        // current.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_4k).performClick();
        waitPlaying(a, "P2001_264");
    }

    @Test
    public void collectButtonAddsAndCancelsAndTheIconFollowsTheReply() throws Exception {
        VideoDetailActivity a = open("1001");
        // A guest tapping collect is sent to login.
        click(a, R.id.iv_collect);
        assertEquals(LoginActivity.class.getName(), startedActivity(a));

        close();
        TestSupport.logIn(MEMBER);
        // Clears any collection row on the stub, so the page must open with the normal icon.
        post(CMS + "cancelCollection", "userId", "10001", "guid", "test", "contentId", "1001");
        VideoDetailActivity b = open("1001");
        ImageView collect = b.findViewById(R.id.iv_collect);
        // A non-null data source means the page state, including the collection flag, has been
        // applied.
        waitFor("state loaded", () -> player(b).getDataSource() != null);
        assertEquals(R.drawable.ic_normal_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());

        click(b, R.id.iv_collect);
        waitFor("collected", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_selected_collect);
        click(b, R.id.iv_collect);
        waitFor("cancelled", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_normal_collect);

        click(b, R.id.iv_collect);
        waitFor("collected again", () -> shadowOf(collect.getDrawable()).getCreatedFromResId() == R.drawable.ic_selected_collect);
        // Removes the row behind the page's back while the icon still shows it collected.
        post(CMS + "cancelCollection", "userId", "10001", "guid", "test", "contentId", "1001");
        click(b, R.id.iv_collect);
        // Waits in real time for the network reply, then runs what it posted. The icon stays
        // selected, so the cancel tap alone does not change it.
        Thread.sleep(1_000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.ic_selected_collect, shadowOf(collect.getDrawable()).getCreatedFromResId());
    }

    /** Catches the episode index the page posts when it closes. */
    public static class IndexCatcher {
        /**
         * Null until an event arrives; the back test expects 1.
         */
        public Integer index;

        /**
         * EventBus calls this on the posting thread for every holder.SizedHolder posted while the
         * catcher is registered.
         */
        @Subscribe
        public void onEvent(holder.SizedHolder holder) {
            index = holder.getIndex();
        }
    }

    @Test
    public void backInPortraitReportsHistoryPostsTheIndexAndCloses() throws Exception {
        // Percent 50 on episode P2002 resumes the second episode at 30 s.
        history("10001", "P2002", "50");
        TestSupport.logIn(MEMBER);
        VideoDetailActivity a = open("2001");
        waitPlaying(a, "P2002_1080");
        // Stored duration before this visit, compared below.
        long seconds = historyRow().getLong("duration");
        idle(6_000);
        // Real time also passes, so the duration the page reports in seconds can grow by at least
        // one.
        Thread.sleep(1_100);
        IndexCatcher catcher = new IndexCatcher();
        // Registered only around the back tap and removed in finally, so a failed wait does not
        // leave the catcher on the default bus.
        EventBus.getDefault().register(catcher);
        try {
            click(a, R.id.iv_back);
            waitFor("closed", a::isFinishing);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // The posted index is 1 for the second episode, while the history row below records
        // current as 2.
        assertEquals(Integer.valueOf(1), catcher.index);
        JSONObject row = historyRow();
        assertEquals(2, row.getInt("current"));
        // Tolerance 4 around 56 accepts any reported percent from 52 to 60.
        assertEquals(56.0, Double.parseDouble(row.getString("percent")), 4.0);
        assertTrue(row.toString(), row.getLong("duration") >= seconds + 1);
    }

    @Test
    public void lastEpisodeCompletionAndErrorsReportHistoryLoggedOutJustCloses() throws Exception {
        VideoDetailActivity guest = open("2001");
        waitPlaying(guest, "P2001_1080");
        // A guest's back tap closes the page at once.
        click(guest, R.id.iv_back);
        assertTrue(guest.isFinishing());

        close();
        TestSupport.logIn(MEMBER);
        history("10001", "P2004", "0");
        VideoDetailActivity last = open("2001");
        waitPlaying(last, "P2004_1080");
        // Finishing the last episode closes the page and reports it as 100 percent watched.
        idle(60_000);
        waitFor("closed after the last episode", last::isFinishing);
        assertEquals("100.0", historyRow().getString("percent"));
        assertEquals(4, historyRow().getInt("current"));

        // Removes the row so that the error case writes a fresh one.
        post(CMS + "cancelHistory", "userId", "10001", "guid", "test", "contentId", "2001");
        ShadowMediaPlayer.MediaInfo broken = new ShadowMediaPlayer.MediaInfo(60_000, 0);
        // The replacement media fails with what 1 and extra 0 at 2 000 ms; the idle below passes
        // that point.
        broken.scheduleErrorAtOffset(2_000, 1, 0);
        media("P2001_1080", broken);
        VideoDetailActivity failing = open("2001");
        waitPlaying(failing, "P2001_1080");
        idle(3_000);
        waitFor("closed after the error", failing::isFinishing);
        // The error path also reports history, here for the first episode.
        assertEquals(1, historyRow().getInt("current"));
    }
}
