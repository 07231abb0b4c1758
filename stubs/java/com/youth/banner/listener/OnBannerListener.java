// Stand-in for youth Banner's OnBannerListener: only what this app calls.
package com.youth.banner.listener;

/** Told when a Banner page is clicked; position is the index in the image list. */
public interface OnBannerListener {
    void onBannerClick(int position);
}
