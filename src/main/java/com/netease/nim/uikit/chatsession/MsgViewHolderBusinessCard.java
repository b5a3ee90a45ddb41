/*
 * Shows a chat message whose attachment holds a JSON user card, with the nickname and avatar, and
 * opens that user's profile when the card is tapped. inflateContentView looks up the views, and
 * bindContentView fills them from the attachment's JSON. The click listener parses the attachment
 * again when it fires, so it always reads the message bound at that moment. It hands the card's
 * "userId" to the business-card listener kept by MsgInfoInstance.
 */
package com.netease.nim.uikit.chatsession;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.imageview.HeadImageView;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;

import java.util.Map;

public class MsgViewHolderBusinessCard extends MsgViewHolderBase {

    HeadImageView mAvatar;
    TextView mName;
    TextView mDesc;
    View mCard;

    /**
     * Shared by every bind of this holder, so it reads the current message rather than a value
     * captured at bind time.
     */
    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            BusinessCardAttachment attachment = (BusinessCardAttachment) message.getAttachment();
            // The card's user id is a top-level "userId" string in the JSON, next to the nested
            // "userInfo" object.
            Map<String, String> businessCardMap = JSONObject.toJavaObject(attachment.getValue(), Map.class);
            String userid = businessCardMap.get("userId");
            MsgInfoInstance.getInstance().getBusinessCardResultListener().handleOpenUserProfile(userid);
        }
    };
    public MsgViewHolderBusinessCard(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.msg_businesscard;
    }

    @Override
    protected void inflateContentView() {
        mCard = findViewById(R.id.card);
        mAvatar = findViewById(R.id.avatar);
        mName = findViewById(R.id.title);
        mDesc = findViewById(R.id.desc);
    }

    @Override
    protected void bindContentView() {
        if(message.getAttachment()==null){
            return;
        }
        BusinessCardAttachment attachment = (BusinessCardAttachment) message.getAttachment();
        Map<String, Object> businessCardMap = JSONObject.toJavaObject(attachment.getValue(), Map.class);

        // "userInfo" is a nested JSON object with string values; if it is absent the name text is
        // not touched.
        Map<String, String> user = (Map<String, String>) businessCardMap.get("userInfo");
        if (user != null) {
            mName.setText(user.get("nickName"));
        }
        String userid = (String) businessCardMap.get("userId");
        // The click listener is attached only when the card names a user, so the profile handler
        // gets a non-null id from this path.
        if (userid != null) {
            mAvatar.loadBuddyAvatar(userid);
            mCard.setOnClickListener(mListener);
        }

    }

    @Override
    protected int leftBackground() {
        return NimUIKitImpl.getOptions().messageLeftBackground;
    }

    /**
     * Outgoing cards use a card-specific background, while incoming ones use the general left
     * background.
     */
    @Override
    protected int rightBackground() {
        return NimUIKitImpl.getOptions().messageRightBusinessCardBackground;
    }

}
