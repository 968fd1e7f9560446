/*
 * Binds chat-list rows from Bean_Chat entries through the shared CommonAdapter, which supplies a
 * ViewHolder for each row. Each row shows the avatar, the name with age, a last-message preview
 * that replaces image URLs with a placeholder, the time, the distance and an unread badge.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.CommonAdapter;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.ViewHolder;
import com.solrinix.www.msr.Model.Bean_Chat;
import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Chat_List extends CommonAdapter<Bean_Chat> {


    public Adapter_Chat_List(Context context, List<Bean_Chat> data, int layoutId) {
        super(context, data, layoutId);

    }

    @Override
    public void convert(ViewHolder holder, final Bean_Chat _data, int position) {

        // The avatar is loaded only when a photo URL is present. Picasso center-crops it to
        // 120x120. Without one, the row's earlier avatar is cleared.
        if (!TextUtils.isEmpty(_data.getPhoto())) {
            Picasso.with(holder.getConvertView().getContext()).load(_data.getPhoto())
                    .centerCrop()
                    .resize(120, 120)
                    .into((ImageView) holder.getView(R.id.iv));
        } else {
            Picasso.with(holder.getConvertView().getContext()).load((String) null).into((ImageView) holder.getView(R.id.iv));
        }
        // Name and age are joined by two spaces, e.g. name A and age 25 give "A  25".
        holder.setText(R.id.tv_title, _data.getName() + "  " + _data.getAge());
        // image messages carry the uploaded image URL as their content
        if (_data.getContent().startsWith("http://img.example")) {
            // A fixed placeholder label stands in for the URL, so the preview never shows a raw
            // link.
            holder.setText(R.id.tv_content, "[图片]");
        } else {
            holder.setText(R.id.tv_content, _data.getContent());
        }
        Log.i("TAG", "convert: " + _data.getContent());
        holder.setText(R.id.tv_time, _data.getInser_date());
        // Distance is shown as given with a km suffix, with no upper cap as the other adapters
        // use.
        holder.setText(R.id.tv_distance, _data.getDistance() + "km");
        TextView tv_num = (TextView) holder.getView(R.id.tv_num);
        // Zero unread hides the badge with GONE so it takes no space, and any other count is
        // shown, e.g. 3 shows "3". Both branches set visibility, so the row is right whatever
        // state its views were in before.
        if (_data.getUnread() == 0) {
            tv_num.setVisibility(View.GONE);
        } else {
            tv_num.setVisibility(View.VISIBLE);
            tv_num.setText(_data.getUnread() + "");
        }

    }
}
