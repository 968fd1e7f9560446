/*
 * Binds grid cells of people from Bean_Fr2_list entries through CommonAdapter. Each cell shows the
 * photo, the name and age tinted by sex with a sex icon, and a distance capped at 1000 km. Tapping
 * the photo opens Act_ShowSinglePhoto with the photo URL, the name and the content.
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

public class Adapter_Fr2_Grid extends CommonAdapter<Bean_Fr2_list> {

    /**
     * Context kept for the Picasso loads and for starting the photo viewer.
     */
    Context c;

    public Adapter_Fr2_Grid(Context context, List<Bean_Fr2_list> data, int layoutId) {
        super(context, data, layoutId);
        this.c = context;
    }

    @Override
    public void convert(ViewHolder holder, final Bean_Fr2_list data, int position) {

        // The photo is resized to 200x200 with no crop, unlike the list variant. Without one, the
        // cell's earlier photo is cleared.
        if (!TextUtils.isEmpty(data.getPhoto())) {
            Picasso.with(c).load(data.getPhoto())
                    .resize(200, 200)
                    .into((ImageView) holder.getView(R.id.iv));
        } else {
            Picasso.with(c).load((String) null).into((ImageView) holder.getView(R.id.iv));
        }
        TextView tv_name = (TextView) holder.getView(R.id.tv_name);
        TextView tv_age = (TextView) holder.getView(R.id.tv_age);
        ImageView iv_sex = (ImageView) holder.getView(R.id.iv_sex);

        // Sex "1" tints name and age blue and sets the man drawable as the icon background. Any
        // other non-empty value tints them pink and uses the gril drawable. An empty sex leaves
        // all three views untouched.
        if (!TextUtils.isEmpty(data.getSex())) {
            if (data.getSex().equals("1")) {
                tv_name.setText(data.getName());
                tv_name.setTextColor(Color.parseColor("#303F9F"));
                tv_age.setText(data.getAge() + "");
                tv_age.setTextColor(Color.parseColor("#303F9F"));
                iv_sex.setBackgroundResource(R.drawable.man);
            } else {
                tv_name.setText(data.getName());
                tv_name.setTextColor(Color.parseColor("#FF4081"));
                tv_age.setText(data.getAge() + "");
                tv_age.setTextColor(Color.parseColor("#FF4081"));
                iv_sex.setBackgroundResource(R.drawable.gril);
            }
        }

        // The grid caps distance at 1000 instead of 500: 1200 shows "1000+ km", while 1000 shows
        // "1000 km".
        if (data.getDistance() > 1000) {
            holder.setText(R.id.tv_distance, "1000+ km");
        } else {
            holder.setText(R.id.tv_distance, data.getDistance() + " km");
        }

        // The listener is set on every bind, so a tap opens the bean bound last to this cell. No
        // NEW_TASK flag is set, so c has to be a context that can start an activity directly.
        holder.getView(R.id.iv).setOnClickListener(new View.OnClickListener() {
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
