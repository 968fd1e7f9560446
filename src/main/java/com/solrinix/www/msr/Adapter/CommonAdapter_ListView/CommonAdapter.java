/*
 * Base adapter for list views with one row layout. getView gets a recycled or freshly inflated
 * ViewHolder for layoutId, then calls convert so a subclass fills that row from the item at that
 * position.
 */
package com.solrinix.www.msr.Adapter.CommonAdapter_ListView;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A BaseAdapter over a list, one layoutId row per item; subclasses fill a row in convert.
 */
public abstract class CommonAdapter<T> extends BaseAdapter {
    protected Context context;
    protected List<T> data;
    private final int layoutId;

    public CommonAdapter(Context context, List<T> data, int layoutId) {
        this.context = context;
        this.data = data;
        this.layoutId = layoutId;
    }

    public abstract void convert(ViewHolder holder, T item, int position);

    /**
     * Swaps in the new list reference and redraws.
     */
    public void RefreshData(List<T> data) {
        // The caller's list is kept by reference, not copied, so later changes to it appear on the
        // next redraw.
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public T getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is null the first time a row is built; after that ListView hands back an old
        // row whose holder is stored in its tag.
        ViewHolder holder = ViewHolder.get(context, convertView, parent, layoutId, position);
        convert(holder, getItem(position), position);
        return holder.getConvertView();
    }
}
