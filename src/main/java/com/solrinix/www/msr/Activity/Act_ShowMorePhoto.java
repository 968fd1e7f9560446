/*
 * Shows a swipeable gallery of photos passed in through the launching intent, with a "current /
 * total" counter, an optional title and an optional description. initView reads the parallel
 * PHOTOS and BIGPHOTOS lists, builds one Fragment_Photo per pair, gives them to a FragmentAdapter
 * on the ViewPager, and updates the counter on every page change. The top bar and bottom text are
 * held in static fields, so the static TopAndBottom can slide them out or back in without an
 * instance. Each new screen rebinds those fields and resets isHidden.
 */
package com.solrinix.www.msr.Activity;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.solrinix.www.msr.Adapter.FragmentAdapter;
import com.solrinix.www.msr.BaseActivity;
import com.solrinix.www.msr.Fragment.Fragment_Photo;
import com.solrinix.www.msr.R;
import com.solrinix.www.msr.Util.AnimationUtil;

import java.util.ArrayList;

public class Act_ShowMorePhoto extends BaseActivity {

    ArrayList<Fragment> fragments = new ArrayList<>();
    @BindView(R.id.vp)
    ViewPager vp;
    @BindView(R.id.tv_index)
    TextView tv_index;
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Static, so the views of the most recently created screen replace any earlier ones, and
     * TopAndBottom acts on those.
     */
    static LinearLayout ll_top;
    static TextView tv_bottom;
    /**
     * Records the last TopAndBottom toggle. False means the next call hides the bars; each new
     * screen starts with them shown.
     */
    static boolean isHidden = false;

    ArrayList<CharSequence> photos = new ArrayList<>();
    ArrayList<CharSequence> bigphotos = new ArrayList<>();

    @Override
    protected void initView() {
        bindView(R.layout.act_showmorephoto);
        ll_top = findViewById(R.id.ll_top);
        tv_bottom = findViewById(R.id.tv_bottom);
        // Reset here because the static flag would otherwise keep the hidden state left by an
        // earlier screen.
        isHidden = false;
        photos = getIntent().getCharSequenceArrayListExtra("PHOTOS");
        bigphotos = getIntent().getCharSequenceArrayListExtra("BIGPHOTOS");
        // The PHOTOS extra must be present for size() to be called, and BIGPHOTOS must hold at
        // least as many entries as PHOTOS, since index i is read from both lists.
        for (int i=0;i<photos.size();i++){
            fragments.add( new Fragment_Photo().setPhoto(photos.get(i).toString(),bigphotos.get(i).toString()));
        }
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager());
        adapter.setFragments(fragments);
        vp.setAdapter(adapter);
        vp.setCurrentItem(getIntent().getIntExtra("POSITION", 0));
        // The int sum is computed before the strings are joined, so POSITION 2 with five photos
        // shows "3 / 5".
        tv_index.setText(vp.getCurrentItem()+1+" / "+photos.size());
        vp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {


                tv_index.setText(position+1+" / "+photos.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initData() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra("TITLE"))){
            tv_title.setText(getIntent().getStringExtra("TITLE"));
            tv_title.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(getIntent().getStringExtra("DES"))){
            tv_bottom.setText(getIntent().getStringExtra("DES"));
            tv_bottom.setVisibility(View.VISIBLE);
        }
    }

 /**
  * Each call flips the state. From shown, it runs the slide-out animations and sets both views to
  * GONE; from hidden, it slides them back in and makes them VISIBLE.
  */
 public static void TopAndBottom(){
     TranslateAnimation hideTop = AnimationUtil.moveToViewTop();
     TranslateAnimation hideBottom = AnimationUtil.moveToViewBottom();

     TranslateAnimation showTop = AnimationUtil.moveToViewLocationFromTop();
     TranslateAnimation showBottom = AnimationUtil.moveToViewLocationFromBottom();
     if (!isHidden){
      ll_top.setAnimation(hideTop);
         ll_top.setVisibility(View.GONE);
         tv_bottom.setAnimation(hideBottom);
         tv_bottom.setVisibility(View.GONE);
         isHidden = true;
     }else {
         ll_top.setAnimation(showTop);
         ll_top.setVisibility(View.VISIBLE);

         tv_bottom.setAnimation(showBottom);
         tv_bottom.setVisibility(View.VISIBLE);
         isHidden = false;
     }
    }
}
