// Stand-in for RollViewPager's dot hint (the library is not served): one dot per page, the
// current one in the focus colour.
package com.jude.rollviewpager.hintview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.jude.rollviewpager.HintView;

public class ColorPointHintView extends LinearLayout implements HintView {
    private final int focusColor;
    private final int normalColor;

    public ColorPointHintView(Context context, int focusColor, int normalColor) {
        super(context);
        this.focusColor = focusColor;
        this.normalColor = normalColor;
    }

    @Override
    public void initView(int count) {
        removeAllViews();
        int size = (int) (8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams lp = new LayoutParams(size, size);
            lp.setMargins(size / 2, size, size / 2, size);
            addView(new View(getContext()), lp);
        }
    }

    @Override
    public void setCurrent(int position) {
        for (int i = 0; i < getChildCount(); i++) {
            // Each dot is a plain square of colour, where the library draws round ones.
            getChildAt(i).setBackgroundColor(i == position ? focusColor : normalColor);
        }
    }
}
