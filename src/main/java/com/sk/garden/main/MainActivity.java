/*
 * Hosts the app's four main tabs behind a first-run consent screen. initViews reads the stored
 * privacy flag: if it is set, onPrivacyAgreed builds the tab bar and shows the current tab; if
 * not, the consent view stays up until agree is tapped. showTab switches sections in one fragment
 * transaction that hides every fragment created so far, then shows or lazily adds the chosen one
 * into fl_content. currentTab survives recreation through the saved state, and onAttachFragment
 * picks up fragments the manager restores, so they are reused rather than added again.
 */
package com.sk.garden.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.sk.garden.R;
import com.sk.garden.config.App;
import com.sk.garden.entity.TabEntity;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import home.HomeTabFragment;
import app.live.LiveFragment;
import app.ring.RingFragment;
import app.user.UserFragment;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {


    public CommonTabLayout tabLayout;
    public View privacyView;
    public TextView privacyText;
    public TextView pactText;
    public TextView refuseText;
    public TextView agreeText;


    /**
     * Titles, icons and showTab's cases share indices 0 to 3; initTabs indexes both icon arrays by
     * the title index, so all three arrays must keep the same length and order.
     */
    public final String[] tabTitles = new String[]{"首页", "视频彩铃", "多视角直播", "个人中心"};

    public final int[] normalIcons = new int[]{R.drawable.ic_home_normal, R.drawable.ic_ring_normal, R.drawable.ic_live_normal, R.drawable.ic_user_normal};

    public final int[] selectedIcons = new int[]{R.drawable.ic_home_selected, R.drawable.ic_ring_selected, R.drawable.ic_live_selected, R.drawable.ic_user_selected};


    public HomeTabFragment homeFragment;
    public RingFragment ringFragment;
    public LiveFragment liveFragment;
    public UserFragment userFragment;


    /**
     * Index of the visible tab; it starts at 0, is overwritten from the saved state in onCreate,
     * and is updated by every showTab call.
     */
    public int currentTab = 0;

    /**
     * Filled only by initTabs and never cleared, so it holds one entry per title after the single
     * initTabs call.
     */
    public final ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();


    /**
     * 同意隐私协议
     */
    public final void onPrivacyAgreed() {
        privacyView.setVisibility(View.GONE);
        tabLayout.setVisibility(View.VISIBLE);
        // Runs once per activity instance: either from initViews when consent was stored earlier,
        // or from the agree tap, after which the consent view is gone.
        initTabs();
        //显示tab
        showTab(currentTab);
    }

    public final void initTabs() {
        for (int i = 0; i < tabTitles.length; i++) {
            tabEntities.add(new TabEntity(tabTitles[i], selectedIcons[i], normalIcons[i]));
        }
        tabLayout.setTabData(tabEntities);
        // Reselecting the current tab does nothing; only a change of tab reaches showTab.
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabReselect(int i) {

            }

            @Override
            public void onTabSelect(int i) {
                showTab(i);
            }
        });
    }

    public final void initViews() {
        tabLayout = findViewById(R.id.tab_layout);
        privacyView = findViewById(R.id.privacy_view);
        privacyText = findViewById(R.id.tv_p);
        pactText = findViewById(R.id.tv_pact);
        refuseText = findViewById(R.id.tv_refuse);
        agreeText = findViewById(R.id.tv_agree);
        privacyText.setOnClickListener(this);
        pactText.setOnClickListener(this);
        agreeText.setOnClickListener(this);
        refuseText.setOnClickListener(this);

        // The privacy flag is written only by the agree branch of onClick, so a first launch or an
        // earlier refusal shows the consent view.
        if (App.dataStore.getBoolean("privacy")) {
            onPrivacyAgreed();
        } else {
            privacyView.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            //底部横线
            pactText.getPaint().setAntiAlias(true);//抗锯齿
            pactText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
            privacyText.getPaint().setAntiAlias(true);//抗锯齿
            privacyText.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//下划线
        }

    }

    public final void openAgreement(String url, String name) {
        Intent intent = new Intent(this, AgreementActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", name);
        startActivity(intent);
    }

    /**
     * Example: on the first call with index 2 nothing exists to hide, so LiveFragment is created
     * and added under tag "live"; a later call with 0 hides it and adds or shows the home
     * fragment. An index outside 0 to 3 matches no case, so every fragment ends up hidden.
     */
    public final void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        switch (index) {
            case 0:// 首页
                if (homeFragment != null) {
                    transaction.show(homeFragment);
                } else {
                    homeFragment = HomeTabFragment.newInstance();
                    transaction.add(R.id.fl_content, homeFragment, "home");
                }
                break;
            case 1:
                if (ringFragment != null) {
                    transaction.show(ringFragment);
                } else {
                    ringFragment = RingFragment.newInstance();
                    transaction.add(R.id.fl_content, ringFragment, "ring");
                }
                break;
            case 2://多视角直播
                if (liveFragment != null) {
                    transaction.show(liveFragment);
                } else {
                    liveFragment = LiveFragment.newInstance();
                    transaction.add(R.id.fl_content, liveFragment, "live");
                }
                break;
            case 3://个人中心
                if (userFragment != null) {
                    transaction.show(userFragment);
                } else {
                    userFragment = UserFragment.newInstance();
                    transaction.add(R.id.fl_content, userFragment, "user");
                }
                break;
        }

        // The tab bar is set programmatically as well, so restoring or agreeing highlights the
        // right tab without a user tap.
        currentTab = index;
        tabLayout.setCurrentTab(index);
        transaction.commit();

    }


    /**
     * Hides only fragments already created; fragments never opened stay null and are skipped.
     */
    public final void hideFragments(FragmentTransaction transaction) {
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (ringFragment != null) {
            transaction.hide(ringFragment);
        }

        if (liveFragment != null) {
            transaction.hide(liveFragment);
        }

        if (userFragment != null) {
            transaction.hide(userFragment);
        }
    }

    @Override
    public void onClick(View v) {
        // Refusing finishes without storing anything, so the consent screen appears again on the
        // next creation.
        if (v == refuseText) {
            finish();
        } else if (v == agreeText) {
            // Stored before the tabs are built, so later creations skip straight to
            // onPrivacyAgreed in initViews.
            App.dataStore.putBoolean("privacy", true);
            onPrivacyAgreed();
        } else {
            // The two link texts open AgreementActivity with a fixed page address and title; any
            // other clicked view returns without action.
            String url;
            String name;
            if (v == privacyText) {
                url = "http://static.videoportal.example/static/h5/privacyNew.html";// 用户隐私协议
                name = "隐私政策";
            } else if (v == pactText) {
                url = "http://static.tvportal.example/static/h5/service.html";// 用户服务协议
                name = "用户协议";
            } else {
                return;
            }
            openAgreement(url, name);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Read before initViews so onPrivacyAgreed reopens the saved tab; the restored fragments
        // are already attached by super.onCreate.
        if (savedInstanceState != null) {
            currentTab = savedInstanceState.getInt("curTabIndex");
        }
        initViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // tabLayout is null only before initViews, in which case no tab index is saved.
        if (tabLayout != null) {
            outState.putInt("curTabIndex", currentTab);
        }
    }


    @Override
    public void onAttachFragment(Fragment fragment) {
        if (homeFragment == null && fragment instanceof HomeTabFragment) {
            homeFragment = (HomeTabFragment) fragment;
        }
        if (ringFragment == null && fragment instanceof RingFragment) {
            ringFragment = (RingFragment) fragment;
        }
        if (liveFragment == null && fragment instanceof LiveFragment) {
            liveFragment = (LiveFragment) fragment;
        }
        if (userFragment == null && fragment instanceof UserFragment) {
            userFragment = (UserFragment) fragment;
        }

    }
}
