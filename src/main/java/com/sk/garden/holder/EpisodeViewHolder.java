/*
 * Caches the views of one episode tile: the outer layout, the number and description texts, and
 * the VIP badge. They are found by id once per inflated row, and DetailEpisodeAdapter resizes the
 * outer layout for each item it binds.
 */
package com.sk.garden.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class EpisodeViewHolder extends BaseViewHolder {

    public RelativeLayout episodeLayout;
    public TextView episodeNum;
    public TextView episodeDesc;
    public ImageView vipIcon;
    public EpisodeViewHolder(View view) {
        super(view);
        episodeLayout = view.findViewById(R.id.item_episode);
        episodeNum = view.findViewById(R.id.tv_episode_num);
        episodeDesc = view.findViewById(R.id.tv_episode_desc);
        vipIcon = view.findViewById(R.id.iv_episode_vip);
    }
}
