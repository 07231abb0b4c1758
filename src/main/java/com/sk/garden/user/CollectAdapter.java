/*
 * Binds saved contents into CollectViewHolder rows. Each row shows the title, the description, the
 * poster and, in edit mode, a selection icon that follows the item's select flag. The owning
 * activity switches modes through setEditMode, which rebinds every row.
 */
package com.sk.garden.user;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.CollectEntity;
import com.sk.garden.holder.CollectViewHolder;

import common.framework.mvvm.util.ImageLoader;

import java.util.List;

public class CollectAdapter extends BaseQuickAdapter<CollectEntity.ContentList, CollectViewHolder> {
    /**
     * 0 hides the selection icon, and any other value shows it.
     */
    public int editMode = 0;

    public CollectAdapter(int layoutId, List<CollectEntity.ContentList> dataList) {
        super(layoutId, dataList);
    }

    @Override
    public void convert(CollectViewHolder helper, CollectEntity.ContentList item) {
        helper.nameText.setText(item.getBottomTitle());
        helper.descText.setText(item.getDescription());

        loadImage(helper.smallPoster, item.getImgUrl2());
        // Lets taps on item_view reach the OnItemChildClickListener that the activity registers.
        helper.addOnClickListener(R.id.item_view);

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

    /**
     * Rebinds all rows, because every visible icon depends on the mode.
     */
    public void setEditMode(int editMode) {
        this.editMode = editMode;
        notifyDataSetChanged();
    }
}
