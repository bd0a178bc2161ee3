/*
 * A ListView adapter over a caller-owned list. getView inflates layoutId only when no recycled row
 * is given. It then hands the row, its item and its position to the subclass's convertView.
 */
package com.talbenix.knowi.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * ListView / GridView adapter over a list, one layout per row; subclasses fill each row.
 */
public abstract class CommonListViewAdapter<T> extends BaseAdapter {
    private Context context;
    /**
     * The list is held by reference: changing it and calling notifyDataSetChanged updates the
     * shown rows, as LiveHelpUtils does.
     */
    private List<T> list;
    private int layoutId;

    public CommonListViewAdapter(Context context, List<T> list, int layoutId) {
        this.context = context;
        this.list = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        // This also runs for recycled rows, so convertView must set every child or old values stay
        // visible.
        convertView(convertView, getItem(position), position);
        return convertView;
    }

    protected abstract void convertView(View item, T t, int position);
}
