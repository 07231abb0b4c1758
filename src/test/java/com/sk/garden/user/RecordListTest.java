/*
 * Tests the history and collection screens against the stub server. Rows are first added by
 * posting straight to the CMS endpoints as the logged-in user; then the activity is opened and
 * checked for row text, opening details, edit mode and deletion. Both screens share the same row,
 * edit and delete flow, so openEditAndDelete takes their views and lists as arguments and runs
 * once for each screen. A deletion is checked twice: the local list size right away, then the
 * server list by polling the list endpoint until its totalNum matches.
 */
package com.sk.garden.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sk.garden.R;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;
import com.sk.garden.main.VideoDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** History and collections: the same list screen over two server lists. */
@RunWith(RobolectricTestRunner.class)
public class RecordListTest {

    /**
     * Base URL for the collect endpoints; post appends the endpoint name to it.
     */
    static final String CMS = "http://api.example/cms/v35/user/collect/";

    /** Logs in as a new user (no rows on the server yet). */
    static void logInNewUser() throws Exception {
        // A fresh number on every run means the server holds no rows for this user, which the
        // empty-view checks rely on.
        TestSupport.logIn("137" + String.format("%08d", System.nanoTime() % 100_000_000L));
    }

    static String post(String endpoint, String... keyValues) {
        // Puts the user's uid and guid from App.dataStore first, as the first two key/value pairs,
        // so callers pass only the endpoint's own fields. keyValues must alternate key and value.
        // Example: post("historyList", "pageSize", "200") sends userId, guid and pageSize.
        String[] all = new String[keyValues.length + 4];
        all[0] = "userId";
        all[1] = App.dataStore.getString("uid");
        all[2] = "guid";
        all[3] = App.dataStore.getString("guid");
        System.arraycopy(keyValues, 0, all, 4, keyValues.length);
        try {
            return TestSupport.post(CMS + endpoint, all);
        } catch (Exception e) {
            // Wrapped in an unchecked error so the method can be called from waitFor lambdas and
            // helpers that declare no checked exceptions.
            throw new AssertionError(e);
        }
    }

    static View row(RecyclerView list, int position) {
        // Idling first lets pending adapter updates bind the holder; a position that has not been
        // laid out gives null here and then a NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    static String text(RecyclerView list, int position, int id) {
        return ((TextView) row(list, position).findViewById(id)).getText().toString();
    }

    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void waitForServer(String what, String listEndpoint, String expected) {
        // A pageSize of 200 asks for every row in a single page, so contains searches the whole
        // list.
        TestSupport.waitFor(what, () -> post(listEndpoint, "pageSize", "200").contains(expected));
    }

    /**
     * Rows of contentIds ids[0..2] are shown: opens row 1, then edits: selects, selects all, cancels, deletes rows 0
     * and 1 together, then row 2, checking the server list (listEndpoint) after each delete.
     */
    static void openEditAndDelete(Activity page, List<?> rows, RecyclerView list, TextView edit, TextView all,
                                  TextView delete, View bottom, View empty, String listEndpoint, String... ids) {
        // Outside edit mode, tapping a row opens the detail page with that row's contentId.
        tap(list, 1);
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(ids[1], intent.getStringExtra("contentId"));

        edit.performClick();
        assertEquals(View.VISIBLE, bottom.getVisibility());
        // Edit mode lifts the list above the bottom bar by 72dp converted to pixels, allowing 1
        // pixel of difference; at density 1.5, for example, that is 108.
        assertEquals(72 * page.getResources().getDisplayMetrics().density,
                ((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin, 1);
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.item_state).getVisibility());
        assertFalse(delete.isEnabled());
        // Tapping a row twice toggles its selection, and the delete label's count and enabled
        // state follow it.
        tap(list, 0);
        assertEquals("删除(1)", delete.getText().toString());
        tap(list, 0);
        assertEquals("删除", delete.getText().toString());
        assertFalse(delete.isEnabled());
        all.performClick();
        assertEquals("删除(3)", delete.getText().toString());
        assertEquals("取消全选", all.getText().toString());
        all.performClick();
        assertEquals("删除", delete.getText().toString());
        // Row 1 is selected and then edit mode is left. The later delete of rows 0 and 1 leaves
        // exactly one row, which only works if leaving edit mode cleared this selection.
        tap(list, 1);
        edit.performClick();
        assertEquals("编辑", edit.getText().toString());
        assertEquals(View.GONE, bottom.getVisibility());
        assertEquals(0, ((RelativeLayout.LayoutParams) list.getLayoutParams()).bottomMargin);
        assertEquals(View.GONE, row(list, 0).findViewById(R.id.item_state).getVisibility());
        tap(list, 0);
        assertEquals(ids[0], shadowOf(page).getNextStartedActivity().getStringExtra("contentId"));

        edit.performClick();
        tap(list, 0);
        tap(list, 1);
        delete.performClick();
        // The local list shrinks right away, before the server confirms; the server's state is
        // then checked by polling.
        assertEquals(1, rows.size());
        assertEquals("删除", delete.getText().toString());
        waitForServer("two rows deleted", listEndpoint, "\"totalNum\":1");
        assertTrue(post(listEndpoint, "pageSize", "200").contains("\"contentId\":\"" + ids[2] + "\""));
        tap(list, 0);
        delete.performClick();
        // Deleting the last row shows the empty view and hides both the edit button and the bottom
        // bar.
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(View.GONE, edit.getVisibility());
        assertEquals(View.GONE, bottom.getVisibility());
        waitForServer("all rows deleted", listEndpoint, "\"totalNum\":0");
    }

