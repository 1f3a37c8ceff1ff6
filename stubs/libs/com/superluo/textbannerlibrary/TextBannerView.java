/*
 * Stand-in for the TextBannerView library (not served here): a one-line ticker that shows each
 * text of mDatas in turn, every three seconds while started, and reports taps on the shown text.
 */
package com.superluo.textbannerlibrary;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * setDatas makes one single-line TextView per text; after startViewAnimator a repeating runnable
 * shows the next one every three seconds, and a tap reports its text and position.
 */
public class TextBannerView extends ViewAnimator {
    public List<String> mDatas = new ArrayList<>();
    private ITextBannerItemClickListener listener;
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (getChildCount() > 0) showNext();
            postDelayed(this, 3000);
        }
    };

    public TextBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDatas(List<String> datas) {
        mDatas = datas;
        removeAllViews();
        for (int i = 0; i < datas.size(); i++) {
            TextView tv = new TextView(getContext());
            tv.setText(datas.get(i));
            tv.setSingleLine();
            tv.setEllipsize(TextUtils.TruncateAt.END);
            tv.setGravity(Gravity.CENTER_VERTICAL);
            int position = i;
            tv.setOnClickListener(v -> {
                if (listener != null) listener.onItemClick(datas.get(position), position);
            });
            addView(tv, -1, -1);
        }
    }

    public void setItemOnClickListener(ITextBannerItemClickListener listener) {
        this.listener = listener;
    }

    public void startViewAnimator() {
        removeCallbacks(next);
        postDelayed(next, 3000);
    }

    public void stopViewAnimator() {
        removeCallbacks(next);
    }
}
