package com.netease.nim.uikit.business.session.viewholder;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.model.session.SessionEventListener;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Stand-in for the NetEase IM UI kit's MsgViewHolderBase: draws one message of the chat screen.
 * The frame (avatar and bubble, left for received and right for sent messages, centred for middle
 * items) is the kit's; subclasses give the bubble's content layout and fill it.
 */
public abstract class MsgViewHolderBase {
    /** Told when the user long-presses a message's bubble. */
    public interface OnItemLongClickListener {
        void onItemLongClick(View view, IMMessage message);
    }

    protected final BaseMultiItemFetchLoadAdapter adapter;
    protected Context context;
    /** The whole item view. */
    protected View view;
    /** The message being shown. */
    protected IMMessage message;

    private LinearLayout body;
    private FrameLayout contentContainer;
    private HeadImageView avatarLeft;
    private HeadImageView avatarRight;
    private OnItemLongClickListener longClickListener;

    public MsgViewHolderBase(BaseMultiItemFetchLoadAdapter adapter) {
        this.adapter = adapter;
        this.context = adapter.getContext();
    }

    /** Layout of the bubble's content. */
    protected abstract int getContentResId();

    /** Finds the content's views, once. */
    protected abstract void inflateContentView();

    /** Shows the message in the content's views. */
    protected abstract void bindContentView();

    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBackground;
    }

    /** Middle items (tips) show no avatar and no bubble. */
    protected boolean isMiddleItem() {
        return false;
    }

    protected boolean isReceivedMessage() {
        return message.getDirect() == MsgDirectionEnum.In;
    }

    protected <T extends View> T findViewById(int id) {
        return view.findViewById(id);
    }

    public Context getContext() {
        return context;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        longClickListener = listener;
    }

    /** Builds the item view under the parent and lets the subclass find its views. */
    public View inflate(ViewGroup parent) {
        view = LayoutInflater.from(context).inflate(R.layout.nim_message_item, parent, false);
        body = (LinearLayout) view;
        contentContainer = view.findViewById(R.id.nim_message_item_content);
        avatarLeft = view.findViewById(R.id.nim_message_item_portrait_left);
        avatarRight = view.findViewById(R.id.nim_message_item_portrait_right);
        LayoutInflater.from(context).inflate(getContentResId(), contentContainer, true);
        inflateContentView();
        return view;
    }

    public void bind(IMMessage msg) {
        message = msg;
        boolean middle = isMiddleItem();
        boolean received = isReceivedMessage();
        body.setGravity(middle ? Gravity.CENTER_HORIZONTAL : received ? Gravity.START : Gravity.END);
        avatarLeft.setVisibility(!middle && received ? View.VISIBLE : View.GONE);
        avatarRight.setVisibility(!middle && !received ? View.VISIBLE : View.GONE);
        HeadImageView avatar = received ? avatarLeft : avatarRight;
        if (!middle) {
            avatar.loadBuddyAvatar(message.getFromAccount());
            avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarClicked(context, message);
                    }
                }
            });
            avatar.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    SessionEventListener listener = NimUIKitImpl.getSessionListener();
                    if (listener != null) {
                        listener.onAvatarLongClicked(context, message);
                    }
                    return listener != null;
                }
            });
        }
        if (middle) {
            contentContainer.setBackground(null);
        } else {
            contentContainer.setBackgroundResource(received ? leftBackground() : rightBackground());
        }
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (longClickListener != null) {
                    longClickListener.onItemLongClick(v, message);
                }
                return longClickListener != null;
            }
        });
        bindContentView();
    }
}
