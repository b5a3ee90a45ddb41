/*
 * Holds the image paths picked for a post, up to nine rows, and adds an "add" cell after the
 * images while fewer than nine are present. Tapping the add cell calls the listener. Each image
 * row has a delete button that removes that path and animates the change. setData replaces the
 * paths and addData appends them. Row count and view types are both derived from items.size(), so
 * the add cell appears and disappears without any separate state.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradanex.zt.R;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PublishArticleImgListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    final int VIEW_TYPE_ADD = 1;
    final int VIEW_TYPE_IMG = 2;

    private Context mContext;
    private List<String> items = new ArrayList<>();
    /**
     * May be null; add-cell taps check for that before calling it.
     */
    PublishArticleImgListListener listener;


    public PublishArticleImgListAdapter(Context context, PublishArticleImgListListener listener) {
        mContext = context;
        this.listener = listener;
    }

    /**
     * Replaces every path with this single one.
     */
    public void setData(String s) {
        items.clear();
        items.add(s);
        notifyDataSetChanged();
    }

    public void setData(List<String> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * No cap is applied here: with more than nine paths, only the first nine rows are counted and
     * shown.
     */
    public void addData(String s) {
        items.add(s);
        notifyDataSetChanged();
    }

    public void addData(List<String> list) {
        items.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * The count is taken before removal so it can be compared afterwards. For example, 5 paths
     * give 6 rows; after removal 4 paths give 5 rows, the counts differ, and only the removal is
     * announced.
     */
    public void removeData(int position) {
        int count = getItemCount();
        // Removal by index; the position must be an image row, or the list throws.
        items.remove(position);
        notifyItemRemoved(position);
        // At the cap the row count stays 9: the add cell comes back as the last row.
        if (getItemCount() == count) {
            notifyItemInserted(count - 1);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ADD) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_publish_img_list_add, parent, false);

            return new AddViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_publish_img_list, parent, false);

        return new ImgViewHolder(view);
    }

    public List<String> getItems() {
        return items;
    }

    @Override
    public int getItemViewType(int position) {
        // The add cell sits right after the last image, and only while under nine. For example,
        // with 3 paths, position 3 is the add cell and positions 0 to 2 are images.
        if (items.size() < 9 && position == items.size()) {
            return VIEW_TYPE_ADD;
        }
        return VIEW_TYPE_IMG;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The type is recomputed from the position, which matches the holder created for the same
        // position.
        if (getItemViewType(position) == VIEW_TYPE_ADD) {
            holder.itemView.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onAddClick();
                }
            });
        } else {
            // Safe to cast because onCreateViewHolder builds an ImgViewHolder for every type other
            // than the add type.
            ImgViewHolder imgViewHolder = (ImgViewHolder) holder;
            String item = items.get(position);

            // Loads the path into the thumbnail with rounded corners and a centre crop.
            MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(mContext, imgViewHolder.img, item);


            imgViewHolder.itemView.setOnClickListener(v -> {
            });

            imgViewHolder.deleteBtn.setOnClickListener(v -> {
                // Reads the holder's current position rather than the bound one, because earlier
                // removals shift the rows; a row already being removed has none.
                if (holder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                    removeData(holder.getAdapterPosition());
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Examples: 4 paths give 5 rows including the add cell, while 9 or more paths give exactly
        // 9 rows and no add cell.
        return items.size() < 9 ? items.size() + 1 : 9;
    }

    /**
     * Holds no views; the whole item view is the tap target.
     */
    class AddViewHolder extends RecyclerView.ViewHolder {

        AddViewHolder(View view) {
            super(view);
        }
    }


    class ImgViewHolder extends RecyclerView.ViewHolder {
        ImageView img;
        ImageView deleteBtn;

        ImgViewHolder(View view) {
            super(view);
            img = view.findViewById(R.id.img);
            deleteBtn = view.findViewById(R.id.delete_btn);
        }
    }
}
