/*
 * Lists rated comments with a rating label, the comment text, the author's phone number in the
 * nickname slot and a like count. Likes are not toggled here. A tap goes to the CommentListener
 * with the row position and model, and the caller writes the new state back through updateData.
 * For certificated users, binding stops after the count, so the like button is neither styled nor
 * wired.
 */
package com.dradanex.zt.adapters;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.model.CommentResult;

import java.util.ArrayList;
import java.util.List;

public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private List<CommentResult> list = new ArrayList<>();
    /**
     * Labels are indexed by evaluate minus one, so ratings 1 to 3 map to indices 0 to 2.
     */
    private String[] evaluates = new String[]{"不满意", "满意", "非常满意"};
    public CommentListener listener;

    public CommentsAdapter(CommentListener listener) {
        this.listener = listener;
    }

    public void setData(List<CommentResult> list) {
        this.list.clear();
        this.list.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Replaces one entry in place, so the position must lie within the list. The whole list is
     * then redrawn rather than only that row.
     */
    public void updateData(CommentResult model, int position) {
        list.set(position, model);
        notifyDataSetChanged();
    }

    @Override
    public CommentsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment, parent, false);
        return new ViewHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        final CommentResult model = list.get(position);
        // Zero or a negative value means no rating, and the label is emptied.
        if (model.getEvaluate() > 0) {
            holder.evaluate.setText("评价结果：" + evaluates[model.getEvaluate() - 1]);
        } else {
            holder.evaluate.setText("");
        }
        holder.comment.setText(model.getComment());
        holder.nickname.setText(model.getPhone());

        // A zero or negative count shows the word label in place of a number.
        if (model.getLike_count() > 0) {
            holder.likeCount.setText(String.valueOf(model.getLike_count()));
        } else {
            holder.likeCount.setText("点赞");
        }
        // This check runs after the text fields are filled, so certificated users still see the
        // rating, comment and count.
        if (UserInfoInstance.getInstance().getUserInfo().isCertificatedUser())
            return;

        // The background, the thumb's selected state and the count's text color all follow
        // isSelf_like, so the button shows whether the current user already liked this comment.
        if (model.isSelf_like()) {
            holder.likeLayout.setBackgroundResource(R.drawable.bg_like_purple);
            holder.thumb.setSelected(true);
            holder.likeCount.setTextColor(Color.parseColor("#9081F1"));
        } else {
            holder.likeLayout.setBackgroundResource(R.drawable.bg_like_gray);
            holder.thumb.setSelected(false);
            holder.likeCount.setTextColor(Color.parseColor("#CCCCCC"));
        }

        // The tap passes the position and model captured at this bind; the listener field is
        // checked for null on each tap.
        holder.likeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onClickLike(position, model);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Finds the child views once, at inflation, so binding only sets content and state.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        View itemView;
        TextView evaluate;
        TextView comment;
        TextView nickname;
        ConstraintLayout likeLayout;
        ImageView thumb;
        TextView likeCount;

        ViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            evaluate = itemView.findViewById(R.id.evaluate);
            comment = itemView.findViewById(R.id.comment);
            nickname = itemView.findViewById(R.id.nickname);
            likeLayout = itemView.findViewById(R.id.like_layout);
            thumb = itemView.findViewById(R.id.thumb);
            likeCount = itemView.findViewById(R.id.like_count);

        }
    }

}
