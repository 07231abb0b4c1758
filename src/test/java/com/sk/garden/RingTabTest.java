/*
 * Opens the ring tab of MainActivity and follows its WebView: the page loads with JavaScript, DOM
 * storage and wide viewport enabled, leaving the tab steps back once in the page history, and
 * destroying the activity destroys the WebView and clears the fragment's reference to it.
 */
package com.sk.garden;

import static com.sk.garden.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.sk.garden.config.App;
import com.sk.garden.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class RingTabTest {

    @Test
    public void ringTabLoadsItsPageStepsBackWhenLeftAndFreesTheWebView() {
        // Stored before setup so that MainActivity reads it during creation.
        App.dataStore.putBoolean("privacy", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        main.tabLayout.getChildAt(1).performClick();
        // The WebView is created lazily when the tab is shown, so the condition checks for null
        // before reading the URL.
        waitFor("ring page", () -> main.ringFragment.webView != null
                && "https://tones.example".equals(shadowOf(main.ringFragment.webView).getLastLoadedUrl()));
        WebView webView = main.ringFragment.webView;
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled() && settings.getDomStorageEnabled() && settings.getUseWideViewPort());

        shadowOf(webView).pushEntryToHistory("https://tones.example"); // the user follows a link in the page
        shadowOf(webView).pushEntryToHistory("https://tones.example/ring/1");
        // Switching to the first tab hides the ring fragment, which is what triggers the back
        // step.
        main.tabLayout.getChildAt(0).performClick();
        waitFor("ring tab hidden", () -> main.ringFragment.isHidden());
        // Exactly one goBack, leaving the page on the entry before the followed link.
        assertEquals(1, shadowOf(webView).getGoBackInvocations());
        assertEquals("https://tones.example", webView.getUrl());

        controller.pause().stop().destroy();
        assertTrue(shadowOf(webView).wasDestroyCalled());
        assertNull(main.ringFragment.webView);
    }
}
