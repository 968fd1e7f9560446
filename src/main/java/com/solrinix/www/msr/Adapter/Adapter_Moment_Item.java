/*
 * Binds the photos of one moment as 200x200 center-cropped thumbnails through CommonAdapter and
 * reports the position of a tapped thumbnail to OnPhotoSelectListener.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.CommonAdapter;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.ViewHolder;
import com.solrinix.www.msr.Model.MomentBean;
import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Moment_Item extends CommonAdapter<MomentBean.PhotoBean> {
    /**
     * Package-private, so only classes in this package can implement it. setOnPhotoSelectListener
     * must be called before a thumbnail is tapped.
     */
    interface  OnPhotoSelectListener {
        void onSelect(int position);
    }

    OnPhotoSelectListener listener;

    public void setOnPhotoSelectListener(OnPhotoSelectListener listener) {
        this.listener = listener;
    }

    public Adapter_Moment_Item(Context context, List<MomentBean.PhotoBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, MomentBean.PhotoBean _data, final int position) {
        Picasso.with(holder.getConvertView().getContext())
                .load(_data.getPhoto_url())
                .centerCrop()
                .resize(200, 200)
                .into((ImageView) holder.getView(R.id.iv));

        // Sends the position instead of the bean, so the receiver indexes into its own photo list.
        holder.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onSelect(position);
            }
        });
    }
}
