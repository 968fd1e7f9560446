/*
 * Holds one inflated row and caches its child views by id, so findViewById runs once per id per
 * row. The holder is stored as the row's tag, which is how get finds it again when the list
 * recycles the row.
 */
package com.solrinix.www.msr.Adapter.CommonAdapter_ListView;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Row views found once per inflated row and kept by id.
 */
public class ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    private ViewHolder(Context context, ViewGroup parent, int layoutId) {
        // Passing parent with false gives the row the parent's layout params without attaching it,
        // since ListView attaches rows itself.
        convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        convertView.setTag(this);
    }

    public static ViewHolder get(Context context, View convertView, ViewGroup parent, int layoutId, int position) {
        if (convertView == null) {
            return new ViewHolder(context, parent, layoutId);
        }
        // position is not used; a recycled row returns the holder and cached views it already has.
        return (ViewHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    /**
     * Casts to TextView, so the id must name a TextView or this throws; it returns this so calls
     * can be chained.
     */
    public ViewHolder setText(int viewId, String text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
