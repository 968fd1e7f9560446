/*
 * Shows a picture by loading a small image into an ImageView under a spinner while the full-size
 * image loads into a zoomable PhotoView. It switches to the PhotoView once the full image arrives,
 * and a tap on the photo finishes the host activity.
 */
package com.solrinix.www.msr.Fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.solrinix.www.msr.BaseFragment;
import com.solrinix.www.msr.R;
import com.luck.picture.lib.photoview.OnPhotoTapListener;
import com.luck.picture.lib.photoview.PhotoView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class Fragment_Photo extends BaseFragment {
    String photo, bigPhoto;
    @BindView(R.id.iv)
    ImageView iv;
    @BindView(R.id.pb)
    ProgressBar pb;
    @BindView(R.id.pv)
    PhotoView pv;

    @Override
    protected int setView() {
        return R.layout.fr_photo;
    }

    /**
     * Stores both addresses and returns this, so it can be chained after the constructor. initData
     * reads them, so this must be called first.
     */
    public Fragment_Photo setPhoto(String photo, String bigPhoto) {
        this.photo = photo;
        this.bigPhoto = bigPhoto;
        return this;
    }

    @Override
    protected void initView() {
        iv.setVisibility(View.VISIBLE);
        pb.setVisibility(View.VISIBLE);
        pv.setOnPhotoTapListener(new OnPhotoTapListener() {
            @Override
            public void onPhotoTap(ImageView view, float x, float y) {
                // Closes the whole activity, not just this page.
                getActivity().finish();
            }
        });
    }

    @Override
    protected void initData() {
        // The thumbnail request is separate from the full-size one and has no callback.
        Picasso.with(getContext()).load(photo).into(iv);
        Picasso.with(getContext()).load(bigPhoto).into(pv, new Callback() {
            @Override
            public void onSuccess() {
                // Only a successful full-size load hides the thumbnail and spinner. On error the
                // thumbnail stays, the spinner goes and the PhotoView stays as the layout left it.
                iv.setVisibility(View.GONE);
                pb.setVisibility(View.GONE);
                pv.setVisibility(View.VISIBLE);
            }

            @Override
            public void onError() {
                pb.setVisibility(View.GONE);
            }
        });
    }
}
