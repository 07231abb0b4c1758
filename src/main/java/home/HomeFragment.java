/*
 * Shows one home tab as a two-column grid of content cells, with an optional image banner as its
 * header; tapping either opens the video detail screen. The tab id arrives in the fragment
 * arguments. lazyLoad asks HomeViewModel for that tab's sections, and the observer set in initData
 * passes each result to showCells. showCells splits the sections between the banner and the grid.
 * setBannerData keeps bannerCells aligned with the banner images, so a banner position maps back
 * to a cell. initView creates the grid list and bannerCells, and both are reused for every later
 * result.
 */
package home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import app.base.BaseLazyFragment;
import common.framework.mvvm.util.ImageLoader;
import com.sk.garden.entity.HomeEntity;
import com.sk.garden.home.HomeDetailAdapter;
import com.sk.garden.main.VideoDetailActivity;
import app.dialog.SpacingDecoration;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseLazyFragment<HomeViewModel> implements BaseQuickAdapter.OnItemChildClickListener {
    public HomeDetailAdapter adapter;
    public List<HomeEntity.CellData> cells;
    public List<HomeEntity.CellData> bannerCells;
    public View bannerView;
    public Banner banner;

    /**
     * The tab id is kept in the arguments, so it survives re-creation of the fragment and is read
     * back in lazyLoad.
     */
    public static HomeFragment newInstance(String tabId) {
        HomeFragment fragment = new HomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("tabId", tabId);
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * A null list leaves the grid as it is. Otherwise the list the adapter was built on is emptied
     * and refilled. With three sections, section 0 goes to the banner and sections 1 and 2 fill the
     * grid in order.
     */
    private void showCells(List<HomeEntity> sections) {
        if (sections == null) {
            return;
        }
        // An empty list clears the grid but leaves the banner and header as they were, because
        // setBannerData runs only when there are two or more sections.
        this.cells.clear();
        // with more than one section, the first one feeds the banner
        if (sections.size() > 1) {
            setBannerData(sections.get(0).getCellData());
            for (int i = 1; i < sections.size(); i++) {
                this.cells.addAll(sections.get(i).getCellData());
            }
        } else {
            // This branch has zero or one section, so a single section goes entirely to the grid
            // and the banner is not touched.
            for (int i = 0; i < sections.size(); i++) {
                this.cells.addAll(sections.get(i).getCellData());
            }
        }


        // setNewData receives the same list the adapter already holds, so here it only refreshes
        // the grid.
        adapter.setNewData(this.cells);
    }

    private void onBannerClick(int position) {
        if (bannerCells.size() < 1) {
            return;
        }
        // position indexes bannerCells, which setBannerData filled in the same order as the banner
        // images.
        openDetail(bannerCells.get(position));
    }

    @Override
    public void lazyLoad() {
        // Without arguments nothing is requested and the grid stays empty.
        if (getArguments() != null) {
            String tabId = getArguments().getString("tabId");
            viewModel.loadHome(tabId);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home_detail;
    }

    @Override
    public void initData() {
        // showCells relies on the cells list and the adapter created in initView.
        viewModel.getCells().observe(this, cells -> showCells(cells));
    }

    @Override
    public void initView(View view) {
        // The adapter is built on this exact list, so showCells refills it and does not replace
        // it.
        cells = new ArrayList<>();
        bannerCells = new ArrayList<>();
        adapter = new HomeDetailAdapter(R.layout.item_home_detail, cells);
        RecyclerView recyclerView = view.findViewById(R.id.home_rv);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 2);
        recyclerView.setItemAnimator(null);
        recyclerView.addItemDecoration(new SpacingDecoration(3, 0, 3, 30));
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemChildClickListener(this);

        // header banner, added to the adapter once it has images
        bannerView = LayoutInflater.from(context).inflate(R.layout.common_banner, null);
        banner = bannerView.findViewById(R.id.banner);
        banner.setBannerStyle(5);
        banner.setImageLoader(new HomeBannerLoader());
        // Delay between automatic slides, in milliseconds.
        banner.setDelayTime(5000);
        banner.setIndicatorGravity(7);
        banner.setOnBannerListener(position -> onBannerClick(position));
    }

    /**
     * Only cells with a non-empty poster are kept, and titles, images and bannerCells are appended
     * together, so index i refers to the same cell in all three. For example, four cells where the
     * second has no poster give three images, and banner position 1 maps to the third cell.
     */
    public final void setBannerData(List<HomeEntity.CellData> cellData) {
        List<String> titles = new ArrayList();
        List<String> images = new ArrayList<>();
        bannerCells.clear();
        for (HomeEntity.CellData data : cellData) {
            if (!TextUtils.isEmpty(data.getPoster())) {
                titles.add(data.getName());
                bannerCells.add(data);
                images.add(data.getPoster());
            }
        }

        // If no cell has a poster, the banner keeps its earlier images and no header is added,
        // even though bannerCells has already been emptied.
        if (images.size() > 0) {
            banner.setImages(images);
            banner.setBannerTitles(titles);
            banner.start();
            // This check keeps a second copy of the banner from being added as a header on later
            // loads.
            if (adapter.getHeaderLayoutCount() < 1) {
                adapter.addHeaderView(bannerView);
            }
        }

    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Grid taps look up the cell by position in the list the adapter shows.
        HomeEntity.CellData cellData = cells.get(position);
        openDetail(cellData);
    }

    public final void openDetail(HomeEntity.CellData cellData) {
        openDetailActivity(cellData);
    }

    public final void openDetailActivity(HomeEntity.CellData cellData) {
        // A null cell opens nothing.
        if (cellData == null) {
            return;
        }
        // Only the content id is passed to the detail screen.
        Intent intent = new Intent(context, VideoDetailActivity.class);
        intent.putExtra("contentId", cellData.getContentId());
        startActivity(intent);
    }

    /**
     * Adapts the banner library's loader to the app's image loader; setBannerData gives the banner
     * only poster Strings, which is why path is cast to String.
     */
    public class HomeBannerLoader extends com.youth.banner.loader.ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            ImageLoader.load(context, (String) path, imageView);
        }
    }
}
