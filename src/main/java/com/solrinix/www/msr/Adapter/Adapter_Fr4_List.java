/*
 * Binds the user's own moments from MomentBean entries through CommonAdapter, with the same text,
 * name, distance, time and photo-thumbnail layout as Adapter_Fr1_List. Each row also has a delete
 * button, and its tap is reported to OnItemClickListener.onDelect with the row position. The
 * adapter never changes the list itself: removing the item and refreshing are up to the listener,
 * which must be set before a delete is tapped.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_ShowMorePhoto;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.CommonAdapter;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.ViewHolder;
import com.solrinix.www.msr.Model.MomentBean;
import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Fr4_List extends CommonAdapter<MomentBean> {

    /**
     * Callbacks keyed by list position. onDelect is the one that convert wires up.
     */
    public interface OnItemClickListener {
        void onClick(int position);

        void onDelect(int position);
    }

    /**
     * Holds the same list reference that was passed to the base class, not a copy.
     */
    List<MomentBean> datas = new ArrayList<>();
    Context context;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Adapter_Fr4_List(Context context, List<MomentBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
        this.datas = data;
    }

    @Override
    public void convert(ViewHolder holder, final MomentBean _data, final int position) {

        holder.setText(R.id.tv_title, _data.getContent());
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // Same labels as Adapter_Fr1_List: sex "1" gives a blue male label and any other non-empty
        // value a pink female one. An empty sex leaves the view unchanged.
        if (!TextUtils.isEmpty(_data.getSex())) {
            if (_data.getSex().equals("1")) {
                tv_name.setText(_data.getName()
                        + " ( 男" + " " + _data.getAge() + "岁" + " ) ");
                tv_name.setTextColor(Color.parseColor("#303F9F"));
            } else {
                tv_name.setText(_data.getName()
                        + " ( 女" + " " + _data.getAge() + "岁" + " ) ");
                tv_name.setTextColor(Color.parseColor("#FF4081"));
            }

        }
        // Over 500 shows the capped text, e.g. 501 gives "500+ km" while 500 gives "500 km".
        if (_data.getDistance() > 500) {
            holder.setText(R.id.tv_distance, "500+ km");
        } else {
            holder.setText(R.id.tv_distance, _data.getDistance() + " km");
        }
        holder.setText(R.id.tv_time, _data.getInsert_date());

        // A post with no photos hides the thumbnail with GONE, so it takes no space in the row.
        if (_data.getPhoto().size() > 0) {

            Picasso.with(context)
                    .load(_data.getPhoto().get(0).getPhoto_url())
                    .centerCrop()
                    .resize(100, 100)
                    .into((ImageView) holder.getView(R.id.iv_photo));
            holder.getView(R.id.iv_photo).setVisibility(View.VISIBLE);
            holder.getView(R.id.iv_photo).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Act_ShowMorePhoto.class);
                    intent.putExtra("DES", _data.getContent());
                    ArrayList<CharSequence> photos = new ArrayList<>();
                    for (int i = 0; i < _data.getPhoto().size(); i++) {
                        photos.add(_data.getPhoto().get(i).getPhoto_url());
                    }
                    intent.putCharSequenceArrayListExtra("PHOTOS", photos);
                    // BIGPHOTOS mirrors PHOTOS index for index, taking old_photo where PHOTOS
                    // takes photo_url.
                    ArrayList<CharSequence> bigPhotos = new ArrayList<>();
                    for (int i = 0; i < _data.getPhoto().size(); i++) {
                        bigPhotos.add(_data.getPhoto().get(i).getOld_photo());
                    }
                    intent.putCharSequenceArrayListExtra("BIGPHOTOS", bigPhotos);
                    intent.putExtra("POSITION", 0);
                    context.startActivity(intent);
                }
            });
        } else {
            holder.getView(R.id.iv_photo).setVisibility(View.GONE);
        }


        // The row position is reported instead of the bean, so the listener looks the item up in
        // its own list.
        holder.getView(R.id.iv_delect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onDelect(position);
            }
        });


    }

}
