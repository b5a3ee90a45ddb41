package com.netease.nim.uikit.business.session.module.list;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderPicture;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderText;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the NetEase IM UI kit's MsgAdapter: the chat screen's messages, each drawn by the
 * view holder registered for its attachment's class, else by the kit's picture or text holder.
 */
public class MsgAdapter extends BaseMultiItemFetchLoadAdapter<IMMessage> {
    private final List<Class<? extends MsgViewHolderBase>> holderTypes = new ArrayList<>();
    private final MsgViewHolderBase.OnItemLongClickListener longClickListener;

    public MsgAdapter(Context context, List<IMMessage> data, MsgViewHolderBase.OnItemLongClickListener longClickListener) {
        super(context, data);
        this.longClickListener = longClickListener;
    }

    private static Class<? extends MsgViewHolderBase> holderClassOf(IMMessage message) {
        Class<? extends MsgViewHolderBase> registered = NimUIKitImpl.getViewHolder(message.getAttachment());
        if (registered != null) {
            return registered;
        } else if (message.getMsgType() == MsgTypeEnum.image || message.getMsgType() == MsgTypeEnum.video) {
            return MsgViewHolderPicture.class;
        }
        // Video messages use the picture holder in this stub, and anything else without a
        // registered holder falls back to the text holder; the kit has its own video holder and an
        // unknown-message holder for such cases.
        return MsgViewHolderText.class;
    }

    @Override
    public int getItemViewType(int position) {
        Class<? extends MsgViewHolderBase> type = holderClassOf(getItem(position));
        if (!holderTypes.contains(type)) {
            holderTypes.add(type);
        }
        return holderTypes.indexOf(type);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MsgViewHolderBase holder;
        try {
            holder = holderTypes.get(viewType).getConstructor(BaseMultiItemFetchLoadAdapter.class).newInstance(this);
        } catch (Exception e) {
            throw new IllegalStateException("cannot make " + holderTypes.get(viewType), e);
        }
        holder.setOnItemLongClickListener(longClickListener);
        View view = holder.inflate(parent);
        view.setTag(holder);
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ((MsgViewHolderBase) viewHolder.itemView.getTag()).bind(getItem(position));
    }
}
