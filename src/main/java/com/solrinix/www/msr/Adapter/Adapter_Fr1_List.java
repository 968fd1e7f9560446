/*
 * Binds moment rows from MomentBean entries through CommonAdapter. Each row shows the post text, a
 * name label with sex and age tinted by sex, a capped distance and the time. When photos exist, it
 * also shows a thumbnail of the first one, which opens Act_ShowMorePhoto with the full photo
 * lists. Taps on other users' rows go to OnItemClickListener with the row position, while the
 * user's own posts get an empty click handler and a hidden send icon. setOnItemClickListener must
 * be called before any such row is tapped.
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

public class Adapter_Fr1_List extends CommonAdapter<MomentBean> {

    /**
     * Callback for row taps. It receives the list position, which the caller maps back to its own
     * MomentBean.
     */
    public interface OnItemClickListener {
        void onClick(int position);
    }

    /**
     * Kept apart from the base class so the click handlers can build intents and start activities.
     */
    Context context;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Adapter_Fr1_List(Context context, List<MomentBean> data, int layoutId) {
        super(context, data, layoutId);
        this.context = context;
    }

    @Override
    public void convert(ViewHolder holder, final MomentBean _data, final int position) {


        // Rows with no bean or no name are left unbound: none of the views below are written.
        if (_data == null|| _data.getName()==null)
            return;

        holder.setText(R.id.tv_title, _data.getContent());

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        // Sex "1" gives the male label in blue, and any other non-empty value gives the female
        // label in pink. With an empty sex the name view is not written at all.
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
        // Distances over 500 collapse to "500+ km": 750 shows "500+ km", while 500 shows "500 km".
        if (_data.getDistance() > 500) {
            holder.setText(R.id.tv_distance, "500+ km");
        } else {
            holder.setText(R.id.tv_distance, _data.getDistance() + " km");
        }
        holder.setText(R.id.tv_time, _data.getInsert_date());

        // Only the first photo is shown, as a 100x100 center-cropped thumbnail, but the tap sends
        // every photo of the post.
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
                    // PHOTOS and BIGPHOTOS are filled in the same order, so index i in each refers
                    // to the same photo. POSITION 0 starts the viewer at the first one.
                    ArrayList<CharSequence> photos = new ArrayList<>();
                    for (int i = 0; i < _data.getPhoto().size(); i++) {
                        photos.add(_data.getPhoto().get(i).getPhoto_url());
                    }
                    intent.putCharSequenceArrayListExtra("PHOTOS", photos);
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

        // Own posts (myself == 1) hide the send icon with INVISIBLE, which keeps its space. They
        // also get an empty click handler, replacing any listener the row view already had.
        if (1 == _data.getMyself()) {
            holder.getView(R.id.iv_send).setVisibility(View.INVISIBLE);
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        } else {
            holder.getView(R.id.iv_send).setVisibility(View.VISIBLE);
            holder.getView(R.id.ll_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onClick(position);
                }
            });
        }
    }
}
