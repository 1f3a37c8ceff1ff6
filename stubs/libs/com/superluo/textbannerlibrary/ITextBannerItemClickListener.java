/*
 * Stand-in for TextBannerView's item click listener (library not served here): gets the tapped
 * text and its position.
 */
package com.superluo.textbannerlibrary;

public interface ITextBannerItemClickListener {
    void onItemClick(String data, int position);
}
