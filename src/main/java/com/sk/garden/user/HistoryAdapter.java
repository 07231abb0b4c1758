/*
 * Binds watch-history rows into HistoryViewHolder. Each row gets a name with an episode suffix for
 * series, the poster, the watched percentage and, in edit mode, a selection icon that follows the
 * row's select flag. setEditMode stores the mode and rebinds every row.
 */
package com.sk.garden.user;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.HistoryEntity;
import com.sk.garden.holder.HistoryViewHolder;

import common.framework.mvvm.util.ImageLoader;

import java.util.List;

public class HistoryAdapter extends BaseQuickAdapter<HistoryEntity.Rows, HistoryViewHolder> {
    public int editMode = 0;

    public HistoryAdapter(int layoutId, List<HistoryEntity.Rows> dataList) {
        super(layoutId, dataList);
    }

    @Override
    public void convert(HistoryViewHolder helper, HistoryEntity.Rows item) {
        // Episode numbers below 10 are zero-padded for series
        if (item.getVolumnCount() > 1 && !"电影".equals(item.getProgramType())) {
            // With current 3 the name reads "Name 第03集"; with 12 it reads "Name 第12集".
            if (item.getCurrent() >= 0 && item.getCurrent() <= 9) {
                helper.nameText.setText(item.getName() + " 第0" + item.getCurrent() + "集");
            } else {
                helper.nameText.setText(item.getName() + " 第" + item.getCurrent() + "集");
            }
        } else {
            helper.nameText.setText(item.getName());
        }
        loadImage(helper.smallPoster, item.getImgUrl2());
        String percent = item.getPercent();
        // Only the integer part is shown: 37.5 splits on the dot to 37 and reads 观看至37%, and a
        // value without a dot is parsed whole. A leading part that is not a plain integer makes
        // parseInt throw NumberFormatException.
        int playPercent = Integer.parseInt(percent.split("\\.")[0].trim());
        helper.percentText.setText("观看至" + playPercent + "%");
        helper.addOnClickListener(R.id.item_data);

        if (editMode == 0) {
            helper.stateIcon.setVisibility(View.GONE);
        } else {
            helper.stateIcon.setVisibility(View.VISIBLE);
            boolean selected = item.isSelect();
            helper.stateIcon.setBackgroundResource(selected ? R.drawable.ic_choose_selected : R.drawable.ic_choose_default);
        }
    }

    public void loadImage(ImageView poster, String url) {
        ImageLoader.load(poster.getContext(), url, poster, R.drawable.history_place_holder);
    }

    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
