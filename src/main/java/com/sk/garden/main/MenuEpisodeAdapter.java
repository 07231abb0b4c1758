/*
 * Binds PlayerContentInfo episodes to compact MenuViewHolder tiles. The number loses one leading
 * zero and is coloured episode_num_color while the item plays, white otherwise. The VIP badge
 * shows only for non-free items, and taps on item_episode reach the adapter's child click
 * listener.
 */
package com.sk.garden.main;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.PlayerContentInfo;
import com.sk.garden.holder.MenuViewHolder;

import java.util.List;

public class MenuEpisodeAdapter extends BaseQuickAdapter<PlayerContentInfo, MenuViewHolder> {


    public MenuEpisodeAdapter(int layoutResId, List<PlayerContentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(MenuViewHolder helper, PlayerContentInfo item) {
        // getExhibition must not be null; "05" shows as "5" and "007" as "07".
        if (item.getExhibition().startsWith("0")) {
            helper.episodeNum.setText(item.getExhibition().substring(1));
        } else {
            helper.episodeNum.setText(item.getExhibition());
        }
        if (item.isPlayer()) {
            helper.episodeNum.setTextColor(mContext.getResources().getColor(R.color.episode_num_color));
        } else {
            helper.episodeNum.setTextColor(mContext.getResources().getColor(R.color.white));
        }
        if (item.isFree()) {
            helper.vipIcon.setVisibility(View.GONE);
        } else {
            helper.vipIcon.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.item_episode);

    }


}
