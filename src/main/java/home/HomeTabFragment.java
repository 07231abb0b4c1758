/*
 * Hosts the home screen's tab strip and page pager. initData starts the tab request and observes
 * the result. setupTabs then builds a HomeTabAdapter, links the TabLayout to the pager, puts in
 * custom tab views and styles them. updateTabStyle switches text size and colour as the selection
 * changes. The tab layout and pager it uses are found in initView.
 */
package home;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.sk.garden.R;
import app.base.BaseVmFragment;
import com.sk.garden.entity.HomeTabEntity;
import com.sk.garden.view.CustomViewPager;

import java.util.List;

public class HomeTabFragment extends BaseVmFragment<HomeTabViewModel> {
    public TabLayout tabLayout;
    public CustomViewPager viewPager;

    public static HomeTabFragment newInstance() {
        HomeTabFragment fragment = new HomeTabFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    public final void setupTabs(List<HomeTabEntity> tabs) {
        // A null or empty result leaves the pager without an adapter.
        if (tabs == null || tabs.size() == 0) {
            return;
        }
        // The page limit equals the tab count, so no tab's page is torn down when it scrolls off
        // screen.
        viewPager.setOffscreenPageLimit(tabs.size());
        HomeTabAdapter homeTabAdapter = new HomeTabAdapter(context, getChildFragmentManager(), tabs);
        viewPager.setAdapter(homeTabAdapter);
        tabLayout.setupWithViewPager(viewPager);
        // Custom views are set after setupWithViewPager, because that call creates the tabs from
        // the adapter's page titles.
        for (int i = 0; i < tabs.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(homeTabAdapter.getTabView(i));
            }
        }

        // The listener below reacts only to later changes, so the tab that is already selected
        // gets its style here.
        TabLayout.Tab selectedTab = tabLayout.getTabAt(tabLayout.getSelectedTabPosition());
        if (selectedTab != null) {
            updateTabStyle(selectedTab, true);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                // onTabUnselected restores the normal style and onTabSelected applies the selected style.
                updateTabStyle(tab, false);
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                updateTabStyle(tab, true);
            }
        });
    }


    public final void updateTabStyle(TabLayout.Tab tab, boolean isSelected) {
        View customView = tab.getCustomView();
        // A tab without a custom view keeps its default look.
        if (customView == null) {
            return;
        }
        TextView name = customView.findViewById(R.id.tab_name);
        if (isSelected) {
            // Selected tabs use 20sp text in the select colour, and all others use 15sp in the
            // normal colour.
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            name.setTextColor(getResources().getColor(R.color.tab_select_color));
        } else {
            name.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            name.setTextColor(getResources().getColor(R.color.tab_normal_color));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    public void initData() {
        // Observing after the request starts still works, because LiveData hands the latest value
        // to a new observer.
        viewModel.loadTabs();
        viewModel.getTabs().observe(this, tabs -> setupTabs(tabs));
    }

    @Override
    public void initView(View view) {
        tabLayout = view.findViewById(R.id.home_tab);
        viewPager = view.findViewById(R.id.home_viewpager);
    }
}
