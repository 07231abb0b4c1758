/*
 * List adapter for membership products: convert fills each card's name, current price and list
 * price, and attaches a focus listener that reports the product to the registered ViewBinder when
 * the card gains focus.
 */
package com.sk.garden.user;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sk.garden.entity.VipEntity;
import com.sk.garden.holder.VipViewHolder;

import app.callback.ViewBinder;

import java.util.List;

/**
 * 会员列表适配器
 */
public class VipDetailAdapter extends BaseQuickAdapter<VipEntity.Product, VipViewHolder> {

    public ViewBinder<VipEntity.Product> itemListener;

    public VipDetailAdapter(int layoutResId, List<VipEntity.Product> data) {
        super(layoutResId, data);
    }

    @Override
    public void convert(VipViewHolder helper, VipEntity.Product item) {
        helper.productName.setText(item.getProductName());
        helper.nowPrice.setText(item.getPrice());
        // The list price gets a yen sign in front, so "128" becomes "¥128".
        helper.originalPrice.setText(String.format("¥%s", item.getAnnouncePrice()));

        // The listener is set again on each bind, so a recycled view reports the product it
        // currently shows.
        helper.itemView.setOnFocusChangeListener((view, isFocused) ->
                onItemFocusChanged(helper, item, view, isFocused));
    }

    private void onItemFocusChanged(VipViewHolder helper, VipEntity.Product product, View view, boolean isFocused) {
        // Losing focus does nothing, and nothing is reported until setItemListener has been
        // called.
        if (isFocused && itemListener != null) {
            itemListener.bind(helper.itemView, product);
        }
    }

    public void setItemListener(ViewBinder<VipEntity.Product> itemListener) {
        this.itemListener = itemListener;
    }
}
