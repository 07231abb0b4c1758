/*
 * Caches the poster, name and description views of one home cell. HomeDetailAdapter fills these
 * three fields for each CellData it binds.
 */
package com.sk.garden.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class HomeViewHolder extends BaseViewHolder {

    public ImageView posterImage;

    public TextView nameText;
    public TextView descText;

    public HomeViewHolder(View view) {
        super(view);
        posterImage = view.findViewById(R.id.iv_poster);
        nameText = view.findViewById(R.id.tv_name);
        descText = view.findViewById(R.id.tv_desc);
    }
}
