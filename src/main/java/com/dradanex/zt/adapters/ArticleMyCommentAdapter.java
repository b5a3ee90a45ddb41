/*
 * Shows the comments other users left on the current user's posts. Each row has the commenter's
 * avatar, a sentence with their nickname, a short time, the comment body and a preview of the
 * commented post. Callers load the first page with setData, which replaces the backing list and
 * redraws every row. Later pages go through addData, which appends and announces only the new
 * range. Tapping a row's lower section opens the commented post's detail screen by its article id.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleDetailActivity;
import com.dradanex.zt.article.ArticleUtils;
import com.dradanex.zt.model.Comment;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleMyCommentAdapter extends RecyclerView.Adapter<ArticleMyCommentAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list: setData and addData copy entries into it, and getItems returns
     * this same instance, so edits made through that reference are not announced to the
     * RecyclerView.
     */
    private List<Comment> items = new ArrayList<>();

    public ArticleMyCommentAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<Comment> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<Comment> list) {
        // The start index is read before appending, so the insert is reported from the old end.
        // With 10 rows and a page of 5, positions 10 to 14 are announced.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_my_comment_list, parent, false);
        return new ViewHolder(view);
    }

    public List<Comment> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Each comment must carry a non-null nested comment and article, because both are
        // dereferenced below without checks.
        final Comment comment = items.get(position);
        // 头像
        holder.avatar.loadAvatar(comment.getAvatar(), false);
        // 文字
        holder.text.setText(comment.getNickName() + " 评论了我的动态");
        // 时间
        holder.time.setText(ArticleUtils.getTimeForShort(comment.getCreated_at()));
        // 评论内容
        holder.comment.setText(comment.getComment().getContent());
        // 动态信息
        if (comment.getArticle().getPic_urls() != null) { // 纯图动态
            // Only the first entry of the comma-separated picture list is shown: for "a.jpg,b.jpg"
            // the thumbnail loads a.jpg. Pictures win over a video cover when both are set. A post
            // with neither gets the default image, which replaces a thumbnail left in a recycled
            // row.
            Glide.with(mContext).load(comment.getArticle().getPic_urls().split(",")[0])
                    .into(holder.articleImage);
        } else if (comment.getArticle().getVideo_cover_url() != null) { // 视频动态
            Glide.with(mContext).load(comment.getArticle().getVideo_cover_url())
                    .into(holder.articleImage);
        } else { // 空
            holder.articleImage.setImageResource(R.mipmap.article_default_img);
        }
        // The preview text falls back from title to content to a picture-only tag to a video-only
        // tag. When none of the four is set, the text view is left untouched.
        if (comment.getArticle().getTitle() != null) { // 文章标题
            holder.articleContent.setText(comment.getArticle().getTitle());
        } else if (comment.getArticle().getContent() != null) { // 文章内容
            holder.articleContent.setText(comment.getArticle().getContent());
        } else if (comment.getArticle().getPic_urls() != null) { // 纯图动态
            holder.articleContent.setText("#纯图#");
        } else if (comment.getArticle().getVideo_cover_url() != null) { // 视频动态
            holder.articleContent.setText("#纯视频#");
        }
        // 处理点击动态的事件
        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh listener is installed on every bind, capturing this row's comment, so a
                // recycled holder opens the post of the row it now shows.
                ArticleDetailActivity.start(mContext, comment.getArticle_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up all child views once, when the row is inflated, so binding only fills in content.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        HeadImageView avatar;
        TextView text;
        TextView time;
        TextView comment;
        TextView articleContent;
        ImageView articleImage;
        LinearLayout bottomLayout;

        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            text = itemView.findViewById(R.id.text);
            time = itemView.findViewById(R.id.time);
            comment = itemView.findViewById(R.id.comment);
            articleContent = itemView.findViewById(R.id.article_content);
            articleImage = itemView.findViewById(R.id.article_image);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
        }
    }

}
