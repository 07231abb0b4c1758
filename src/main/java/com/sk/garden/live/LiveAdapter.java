/*
 * Binds LiveEntity items to LiveViewHolder rows. convert sets the title and description, loads the
 * poster through the rounded-image loader with cell_bg as its drawable, and registers item_view so
 * taps reach the adapter's child click listener with the position.
 */
package com.sk.garden.live;

import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.LiveEntity;
import com.sk.garden.holder.LiveViewHolder;

import common.framework.mvvm.util.ImageLoader;

import java.util.List;

public class LiveAdapter extends BaseQuickAdapter<LiveEntity, LiveViewHolder> {


    public LiveAdapter(int layoutResId, List<LiveEntity> data) {
        super(layoutResId, data);
    }


    @Override
    public void convert(LiveViewHolder helper, LiveEntity item) {
        helper.titleText.setText(item.getName());
        helper.descText.setText(item.getDesc());
        loadPoster(helper.posterImage, item.getPoster());
        helper.addOnClickListener(R.id.item_view);
    }

    public void loadPoster(ImageView imageView, String url) {
        ImageLoader.loadRoundedImage(imageView.getContext(), url, imageView, 9, R.drawable.cell_bg);
    }
}
