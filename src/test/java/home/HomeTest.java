/*
 * Tests the home screen of MainActivity: the tab fragment whose tabs come from the server, and
 * each tab's HomeFragment page with its banner header and content grid. openHome marks privacy as
 * accepted, builds the activity and waits for three tabs. It keeps controller so later steps can
 * pause and resume the activity and read the intents it starts. Pages are found by their tabId
 * argument rather than by their position in the fragment manager. Loads run asynchronously against
 * the stub server, so the tests poll with waitFor and end by checking that every loading dialog
 * was dismissed.
 */
package home;

import static android.os.Looper.getMainLooper;
import static com.sk.garden.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.entity.HomeEntity;
import com.sk.garden.main.MainActivity;
import com.sk.garden.main.VideoDetailActivity;

import config.AppCredentials;
import ui.dialog.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The home tabs (HomeTabFragment) and the home pages (HomeFragment). */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Set by openHome, so each test must call that first.
     */
    private ActivityController<MainActivity> controller;

    @Test
    public void homeTabsComeFromServerAndRestyleOnSwitch() {
        HomeTabFragment home = openHome();
        // the view model's loading state showed the loading dialog with the pinned layout and style
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDialog);
        // Inspects the dialog's own layout: the first child of its root must be a progress bar.
        View content = ((ViewGroup) loading.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(((ViewGroup) content).getChildAt(0) instanceof ProgressBar);
        TypedValue dim = new TypedValue();
        loading.getContext().getTheme().resolveAttribute(android.R.attr.backgroundDimEnabled, dim, true);
        // A resolved data value of 0 means backgroundDimEnabled is false in the dialog's theme.
        assertEquals(0, dim.data);
        assertNoLoadingShown();

        TabLayout tabs = home.tabLayout;
        assertEquals(Arrays.asList("推荐", "电影", "电视剧"), tabNames(tabs));
        // Tab ids 1 to 3 belong to positions 0 to 2, which page() relies on.
        assertEquals(Arrays.asList("1", "2", "3"), Arrays.asList(page(home, 0).getArguments().getString("tabId"),
                page(home, 1).getArguments().getString("tabId"), page(home, 2).getArguments().getString("tabId")));
        // The selected tab is 20sp in the select color and the others are 15sp in the normal
        // color; selecting tab 1 swaps the two styles.
        assertStyle(tabs.getTabAt(0), 20, R.color.tab_select_color);
        assertStyle(tabs.getTabAt(1), 15, R.color.tab_normal_color);

        tabs.getTabAt(1).select();
        shadowOf(getMainLooper()).idle();
        assertEquals(1, home.viewPager.getCurrentItem());
        assertStyle(tabs.getTabAt(0), 15, R.color.tab_normal_color);
        assertStyle(tabs.getTabAt(1), 20, R.color.tab_select_color);
    }

    @Test
    public void tabListErrorShowsServerMessageAndKeepsTabs() {
        HomeTabFragment home = openHome();
        // A wrong secret makes the stub server reject the request; the server's message is shown
        // as a toast, and the tabs from the first load stay in place.
        AppCredentials.appSecret = "not the secret";
        home.viewModel.loadTabs();
        waitFor("the server's message as a toast", () -> "签名错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("推荐", "电影", "电视剧"), tabNames(home.tabLayout));
        assertNoLoadingShown();
    }

    @Test
    public void homePageFillsBannerAndGridAndOpensDetail() {
        HomeFragment page = page(openHome(), 0);
        // Four items: one banner header plus three grid cells.
        waitFor("the first page", () -> page.adapter.getItemCount() == 4);
        assertEquals(1, page.adapter.getHeaderLayoutCount());
        assertEquals(Arrays.asList("1001", "2001"), ids(page.bannerCells));
        assertEquals(Arrays.asList("1001", "2001", "3001"), ids(page.cells));

        RecyclerView grid = page.getView().findViewById(R.id.home_rv);
        // The grid is measured and laid out by hand at 720x4000 so a holder exists for position 3;
        // the header takes position 0, so this is the third cell.
        grid.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 720, 4000);
        grid.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.item_view).performClick();
        assertDetailOpened("3001");

        ViewPager bannerPages = (ViewPager) page.banner.getChildAt(0);
        bannerPages.getChildAt(1).performClick();
        assertDetailOpened("2001");
    }

    @Test
    public void homePageBranches() {
        HomeTabFragment home = openHome();
        HomeFragment first = page(home, 0);
        HomeFragment single = page(home, 1);
        // lazy: a second resume loads nothing
        waitFor("the first page", () -> first.adapter.getItemCount() == 4);
        // Pausing and resuming must not start another load, so the loading state stays false.
        controller.pause().resume();
        assertFalse(first.viewModel.loadingState.getValue().isLoading());
        // two overlapping reloads: the grid is replaced, one banner header, no loading dialog left
        int[] delivered = {0};
        // Counting starts with the current value, which is delivered when the observer attaches,
        // so 3 means that value plus one delivery per reload.
        first.viewModel.getCells().observeForever(cells -> delivered[0]++);
        first.viewModel.loadHome("1");
        first.viewModel.loadHome("1");
        waitFor("both reloads", () -> delivered[0] == 3);
        // The grid still holds the same three cells rather than six, and only one banner header
        // exists, so each reload replaces the content rather than adding to it.
        assertEquals(Arrays.asList("1001", "2001", "3001"), ids(first.cells));
        assertEquals(1, first.adapter.getHeaderLayoutCount());
        assertEquals(4, first.adapter.getItemCount());
        assertNoLoadingShown();

        // one section: all of it goes to the grid
        home.tabLayout.getTabAt(1).select();
        waitFor("the second page", () -> single.adapter.getItemCount() == 2);
        // With only one section there is no banner, so the header count is 0 and every cell goes
        // to the grid.
        assertEquals(Arrays.asList("1001", "3001"), ids(single.cells));
        assertEquals(0, single.adapter.getHeaderLayoutCount());

        // the banner keeps only cells with a poster
        single.setBannerData(cells("[{'contentId':'a','poster':''}]"));
        assertEquals(0, single.adapter.getHeaderLayoutCount());
        single.setBannerData(cells("[{'contentId':'a','poster':''},{'contentId':'b','name':'B','poster':'p'}]"));
        assertEquals(Arrays.asList("b"), ids(single.bannerCells));
        assertEquals(1, single.adapter.getHeaderLayoutCount());
        // Calls the banner's listener directly; position 0 refers to the filtered list, so it
        // opens b, not a.
        single.banner.listener.onBannerClick(0);
        assertDetailOpened("b");
    }

    private HomeTabFragment openHome() {
        // Stored before the activity is created, so the value is already there when setup runs.
        App.dataStore.putBoolean("privacy", true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        HomeTabFragment home = controller.get().homeFragment;
        waitFor("the home tabs", () -> home.tabLayout.getTabCount() == 3);
        return home;
    }

    private static HomeFragment page(HomeTabFragment home, int index) {
        for (Fragment fragment : home.getChildFragmentManager().getFragments()) {
            // Matches tabId against index+1; for example, index 1 finds the fragment whose tabId
            // is "2". If that page was never created, the method throws.
            if (String.valueOf(index + 1).equals(fragment.getArguments().getString("tabId"))) {
                return (HomeFragment) fragment;
            }
        }
        throw new AssertionError("no page " + index);
    }

    private static List<String> tabNames(TabLayout tabs) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tabs use a custom view, so the name is read from its tab_name text rather than from
            // the tab's own text.
            names.add(((TextView) tabs.getTabAt(i).getCustomView().findViewById(R.id.tab_name)).getText().toString());
        }
        return names;
    }

    private static void assertStyle(TabLayout.Tab tab, int sp, int color) {
        TextView name = tab.getCustomView().findViewById(R.id.tab_name);
        // Converts sp to pixels with the view's display metrics before comparing, allowing 0.01px
        // of difference.
        assertEquals(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                name.getResources().getDisplayMetrics()), name.getTextSize(), 0.01f);
        assertEquals(name.getContext().getColor(color), name.getCurrentTextColor());
    }

    /** Every loading dialog shown is dismissed once the loads end. */
    private static void assertNoLoadingShown() {
        // Polls because dialogs are dismissed asynchronously when loads end; it passes once no
        // dialog shown during the test is still showing.
        waitFor("the loading dialogs dismissed",
                () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
    }

    private void assertDetailOpened(String contentId) {
        // Each call takes the next started intent, so the calls must follow the order in which
        // detail pages are opened.
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(contentId, intent.getStringExtra("contentId"));
    }

    private static List<String> ids(List<HomeEntity.CellData> cells) {
        List<String> ids = new ArrayList<>();
        for (HomeEntity.CellData cell : cells) {
            ids.add(cell.getContentId());
        }
        return ids;
    }

    private static List<HomeEntity.CellData> cells(String json) {
        // The anonymous TypeToken keeps the generic list type for Gson; the tests' JSON uses
        // single quotes, which Gson's lenient parsing accepts.
        return new Gson().fromJson(json, new TypeToken<List<HomeEntity.CellData>>() { }.getType());
    }
}
