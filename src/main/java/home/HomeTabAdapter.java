/*
 * Pager adapter that turns the tab list into pages and tab headers. Each page is a new
 * HomeFragment for that tab's id. getTabView builds the custom header view, and HomeTabFragment
 * restyles its tab_name text when the selection changes.
 */
package home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.sk.garden.R;
import com.sk.garden.entity.HomeTabEntity;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class HomeTabAdapter extends FragmentPagerAdapter {

    public final List<HomeTabEntity> tabs;
    public Context context;

    public HomeTabAdapter(Context context, FragmentManager fm, List<HomeTabEntity> tabs) {
        super(fm);
        this.context = context;
        this.tabs = tabs;
    }


    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return tabs == null ? 0 : tabs.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabs.get(position).getTabName();
    }

    @Override
    public Fragment getItem(int position) {
        HomeTabEntity tabEntity = tabs.get(position);
        // A new fragment is created per call, and the tab id is all it receives.
        return HomeFragment.newInstance(tabEntity.getTabId());
    }

    public View getTabView(int position) {
        HomeTabEntity tab = tabs.get(position);
        // Inflated with no parent because TabLayout attaches it later as the tab's custom view.
        View customView = LayoutInflater.from(context).inflate(R.layout.item_tab, null);
        TextView textView = customView.findViewById(R.id.tab_name);
        textView.setText(tab.getTabName());
        return customView;
    }
}
