/*
 * Lists keyword strings in item_keyword rows. setData replaces the whole list and redraws, and
 * each bound row reports its keyword to the public listener when tapped.
 */
package com.dradanex.zt.contact;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.dradanex.zt.R;

/**
 * 关键词补全: the completions of the typed text; a tap hands the keyword to the listener.
 */
public class ContactKeywordAdapter extends RecyclerView.Adapter<ContactKeywordAdapter.ViewHolder> {
    private Context mContext;
    private List<String> list = new ArrayList<>();
    /**
     * Public and may stay null; taps are then ignored.
     */
    public ContactKeywordAdapterListener listener;

    public ContactKeywordAdapter(Context context) {
        mContext = context;
    }

    /**
     * Copies into the adapter's own list and redraws.
     */
    public void setData(List<String> list) {
        // Because the items are copied, later changes to the caller's list show only after another
        // setData.
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_keyword, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String keyword = list.get(position);
        holder.mKeyword.setText(keyword);
        // A new click listener on every bind captures that row's keyword, so a recycled row
        // reports the keyword it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onSelectKeyword(keyword);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        TextView mKeyword;

        ViewHolder(View view) {
            super(view);
            // R.id.keyword in item_keyword is the row's text view.
            mKeyword = view.findViewById(R.id.keyword);
        }
    }
}
