package com.netease.nim.uikit.business.session.viewholder;

import android.content.res.Resources;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;

/**
 * Stand-in for the NetEase IM UI kit's MsgViewHolderThumbBase: a message shown as a thumbnail no
 * longer than getImageMaxEdge on either side.
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {
    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /** Longest side of a thumbnail: half the screen's width, in pixels. */
    public static int getImageMaxEdge() {
        return Resources.getSystem().getDisplayMetrics().widthPixels / 2;
    }

    /** The thumbnail's URL, or null. */
    protected abstract String thumbUrl();

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_thumb;
    }

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.nim_message_item_thumb);
        thumbnail.setMaxWidth(getImageMaxEdge());
        thumbnail.setMaxHeight(getImageMaxEdge());
    }

    @Override
    protected void bindContentView() {
        Glide.with(context.getApplicationContext()).load(thumbUrl())
                .apply(new RequestOptions().placeholder(R.drawable.nim_image_default).error(R.drawable.nim_image_default))
                .into(thumbnail);
    }
}
