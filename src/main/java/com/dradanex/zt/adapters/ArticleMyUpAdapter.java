/*
 * Shows the likes on the current user's posts and comments, one row per MyUp group that bundles
 * several Up entries. A row shows up to four liker avatars plus a "+n" badge for the rest, and a
 * sentence built from the first liker's name and the group size. It also shows the first like's
 * time and a preview of the liked post. As in the comment list, setData replaces all data and
 * addData appends a page with a ranged insert notification. The top section opens a detail screen
 * for the whole group when the group has more than one like; the lower section opens the post
 * itself.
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
import com.dradanex.zt.article.ArticleMyUpDetailActivity;
import com.dradanex.zt.article.ArticleUtils;
import com.dradanex.zt.model.MyUp;
import com.dradanex.zt.model.Up;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleMyUpAdapter extends RecyclerView.Adapter<ArticleMyUpAdapter.ViewHolder> {

    private Context mContext;
    /**
     * The adapter owns this list, and getItems returns this same instance rather than a copy.
     */
    private List<MyUp> items = new ArrayList<>();

    public ArticleMyUpAdapter(Context context) {
        this.mContext = context;
    }

    public void setData(List<MyUp> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List<MyUp> list) {
        // The start index is taken before appending, so with 8 groups shown and 4 added, positions
        // 8 to 11 are reported as inserted.
        int start = items.size();
        items.addAll(list);
        notifyItemRangeInserted(start, list.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_article_my_up_list, parent, false);
        return new ViewHolder(view);
    }

    public List<MyUp> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final MyUp myUp = items.get(position);
        // getUps() must hold at least one entry, or this throws.
        final Up up = myUp.getUps().get(0);
        // likeSize drives the avatar slots, the "+n" badge, the count in the sentence and whether
        // the top section is clickable.
        int likeSize = myUp.getUps().size();
        // 显示最多4个头像，多了部分显示为+n
        if (likeSize > 4) {
            holder.avatarNum.setVisibility(View.VISIBLE);
            // With 6 likes, four avatars are shown and the badge reads "+2".
            holder.avatarNum.setText("+" + (likeSize - 4));
        } else {
            holder.avatarNum.setVisibility(View.GONE);
        }
        // The loop runs over the holder's four slots, not over the likes. With 2 likes, slots 0
        // and 1 are filled and slots 2 and 3 are hidden, so a recycled row keeps no avatars from a
        // larger group.
        for (int i = 0; i < holder.avatar.length; i++) {
            if (i < likeSize) {
                holder.avatar[i].setVisibility(View.VISIBLE);
                holder.avatar[i].loadAvatar(myUp.getUps().get(i).getAvatar(), false);
            } else {
                holder.avatar[i].setVisibility(View.GONE);
            }
        }
        // 文字
        StringBuilder stringBuilder = new StringBuilder(up.getNickName());
        stringBuilder.append(" ");
        if (likeSize > 1) { // 如果点赞超过1个人就显示 等等
            // The count includes the first liker. For 3 likes where A liked first, the sentence
            // reads "A 等3人赞了我的动态".
            stringBuilder.append("等").append(likeSize).append("人");
        }
        stringBuilder.append("赞了我的");
        // Whether a comment or the post was liked is decided by the first Up only, and the same
        // wording applies to the whole group.
        if (up.getComment_id() != null) { // comment_id不为空，显示赞了评论
            stringBuilder.append("评论");
        } else { // 空显示赞了动态
            stringBuilder.append("动态");
        }
        holder.text.setText(stringBuilder.toString());
        // 时间
        holder.time.setText(ArticleUtils.getTimeForShort(up.getCreated_at()));
        // 动态信息
        if (up.getArticle().getPic_urls() != null) { // 纯图动态
            // The time and the post preview also come from the first Up. The thumbnail takes the
            // first comma-separated picture, then the video cover, then the default image.
            Glide.with(mContext).load(up.getArticle().getPic_urls().split(",")[0])
                    .into(holder.articleImage);
        } else if (up.getArticle().getVideo_cover_url() != null) { // 视频动态
            Glide.with(mContext).load(up.getArticle().getVideo_cover_url())
                    .into(holder.articleImage);
        } else { // 空
            holder.articleImage.setImageResource(R.mipmap.article_default_img);
        }
        // The text falls back from title to content to a picture-only tag to a video-only tag;
        // when none is set, the view is left as it is.
        if (up.getArticle().getTitle() != null) { // 文章标题
            holder.articleContent.setText(up.getArticle().getTitle());
        } else if (up.getArticle().getContent() != null) { // 文章内容
            holder.articleContent.setText(up.getArticle().getContent());
        } else if (up.getArticle().getPic_urls() != null) { // 纯图动态
            holder.articleContent.setText("#纯图#");
        } else if (up.getArticle().getVideo_cover_url() != null) { // 视频动态
            holder.articleContent.setText("#纯视频#");
        }
        // 处理点击事件
        if (likeSize > 1) { // 点赞数超过1条的跳转到点赞详情界面
            // The listener captures the whole MyUp, so the detail screen receives every like in
            // the group.
            holder.topLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ArticleMyUpDetailActivity.start(mContext, myUp);
                }
            });
        } else {
            // A recycled row drops the listener of the group it showed before.
            holder.topLayout.setOnClickListener(null);
        }
        // Set on every bind without a condition, so the lower section opens the post of the row
        // currently shown.
        holder.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ArticleDetailActivity.start(mContext, up.getArticle_id());
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The avatar array has exactly four slots, matching four views in the layout. The badge
     * threshold of 4 in onBindViewHolder is hard-coded, so raising the limit means changing the
     * array, the layout and that threshold together.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        HeadImageView[] avatar = new HeadImageView[4];
        TextView avatarNum;
        TextView text;
        TextView time;
        TextView articleContent;
        ImageView articleImage;
        LinearLayout topLayout;
        LinearLayout bottomLayout;

        ViewHolder(View itemView) {
            super(itemView);
            avatar[0] = itemView.findViewById(R.id.avatar1);
            avatar[1] = itemView.findViewById(R.id.avatar2);
            avatar[2] = itemView.findViewById(R.id.avatar3);
            avatar[3] = itemView.findViewById(R.id.avatar4);
            avatarNum = itemView.findViewById(R.id.avatar_num);
            text = itemView.findViewById(R.id.text);
            time = itemView.findViewById(R.id.time);
            articleContent = itemView.findViewById(R.id.article_content);
            articleImage = itemView.findViewById(R.id.article_image);
            topLayout = itemView.findViewById(R.id.top_layout);
            bottomLayout = itemView.findViewById(R.id.bottom_layout);
        }

    }

}
