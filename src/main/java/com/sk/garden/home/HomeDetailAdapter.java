/*
 * Binds HomeEntity.CellData items to HomeViewHolder rows. BaseQuickAdapter inflates the given
 * layout and calls convert for each position, which loads the poster, sets the name and
 * description, and registers item_view as a child click target.
 */
package com.sk.garden.home;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.HomeEntity;
import com.sk.garden.holder.HomeViewHolder;

import common.framework.mvvm.util.ImageLoader;

import java.util.List;

public class HomeDetailAdapter extends BaseQuickAdapter<HomeEntity.CellData, HomeViewHolder> {


    public HomeDetailAdapter(int layoutResId, List<HomeEntity.CellData> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(HomeViewHolder helper, HomeEntity.CellData item) {

        loadPoster(helper.posterImage, item.getPoster());
        helper.nameText.setText(item.getName());
        helper.descText.setText(item.getDesc());
        // Taps on item_view go to the adapter's item-child click listener together with the row
        // position, not to a listener set here.
        helper.addOnClickListener(R.id.item_view);
    }


    /**
     * Goes through the shared ImageLoader and passes home_place_holder as the drawable argument.
     */
    public void loadPoster(ImageView posterImage, String path) {
        ImageLoader.load(posterImage.getContext(), path, posterImage, R.drawable.home_place_holder);

    }
}
