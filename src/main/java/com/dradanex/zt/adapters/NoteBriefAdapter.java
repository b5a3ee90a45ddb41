/*
 * Lists a note's BriefCell parts as text paragraphs or images, followed by one last row holding a
 * link. A cell of type 0 is shown as indented text, and any other type is shown as a bitmap that
 * Glide loads and fits inside its frame. The link row opens the URL given to the constructor in a
 * web view, and only shows the link when that URL is non-empty. setData replaces the cells and
 * redraws the whole list.
 */
package com.dradanex.zt.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.dradanex.zt.R;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.model.BriefCell;

import java.util.ArrayList;
import java.util.List;

public class NoteBriefAdapter extends RecyclerView.Adapter<NoteBriefAdapter.ViewHolder> {
    private Context mContext;
    private List<BriefCell> list = new ArrayList<>();
    public DoctorBriefsListener listener;
    /**
     * When null or empty, the last row stays blank and shows no link.
     */
    private String mUrl;

    public NoteBriefAdapter(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    /**
     * Copies the elements into the adapter's own list; the caller's list is not kept.
     */
    public void setData(List<BriefCell> items) {
        list.clear();
        list.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_note_brief, parent, false);

        return new ViewHolder(view);
    }


    @Override
    @SuppressLint("CheckResult")
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The position equal to list.size() is the extra link row added by getItemCount.
        if (position < list.size()) {
            BriefCell item = list.get(position);
            // Type 0 is text; every other type value is treated as an image.
            if (item.getType() == 0) {
                // Every branch sets all three visibilities because holders are reused between cell
                // rows and the link row.
                holder.textView.setVisibility(View.VISIBLE);
                holder.imageFrame.setVisibility(View.GONE);
                holder.moreLink.setVisibility(View.GONE);
                // The text is trimmed first and then given six leading spaces, so every paragraph
                // starts with the same indent.
                holder.textView.setText("      " + item.getText().trim());

            } else {
                holder.textView.setVisibility(View.GONE);
                holder.imageFrame.setVisibility(View.VISIBLE);
                holder.moreLink.setVisibility(View.GONE);
                // fitCenter scales the whole bitmap to fit inside the ImageView while keeping its
                // aspect ratio.
                RequestOptions options = new RequestOptions();
                options.fitCenter();
                Glide.with(mContext)
                        .asBitmap()
                        .load(item.getImageUrl())
                        .apply(options)
                        .into(holder.imageView);
            }
        } else {
            holder.textView.setVisibility(View.GONE);
            holder.imageFrame.setVisibility(View.GONE);

            // Both a null and an empty URL hide the link.
            if (mUrl != null && !mUrl.isEmpty()) {
                holder.moreLink.setVisibility(View.VISIBLE);
                holder.moreLink.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StartActivityUtil.openWebViewActivity(mContext, mUrl, null);
                    }
                });

            } else {
                holder.moreLink.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // One row more than the cells for the link, so an empty list still yields one row.
        return list.size() + 1;
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        View itemView;
        TextView textView;
        FrameLayout imageFrame;
        ImageView imageView;
        LinearLayout moreLink;

        ViewHolder(View view) {
            super(view);
            itemView = view;
            textView = view.findViewById(R.id.text_note);
            imageFrame = view.findViewById(R.id.frame_image);
            imageView = view.findViewById(R.id.brief_image);
            moreLink = view.findViewById(R.id.more_link);
        }
    }
}
