/*
 * Caches the poster, title and description views of one live item. LiveAdapter sets both texts
 * from the entity and loads a rounded poster into the image view.
 */
package com.sk.garden.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class LiveViewHolder extends BaseViewHolder {

    public ImageView posterImage;
    public TextView titleText;
    public TextView descText;

    public LiveViewHolder(View view) {
        super(view);
        posterImage = view.findViewById(R.id.live_poster);
        titleText = view.findViewById(R.id.live_title);
        descText = view.findViewById(R.id.live_desc);
    }
}
