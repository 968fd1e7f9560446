/*
 * List-row counterpart of Adapter_Fr2_Grid over the same Bean_Fr2_list data. Each row shows a
 * cropped head photo, a single name label with sex and age tinted by sex, the content text and a
 * distance capped at 500 km. Tapping the head photo opens Act_ShowSinglePhoto with URL, TITLE and
 * DES.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.CommonAdapter;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.ViewHolder;
import com.solrinix.www.msr.Model.Bean_Fr2_list;
import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Fr2_List extends CommonAdapter<Bean_Fr2_list> {

    Context c;

    public Adapter_Fr2_List(Context context, List<Bean_Fr2_list> data, int layoutId) {
        super(context, data, layoutId);
        this.c = context;
    }

    @Override
    public void convert(ViewHolder holder, final  Bean_Fr2_list data, int position) {

        // The head photo loads only when a URL exists. It is resized to 200x200 and
        // center-cropped. Without one, the row's earlier photo is cleared.
        if (!TextUtils.isEmpty(data.getPhoto())) {
            Picasso.with(c).load(data.getPhoto())
                    .resize(200, 200)
                    .centerCrop()
                    .into((ImageView) holder.getView(R.id.iv_head));
        } else {
            Picasso.with(c).load((String) null).into((ImageView) holder.getView(R.id.iv_head));
        }

        TextView tv_name = (TextView) holder.getView(R.id.tv_name);

        // The label puts name, sex word and age in one string, e.g. name A, sex "1" and age 30
        // give "A 男 30岁" in blue. An empty sex leaves the label unchanged.
        if (!TextUtils.isEmpty(data.getSex())) {
            if (data.getSex().equals("1")) {
                tv_name.setText(data.getName()+" 男 "+data.getAge()+"岁");
                tv_name.setTextColor(Color.parseColor("#303F9F"));
            } else {
                tv_name.setText(data.getName()+" 女 "+data.getAge()+"岁");
                tv_name.setTextColor(Color.parseColor("#FF4081"));
            }
        }

        holder.setText(R.id.tv_des, data.getContent());
        // Capped at 500 like the moment lists: 600 shows "500+ km".
        if (data.getDistance() > 500) {
            holder.setText(R.id.tv_distance, "500+ km");
        } else {
            holder.setText(R.id.tv_distance, data.getDistance() + " km");
        }

        // Sends the same three extras as the grid, keyed URL, TITLE and DES, so one viewer serves
        // both adapters.
        holder.getView(R.id.iv_head).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(c, Act_ShowSinglePhoto.class);
                intent.putExtra("URL", data.getPhoto());
                intent.putExtra("TITLE", data.getName());
                intent.putExtra("DES", data.getContent());
                c.startActivity(intent);
            }
        });
    }

}
