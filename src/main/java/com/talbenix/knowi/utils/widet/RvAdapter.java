/*
 * Adapter with one fixed row: a centred TextView with 40 pixels of padding above and below and the
 * loading text, all set when the holder is created, so binding has nothing to do.
 */
package com.talbenix.knowi.utils.widet;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Placeholder shown before a list's first page arrives: one "loading" row.
 */
public class RvAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    public RvAdapter(Context context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(0, 40, 0, 40);
        textView.setText("加载中...");
        // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass.
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    }

    @Override
    public int getItemCount() {
        // There is exactly one row, whatever the data.
        return 1;
    }
}
