/*
 * Caches the product name, current price and original price views of one purchase option row, and
 * styles the original price once at construction.
 */
package com.sk.garden.holder;

import android.graphics.Paint;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.sk.garden.R;

public class VipViewHolder extends BaseViewHolder {
    public TextView productName;

    public TextView nowPrice;
    public TextView originalPrice;

    public VipViewHolder(View view) {
        super(view);
        productName = view.findViewById(R.id.tv_product_name);
        nowPrice = view.findViewById(R.id.now_price);
        originalPrice = view.findViewById(R.id.original_price);
        // setFlags replaces every paint flag with strike-through alone, so anti-aliasing is
        // switched back on by the next line; these two calls must stay in this order.
        originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        originalPrice.getPaint().setAntiAlias(true);

    }
}
