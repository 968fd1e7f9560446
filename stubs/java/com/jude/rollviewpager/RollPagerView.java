// Stand-in for RollViewPager's pager view (the library is not served): a ViewPager with the hint
// view over its bottom centre, told of every page change.
package com.jude.rollviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

public class RollPagerView extends FrameLayout {
    private final ViewPager pager;
    private HintView hint;

    public RollPagerView(Context context) {
        this(context, null);
    }

    public RollPagerView(Context context, AttributeSet attrs) {
        // Pages change only by swiping. The library's view also turns them on a timer, which this
        // one lacks.
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (hint != null) hint.setCurrent(position);
            }
        });
    }

    public void setAdapter(PagerAdapter adapter) {
        pager.setAdapter(adapter);
        showHint();
    }

    public void setHintView(HintView hintView) {
        if (hint != null) removeView((View) hint);
        hint = hintView;
        addView((View) hint, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        showHint();
    }

    private void showHint() {
        if (hint == null || pager.getAdapter() == null) return;
        hint.initView(pager.getAdapter().getCount());
        hint.setCurrent(pager.getCurrentItem());
    }
}
