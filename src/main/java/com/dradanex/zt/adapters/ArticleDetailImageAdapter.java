/*
 * Shows an article's image URLs as rounded thumbnails; a tap opens ArticleImagesActivity at that
 * index with the full array. While showMask is on, which the constructor sets, only the first
 * ArticleConstant.MASK_IMG_NUM images are listed.
 */
package com.dradanex.zt.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleConstant;
import com.dradanex.zt.article.ArticleImagesActivity;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;

public class ArticleDetailImageAdapter extends
        RecyclerView.Adapter<ArticleDetailImageAdapter.ViewHolder> {

    private String[] items;
    private Context mContext;
    private boolean showMask;

    public ArticleDetailImageAdapter(Context context, String[] firstImgs) {
        mContext = context;
        items = firstImgs;
        showMask = true;
    }

    /**
     * This only stores the flag; the row count changes when the list next calls getItemCount, for
     * example after a notify call.
     */
    public void setShowMask(boolean showMask) {
        this.showMask = showMask;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_detail_img_list, parent, false);
        return new ViewHolder(view);
    }

    public String[] getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        String item = items[position];
        MyGlideImageLoader.loadImgWithRoundCorner(mContext, holder.iv, item);
        holder.iv.setOnClickListener(v -> {
            // mContext must be an Activity for this cast; the whole array is passed, including
            // images beyond the cap.
            ArticleImagesActivity.start((Activity) mContext, items,position);
        });
    }

    @Override
    public int getItemCount() {
        // A null array gives an empty list. With showMask on, the count is the smaller of the
        // array length and MASK_IMG_NUM, so 2 images under a cap of 3 give 2 rows.
        if (items == null) {
            return 0;
        }
        if(showMask) {
            if (items.length >= ArticleConstant.MASK_IMG_NUM) {
                return ArticleConstant.MASK_IMG_NUM;
            } else {
                return items.length;
            }
        }else{
            return items.length;
        }
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView iv;

        ViewHolder(View itemView) {
            super(itemView);
            iv = itemView.findViewById(R.id.iv);
        }
    }
}
