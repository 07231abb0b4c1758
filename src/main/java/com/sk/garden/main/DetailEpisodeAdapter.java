/*
 * Binds PlayerContentInfo episodes to EpisodeViewHolder tiles and tracks which one is playing.
 * convert sizes each tile by whether it has a description, colours its text by isPlayer and shows
 * the VIP badge only for non-free items. selectEpisode moves the playing flag from the item at
 * selectedIndex to a new position and redraws both rows. This keeps a single highlighted item as
 * long as selectedIndex matches the item already flagged as playing.
 */
package com.sk.garden.main;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.R;
import com.sk.garden.entity.PlayerContentInfo;
import com.sk.garden.holder.EpisodeViewHolder;

import util.time.ScreenUtils;

import java.util.List;

public class DetailEpisodeAdapter extends BaseQuickAdapter<PlayerContentInfo, EpisodeViewHolder> {

    /**
     * Position of the item flagged as playing; -1 means none, so selectEpisode has nothing to
     * clear.
     */
    public int selectedIndex = -1;

    public DetailEpisodeAdapter(int layoutResId, List<PlayerContentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(EpisodeViewHolder helper, PlayerContentInfo item) {
        // Items without a description get a 52dp square tile showing only the number, with one
        // leading zero dropped: "05" shows "5", "007" shows "07". getExhibition must not be null.
        // Holders are reused, so each branch sets the tile size and the description's visibility.
        if (TextUtils.isEmpty(item.getDescribe())) {
            helper.episodeLayout.getLayoutParams().width = ScreenUtils.dp2px(mContext, 52.0F);
            helper.episodeLayout.getLayoutParams().height = ScreenUtils.dp2px(mContext, 52.0F);
            helper.episodeNum.setTextSize(14);
            helper.episodeDesc.setVisibility(View.GONE);

            if (item.getExhibition().startsWith("0")) {
                helper.episodeNum.setText(item.getExhibition().substring(1));
            } else {
                helper.episodeNum.setText(item.getExhibition());
            }
        } else {
            // Described items get a wider 120x64dp tile with the number put into the 第%s期 pattern
            // and the description shown; no zero is dropped here, so "05" appears as 第05期.
            helper.episodeLayout.getLayoutParams().width = ScreenUtils.dp2px(mContext, 120.0F);
            helper.episodeLayout.getLayoutParams().height = ScreenUtils.dp2px(mContext, 64.0F);
            helper.episodeDesc.setVisibility(View.VISIBLE);
            helper.episodeNum.setText(String.format("第%s期", item.getExhibition()));
            helper.episodeDesc.setText(item.getDescribe());
        }

        // Colours and badge visibility are set in both branches because a reused holder keeps
        // whatever the previous item left.
        if (item.isPlayer()) {
            helper.episodeNum.setTextColor(mContext.getResources().getColor(R.color.episode_num_color));
            helper.episodeDesc.setTextColor(mContext.getResources().getColor(R.color.episode_num_color));
        } else {
            helper.episodeNum.setTextColor(mContext.getResources().getColor(R.color.title_color));
            helper.episodeDesc.setTextColor(mContext.getResources().getColor(R.color.title_color));
        }

        if (item.isFree()) {
            helper.vipIcon.setVisibility(View.GONE);
        } else {
            helper.vipIcon.setVisibility(View.VISIBLE);
        }
        helper.addOnClickListener(R.id.item_episode);

    }

    /**
     * Changes only the index, without touching any item's flag or redrawing; the next
     * selectEpisode clears whichever row this index points to.
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * Example: with selectedIndex 2, selecting position 5 clears item 2's flag and redraws it,
     * then flags cellData, redraws row 5 and stores 5. cellData is expected to be the item at
     * position, since it is flagged while position is what gets redrawn.
     */
    public void selectEpisode(int position, PlayerContentInfo cellData) {
        if (selectedIndex != -1) {
            mData.get(selectedIndex).setPlayer(false);
            notifyItemChanged(selectedIndex);
        }

        selectedIndex = position;
        cellData.setPlayer(true);
        notifyItemChanged(position);
    }


}
