/*
 * Caches only the episode number and VIP badge of a compact episode tile. MenuEpisodeAdapter
 * recolours the number and toggles the badge for each item.
 */
package com.sk.garden.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class MenuViewHolder extends BaseViewHolder {
    public TextView episodeNum;
    public ImageView vipIcon;

    public MenuViewHolder(View view) {
        super(view);
        episodeNum = view.findViewById(R.id.tv_episode_num);
        vipIcon = view.findViewById(R.id.iv_episode_vip);
    }
}
