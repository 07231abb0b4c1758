/*
 * Builds the account screen: login state, VIP membership, and rows for history, saved items, a
 * Wi-Fi-only switch, update check, agreements, logout and account deletion. A non-empty "uid" in
 * App.dataStore counts as signed in. refreshView branches on that value and, when the user is
 * signed in, asks UserViewModel for account data whose arrival drives showUserInfo. Clicks go
 * through onClick into dialogs or activities. Logout clears the stored uid and ticket and posts an
 * IntHolder on EventBus, and the subscriber here calls refreshView, which switches the screen to
 * its signed-out layout.
 */
package app.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.azhon.appupdate.manager.DownloadManager;
import app.base.BaseVmFragment;
import com.sk.framework.util.AppUtils;
import common.framework.mvvm.util.NetworkUtils;
import com.sk.garden.R;
import app.callback.LoadCallback;
import app.dialog.CommonDialog;
import app.dialog.ConfirmDialog;
import app.dialog.UpdateDialog;
import holder.EmptyHolder;
import holder.IntHolder;
import app.model.ApiResponse;
import app.net.SignedPostRequest;
import com.sk.garden.config.App;
import com.sk.garden.entity.UpdateEntity;
import com.sk.garden.entity.UserEntity;
import com.sk.garden.main.AgreementActivity;
import com.sk.garden.user.CollectActivity;
import com.sk.garden.user.HistoryActivity;
import com.sk.garden.user.LoginActivity;
import com.sk.garden.user.VipDetailActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class UserFragment extends BaseVmFragment<UserViewModel> implements View.OnClickListener {

    /**
     * Tag under which the logout response is logged.
     */
    public static final String TAG = UserFragment.class.getSimpleName();

    public ImageView userIconView;
    public TextView userNameView;
    public ImageView vipIcon;
    public TextView userIdView;
    public TextView vipTimeView;
    public TextView openVipView;
    public TextView vipInfoView;
    public LinearLayout logoutLayout;
    public LinearLayout deleteLayout;
    /**
     * Mirrors the stored "wifi_type" flag; toggleWifi always updates the icon and the flag
     * together.
     */
    public ImageView switchIcon;

    public static UserFragment newInstance() {
        UserFragment fragment = new UserFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initData() {
        // refreshView uses the fields assigned in initView, so initView must have run before this.
        refreshView();
    }

    @Override
    public void initView(View parentView) {
        userIconView = parentView.findViewById(R.id.user_icon);
        userNameView = parentView.findViewById(R.id.user_name);
        vipIcon = parentView.findViewById(R.id.user_vip);
        userIdView = parentView.findViewById(R.id.user_id);
        vipTimeView = parentView.findViewById(R.id.vip_time);
        openVipView = parentView.findViewById(R.id.open_vip);
        vipInfoView = parentView.findViewById(R.id.vip_info);
        Button openBtn = parentView.findViewById(R.id.open_btn);
        openBtn.setOnClickListener(this);
        userNameView.setOnClickListener(this);
        userIconView.setOnClickListener(this);
        parentView.findViewById(R.id.layout_history).setOnClickListener(this);
        parentView.findViewById(R.id.layout_collect).setOnClickListener(this);
        parentView.findViewById(R.id.layout_wifi).setOnClickListener(this);
        switchIcon = parentView.findViewById(R.id.iv_switch);
        // The icon starts from the stored flag, not from the current network state.
        if (App.dataStore.getBoolean("wifi_type")) {
            switchIcon.setImageResource(R.drawable.switch_on);
        } else {
            switchIcon.setImageResource(R.drawable.switch_off);
        }
        View updateLayout = parentView.findViewById(R.id.layout_update);
        TextView versionNameView = parentView.findViewById(R.id.tv_version);
        versionNameView.setText(String.format("当前版本%s", AppUtils.getVersionName(context)));
        updateLayout.setOnClickListener(this);
        parentView.findViewById(R.id.layout_pact).setOnClickListener(this);
        parentView.findViewById(R.id.layout_privacy).setOnClickListener(this);
        logoutLayout = parentView.findViewById(R.id.ll_logout);
        logoutLayout.setOnClickListener(this);
        deleteLayout = parentView.findViewById(R.id.ll_delete);
        deleteLayout.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume can run many times, and EventBus refuses to register the same subscriber twice,
        // so this check keeps repeated resumes from failing.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // Name and avatar lead to login only when signed out; once a uid is stored, tapping them
        // does nothing.
        if (view == userNameView || view == userIconView) {
            if (!TextUtils.isEmpty(App.dataStore.getString("uid"))) {
                return;
            }
            intent = new Intent(context, LoginActivity.class);
        } else if (view.getId() == R.id.open_btn) {
            intent = new Intent(context, VipDetailActivity.class);
        } else if (view.getId() == R.id.layout_history) {
            // History and saved items need a signed-in user, so a missing uid sends the user to
            // login instead.
            if (TextUtils.isEmpty(App.dataStore.getString("uid"))) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                intent = new Intent(context, HistoryActivity.class);
            }
        } else if (view.getId() == R.id.layout_collect) {
            if (TextUtils.isEmpty(App.dataStore.getString("uid"))) {
                intent = new Intent(context, LoginActivity.class);
            } else {
                intent = new Intent(context, CollectActivity.class);
            }
        } else if (view.getId() == R.id.layout_wifi) {
            toggleWifi();
            return;
        } else if (view.getId() == R.id.layout_update) {
            checkUpdate();
            return;
        } else if (view.getId() == R.id.layout_pact) {
            openAgreement(true);
            return;
        } else if (view.getId() == R.id.layout_privacy) {
            openAgreement(false);
            return;
        } else if (view == logoutLayout) {
            confirmExit();
            return;
        } else if (view == deleteLayout) {
            showDeleteAccount();
            return;
        } else {
            // Any other view is ignored; every branch that reaches startActivity has assigned
            // intent.
            return;
        }
        startActivity(intent);
    }

    /**
     * Both event types cause the same redraw; requestLogout posts an IntHolder holding 2, but that
     * value is not read here.
     */
    @Subscribe
    public void onEventMainThread(IntHolder holder) {
        if (holder == null) {
            return;
        }
        refreshView();
    }

    @Subscribe
    public void onEventMainThread(EmptyHolder holder) {
        if (holder == null) {
            return;
        }
        refreshView();
    }

    /**
     * Null values from the LiveData are ignored, so the previous display stays as it was.
     */
    private void handleUserInfo(UserEntity userInfo) {
        if (userInfo == null) {
            return;
        }
        showUserInfo(userInfo);
    }

    private void handleUpdate(UpdateEntity updateInfo) {
        if (updateInfo == null) {
            return;
        }
        checkVersion(updateInfo);
    }

    /**
     * Signed out, the header resets to the login prompt and hides all VIP details. Signed in, it
     * requests fresh account data, and the VIP views are filled in later by showUserInfo.
     */
    public final void refreshView() {
        if (TextUtils.isEmpty(App.dataStore.getString("uid"))) {
            userNameView.setText(getString(R.string.click_login));
            openVipView.setVisibility(View.VISIBLE);
            vipIcon.setVisibility(View.GONE);
            userIdView.setVisibility(View.GONE);
            vipInfoView.setVisibility(View.GONE);
            vipTimeView.setVisibility(View.GONE);
        } else {
            fetchUserInfo();
            userIdView.setVisibility(View.VISIBLE);
        }
        // The logout and delete-account rows are shown only to a signed-in user.
        logoutLayout.setVisibility(TextUtils.isEmpty(App.dataStore.getString("uid")) ? View.GONE :
                View.VISIBLE);
        deleteLayout.setVisibility(TextUtils.isEmpty(App.dataStore.getString("uid")) ? View.GONE :
                View.VISIBLE);
    }

    /**
     * Each call passes a new method reference, so old observers are removed first; otherwise each
     * refresh would add another observer and handleUserInfo would run several times per value.
     * Because userInfo is a MutableLiveData, the new observer also receives the last stored value
     * at once, before the new request completes.
     */
    public final void fetchUserInfo() {
        viewModel.loadUserInfo();
        viewModel.getUserInfo().removeObservers(this);
        viewModel.getUserInfo().observe(this, this::handleUserInfo);
    }

    public final void showUserInfo(UserEntity userInfo) {
        userNameView.setText(userInfo.getAccount());
        // The UID shown comes from the local store, not from the server payload.
        userIdView.setText(String.format("UID:%s", App.dataStore.getString("uid")));
        if (userInfo.isVip()) {
            vipIcon.setVisibility(View.VISIBLE);
        } else {
            vipIcon.setVisibility(View.GONE);
        }
        List<UserEntity.Member> memberList = userInfo.getMember();
        // With no membership entries, the open-VIP prompt shows and the level and expiry views are
        // hidden.
        if (memberList == null || memberList.size() == 0) {
            openVipView.setVisibility(View.VISIBLE);
            vipInfoView.setVisibility(View.GONE);
            vipTimeView.setVisibility(View.GONE);
            return;
        }
        // Each pass overwrites the same three views, so the last entry decides what shows: for
        // entries [A with state 1, B with state 2], the screen shows B and the expired text. A
        // state other than 1 or 2 leaves whatever expiry text was already there.
        for (int i = 0; i < memberList.size(); i++) {
            openVipView.setVisibility(View.GONE);
            vipInfoView.setVisibility(View.VISIBLE);
            vipTimeView.setVisibility(View.VISIBLE);
            vipInfoView.setText(memberList.get(i).getLevelname());
            if (memberList.get(i).getState() == 1) {
                vipTimeView.setText(String.format("%s到期", memberList.get(i).getEndTimes()));
            } else if (memberList.get(i).getState() == 2) {
                vipTimeView.setText("已过期");
            }
        }
    }

    public final void confirmExit() {
        CommonDialog logoutDialog = new CommonDialog(context);
        logoutDialog.setMessageText("确定要退出吗？");
        logoutDialog.setListener(new LoadCallback() {
            @Override
            public void onNegative() {
                logoutDialog.dismiss();
            }

            @Override
            public void onPositive() {
                // The dialog closes right away while the request runs. The screen changes only if
                // the server answers with code 0.
                logout(UserFragment.this);
                logoutDialog.dismiss();
            }
        });
        logoutDialog.show();
    }

    public final void checkVersion(UpdateEntity updateInfo) {
        // The server version is passed first and the installed version second; if it counts as
        // newer, the update dialog appears, and otherwise a note that this build is current.
        if (AppUtils.isNewerVersion(updateInfo.getVersion(), AppUtils.getVersionName(context))) {
            showUpdateDialog(updateInfo);
        } else {
            showLatestVersion();
        }
    }

    public final void showDeleteAccount() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitleText("删除帐号");
        confirmDialog.setDescText("请致电客服专线：400-555-0100\n 我们将有专人为您处理帐号删除。");
        // The only button closes the dialog; nothing is sent.
        confirmDialog.setListener(confirmDialog::dismiss);
        confirmDialog.show();
    }

    public final void showUpdateDialog(UpdateEntity updateInfo) {
        UpdateDialog updateDialog = new UpdateDialog(context, updateInfo);
        updateDialog.setUpdateListener(new LoadCallback() {
            @Override
            public void onNegative() {
                updateDialog.dismiss();
            }

            @Override
            public void onPositive() {
                // Downloads from the URL in the update info under the name update.apk, using the
                // app icon as the small icon.
                DownloadManager updater = DownloadManager.getInstance(UserFragment.this.getActivity());
                updater.setApkName("update.apk");
                updater.setApkUrl(updateInfo.getUrl());
                updater.setSmallIcon(R.mipmap.sk_icon);
                updater.download();
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    public final void showLatestVersion() {
        ConfirmDialog confirmDialog = new ConfirmDialog(context);
        confirmDialog.setTitleText(getString(R.string.check_update));
        confirmDialog.setDescText("当前是最新版本" + AppUtils.getVersionName(context));
        confirmDialog.setListener(confirmDialog::dismiss);
        confirmDialog.show();
    }

    /**
     * true opens the service agreement and false the privacy policy; AgreementActivity receives
     * the page address and title as the "url" and "title" extras.
     */
    public final void openAgreement(boolean isUserPact) {
        String url, title;
        Intent intent = new Intent(context, AgreementActivity.class);
        if (isUserPact) {
            url = "http://static.example/static/h5/service.html";
            title = "用户服务协议";
        } else {
            url = "http://img.example/static/h5/privacyNew.html";
            title = "隐私政策";
        }
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    /**
     * Replaces the observer in the same way fetchUserInfo does; the activity is passed so the view
     * model can read the version name and channel metadata.
     */
    public final void checkUpdate() {
        viewModel.checkUpdate(getActivity());
        viewModel.getUpdateInfo().removeObservers(this);
        viewModel.getUpdateInfo().observe(this, this::handleUpdate);
    }

    public final void toggleWifi() {
        // Switching off needs no check. Switching on happens directly on Wi-Fi, and otherwise only
        // after the user confirms the dialog.
        if (App.dataStore.getBoolean("wifi_type")) {
            switchIcon.setImageResource(R.drawable.switch_off);
            App.dataStore.putBoolean("wifi_type", false, true);
        } else {
            if (NetworkUtils.isWifiConnected(context)) {
                switchIcon.setImageResource(R.drawable.switch_on);
                App.dataStore.putBoolean("wifi_type", true, true);
            } else {
                CommonDialog wifiDialog = new CommonDialog(getActivity());
                wifiDialog.setTitleText(getString(R.string.wifi_desc));
                wifiDialog.setMessageText(getString(R.string.wifi_tips));
                wifiDialog.setListener(new LoadCallback() {
                    @Override
                    public void onNegative() {
                        wifiDialog.dismiss();
                    }

                    @Override
                    public void onPositive() {
                        // The callback reaches the icon through the static accessor; confirming
                        // sets the flag even though no Wi-Fi connection was found.
                        getSwitchIcon(UserFragment.this).setImageResource(R.drawable.switch_on);
                        App.dataStore.putBoolean("wifi_type", true, true);
                        wifiDialog.dismiss();
                    }
                });
                wifiDialog.show();
            }
        }
    }

    // Accessors used from the dialog callbacks
    public static void logout(UserFragment userFragment) {
        userFragment.requestLogout();
    }

    public static ImageView getSwitchIcon(UserFragment userFragment) {
        return userFragment.switchIcon;
    }

    /**
     * Sends only guid and userId; SignedPostRequest receives them together with the endpoint and
     * the response handler.
     */
    public final void requestLogout() {
        Map<String, String> params = new HashMap<>();
        params.put("guid", App.dataStore.getString("guid"));
        params.put("userId", App.dataStore.getString("uid"));
        SignedPostRequest request = new SignedPostRequest("http://pay.example/uap/user/logout", params,
                response -> {
                    Log.d(TAG, "response = " + response);
                    ApiResponse apiResponse = new ApiResponse(response);
                    // With a non-zero code the stored login stays as it is, so the screen stays
                    // signed in.
                    if (apiResponse.getCode() != 0) {
                        return;
                    }
                    // Once uid is empty, every isEmpty check in this class treats the user as
                    // signed out, and the posted IntHolder triggers refreshView through the
                    // subscriber above.
                    App.dataStore.putString("uid", "");
                    App.dataStore.putString("ticket", "");
                    EventBus.getDefault().post(new IntHolder(2));
                });
        // A new queue is created for each logout and stopped once its request finishes, so its
        // worker threads do not outlive the single call.
        RequestQueue queue = Volley.newRequestQueue(context);
        queue.addRequestFinishedListener(done -> queue.stop());
        queue.add(request);
    }
}
