/*
 * Exercises standalone helpers through their public calls: duration formatting, a main-looper
 * poster and a fixed-duration scroller, RecyclerView spacing offsets, the video player's gesture
 * view, listener dispatch and stats formatting, player lifecycle, image loading, and the signed
 * POST with its reply parsing. Robolectric's main looper is paused, so each test advances it with
 * idle, idleFor or TestSupport.waitFor before posted work, timers and network callbacks are
 * delivered. Media URLs must be registered with ShadowMediaPlayer before a player is given them.
 * The static downTime links the events built by touch into one gesture.
 */
package com.sk.garden;

import static com.sk.garden.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.Volley;
import com.danikula.videocache.HttpProxyCacheServer;
import com.zn123.live.vplayer.widget.zplayer.IMijkVideoPlayer;
import com.zn123.live.vplayer.widget.zplayer.SuperVideoPlayer;

import app.dialog.SpacingDecoration;
import app.media.GlideHelper;
import app.media.GlideRequestManager;
import app.model.ApiResponse;
import app.model.StreamUrls;
import app.net.SignedPostRequest;
import util.time.TimeFormatter;
import view.gesture.GestureTextureView;
import widget.scroll.DurationScroller;
import widget.scroll.HandlerPoster;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicReference;

/** The library pieces other code calls, each through its own public calls. */
@RunWith(RobolectricTestRunner.class)
public class LibraryPiecesTest {

    /**
     * Robolectric's application, the context for every view and helper built in these tests.
     */
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void durationsFormatAsMinutesOrHoursWithinADay() {
        // The expected strings fix the format: mm:ss below an hour, with both fields zero-padded.
        assertEquals("00:00", TimeFormatter.formatDuration(0));
        assertEquals("00:00", TimeFormatter.formatDuration(-5));
        // A full day formats like zero, and so do negatives, while one millisecond less gives
        // 23:59:59; only durations in [0, one day) show their value.
        assertEquals("00:00", TimeFormatter.formatDuration(24 * 3600_000L));
        assertEquals("23:59:59", TimeFormatter.formatDuration(24 * 3600_000L - 1));
        // 125_999 ms is 125.999 s; the fraction is dropped, not rounded, so the result is 2 min 5
        // s.
        assertEquals("02:05", TimeFormatter.formatDuration(125_999));
        // 3_723_000 ms is 3723 s, or 1 h 2 min 3 s; once hours appear they lead unpadded and
        // minutes take two digits.
        assertEquals("1:02:03", TimeFormatter.formatDuration(3_723_000));
    }

    @Test
    public void posterRemovesTheNewestMatchAndRemovedTasksNeverRun() {
        HandlerPoster poster = new HandlerPoster();
        List<String> ran = new ArrayList<>();
        Runnable twice = () -> ran.add("twice");
        Runnable gone = () -> ran.add("gone");
        poster.post(() -> ran.add("now"));
        poster.postDelayed(twice, 100);
        poster.postDelayed(twice, 200);
        poster.postDelayed(gone, 50);
        // Only one of the two queued 'twice' posts is removed (the test name says the newest, at
        // 200 ms), so the one at 100 ms still runs.
        poster.removeCallbacks(twice);
        poster.removeCallbacks(gone);
        // Advancing 150 ms runs 'now' and the 100 ms 'twice'; 'gone' at 50 ms was removed and is
        // skipped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(150));
        assertEquals(List.of("now", "twice"), ran);
        // A further second shows that neither the removed 'twice' nor 'gone' fires later.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(List.of("now", "twice"), ran);

        DurationScroller scroller = new DurationScroller(app);
        scroller.startScroll(0, 0, 100, 0);
        // Without setDuration, a scroll lasts 800 ms whatever its distance.
        assertEquals(800, scroller.getDuration());
        scroller.setDuration(300);
        // The explicit 5 ms is overridden by the 300 ms set before, so a set duration wins over
        // the per-call one.
        scroller.startScroll(0, 0, 100, 0, 5);
        assertEquals(300, scroller.getDuration());
    }

    @Test
    public void spacingDecorationOffsetsOfItsThreeConstructors() {
        String[] keys = {"left_decoration", "top_decoration", "right_decoration", "bottom_decoration"};
        for (int i = 0; i < keys.length; i++) {
            // Each key names one side; keys[i] matches index i of left, top, right, bottom.
            Rect r = offsets(new SpacingDecoration(keys[i], 5));
            assertEquals(keys[i], 5, new int[]{r.left, r.top, r.right, r.bottom}[i]);
            // A total of 5 proves the other three sides stayed zero.
            assertEquals(keys[i], 5, r.left + r.top + r.right + r.bottom);
        }
        // An unknown key gives no offset on any side.
        assertEquals(new Rect(0, 0, 0, 0), offsets(new SpacingDecoration("other", 5)));
        // Arguments 1, 2, 3, 4 land as right 1, top 2, left 3, bottom 4, so the first and third
        // are swapped against Rect's order.
        assertEquals(new Rect(3, 2, 1, 4), offsets(new SpacingDecoration(1, 2, 3, 4)));
        // The single-value constructor only pads the bottom.
        assertEquals(new Rect(0, 0, 0, 7), offsets(new SpacingDecoration(7)));
    }

