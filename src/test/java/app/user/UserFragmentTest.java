/*
 * Robolectric tests of the user tab of MainActivity. Each test launches the activity with the
 * privacy flag set, switches to the fourth tab and drives UserFragment's views and dialogs, while
 * TestSupport logs in against a stub server and waits for asynchronous replies. State kept in
 * App.dataStore, such as uid, ticket and wifi_type, carries across the steps of one test. Dialogs
 * are read back through ShadowDialog, started activities through the shadow of MainActivity, and
 * close tears the activity down after each test.
 */
package app.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.sk.garden.R;
import com.sk.garden.TestSupport;
import com.sk.garden.config.App;
import com.sk.garden.entity.UpdateEntity;
import com.sk.garden.entity.UserEntity;
import com.sk.garden.main.AgreementActivity;
import com.sk.garden.main.MainActivity;
import com.sk.garden.user.CollectActivity;
import com.sk.garden.user.HistoryActivity;
import com.sk.garden.user.LoginActivity;
import com.sk.garden.user.VipDetailActivity;

import app.dialog.CommonDialog;
import app.dialog.ConfirmDialog;
import app.dialog.UpdateDialog;
import holder.EmptyHolder;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest {

    ActivityController<MainActivity> controller;
    MainActivity main;
    UserFragment user;

    /** Launches the app with the privacy notice agreed and opens the user tab. */
    void open() {
        // Written before buildActivity so the flag is already stored when the activity is created.
        App.dataStore.putBoolean("privacy", true);
        // setup drives create, start, resume and visible, so the fragment views exist afterwards.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        main = controller.get();
        // Child 3 is the fourth tab. idle lets the resulting fragment switch run before
        // userFragment is read.
        main.tabLayout.getChildAt(3).performClick();
        idle();
        user = main.userFragment;
    }

    /**
     * Runs after every test; controller is set only by open, so every test has to call open.
     */
    @After
    public void close() {
        controller.pause().stop().destroy();
    }

    static void idle() {
        // Robolectric's paused main looper runs posted work only when idled, so clicks that post
        // (for example to show a dialog) need this before asserting.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Clicks view and returns the class name of the activity it started (null if none). */
    String opened(View view) {
        view.performClick();
        // getNextStartedActivity consumes the intent, so each call sees only what this click
        // started; null means the click started nothing.
        Intent intent = shadowOf(main).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    Dialog click(int id) {
        user.getView().findViewById(id).performClick();
        idle();
        // If the click shows no dialog, this returns whichever dialog was shown last.
        return ShadowDialog.getLatestDialog();
    }

    int switchIcon() {
        // Drawables cannot be compared directly, so the resource id each was created from is
        // compared instead.
        return shadowOf(user.switchIcon.getDrawable()).getCreatedFromResId();
    }

    static long logLines(String text) {
        try {
            // Counts the stub server's log lines that contain text, to observe server replies that
            // the UI does not show; an unreadable log fails the test.
            return Files.readAllLines(Paths.get("target/stub-server.log"), StandardCharsets.UTF_8).stream()
                    .filter(line -> line.contains(text)).count();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsTheAccountOnceLoggedInAndOpensItsPages() throws Exception {
        open();
        // Logged out: the name shows the log-in label and all member details and account actions
        // are hidden.
        assertEquals("点击登录", user.userNameView.getText().toString());
        for (View view : new View[]{user.userIdView, user.vipIcon, user.vipInfoView, user.vipTimeView,
                user.logoutLayout, user.deleteLayout}) {
            assertEquals(View.GONE, view.getVisibility());
        }
        View root = user.getView();
        // Entries that need an account open LoginActivity, while the VIP, agreement and privacy
        // entries open their pages without one.
        assertEquals(LoginActivity.class.getName(), opened(user.userNameView));
        assertEquals(LoginActivity.class.getName(), opened(user.userIconView));
        assertEquals(LoginActivity.class.getName(), opened(root.findViewById(R.id.layout_history)));
        assertEquals(LoginActivity.class.getName(), opened(root.findViewById(R.id.layout_collect)));
        assertEquals(VipDetailActivity.class.getName(), opened(root.findViewById(R.id.open_btn)));
        assertEquals(AgreementActivity.class.getName(), opened(root.findViewById(R.id.layout_pact)));
        assertEquals(AgreementActivity.class.getName(), opened(root.findViewById(R.id.layout_privacy)));

        // logIn stores the session the stub server issues for this number; waitFor polls until the
        // fragment has fetched and shown the account.
        TestSupport.logIn("13800000001");
        TestSupport.waitFor("account", () -> "园艺会员".equals(user.userNameView.getText().toString()));
        assertEquals("UID:10001", user.userIdView.getText().toString());
        assertEquals(View.VISIBLE, user.vipIcon.getVisibility());
        assertEquals("黄金会员", user.vipInfoView.getText().toString());
        assertEquals("2099-12-31到期", user.vipTimeView.getText().toString());
        assertEquals(View.GONE, user.openVipView.getVisibility());
        assertEquals(View.VISIBLE, user.logoutLayout.getVisibility());
        // Once logged in, tapping the name starts nothing.
        assertNull(opened(user.userNameView));
        assertEquals(HistoryActivity.class.getName(), opened(root.findViewById(R.id.layout_history)));
        assertEquals(CollectActivity.class.getName(), opened(root.findViewById(R.id.layout_collect)));
    }

    @Test
    public void showsOrdinaryAndExpiredMembersAndRefreshesOnBuy() throws Exception {
        // Logging in before open makes the fragment load this account on its first display.
        TestSupport.logIn("13800000002");
        open();
        TestSupport.waitFor("account", () -> "普通用户".equals(user.userNameView.getText().toString()));
        assertEquals(View.GONE, user.vipIcon.getVisibility());
        assertEquals(View.VISIBLE, user.openVipView.getVisibility());
        assertEquals(View.GONE, user.vipTimeView.getVisibility());

        // A value set directly on the view model's LiveData is rendered at once; this member entry
        // yields the expired label and hides the open-VIP entry.
        user.viewModel.getUserInfo().setValue(new Gson().fromJson("{\"account\":\"a\",\"member\":"
                + "[{\"levelname\":\"黄金会员\",\"state\":2,\"endTimes\":\"2020-01-01\"}]}", UserEntity.class));
        assertEquals("已过期", user.vipTimeView.getText().toString());
        assertEquals(View.GONE, user.openVipView.getVisibility());

        // With uid cleared, the EmptyHolder event makes the fragment fall back to the logged-out
        // view before the next line runs, with no idle needed.
        App.dataStore.putString("uid", "");
        EventBus.getDefault().post(new EmptyHolder());
        assertEquals("点击登录", user.userNameView.getText().toString());
        assertEquals(View.GONE, user.vipTimeView.getVisibility());
    }

    @Test
    public void wifiOnlySwitchAsksOffWifiAndPersists() {
        open();
        // Starts off because wifi_type is unset and reads as false.
        assertEquals(R.drawable.switch_off, switchIcon());
        // Without a Wi-Fi connection, turning the switch on first asks for confirmation in a
        // CommonDialog.
        CommonDialog dialog = (CommonDialog) click(R.id.layout_wifi);
        assertTrue(dialog.isShowing());
        assertEquals("允许移动网络播放", dialog.titleView.getText().toString());
        // Declining leaves the flag false.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertFalse(App.dataStore.getBoolean("wifi_type"));
        dialog = (CommonDialog) click(R.id.layout_wifi);
        // Confirming stores true and flips the icon to on.
        dialog.positiveButton.performClick();
        assertFalse(dialog.isShowing());
        assertTrue(App.dataStore.getBoolean("wifi_type"));
        assertEquals(R.drawable.switch_on, switchIcon());
        // Turning the switch off asks nothing: the latest dialog is still the old one, and the
        // flag goes straight back to false.
        assertSame(dialog, click(R.id.layout_wifi));
        assertFalse(App.dataStore.getBoolean("wifi_type"));
        assertEquals(R.drawable.switch_off, switchIcon());

        ConnectivityManager manager = (ConnectivityManager) user.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With a connected Wi-Fi network active, turning the switch on also skips the dialog.
        shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertSame(dialog, click(R.id.layout_wifi));
        assertTrue(App.dataStore.getBoolean("wifi_type"));
        // Closing and reopening shows that the stored flag is read back when the fragment is
        // created again.
        close();
        open();
        assertEquals(R.drawable.switch_on, switchIcon());
    }

    @Test
    public void checkUpdateOffersTheNewerVersionAndDownloadsIt() throws Exception {
        open();
        // The stub server offers a version newer than the installed one, so an optional
        // UpdateDialog appears with its cancel button visible.
        user.getView().findViewById(R.id.layout_update).performClick();
        TestSupport.waitFor("update dialog", () -> ShadowDialog.getLatestDialog() instanceof UpdateDialog);
        UpdateDialog dialog = (UpdateDialog) ShadowDialog.getLatestDialog();
        assertEquals("有新版本1.1.0", dialog.versionView.getText().toString());
        assertEquals(View.VISIBLE, dialog.cancelButton.getVisibility());
        File apk = new File(main.getCacheDir(), "update.apk");
        // The old file is deleted first, so a non-empty apk proves that this click downloaded it.
        apk.delete();
        dialog.updateButton.performClick();
        assertFalse(dialog.isShowing());
        TestSupport.waitFor("apk downloaded", () -> apk.length() > 0);

        UpdateEntity forced = new Gson().fromJson("{\"version\":\"2.0.0\",\"updateType\":2}", UpdateEntity.class);
        // An updateType of 2 shows the dialog with its cancel button hidden.
        user.checkVersion(forced);
        assertEquals(View.GONE, ((UpdateDialog) ShadowDialog.getLatestDialog()).cancelButton.getVisibility());

        // With the installed version equal to the offered one, the check shows a ConfirmDialog
        // saying the version is current instead of offering an update.
        shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionName = "1.1.0";
        user.getView().findViewById(R.id.layout_update).performClick();
        TestSupport.waitFor("latest dialog", () -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog);
        assertEquals("当前是最新版本1.1.0", ((ConfirmDialog) ShadowDialog.getLatestDialog()).descView.getText().toString());
    }

    @Test
    public void logoutEndsTheSessionAfterConfirming() throws Exception {
        open();
        // Logging in after open exercises the fragment picking up a session that starts while it
        // is already shown.
        TestSupport.logIn("13800000002");
        String ticket = App.dataStore.getString("ticket");
        CommonDialog dialog = (CommonDialog) click(R.id.ll_logout);
        assertEquals("确定要退出吗？", dialog.messageView.getText().toString());
        // Cancelling keeps the session, so uid is still set.
        dialog.negativeButton.performClick();
        assertFalse(dialog.isShowing());
        assertEquals("10002", App.dataStore.getString("uid"));
        ((CommonDialog) click(R.id.ll_logout)).positiveButton.performClick();
        // Confirming logs out on the server; once the logged-out label shows, uid and ticket must
        // have been cleared locally.
        TestSupport.waitFor("logged out", () -> "点击登录".equals(user.userNameView.getText().toString()));
        assertEquals("", App.dataStore.getString("uid"));
        assertEquals("", App.dataStore.getString("ticket"));
        assertEquals(View.GONE, user.logoutLayout.getVisibility());
        // Sending the old ticket to the account endpoint now gets a refusal code, so the session
        // ended on the server and not only in the app.
        String account = TestSupport.post("http://integral.service.example:8003/integral-system/user/myAccount",
                "guid", App.dataStore.getString("guid"), "userId", "10002", "ticket", ticket);
        assertTrue(account, account.contains("\"code\":4011"));

        // the server refuses a logout without a session: the app keeps its uid
        App.dataStore.putString("uid", "10002");
        // The refusal lines already in the log are counted first, so the wait below passes only on
        // a new one from this click.
        long refused = logLines("/uap/user/logout -> 200 code 4011");
        ((CommonDialog) click(R.id.ll_logout)).positiveButton.performClick();
        TestSupport.waitFor("refused", () -> logLines("/uap/user/logout -> 200 code 4011") > refused);
        // idle runs any main-thread handling of the refused reply before uid is checked.
        idle();
        assertEquals("10002", App.dataStore.getString("uid"));

        // The delete entry opens a ConfirmDialog that gives a contact number, and confirming
        // closes it.
        ConfirmDialog delete = (ConfirmDialog) click(R.id.ll_delete);
        assertEquals("删除帐号", delete.titleView.getText().toString());
        assertTrue(delete.descView.getText().toString().contains("400-555-0100"));
        delete.confirmButton.performClick();
        assertFalse(delete.isShowing());
    }
}
