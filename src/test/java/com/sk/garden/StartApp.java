/*
 * Prints what MainActivity shows on a first launch and again after the privacy text is tapped,
 * waiting until the home grid holds at least one item from the server.
 */
package com.sk.garden;

import static com.sk.garden.TestSupport.visibleTexts;
import static com.sk.garden.TestSupport.waitFor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.garden.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The README's start command: runs the real App and MainActivity under Robolectric (the host here),
 * with the stub server up, and prints what the screen shows. Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View screen = activity.getWindow().getDecorView();
        print("First launch", visibleTexts(screen));

        // Tapping the agreement text is what lets the home content be requested.
        activity.agreeText.performClick();
        // Fails after 10 s if the grid never gets an adapter with items.
        waitFor("home content from the server", () -> {
            RecyclerView grid = screen.findViewById(R.id.home_rv);
            return grid != null && grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0;
        });
        print("After agreeing: home", visibleTexts(screen));
    }

    /**
     * Prints a titled block with one indented line per visible text.
     */
    private static void print(String title, Iterable<String> texts) {
        System.out.println("===== " + title + " =====");
        for (String text : texts) {
            System.out.println("  " + text);
        }
    }
}
