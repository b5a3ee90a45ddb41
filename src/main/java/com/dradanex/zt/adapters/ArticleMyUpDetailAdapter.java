/*
 * Lists the individual likes inside one group, one row per like. Each row has the liker's avatar,
 * a sentence saying whether they liked a comment or the post, and a short time. There is no paging
 * or click handling: setData replaces the whole list and redraws it.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleUtils;
import com.dradanex.zt.model.Up;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleMyUpDetailAdapter extends RecyclerView.Adapter<ArticleMyUpDetailAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list, and getItems returns this same instance.
     */
    private List<Up> items = new ArrayList<>();

    public ArticleMyUpDetailAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Up> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_my_up_detail_list, parent, false);
        return new ViewHolder(view);
    }

    public List<Up> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Up up = items.get(position);
        // 头像
        holder.avatar.loadAvatar(up.getAvatar(), false);
        // 文字
        StringBuilder stringBuilder = new StringBuilder(up.getNickName());
        // Unlike the grouped row, each sentence names only this liker. Liker A on a comment reads
        // "A 赞了我的评论".
        stringBuilder.append(" 赞了我的");
        // The comment-or-post wording is chosen per entry here, not from the group's first like.
        if (up.getComment_id() != null) { // comment_id不为空，显示赞了评论
            stringBuilder.append("评论");
        } else { // 空显示赞了动态
            stringBuilder.append("动态");
        }
        holder.text.setText(stringBuilder.toString());
        // 时间
        holder.time.setText(ArticleUtils.getTimeForShort(up.getCreated_at()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Finds the three child views once, at inflation.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        HeadImageView avatar;
        TextView text;
        TextView time;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            text = itemView.findViewById(R.id.text);
            time = itemView.findViewById(R.id.time);
        }

    }

}
