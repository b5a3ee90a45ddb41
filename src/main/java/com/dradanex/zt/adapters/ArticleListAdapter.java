/*
 * Binds a list of articles into RecyclerView rows that show the author, title, a content preview
 * with a show-more label, an image grid or a single image or video cover, and comment, up and
 * share buttons, and it handles taps on those rows. One shared click listener reads the ViewHolder
 * from each view's tag, resolves the live adapter position and routes by view id to image, video,
 * share, detail or login screens, or to the up, un-up and delete network calls. Those calls change
 * the Article objects held in items and then refresh only the affected row through a string
 * payload ("up", "delete", "cmt_and_up"), which the payload-aware bind turns into partial updates.
 * Detail screens are opened for a result, and the row remembered at that moment is where
 * dealOnActivityResult puts the returned article.
 */
package com.dradanex.zt.adapters;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradanex.zt.Preferences;
import com.dradanex.zt.R;
import com.dradanex.zt.article.ArticleDetailActivity;
import com.dradanex.zt.article.ArticleImagesActivity;
import com.dradanex.zt.article.ArticleShareActivity;
import com.dradanex.zt.article.ArticleVideoActivity;
import com.dradanex.zt.broadcast.NetworkChangReceiver;
import com.dradanex.zt.common.StartActivityUtil;
import com.dradanex.zt.common.Utils;
import com.dradanex.zt.model.Article;
import com.dradanex.zt.model.BaseObjectResult;
import com.dradanex.zt.model.Up;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;
import com.dradanex.zt.widget.glide.MyGlideImageLoader;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.util.sys.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ArticleListAdapter extends RecyclerView.Adapter <ArticleListAdapter.ViewHolder> {

    /**
     * Backing list owned by the adapter. setData and addData copy elements into it rather than
     * keeping the caller's list. getItems hands out this same list, so any outside change needs a
     * matching notify call.
     */
    private List <Article> items = new ArrayList <> ();

    private boolean showDeleteBtn = false; // 默认不显示删除按钮
    private int showDeleteBtnPosition = -1;// 当前显示删除按钮的位置

    private int goDetailPosition = -1; // 前往详情界面的帖子 position

    /**
     * Only one of mFragment and mActivity is set, depending on the constructor, and
     * startDetailActivity uses that to pick which startForResult overload receives the result.
     * mContext is the activity in both cases and is cast to Activity for the image viewer.
     */
    private Fragment mFragment;
    private Activity mActivity;
    private Context mContext;

    public ArticleListAdapter(Activity activity) {
        mActivity = activity;
        mContext = mActivity;
    }

    public ArticleListAdapter(Fragment fragment) {
        mFragment = fragment;
        // getActivity() is read once here, so the fragment must already be attached when the
        // adapter is built, or mContext stays null.
        mContext = mFragment.getActivity();
    }

    public void setData(List <Article> list) {
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void addData(List <Article> list) {
        items.addAll(list);
        // Only the new range is reported, and items.size() is read after addAll. For example, 10
        // existing items plus 5 new ones notify an insert at start 10 with count 5.
        notifyItemRangeInserted(items.size() - list.size(), list.size());
    }

    public void showDeleteBtn(boolean showDeleteBtn) {
        // Only stores the flag. Rows already on screen keep their old state until they are
        // rebound, so the caller has to refresh them.
        this.showDeleteBtn = showDeleteBtn;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with the parent for its layout params but not attached, because RecyclerView
        // attaches rows itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_list, parent,
            false);
        return new ViewHolder(view);
    }

    public List <Article> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        final Article article = items.get(position);
        // Holders are recycled, so views below are set to both shown and hidden states rather than
        // only shown, otherwise the previous row's state would leak through.
        holder.showDeleteBtn.setVisibility(showDeleteBtn ? View.VISIBLE : View.GONE);

        if (article.getUser() != null) {
            if (article.getUser().getAvatar() != null) {
                holder.avatar.loadAvatar(article.getUser().getAvatar(), false);
            }
            holder.name.setText(article.getUser().getNickname());
        }
        // 设置标题布局
        if (article.getTitle() != null) {
            holder.title.setText(article.getTitle());
            holder.title.setVisibility(View.VISIBLE);
        } else {
            holder.title.setVisibility(View.GONE);
        }
        // 设置文本
        if (article.getContent() != null) {
            holder.content.setVisibility(View.VISIBLE);
            holder.content.setText(article.getContent());

            // Width is zero until the TextView has been laid out once, as with a freshly inflated
            // holder. The label check needs a real width, so it is deferred to the next layout
            // pass and the label stays hidden until then.
            if (holder.content.getWidth() > 0) {
                holder.readWholeArticleLabel.setVisibility(isReadWholeLabelNeedShow(article.getContent(),
                    holder.content) ? View.VISIBLE : View.GONE);
            } else { // TextView 未渲染
                holder.readWholeArticleLabel.setVisibility(View.GONE);
                holder.content.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            // Removed first so the listener runs once per bind and does not fire
                            // again on later layouts of the same holder.
                            holder.content.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            holder.readWholeArticleLabel.setVisibility(isReadWholeLabelNeedShow(
                                article.getContent(), holder.content) ? View.VISIBLE : View.GONE);
                        }
                    });
            }
        } else {
            holder.content.setVisibility(View.GONE);
            holder.readWholeArticleLabel.setVisibility(View.GONE);
        }

        // Both media containers are hidden first, so an article with neither pictures nor a video
        // shows no media left over from a recycled row.
        holder.imgLayout.setVisibility(View.GONE);
        holder.oneMediaLayout.setVisibility(View.GONE);

        if (article.getPic_urls() != null) {
            // 多张图或者单张图
            final String[] urls = article.getPic_urls().split(",");
            // pic_urls is a comma-separated list. More than one entry uses the three-slot grid,
            // and exactly one uses the large single-media view. For example, "a,b" shows two slots
            // and leaves the third INVISIBLE.
            if (urls.length > 1) {
                holder.imgLayout.setVisibility(View.VISIBLE);

                // Only the first three URLs are loaded. Slot 2 sits inside img3Layout, which also
                // holds the count label, so that container is toggled instead of the image.
                // Missing slots use INVISIBLE rather than GONE, so the row keeps its space for
                // three slots.
                for (int i = 0; i < 3; i++) {
                    if (urls.length > i) {
                        if (i < 2) {
                            holder.img[i].setVisibility(View.VISIBLE);
                        } else {
                            holder.img3Layout.setVisibility(View.VISIBLE);
                        }
                        MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(mContext, holder.img[i],
                            urls[i]);
                    } else { // 位置的视图隐藏
                        if (i < 2) {
                            holder.img[i].setVisibility(View.INVISIBLE);
                        } else {
                            holder.img3Layout.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                // More than three pictures puts the total over the third slot. For example, 5 URLs
                // give the label "5张".
                if (urls.length > 3) {
                    holder.img3Label.setText(urls.length + "张");
                    holder.img3Label.setVisibility(View.VISIBLE);
                } else {
                    holder.img3Label.setVisibility(View.GONE);
                }
            } else if (urls.length == 1) {
                holder.oneMediaLayout.setVisibility(View.VISIBLE);
                holder.mediaPlayIcon.setVisibility(View.GONE);
                holder.mediaLabel.setVisibility(View.GONE);
                // 矫正宽高
                if (article.getCover_width() != null) {

                    Utils.resizeVForImgPath(mContext, holder.mediaImg, article.getCover_width(),
                        article.getCover_height());

                    MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(mContext, holder.mediaImg,
                        urls[0]);
                } else {
                    MyGlideImageLoader.loadImgWithAutoHeightRoundCorner(mContext, holder.mediaImg, urls[0]);
                }
            }
        } else if (article.getVideo_url() != null) {
            holder.oneMediaLayout.setVisibility(View.VISIBLE);
            holder.mediaPlayIcon.setVisibility(View.VISIBLE);
            holder.mediaLabel.setVisibility(View.VISIBLE);
            // 矫正宽高
            if (article.getCover_width() != null) {
                Utils.resizeVForImgPath(mContext, holder.mediaImg, article.getCover_width(),
                    article.getCover_height());
                MyGlideImageLoader.loadImgWithRoundCornerAndCenterCrop(mContext, holder.mediaImg,
                    article.getVideo_cover_url());
            } else {
                MyGlideImageLoader.loadImgWithAutoHeightRoundCorner(mContext, holder.mediaImg,
                    article.getVideo_cover_url());
            }
            holder.mediaLabel.setText(TimeUtil.secToTime(article.getVideo_duration()));
        }

        // Counters and delete controls go through the same helpers that the payload bind uses, so
        // full and partial binds render them the same way.
        updateCommentBtnInfo(article, holder);

        updateUpBtnInfo(article, holder);

        updateDeleteBtnInfo(position, holder);

        // Each clickable view carries its holder as its tag. The shared onClickListener can then
        // look up the row's current position and article at click time instead of capturing the
        // position at bind time.
        holder.avatar.setTag(holder);
        holder.avatar.setOnClickListener(onClickListener);
        holder.img[0].setTag(holder);
        holder.img[0].setOnClickListener(onClickListener);
        holder.img[1].setTag(holder);
        holder.img[1].setOnClickListener(onClickListener);
        holder.img[2].setTag(holder);
        holder.img[2].setOnClickListener(onClickListener);
        holder.oneMediaLayout.setTag(holder);
        holder.oneMediaLayout.setOnClickListener(onClickListener);
        holder.shareBtn.setTag(holder);
        holder.shareBtn.setOnClickListener(onClickListener);
        holder.commentBtn.setTag(holder);
        holder.commentBtn.setOnClickListener(onClickListener);
        holder.upBtn.setTag(holder);
        holder.upBtn.setOnClickListener(onClickListener);
        holder.showDeleteBtn.setTag(holder);
        holder.showDeleteBtn.setOnClickListener(onClickListener);
        holder.deleteBtn.setTag(holder);
        holder.deleteBtn.setOnClickListener(onClickListener);
        holder.hideDeleteBtn.setTag(holder);
        holder.hideDeleteBtn.setOnClickListener(onClickListener);
        holder.itemView.setTag(holder);
        holder.itemView.setOnClickListener(onClickListener);

    }

    /**
     * 是否需要显示 “查看全文” 标签
     *
     * @param content 文章内容
     * @param textView 显示内容的 TextView
     */
    private boolean isReadWholeLabelNeedShow(String content, TextView textView) {
        // Estimates whether the text needs more than two lines without laying it out. Three or
        // more paragraphs always do. With exactly two, either one being wider than the view
        // counts. Otherwise the whole text is compared with twice the width: in a 500px view,
        // 1100px of text gives true and 900px gives false. split drops trailing empty entries, so
        // trailing newlines are not counted.
        String[] contents = content.split("\n");
        if (contents.length > 2) return true;

        if (contents.length == 2) {
            float width0 = textView.getPaint().measureText(contents[0]);
            float width1 = textView.getPaint().measureText(contents[1]);
            return width0 > textView.getWidth() || width1 > textView.getWidth();
        } else {
            float contentWidth = textView.getPaint().measureText(content);
            return contentWidth > textView.getWidth() * 2;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position,
        @NonNull List <Object> payloads) {
        // An empty payload list means a full change, so it falls back to the full bind. Otherwise
        // each payload string redraws only its part of the row, and unknown strings are ignored.
        // RecyclerView may merge several notifications, so the list can hold more than one entry.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            Article article = items.get(position);
            for (Object object : payloads) {
                String payload = String.valueOf(object);
                switch (payload) {
                    case "up":
                        updateUpBtnInfo(article, holder);
                        break;
                    case "delete":
                        updateDeleteBtnInfo(position, holder);
                        break;
                    case "cmt_and_up":
                        updateCommentBtnInfo(article, holder);
                        updateUpBtnInfo(article, holder);
                        break;
                }
            }
        }

    }

    private void updateCommentBtnInfo(Article article, ViewHolder holder) {
        // Shows the number only when it is positive. Null or zero shows the plain label text
        // instead.
        if (article.getComment_count() != null && article.getComment_count() > 0) {
            holder.commentLabel.setText(article.getComment_count() + "");
        } else {
            holder.commentLabel.setText("评论");
        }
    }

    private void updateUpBtnInfo(Article article, ViewHolder holder) {
        /*
         * UP_ID 不为 null，表示已点赞
         */
        if (article.getUp_id() != null) {
            holder.upBtn.setSelected(true);
        } else {
            holder.upBtn.setSelected(false);
        }
        // The same rule as the comment count: a null or zero up count shows the label text rather
        // than 0.
        if (article.getUp_count() != null && article.getUp_count() > 0) {
            holder.upLabel.setText(article.getUp_count() + "");
        } else {
            holder.upLabel.setText("赞");
        }
    }

    private void updateDeleteBtnInfo(int position, ViewHolder holder) {
        // At most one row shows the delete controls, namely the one whose position equals
        // showDeleteBtnPosition, with -1 meaning none.
        if (position == showDeleteBtnPosition) {
            holder.deleteBtn.setVisibility(View.VISIBLE);
            holder.hideDeleteBtn.setVisibility(View.VISIBLE);
        } else {
            holder.deleteBtn.setVisibility(View.GONE);
            holder.hideDeleteBtn.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The holder comes from the tag set during bind. getAdapterPosition accounts for
            // pending moves and removals, unlike the position that was passed to bind.
            ViewHolder holder = (ViewHolder)v.getTag();
            final int position = holder.getAdapterPosition();
            // A row being removed, or not laid out yet, has no position: the tap is dropped.
            if (position == RecyclerView.NO_POSITION) return;
            final Article article = items.get(position);

            // Login is checked on each click. Share, comment and up send logged-out users to the
            // login screen and stop there.
            boolean login = Preferences.hasLogin();

            // Captures the previous delete-control row before any case below overwrites
            // showDeleteBtnPosition, so that row can be redrawn with its controls hidden.
            final int lastVisiblePosition = showDeleteBtnPosition;
            switch (v.getId()) {
                case R.id.avatar:
                    startDetailActivity(position, article.getId());
                    break;
                // Each grid image opens the full image viewer at its own index in the split URL
                // list.
                case R.id.img1:
                    ArticleImagesActivity.start((Activity)mContext,
                        items.get(position).getPic_urls().split(","), 0);
                    break;
                case R.id.img2:
                    ArticleImagesActivity.start((Activity)mContext,
                        items.get(position).getPic_urls().split(","), 1);
                    break;
                case R.id.img3:
                    ArticleImagesActivity.start((Activity)mContext,
                        items.get(position).getPic_urls().split(","), 2);
                    break;
                case R.id.one_media_layout:
                    // With a video URL, the video player opens unless the network receiver's last
                    // recorded state is no connection. Otherwise the view holds a single picture,
                    // which opens in the viewer at index 0.
                    if (article.getVideo_url() != null) {
                        // 100 表示当前无网络连接
                        if (NetworkChangReceiver.curStatus == NetworkChangReceiver.STATUS_NONE) {
                            Utils.showToast(mContext, "当前无网络连接");
                        } else {
                            ArticleVideoActivity.start(mContext, article);
                        }
                    } else {
                        ArticleImagesActivity.start((Activity)mContext,
                            items.get(position).getPic_urls().split(","), 0);
                    }
                    break;
                case R.id.share_btn:
                    if (!login) {
                        StartActivityUtil.goLogin(mContext);
                        return;
                    } else {
                        ArticleShareActivity.start(mContext, article);
                    }
                    break;
                case R.id.comment_btn:
                    if (!login) {
                        StartActivityUtil.goLogin(mContext);
                        return;
                    } else {
                        startDetailActivity(position, article.getId());
                    }
                    break;
                case R.id.up_btn:
                    if (!login) {
                        StartActivityUtil.goLogin(mContext);
                        return;
                    } else {
                        onUpBtnClick(position, article);
                    }
                    break;
                case R.id.show_delete_btn:
                    // 展示删除按钮，如果上次选择的 POSITION 有值，那么先取消它
                    showDeleteBtnPosition = position;
                    // Both the new row and the previous one are refreshed with the "delete"
                    // payload, so only their delete controls change. For example, moving from row
                    // 2 to row 5 sets the field to 5, then redraws row 5 with its controls shown
                    // and row 2 with them hidden.
                    notifyItemChanged(showDeleteBtnPosition, "delete");
                    if (lastVisiblePosition >= 0) {
                        notifyItemChanged(lastVisiblePosition, "delete");
                    }
                    break;
                case R.id.hide_delete_btn:
                    // 隐藏删除按钮
                    showDeleteBtnPosition = -1;
                    // lastVisiblePosition is the row whose controls are showing. Now that the
                    // field is -1, that row redraws with them hidden.
                    notifyItemChanged(lastVisiblePosition, "delete");
                    break;
                case R.id.delete_btn:
                    // 删除帖子
                    showDeleteBtnPosition = -1;
                    // The controls are hidden at once, but the row itself is removed only after
                    // the server confirms, in delete's success callback.
                    notifyItemChanged(lastVisiblePosition, "delete");
                    delete(position, article);
                    break;
                // Any other view with a tag, which here means the row itself, opens the detail
                // screen.
                default:
                    startDetailActivity(position, article.getId());
            }
        }
    };

    private void startDetailActivity(int goDetailPosition, int id) {
        // Remembers the row so dealOnActivityResult knows which item to replace. The result goes
        // to whichever activity or fragment built this adapter, so that host must pass the
        // returned article back here.
        this.goDetailPosition = goDetailPosition;
        if (mActivity != null) {
            ArticleDetailActivity.startForResult(mActivity, id);
        } else {
            ArticleDetailActivity.startForResult(mFragment, id);
        }
    }

    public void dealOnActivityResult(Article article) {
        // Replaces the item at the remembered position with the returned article and redraws only
        // its counters and up state. It does nothing when no detail screen has been opened yet or
        // when no article came back.
        if (goDetailPosition < 0 || article == null) return;

        items.remove(goDetailPosition);
        items.add(goDetailPosition, article);
        notifyItemChanged(goDetailPosition, "cmt_and_up");
    }

    /**
     * Guard shared by up and notUp. onUpBtnClick sets it, and both callbacks of each request clear
     * it, so only one up request is in flight across all rows and taps in between are ignored.
     */
    boolean upIsOperating = false;

    private void up(final int position, final Article article) {
        // Posts an up record for the article. On success, the returned record id marks the article
        // as upped and the count rises by one, with null counted as 0: null becomes 1 and 4
        // becomes 5. A refused request shows the server message and leaves the article unchanged.
        RequestBuilder builder = new RequestBuilder(mContext);
        builder.url = "article-user-log/";
        builder.addParam("article_id", article.getId() + "");
        builder.addParam("type", "up");
        NetWorkService.postByVersion(builder, new NetWorkHandler <BaseObjectResult <Up>>() {
            @Override
            public void OnSuccess(int requestId, String url, BaseObjectResult <Up> result) {
                if (result.getSuccess()) {
                    article.setUp_id(result.getData().getId());
                    article.setUp_count((article.getUp_count() == null ? 0 : article.getUp_count()) + 1);
                    notifyItemChanged(position, "up");
                } else {
                    Utils.showToast(mContext, result.getMsg());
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

    private void notUp(final int position, final Article article) {
        // Deletes the up record addressed by the stored up_id. On success it clears the id and
        // lowers the count, so 5 becomes 4, while a null count is written as 0.
        RequestBuilder builder = new RequestBuilder(mContext);
        builder.url = "article-user-log/" + article.getUp_id();
        NetWorkService.deleteByVersion(builder, new NetWorkHandler <Object>() {
            @Override
            public void OnSuccess(int requestId, String url, Object result) {
                article.setUp_id(null);
                article.setUp_count(article.getUp_count() == null ? 0 : article.getUp_count() - 1);
                notifyItemChanged(position, "up");
                upIsOperating = false;
            }

            @Override
            public void OnFailure(String error) {
                upIsOperating = false;
                Utils.showToast(mContext, error);
            }
        }, "v1.4.0");
    }

    private void delete(final int position, final Article article) {
        // Marks the article deleted through a PUT with action "del". The list changes only after
        // the server answers, and a failure only shows the error.
        RequestBuilder builder = new RequestBuilder(mContext);
        builder.url = "article/" + article.getId();
        builder.addParam("action", "del");
        NetWorkService.putByVersion(builder, new NetWorkHandler <Object>() {
            @Override
            public void OnSuccess(int requestId, String url, Object result) {
                // Removes the article where it stands now: earlier deletes or a refresh may have
                // moved it or taken it out of the list since the tap.
                int index = items.indexOf(article);
                if (index >= 0) {
                    items.remove(index);
                    notifyItemRemoved(index);
                }
            }

            @Override
            public void OnFailure(String error) {
                Utils.showToast(mContext, error);
            }
        }, "v1.4.0");
    }

    /**
     * 取消或点赞帖子
     * @param position
     * @param article
     */
    void onUpBtnClick(final int position, final Article article) {
        // Chooses by up_id: an id that is present means the article is already upped, so the
        // record is removed, and otherwise one is created. The flag is set before the request
        // starts, so a second tap during the request returns at once.
        if (upIsOperating) return;
        upIsOperating = true;

        if (article.getUp_id() != null) {
            notUp(position, article);
        } else {
            up(position, article);
        }
    }

    /**
     * Keeps direct references to the row's views, looked up once per inflate so that binds do not
     * search the view tree.
     */
    class ViewHolder extends RecyclerView.ViewHolder {

        // 视频播放图标
        View mediaPlayIcon;

        HeadImageView avatar;
        /**
         * Three fixed slots, indexed like the URL list and like the img1 to img3 ids, so slot i
         * shows urls[i] and opens the viewer at index i.
         */
        ImageView[] img = new ImageView[3];
        ImageView mediaImg;
        ImageView showDeleteBtn;
        TextView name;
        TextView title;
        TextView content;
        TextView readWholeArticleLabel;
        TextView commentLabel;
        TextView upLabel;
        TextView img3Label;
        TextView mediaLabel;
        TextView deleteBtn;
        TextView hideDeleteBtn;
        LinearLayout imgLayout;
        LinearLayout shareBtn;
        LinearLayout commentBtn;
        LinearLayout upBtn;
        FrameLayout img3Layout;
        FrameLayout oneMediaLayout;

        ViewHolder(View itemView) {
            super(itemView);
            mediaPlayIcon = itemView.findViewById(R.id.media_play_icon);
            avatar = itemView.findViewById(R.id.avatar);
            img[0] = itemView.findViewById(R.id.img1);
            img[1] = itemView.findViewById(R.id.img2);
            img[2] = itemView.findViewById(R.id.img3);
            mediaImg = itemView.findViewById(R.id.media_img);
            showDeleteBtn = itemView.findViewById(R.id.show_delete_btn);
            name = itemView.findViewById(R.id.name);
            title = itemView.findViewById(R.id.title);
            content = itemView.findViewById(R.id.content);
            readWholeArticleLabel = itemView.findViewById(R.id.read_whole_article_label);
            commentLabel = itemView.findViewById(R.id.comment_label);
            upLabel = itemView.findViewById(R.id.up_label);
            img3Label = itemView.findViewById(R.id.img3_label);
            mediaLabel = itemView.findViewById(R.id.media_label);
            deleteBtn = itemView.findViewById(R.id.delete_btn);
            hideDeleteBtn = itemView.findViewById(R.id.hide_delete_btn);
            imgLayout = itemView.findViewById(R.id.img_layout);
            shareBtn = itemView.findViewById(R.id.share_btn);
            commentBtn = itemView.findViewById(R.id.comment_btn);
            upBtn = itemView.findViewById(R.id.up_btn);
            img3Layout = itemView.findViewById(R.id.img3_layout);
            oneMediaLayout = itemView.findViewById(R.id.one_media_layout);

        }
    }

}
