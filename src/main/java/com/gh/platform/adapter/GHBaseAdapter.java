/*
 * Keeps an item list for a BaseAdapter subclass, which only needs to supply getView. Count, items
 * and ids come straight from the list and the positions.
 */
package com.gh.platform.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * A list adapter over a list of items.
 */
public abstract class GHBaseAdapter<T> extends BaseAdapter {

    protected Context context;
    private List<T> items;

    public GHBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * The list reference is replaced. The list view redraws only after the caller calls
     * notifyDataSetChanged.
     */
    public void setItems(List<T> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself.
        return position;
    }
}
