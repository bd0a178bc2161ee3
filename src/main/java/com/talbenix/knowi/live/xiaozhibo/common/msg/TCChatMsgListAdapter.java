/*
 * Adapts the shared chat list to one TextView per line. Each row puts the coloured sender name
 * before the content. The overridden notifyDataSetChanged also selects the last row, so the owner
 * only edits the list and notifies.
 */
package com.talbenix.knowi.live.xiaozhibo.common.msg;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.talbenix.knowi.R;

import java.util.List;

/**
 * Room chat lines: the sender's name in colour (gift lines, type 4, in their own colour), then the
 * content; the list scrolls to the newest line on each change.
 */
public class TCChatMsgListAdapter extends BaseAdapter {
    private final Context mContext;
    private final ListView mListView;
    /**
     * The caller's list kept by reference; the caller adds and trims entries, then calls
     * notifyDataSetChanged.
     */
    private final List<TCChatEntity> mList;

    public TCChatMsgListAdapter(Context context, ListView listView, List<TCChatEntity> list) {
        mContext = context;
        mListView = listView;
        mList = list;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused when given; otherwise the chat item layout is inflated, and its
        // root must be a TextView.
        TextView textView = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(mContext).inflate(R.layout.tc_chat_item, parent, false));
        TCChatEntity entity = mList.get(position);
        SpannableStringBuilder text = new SpannableStringBuilder(entity.getSenderName());
        int color = ContextCompat.getColor(mContext, entity.getType() == 4 ? R.color.colorgen2 : R.color.colorlivegfit);
        // The span is set before the content is appended, so only the sender name is coloured. An
        // empty name gives an empty span.
        text.setSpan(new ForegroundColorSpan(color), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        text.append(entity.getContent());
        textView.setText(text);
        return textView;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        // After each change the list jumps to the newest row, for example to row 900 when there
        // are 901 entries.
        mListView.setSelection(getCount() - 1);
    }
}
