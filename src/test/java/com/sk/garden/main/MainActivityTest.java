/*
 * Robolectric tests that drive MainActivity and AgreementActivity through their controllers. They
 * check the push registration done at app start, the first-launch privacy notice, the agreement
 * pages, tab switching across recreation, and the lifecycle events the base classes emit. The
 * privacy flag lives in App.dataStore. Tests that need the tab bar set it to true before building
 * the activity, and the notice tests read its state before and after a tap. Clicks may post work
 * to the main looper, so each click that changes visible state is followed by idling that looper
 * before asserting.
 */
package com.sk.garden.main;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.sk.framework.util.SignUtils;
import com.sk.garden.app.net.HttpConfig;
import com.sk.garden.config.App;

import config.AppCredentials;
import io.reactivex.observers.TestObserver;
import lifecycle.event.ActivityEvent;
import lifecycle.event.FragmentEvent;
import okhttp3.FormBody;
import okhttp3.Request;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;

/** App start, privacy notice, agreement pages, tab bar, and the base classes' lifecycle events. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void appStartStoresGuidAndSendsSpId() throws Exception {
        // App start has already run when the test body begins, so the guid can be checked straight
        // away. It is the fixed prefix joined to the push device id, and it must be both stored in
        // the "Application" preferences and set as the push account.
        CloudPushService push = PushServiceFactory.getCloudPushService();
        String guid = "YOUR_APP_KEY-" + push.getDeviceId();
        assertEquals(guid, RuntimeEnvironment.getApplication()
                .getSharedPreferences("Application", 0).getString("guid", null));
        assertEquals(guid, push.getAccount());
        // the stub server answers 4001 to a request without the spId header
        String signature = SignUtils.sign(Collections.singletonMap("guid", guid), AppCredentials.appSecret);
        Request request = new Request.Builder().url("http://serv.service.example/cms/v35/content/tabList")
                .post(new FormBody.Builder().add("guid", guid).add("signature", signature).build()).build();
        // The request is built without the spId header, so a code of 0 only comes back if the
        // shared HttpConfig client adds that header on its own.
        assertTrue(HttpConfig.getClient().newCall(request).execute().body().string().contains("\"code\":0"));
    }

    @Test
    public void firstLaunchShowsPrivacyNoticeUntilAgreed() {
        // setup() runs create, start, resume and visible, so the notice state checked here is what
        // the page shows before any choice is stored.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.privacyView.getVisibility());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());

        activity.agreeText.performClick();
        // Runs whatever the click posted before the flag and views are read.
        shadowOf(getMainLooper()).idle();
        assertTrue(App.dataStore.getBoolean("privacy"));
        assertEquals(View.GONE, activity.privacyView.getVisibility());
        assertEquals(View.VISIBLE, activity.tabLayout.getVisibility());
        assertEquals(0, activity.tabLayout.getCurrentTab());
        assertTrue(activity.homeFragment.isAdded() && !activity.homeFragment.isHidden());

        // A second instance reads the stored flag, so it must open straight on the tab bar.
        MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, second.privacyView.getVisibility());
        assertEquals(View.VISIBLE, second.tabLayout.getVisibility());
    }

    @Test
    public void agreementLinksOpenTheirPageAndRefuseFinishes() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // getNextStartedActivity removes intents in start order, so the privacy intent is taken
        // before the second link is clicked.
        activity.privacyText.performClick();
        Intent privacy = shadowOf(activity).getNextStartedActivity();
        activity.pactText.performClick();
        Intent pact = shadowOf(activity).getNextStartedActivity();
        assertEquals(AgreementActivity.class.getName(), privacy.getComponent().getClassName());
        assertEquals("http://static.videoportal.example/static/h5/privacyNew.html", privacy.getStringExtra("url"));
        assertEquals("http://static.tvportal.example/static/h5/service.html", pact.getStringExtra("url"));

        // The page is built from the exact privacy intent, so its title and loaded url must come
        // from that intent's extras.
        AgreementActivity page = Robolectric.buildActivity(AgreementActivity.class, privacy).setup().get();
        assertEquals(privacy.getStringExtra("title"), page.titleText.getText().toString());
        assertEquals("隐私政策", page.titleText.getText().toString());
        assertEquals(privacy.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        page.backButton.performClick();
        assertTrue(page.isFinishing());

        // Refusing closes the main page and leaves the privacy flag unset.
        activity.refuseText.performClick();
        assertTrue(activity.isFinishing());
        assertFalse(App.dataStore.getBoolean("privacy"));
    }

    @Test
    public void tabBarShowsEachFragmentOnceAndRestoresAfterRecreate() {
        // Set before building, so onCreate goes straight to the tab bar.
        App.dataStore.putBoolean("privacy", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        Fragment home = activity.homeFragment;
        // Visits each other tab once and then returns to home; assertShown checks that only the
        // chosen tab's fragment is visible.
        for (int tab : new int[]{1, 2, 3, 0}) {
            activity.tabLayout.getChildAt(tab).performClick();
            shadowOf(getMainLooper()).idle();
            assertShown(activity, tab);
        }
        assertSame(home, activity.homeFragment);
        // Four fragments after five tab changes means each tab's fragment was added once and then
        // reused.
        assertEquals(4, activity.getSupportFragmentManager().getFragments().size());

        activity.tabLayout.getChildAt(2).performClick();
        shadowOf(getMainLooper()).idle();
        // Recreation rebuilds the activity from saved state. The page must find its fragments
        // again by tag instead of adding copies, and it must restore tab 2.
        controller.recreate();
        activity = controller.get();
        shadowOf(getMainLooper()).idle();
        FragmentManager manager = activity.getSupportFragmentManager();
        assertEquals(4, manager.getFragments().size());
        assertSame(manager.findFragmentByTag("home"), activity.homeFragment);
        assertSame(manager.findFragmentByTag("ring"), activity.ringFragment);
        assertSame(manager.findFragmentByTag("live"), activity.liveFragment);
        assertSame(manager.findFragmentByTag("user"), activity.userFragment);
        assertEquals(2, activity.tabLayout.getCurrentTab());
        assertShown(activity, 2);
    }

    /** BaseActivity and BaseFragment subclasses publish their events in lifecycle order. */
    @Test
    public void baseActivityAndFragmentPublishLifecycleEvents() {
        ActivityController<AgreementActivity> page = Robolectric.buildActivity(AgreementActivity.class);
        // Subscribed before setup(), so CREATE is recorded too.
        TestObserver<ActivityEvent> activityEvents = page.get().lifecycleSubject.test();
        page.setup().pause().stop().destroy();
        activityEvents.assertValues(ActivityEvent.CREATE, ActivityEvent.START, ActivityEvent.RESUME,
                ActivityEvent.PAUSE, ActivityEvent.STOP, ActivityEvent.DESTROY);

        App.dataStore.putBoolean("privacy", true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).create();
        TestObserver<FragmentEvent> fragmentEvents = main.get().homeFragment.lifecycleSubject.test();
        main.start().resume().visible().pause().stop().destroy();
        // values() requires every FragmentEvent exactly once, in declaration order, with nothing
        // else between them.
        fragmentEvents.assertValues(FragmentEvent.values());
    }

    /**
     * Fails unless currentTab equals tab, every created fragment except the chosen one is hidden,
     * and the chosen one is added. A fragment still null has not been created yet, so it is
     * skipped.
     */
    private static void assertShown(MainActivity activity, int tab) {
        Fragment[] fragments = {activity.homeFragment, activity.ringFragment, activity.liveFragment,
                activity.userFragment};
        assertEquals(tab, activity.currentTab);
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != null) {
                assertEquals("tab " + i, i != tab, fragments[i].isHidden());
            }
        }
        assertTrue(fragments[tab].isAdded());
    }
}
