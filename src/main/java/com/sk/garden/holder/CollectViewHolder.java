/*
 * Holds the four views of one collection row: the state icon, small poster, name and description.
 * They are looked up by id once, in the constructor, so binding code can set them directly.
 */
package com.sk.garden.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class CollectViewHolder extends BaseViewHolder {
    public ImageView stateIcon;
    public ImageView smallPoster;
    public TextView nameText;
    public TextView descText;

    public CollectViewHolder(View view) {
        super(view);
        stateIcon = view.findViewById(R.id.item_state);
        smallPoster = view.findViewById(R.id.iv_small_poster);
        nameText = view.findViewById(R.id.tv_collect_name);
        descText = view.findViewById(R.id.tv_collect_desc);
    }
}
