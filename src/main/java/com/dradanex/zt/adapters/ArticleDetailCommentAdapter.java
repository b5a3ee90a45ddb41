/*
 * Lists an article's comments, each with the author's avatar and name, a short time label, the
 * text and a like control. A tap on the like control goes to onUpBtnClick. It calls commentNotUp
 * when the comment already carries a like id and commentUp when it does not. Each sends a
 * versioned request and, on success, edits the Comment in place and redraws its row. The shared
 * upIsOperating flag lets only one like request run at a time across all rows, and every success
 * or failure callback clears it.
 */
package com.dradanex.zt.adapters;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleUtils;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.Comment;
import com.dradanex.zt.model.Up;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;

import java.util.ArrayList;
import java.util.List;

public class ArticleDetailCommentAdapter extends
        RecyclerView.Adapter<ArticleDetailCommentAdapter.ViewHolder> {

    private List<Comment> items = new ArrayList<>();
    private Context mContext;

    public ArticleDetailCommentAdapter(Context context) {
        mContext = context;
    }

    public void setData(List<Comment> items) {
        // A copy is kept, taken before the clear below: the caller may pass this adapter's own
        // list again (from getItems), which the clear would empty.
        items = new ArrayList<>(items);
        this.items.clear();
        this.items = items;
        notifyDataSetChanged();
    }

    public void addData(List<Comment> items) {
        this.items.addAll(items);
        notifyItemRangeInserted(this.items.size() - items.size(), items.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_detail_comment_list, parent, false);
        return new ViewHolder(view);
    }

    public List<Comment> getItems() {
        return items;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {
        final Comment item = items.get(position);

        // A missing user or avatar still calls loadAvatar with null and clears the name, so a
        // recycled row never keeps the previous comment's author.
        if (item.getUser()!= null) {
            if(item.getUser().getAvatar() != null){
                holder.avatar.loadAvatar(item.getUser().getAvatar(),false);
            }else{
                holder.avatar.loadAvatar(null,false);
            }
            holder.name.setText(item.getUser().getNickname());
        } else {
            holder.avatar.loadAvatar(null,false);
            holder.name.setText("");
        }

        if (item.getCreated_at() != null) {
            holder.time.setText(ArticleUtils.getTimeForShort(item.getCreated_at()));
        } else {
            holder.time.setText("");
        }

        if (item.getContent() != null) {
            holder.content.setText(item.getContent());
        } else {
            holder.content.setText("");
        }


        // A non-null up_id means the comment is liked; commentNotUp later uses this same id to
        // delete the like.
        if (item.getUp_id() != null) {
            holder.upBtn.setSelected(true);
        } else {
            holder.upBtn.setSelected(false);
        }

        // A null or zero count shows the word for "like" instead of a number.
        if (item.getUp_count() != null && item.getUp_count()> 0) {
            holder.upLabel.setText(item.getUp_count()+"");
        } else {
            holder.upLabel.setText("赞");
        }

        // The bind-time position and item are passed through to the request callbacks, which
        // redraw that position.
        holder.upBtn.setOnClickListener(v -> onUpBtnClick(position,item));

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        HeadImageView avatar;
        TextView name;
        TextView time;
        TextView content;
        LinearLayout upBtn;
        TextView upLabel;


        ViewHolder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            content = itemView.findViewById(R.id.content);
            upBtn = itemView.findViewById(R.id.up_btn);
            upLabel = itemView.findViewById(R.id.up_label);
        }
    }


    /**
     * A single guard for all rows: while any like or unlike request is pending, taps on every row
     * are ignored.
     */
    boolean upIsOperating = false;

    private void commentUp(final int position, final Comment item) {
        RequestBuilder builder = new RequestBuilder(mContext);
        // Liking posts comment_id and type "up" to comment-user-log/ under the given API version.
        builder.url = "comment-user-log/";
        builder.addParam("comment_id", item.getId()+"");
        builder.addParam("type", "up");

        NetWorkService.postByVersion(builder, new NetWorkHandler<BaseObjectResult<Up>>() {
            @Override
            public void OnSuccess(int code, String msg, BaseObjectResult<Up> result) {
                // A response with getSuccess false still releases the guard but leaves the comment
                // unchanged. On success the new like's id is stored so the like can be undone, and
                // a null count is taken as 0 before 1 is added.
                if (result.getSuccess()) {
                    item.setUp_id(result.getData().getId());
                    item.setUp_count((item.getUp_count() == null ? 0 : item.getUp_count())+1);
                    notifyItemChanged(position);
                }
                upIsOperating = false;
            }

            @Override
            public void OnFailure(String error) {
                upIsOperating = false;
                Utils.showToast(mContext, error);
            }
        }, "v1.4.0");
    }

    private void commentNotUp(final int position, final Comment item) {
        RequestBuilder builder = new RequestBuilder(mContext);
        // Unliking deletes the log entry by appending the stored like id to the path.
        builder.url = "comment-user-log/" + item.getUp_id();

        NetWorkService.deleteByVersion(builder, new NetWorkHandler<Object>() {
            @Override
            public void OnSuccess(int code, String msg, Object result) {
                item.setUp_id(null);
                // Loaded data can carry a like id without a count; that count becomes 0.
                item.setUp_count(item.getUp_count() == null ? 0 : item.getUp_count()-1);
                notifyItemChanged(position);
                upIsOperating = false;
            }

            // On failure the comment is left as it was and the error text is shown.
            @Override
            public void OnFailure(String error) {
                upIsOperating = false;
                Utils.showToast(mContext, error);
            }
        }, "v1.4.0");
    }

    void onUpBtnClick(final int position, final Comment item) {
        if (upIsOperating) {
            return;
        }
        // The flag is set before the request goes out, so a second tap before the callback returns
        // is dropped.
        upIsOperating = true;
        if (item.getUp_id() != null) {
            commentNotUp(position,item);
        } else {
            commentUp(position,item);
        }
    }


}
