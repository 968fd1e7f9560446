/*
 * Builds one page per notice for a rolling view pager. Each page is built in code as a vertical
 * layout with a bold title above the notice text. The page count equals the size of the given
 * list.
 */
package com.solrinix.www.msr.Adapter;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jude.rollviewpager.adapter.StaticPagerAdapter;
import com.solrinix.www.msr.Model.NoticeBean;

import java.util.List;

/**
 * One page per notice: its title over its text.
 */
public class Adapter_Info extends StaticPagerAdapter {
    private final List<NoticeBean> notices;

    public Adapter_Info(List<NoticeBean> notices) {
        this.notices = notices;
    }

    @Override
    public View getView(ViewGroup container, int position) {
        NoticeBean notice = notices.get(position);
        LinearLayout page = new LinearLayout(container.getContext());
        page.setOrientation(LinearLayout.VERTICAL);
        // Converts 16 dp to pixels: at density 2.0 this is 32 px on each side, and the content
        // text gets pad / 2, which is 16 px, above it.
        int pad = (int) (16 * container.getResources().getDisplayMetrics().density);
        page.setPadding(pad, pad, pad, pad);
        TextView title = new TextView(container.getContext());
        title.setText(notice.getTitle());
        // setTextSize with a bare number is in sp, so the title scales with the user's font
        // setting.
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        TextView content = new TextView(container.getContext());
        content.setText(notice.getContent());
        content.setPadding(0, pad / 2, 0, 0);
        page.addView(title);
        page.addView(content);
        return page;
    }

    @Override
    public int getCount() {
        return notices.size();
    }
}
