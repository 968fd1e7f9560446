/*
 * Shows the local images picked for a new moment in a grid, followed by an add cell while fewer
 * than 9 are chosen. Taps on the add cell and on an image's delete icon go to OnItemClickListener,
 * which owns all changes to the list.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.solrinix.www.msr.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class Adapter_Moment extends BaseAdapter {

    public interface OnItemClickListener {
        void addImg(int position);

        void delectImg(int position);
    }
    List<String> imgs;
    Context context;
    OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public Adapter_Moment(Context context, List<String> imgs) {
        this.context = context;
        this.imgs = imgs;
    }

    @Override
    public int getCount() {
        // one extra cell for the "add" button while fewer than 9 images are picked
        if (9 > imgs.size()) {
            // E.g. 3 images give 4 cells, while 9 give 9 cells and no add cell.
            return imgs.size() + 1;
        } else {
            return imgs.size();
        }

    }

    @Override
    public Object getItem(int i) {
        return i;
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {
        View v = LayoutInflater.from(context).inflate(R.layout.item_moment, null);
        ImageView iv = v.findViewById(R.id.iv_img);
        ImageView iv_delect = v.findViewById(R.id.iv_delect);
        if (imgs.size() > position) {
            Picasso.with(context).load("file://" + imgs.get(position)).into(iv);
            iv_delect.setVisibility(View.VISIBLE);
        } else {
            iv_delect.setVisibility(View.GONE);
        }

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the add cell reacts, and it reports position - 1: with 3 images the add
                // cell is at 3, so addImg gets 2.
                if (position == imgs.size()) {
                    listener.addImg(position - 1);
                }
            }
        });
        iv_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the image's position. The delete icon is hidden on the add cell, so only
                // image cells can trigger it.
                listener.delectImg(position);
            }
        });
        return v;
    }
}
