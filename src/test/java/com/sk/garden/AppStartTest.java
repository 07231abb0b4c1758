package com.sk.garden;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.sk.garden.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void firstLaunchShowsThePrivacyNotice() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.privacyView.getVisibility());
        assertEquals(View.GONE, activity.tabLayout.getVisibility());
    }
}
