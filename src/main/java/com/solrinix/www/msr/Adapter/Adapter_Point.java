/*
 * Binds point packages from PointBean entries through CommonAdapter, highlighting the selected
 * one.
 */
package com.solrinix.www.msr.Adapter;

import android.content.Context;

import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.CommonAdapter;
import com.solrinix.www.msr.Adapter.CommonAdapter_ListView.ViewHolder;
import com.solrinix.www.msr.Model.PointBean;
import com.solrinix.www.msr.R;

import java.util.List;

public class Adapter_Point extends CommonAdapter<PointBean> {
    public Adapter_Point(Context context, List<PointBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    @Override
    public void convert(ViewHolder holder, PointBean _data, int position) {
        // Both branches set the background, so a row always shows its current bean's state:
        // bg_point_ when selected and bg_point otherwise.
        if (_data.isSelect()) {
            holder.getView(R.id.ll).setBackgroundResource(R.drawable.bg_point_);

        } else {
            holder.getView(R.id.ll).setBackgroundResource(R.drawable.bg_point);

        }
        // The integral gets a P suffix, e.g. 100 gives "100 P", and the price is shown as plain
        // text.
        holder.setText(R.id.tv_point, _data.getIntegral() + " P");
        holder.setText(R.id.tv_money, "" + _data.getPrice());


    }
}
