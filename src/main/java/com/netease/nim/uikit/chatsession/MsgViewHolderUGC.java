/*
 * Shows an evaluation prompt as a chat item. Other users' prompts get three score buttons, and the
 * user's own prompts show only their text, centred. Scoring state lives in the message's local
 * extension under "evaluated" (Boolean) and "evaluate" (score 1 to 3) and is saved through
 * MsgService.updateIMMessage. The click listener asks the EvaluateListener kept by MsgInfoInstance
 * to submit a score. On success it stores that state and grays the two buttons that were not
 * chosen. Each bind repaints the buttons from that stored state and marks the message "alerted".
 * Holders are reused, so a bind first resets every button to its coloured look before applying
 * saved state.
 */
package com.netease.nim.uikit.chatsession;

import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.module.list.MsgInfoInstance;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

public class MsgViewHolderUGC extends MsgViewHolderBase {

    private TextView msgLabel;
    private LinearLayout mContainer;
    private TextView mDes;
    private TextView mGood;
    private TextView mNice;
    private TextView mBad;
    private ImageView mEvaluated;
    private NimUserInfo userInfo;
    public MsgViewHolderUGC(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
        // Captured once per holder, this is the signed-in account, which bindContentView and
        // isMiddleItem compare with the sender to tell own prompts from received ones.
        userInfo = (NimUserInfo) (NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount()));
    }

    @Override
    protected int getContentResId() {
        return R.layout.ugc_msgs;
    }

    @Override
    protected void inflateContentView() {
        mContainer = view.findViewById(R.id.ugc_item_container);
        msgLabel = view.findViewById(R.id.message_item_notification_label);
        mDes = view.findViewById(R.id.description);
        mGood = view.findViewById(R.id.good);
        mBad = view.findViewById(R.id.bad);
        mNice = view.findViewById(R.id.nice);
        mEvaluated = view.findViewById(R.id.evaluated);
    }

    @Override
    protected void bindContentView() {
        if(message.getAttachment()==null){
            return;
        }

        // Resets every button to its unscored colour first, because this holder may last have
        // shown a message that was already scored.
        mGood.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_blue));
        mNice.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_green));
        mBad.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_red));
        mGood.setTextColor(Color.parseColor("#0000dd"));
        mNice.setTextColor(Color.parseColor("#00dd00"));
        mBad.setTextColor(Color.parseColor("#dd0000"));

        mEvaluated.setVisibility(View.GONE);

        Map<String, Object> localExt = message.getLocalExtension();
        if (localExt != null) {
            Object object = localExt.get("evaluated");
            // A missing or false "evaluated" flag means not yet scored, so all buttons stay
            // coloured.
            if (object==null || !(Boolean) object) {
                mEvaluated.setVisibility(View.GONE);
            }else{
                mEvaluated.setVisibility(View.VISIBLE);

                if(localExt.containsKey("evaluate")){
                    Integer eve = (Integer) localExt.get("evaluate");
                   // Only scores above zero gray anything, and values other than 1, 2 or 3 fall to
                   // default and leave the buttons coloured.
                   if(eve.intValue()>0){
                       // Each score keeps one button coloured and grays the other two: 1 keeps
                       // mBad, 2 keeps mGood, 3 keeps mNice.
                       switch (eve) {
                           case  1:
                               // View.setBackground exists only from API 16 (JELLY_BEAN). Older
                               // devices get only the grey text colour.
                               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                   mGood.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                   mNice.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                               }
                               mGood.setTextColor(Color.parseColor("#CCCCCB"));
                               mNice.setTextColor(Color.parseColor("#CCCCCB"));
                               break;
                           case  2:
                               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                   mBad.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                   mNice.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                               }
                               mBad.setTextColor(Color.parseColor("#CCCCCB"));
                               mNice.setTextColor(Color.parseColor("#CCCCCB"));
                               break;
                           case  3:
                               if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                   mBad.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                   mGood.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                               }
                               mGood.setTextColor(Color.parseColor("#CCCCCB"));
                               mBad.setTextColor(Color.parseColor("#CCCCCB"));
                               break;
                           default:
                               break;
                       }
                   }
                }
            }
        }else{
            mEvaluated.setVisibility(View.GONE);
        }

        // Own prompts hide the buttons and show the message content as a label, with no click
        // handlers attached.
        if(message.getFromAccount().equals(userInfo.getAccount())){
            mContainer.setVisibility(View.GONE);
            mDes.setVisibility(View.GONE);
            msgLabel.setText(message.getContent());
            msgLabel.setVisibility(View.VISIBLE);
            mBad.setVisibility(View.GONE);
            mGood.setVisibility(View.GONE);
            mNice.setVisibility(View.GONE);
        }else{
            msgLabel.setVisibility(View.GONE);
            mBad.setVisibility(View.VISIBLE);
            mGood.setVisibility(View.VISIBLE);
            mNice.setVisibility(View.VISIBLE);
            mContainer.setVisibility(View.VISIBLE);
            mDes.setVisibility(View.VISIBLE);
            // The same listener serves all three buttons and tells them apart by their index
            // inside mContainer.
            mBad.setOnClickListener(mListener);
            mGood.setOnClickListener(mListener);
            mNice.setOnClickListener(mListener);
        }

        // Every bind, including repeat binds, sets "alerted" to true and saves the message, so a
        // prompt counts as alerted once it has been shown.
        Map<String, Object> ext = message.getLocalExtension();
        if(ext==null) ext = new HashMap<>();
        ext.put("alerted", true);
        message.setLocalExtension(ext);
        NIMClient.getService(MsgService.class).updateIMMessage(message);
    }

    private View.OnClickListener mListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The score sent is the button's child index in mContainer plus one, so index 0 gives
            // score 1 and index 2 gives score 3.
            int position = mContainer.indexOfChild(v);
            Map<String, Object> localExt = message.getLocalExtension();
            // A message already marked as scored ignores further taps, so each prompt is scored at
            // most once.
            if (localExt!=null && localExt.containsKey("evaluated") && (Boolean) localExt.get("evaluated")) {
                return;
            }
            AckQuesAttachment attachment = (AckQuesAttachment) message.getAttachment();
            // The attachment's value is the question id that the score is submitted against.
            Integer questionId = attachment.getValue();
            MsgInfoInstance.EvaluateListener evaluateListener =  MsgInfoInstance.getInstance().getEvaluateListener();
            evaluateListener.handleEvaluate(questionId, position+1, getContext(), new MsgInfoInstance.EvaluateResultListener() {
                @Override
                public void evaluateSuccess(Integer attachmentValue, Integer evaluate, Boolean evaluated) {
                            // A refused score leaves the message as it was, to be scored again.
                            if (!evaluated) return;
                            // The graying below matches the mapping in bindContentView, so the
                            // item looks the same before and after a rebind.
                            mEvaluated.setVisibility(View.VISIBLE);

                            switch (evaluate) {
                                case  1:
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                        mGood.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                        mNice.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                    }
                                    mGood.setTextColor(Color.parseColor("#CCCCCB"));
                                    mNice.setTextColor(Color.parseColor("#CCCCCB"));
                                    break;
                                case  2:
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                        mBad.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                        mNice.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                    }
                                    mBad.setTextColor(Color.parseColor("#CCCCCB"));
                                    mNice.setTextColor(Color.parseColor("#CCCCCB"));
                                    break;
                                case  3:
                                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                                        mBad.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                        mGood.setBackground(context.getResources().getDrawable(R.drawable.bg_ugc_gray));
                                    }
                                    mGood.setTextColor(Color.parseColor("#CCCCCB"));
                                    mBad.setTextColor(Color.parseColor("#CCCCCB"));
                                    break;
                                default:
                                    break;
                            }

                    // Re-reads the extension so the "alerted" key set during bind is kept. It then
                    // stores both keys that bindContentView needs to redraw this state.
                    Map<String, Object> ext = message.getLocalExtension();
                    if(ext==null) ext = new HashMap<>();
                    ext.put("evaluated", true);
                    ext.put("evaluate", evaluate);
                    message.setLocalExtension(ext);
                    NIMClient.getService(MsgService.class).updateIMMessage(message);

                }
            });
        }
    };


    /**
     * Own prompts report themselves as middle items, the same sender test bindContentView uses to
     * show the plain label.
     */
    @Override
    protected boolean isMiddleItem() {
        if(message.getFromAccount().equals(userInfo.getAccount())){
            return true;
        }
        return false;
    }

}
