/*
 * Hosts four moment lists in a ViewPager with matching tabs, and tv_new opens Act_NewMoment. The
 * child fragments live in fragments, which the adapter shows and onResume walks to pass the resume
 * on.
 */
package com.solrinix.www.msr.Fragment;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.solrinix.www.msr.Activity.Act_NewMoment;
import com.solrinix.www.msr.Adapter.FragmentAdapter;
import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.R;

import java.util.ArrayList;

public class Main_Fragment_1 extends BaseFragment {
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_new)
    TextView tv_new;
    ArrayList<Fragment> fragments = new ArrayList<>();

    @Override
    protected int setView() {
        return R.layout.fr_1;
    }

    @Override
    protected void initView() {
        // The order here sets the tab order, so index 3 is Fragment_1_4.
        fragments.add(new Fragment_1_1());
        fragments.add(new Fragment_1_2());
        fragments.add(new Fragment_1_3());
        fragments.add(new Fragment_1_4());
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        adapter.setFragments(fragments);
        vp.setAdapter(adapter);
        // With four pages, a limit of three keeps every page alive once it is created, so no page
        // is rebuilt when swiping.
        vp.setOffscreenPageLimit(3);
        for (int i = 0; i < fragments.size(); i++) {
            tabs.addTab(tabs.newTab());
        }
        tabs.setupWithViewPager(vp);
        // Titles are set after setupWithViewPager because that call fills the tabs from the
        // adapter. getTabAt expects all four tabs to exist.
        tabs.getTabAt(0).setText("全部");
        tabs.getTabAt(1).setText("周边");
        tabs.getTabAt(2).setText("附近");
        tabs.getTabAt(3).setText("我的");
        tv_new.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), Act_NewMoment.class));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        for (int i = 0; i < fragments.size(); i++) {
            // Each child's onResume is called directly, so it runs every time this fragment
            // resumes, whichever page is showing.
            fragments.get(i).onResume();
        }
    }

    @Override
    protected void initData() {

    }
}