    @Test
    public void historyListsWatchedContentAndDeletesRows() throws Exception {
        logInNewUser();
        HistoryActivity none = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.waitFor("empty view", () -> none.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.editButton.getVisibility());

        // Rows are shown in the reverse of the order they were added, so row 0 is contentId 1001,
        // the one added last.
        post("addHistory", "contentId", "3001", "programCode", "P3001", "percent", "10", "duration", "60");
        post("addHistory", "contentId", "2001", "programCode", "P2003", "percent", "45.6", "duration", "60");
        post("addHistory", "contentId", "1001", "programCode", "P1001", "percent", "80", "duration", "60");
        HistoryActivity page = Robolectric.buildActivity(HistoryActivity.class).setup().get();
        TestSupport.waitFor("rows", () -> page.dataList.size() == 3);
        assertEquals("晨露花园", text(page.recyclerView, 0, R.id.tv_history_name));
        assertEquals("观看至80%", text(page.recyclerView, 0, R.id.tv_history_percent));
        assertEquals("四季园丁 第03集", text(page.recyclerView, 1, R.id.tv_history_name));
        // 45.6 is shown as 45%, so the percentage is cut off rather than rounded.
        assertEquals("观看至45%", text(page.recyclerView, 1, R.id.tv_history_percent));
        openEditAndDelete(page, page.dataList, page.recyclerView, page.editButton, page.selectAllButton,
                page.deleteButton, page.bottomLayout, page.emptyView, "historyList", "1001", "2001", "3001");
    }

    @Test
    public void collectionsListCollectedContentAndDeletesRows() throws Exception {
        logInNewUser();
        CollectActivity none = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestSupport.waitFor("empty view", () -> none.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.editButton.getVisibility());

        // Added as 1001, 2001, 3001, so the screen lists them as 3001, 2001, 1001.
        post("addCollection", "contentId", "1001", "code", "S1001");
        post("addCollection", "contentId", "2001", "code", "S2001");
        post("addCollection", "contentId", "3001", "code", "S3001");
        CollectActivity page = Robolectric.buildActivity(CollectActivity.class).setup().get();
        TestSupport.waitFor("rows", () -> page.dataList.size() == 3);
        assertEquals("旧日温室", text(page.recyclerView, 0, R.id.tv_collect_name));
        assertEquals("已下线的老纪录片", text(page.recyclerView, 0, R.id.tv_collect_desc));
        assertEquals("四季园丁", text(page.recyclerView, 1, R.id.tv_collect_name));
        openEditAndDelete(page, page.dataList, page.recyclerView, page.editButton, page.selectAllButton,
                page.deleteButton, page.bottomLayout, page.emptyView, "collectionList", "3001", "2001", "1001");
    }
}
