/*
 * Renders a conversation as a list of chat bubbles, one ChatBean per row. The bean's type picks
 * one of two bubble layouts. Its img flag decides whether the content is shown as text or loaded
 * as an image URL, and tapping an image opens Act_ShowSinglePhoto with that URL. RefreshData swaps
 * in a new list and redraws, so getCount and getView read whichever list was set last.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrinix.www.msr.Activity.Act_ShowSinglePhoto;
import com.solrinix.www.msr.Model.ChatBean;
import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class Adapter_Chat extends BaseAdapter {
    Context context;
    List<ChatBean> datas = new ArrayList<>();
    String photo;

    public Adapter_Chat(Context context, List<ChatBean> datas, String photo) {
        this.context = context;
        this.datas = datas;
        this.photo = photo;
    }

    /**
     * Replaces the list reference instead of copying it. notifyDataSetChanged then makes the
     * ListView call getCount and getView again against the new list.
     */
    public void RefreshData(List<ChatBean> datas) {
        this.datas = datas;
        this.notifyDataSetChanged();
    }
    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int i) {
        // Returns the position itself, so callers get the index, not the ChatBean.
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        View v;
        // Type 0 uses item_chat_1 and any other value uses item_chat_2. A new view is inflated on
        // every call, so nothing set on a previous row carries over.
        if (datas.get(position).getType() == 0) {
            v = LayoutInflater.from(context).inflate(R.layout.item_chat_1, null);
        } else {
            v = LayoutInflater.from(context).inflate(R.layout.item_chat_2, null);
        }


        ImageView iv_head = v.findViewById(R.id.iv_head);
        // The avatar is fetched only when a photo URL is present, and Picasso center-crops it to
        // 120x120.
        if (!TextUtils.isEmpty(datas.get(position).getPhoto())){
            Picasso.with(context)
                    .load(datas.get(position).getPhoto())
                    .centerCrop()
                    .resize(120, 120)
                    .into(iv_head);
        }

        // An img value of "0" marks a text message. Any other value means content holds an image
        // URL, which is loaded at 160x200.
        if (datas.get(position).getImg().equals("0")) {
            TextView tv = v.findViewById(R.id.tv);
            tv.setVisibility(View.VISIBLE);
            tv.setText(datas.get(position).getContent());

        } else {
            ImageView iv = v.findViewById(R.id.iv);
            iv.setVisibility(View.VISIBLE);
            Log.i("TAG", "getView: "+datas.get(position).getContent());
            Picasso.with(context)
                    .load(datas.get(position).getContent())
                    .centerCrop()
                    .resize(160, 200)
                    .into(iv);

            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Act_ShowSinglePhoto.class);
                    // NEW_TASK lets startActivity run from a context that is not an Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // The captured position is looked up in datas at tap time, so the URL comes
                    // from whichever list is current when the image is tapped.
                    intent.putExtra("URL", datas.get(position).getContent());
                    context.startActivity(intent);
                }
            });
        }
        return v;
    }
}