    /**
     * Builds a one-item list and lays it out so the decoration's offsets are applied to the single
     * child, then reads back the insets the layout manager recorded for each side.
     */
    Rect offsets(SpacingDecoration decoration) {
        RecyclerView list = new RecyclerView(app);
        list.setLayoutManager(new LinearLayoutManager(app));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(new View(app)) { };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                // Exactly one item, so child 0 exists after layout.
                return 1;
            }
        });
        list.addItemDecoration(decoration);
        // Without measure and layout no child is attached and getChildAt(0) would return null.
        list.measure(View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 500, 500);
        View child = list.getChildAt(0);
        RecyclerView.LayoutManager m = list.getLayoutManager();
        return new Rect(m.getLeftDecorationWidth(child), m.getTopDecorationHeight(child),
                m.getRightDecorationWidth(child), m.getBottomDecorationHeight(child));
    }

    @Test
    public void tapReachesThePlayerDoubleTapZoomsUpToFourTimesLongPressRestores() {
        // The video view comes from the player so taps reach the player's own single-click
        // listener.
        SuperVideoPlayer player = new SuperVideoPlayer(app, null);
        boolean[] tapped = {false};
        player.setOnSingleClickListener(() -> tapped[0] = true);
        GestureTextureView view = player.videoView;
        view.layout(0, 0, 100, 50);

        touch(view, MotionEvent.ACTION_DOWN, 0);
        touch(view, MotionEvent.ACTION_UP, 50);
        // Idling past the double-tap window lets the lone tap be confirmed as a single tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(tapped[0]);

        // Each double tap grows the view by one more multiple of its 100 x 50 base, up to 4 times,
        // and the next one goes back to 100 x 50; height always stays half the width.
        for (int width : new int[]{200, 300, 400, 100}) {
            touch(view, MotionEvent.ACTION_DOWN, 0);
            touch(view, MotionEvent.ACTION_UP, 50);
            // The second press comes 100 ms after the first, inside the double-tap window, and
            // keeps the same downTime.
            touch(view, MotionEvent.ACTION_DOWN, 100);
            touch(view, MotionEvent.ACTION_UP, 150);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            assertEquals(width, view.getWidth());
            assertEquals(width / 2, view.getHeight());
        }
        // Moves the bounds off their base so that the restore is visible.
        view.applyBounds(-50, -25, 150, 75);
        touch(view, MotionEvent.ACTION_DOWN, 0);
        // Holding for a second with no UP lets the long-press timeout fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        touch(view, MotionEvent.ACTION_UP, 1000);
        // After the long press the view is back at its base bounds whatever bounds it had before.
        assertEquals(new Rect(0, 0, 100, 50), new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()));
    }

    /**
     * Shared by touch so every event of a gesture carries the time of the gesture's first press.
     */
    static long downTime;

    /**
     * Sends an event at the view-local point (50, 25), the centre of a 100 x 50 view, at downTime
     * plus after; only a DOWN with after 0 starts a new gesture and resets downTime, while a later
     * DOWN, as in a double tap, is timed from the first press.
     */
    static void touch(View view, int action, long after) {
        if (action == MotionEvent.ACTION_DOWN && after == 0) {
            downTime = SystemClock.uptimeMillis();
        }
        // Calls onTouchEvent directly, so no parent dispatch or touch interception is involved.
        view.onTouchEvent(MotionEvent.obtain(downTime, downTime + after, action, 50, 25, 0));
    }

    @Test
    public void playerDispatchStopsAtTheFirstListenerThatConsumesAndFormatsStats() {
        IMijkVideoPlayer player = new IMijkVideoPlayer(app, null);
        // With no listeners, onError still reports the error as handled.
        assertTrue(player.onError(null, 1, 0));
        List<String> seen = new ArrayList<>();
        // seen.add returns true, so 'a' returns false and dispatch goes on; 'b' returns true and
        // stops it, so 'c' never runs.
        player.getListenerHolder().addErrorListener((mp, what, extra) -> seen.add("a") && false);
        player.getListenerHolder().addErrorListener((mp, what, extra) -> seen.add("b"));
        player.getListenerHolder().addErrorListener((mp, what, extra) -> seen.add("c"));
        assertTrue(player.onError(null, 1, 0));
        player.getListenerHolder().addInfoListener((mp, what, extra) -> seen.add("i") && false);
        // The only info listener returns false, so onInfo returns false.
        assertFalse(player.onInfo(null, 701, 0));
        assertEquals(List.of("a", "b", "i"), seen);

        // Times of a second or more show seconds with two decimals; below that, whole
        // milliseconds.
        assertEquals("1.50 sec", IMijkVideoPlayer.formatTime(1500));
        assertEquals("250 msec", IMijkVideoPlayer.formatTime(250));
        // Speed is bytes over elapsed milliseconds: 1_500_000 B in 1000 ms is 1.50 MB/s, and
        // 10_000 B in 2000 ms is 5000 B/s, shown as 5.0 KB/s; units step by 1000.
        assertEquals("1.50 MB/s", IMijkVideoPlayer.formatSpeed(1_500_000, 1000));
        assertEquals("5.0 KB/s", IMijkVideoPlayer.formatSpeed(10_000, 2000));
        assertEquals("500 B/s", IMijkVideoPlayer.formatSpeed(500, 1000));
        // Zero elapsed time yields 0 B/s rather than a division by zero.
        assertEquals("0 B/s", IMijkVideoPlayer.formatSpeed(500, 0));
        // 150_000 bytes already shows as 0.15 MB while 5000 stays 5.0 KB, so sizes switch to MB
        // before a full megabyte.
        assertEquals("0.15 MB", IMijkVideoPlayer.formatSize(150_000));
        assertEquals("5.0 KB", IMijkVideoPlayer.formatSize(5000));
        assertEquals("50 B", IMijkVideoPlayer.formatSize(50));
    }

    @Test
    public void playerPlaysAgainAfterReleaseStopsItsTimerAndFollowsSizeAndProxy() {
        String first = "http://api.example/media/P2001_1080.mp4";
        String second = "http://api.example/media/P2002_1080.mp4";
        for (String url : new String[]{first, second}) {
            // Gives each URL a 60 s duration so the shadow media player can prepare it; an
            // unregistered source would not play.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60_000, 0));
        }
        // a call in a wrong state throws, as on a device
        ShadowMediaPlayer.setCreateListener((mp, shadow) ->
                shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE));
        SuperVideoPlayer player = new SuperVideoPlayer(app, null);
        player.setVolume(1f, 1f);
        List<Integer> states = new ArrayList<>();
        // Collects every state the player reports, in order.
        player.setOnPlayStateChangedListener(states::add);
        player.setPlayData(first);
        shadowOf(Looper.getMainLooper()).idle();
        player.release();
        player.setPlayData(second);
        shadowOf(Looper.getMainLooper()).idle();
        // Playing again after release goes through the same two states as the first play.
        assertEquals(List.of(1, 3, 1, 3), states);
        assertEquals(second, player.getDataSource());

        player.start();
        // stopAndRelease cancels progressTimer; java.util.Timer throws IllegalStateException when
        // scheduling on a cancelled timer, which the next assert relies on.
        player.stopAndRelease();
        assertThrows(IllegalStateException.class, () -> player.progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));

        player.proxyCacheServer = new HttpProxyCacheServer();
        // With a proxy cache server set, getDataSource still reports the URL that was given.
        player.setDataSource(first);
        assertEquals(first, player.getDataSource());

        player.layout(0, 0, 100, 50);
        player.onGlobalLayout();
        // The second layout changes only the height; onGlobalLayout passes the new size on to the
        // video view.
        player.layout(0, 0, 100, 80);
        player.onGlobalLayout();
        assertEquals(80, player.videoView.boundBottom);
    }

    @Test
    public void glideHelperLoadsThroughTheTypedManagerIntoTheImageView() {
        GlideRequestManager manager = GlideHelper.getRequestManager(app);
        ImageView image = new ImageView(app);
        // Glide waits for a target size before loading, so the view gets fixed bounds first.
        image.layout(0, 0, 40, 40);
        manager.load("http://img.service.example/img/poster_live1.png").into(image);
        // The request completes asynchronously; waitFor idles the main looper until the bitmap is
        // set or 10 s pass.
        waitFor("image", () -> image.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void signedPostIsAcceptedAndItsReplyParsesIntoStreamUrls() {
        Map<String, String> params = new HashMap<>();
        params.put("contentId", "2001");
        params.put("programCode", "P2002");
        params.put("userId", "");
        AtomicReference<String> reply = new AtomicReference<>();
        // Volley delivers the reply on the main looper, so it only arrives while waitFor idles it.
        Volley.newRequestQueue(app).add(new SignedPostRequest("http://api.example/cms/v35/app/cdn/cdnmulturl",
                params, reply::set));
        waitFor("cdn reply", () -> reply.get() != null);
        ApiResponse response = new ApiResponse(reply.get());
        // The raw reply is the failure message, so a rejected request shows what the server said.
        assertEquals(reply.get(), 0, response.getCode());
        List<StreamUrls.StreamUrl> urls = new StreamUrls(response.getData()).getUrls();
        assertEquals("264", urls.get(0).getCode());
        assertEquals("http://api.example/media/P2002_1080.mp4", urls.get(1).getPlayUrl());

        // A reply without data gives an empty string, a reply that is not JSON gives null, and an
        // object without urls gives an empty list.
        ApiResponse partial = new ApiResponse("{\"code\":3,\"msg\":\"m\"}");
        assertEquals(3, partial.getCode());
        assertEquals("", partial.getData());
        assertNull(new ApiResponse("not json").getData());
        assertTrue(new StreamUrls("{}").getUrls().isEmpty());
    }
}
