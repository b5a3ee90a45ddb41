/*
 * Renders a BriefAttachment as underlined purple text cells in the container, one per array
 * element, each showing its "content". Each bind clears the container and rebuilds the cells from
 * the attachment. A tap opens the note screen when the element has a non-empty "cells" array.
 * Otherwise, if "url" is non-empty, it opens the web view. Both screens are reached through
 * implicit intents on custom URIs.
 */
package com.netease.nim.uikit.chatsession;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.api.NimUIKit;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * 卡片消息展示ViewHolder
 */
public class MsgViewHolderBriefReply extends MsgViewHolderBase {

    private LinearLayout mContainer;
    private BriefAttachment briefAttachment;

    /**
     * Looked up once per holder, when it is constructed, for the account in DemoCache.
     */
    private NimUserInfo userInfo = (NimUserInfo) NimUIKit.getUserInfoProvider().getUserInfo(DemoCache.getAccount());

    public MsgViewHolderBriefReply(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.brief_replay_msgs;
    }

    @Override
    protected void inflateContentView() {
        mContainer = view.findViewById(R.id.brief_container);
    }

    @Override
    protected void bindContentView() {

        if (message.getAttachment() == null) {
            return;
        }
        // Holders are reused across messages, so the old cells are removed before the new ones are
        // added.
        mContainer.removeAllViews();

        briefAttachment = (BriefAttachment) message.getAttachment();

        // Round-tripping through toString and JSON.parse gives a fresh JSONArray built from the
        // attachment's value.
        JSONArray cells = (JSONArray) JSON.parse(briefAttachment.getValue().toString());

        for (int i = 0; i < cells.size(); i++) {
            TextView cell = new TextView(context);
            LinearLayout.LayoutParams sLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // setPadding takes raw pixels: 32 left and right, 16 top and bottom, whatever the
            // screen density.
            cell.setPadding(32,16,32,16);

            final JSONObject jsonData;
            // Only the first element's type is checked, so every element is assumed to be of one
            // kind. Either all are JSONObjects, or all are strings holding JSON objects.
            if(cells.get(0) instanceof JSONObject){
                jsonData = (JSONObject)cells.get(i);
            }else{
                jsonData = (JSONObject)JSON.parse((String)cells.get(i));
            }

            cell.setText(jsonData.getString("content"));
            cell.setTextColor(Color.parseColor("#886BE9"));
            cell.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            cell.getPaint().setAntiAlias(true);

            /**
             * 设置控件点击事件
             * */
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: {"content":"A","url":"u","cells":[c]} opens the note screen with
                    // {"title":"A","content":{"url":"u","cells":[c]}}. With "cells":[] and url
                    // "u", it opens the web view with "u". With neither a non-empty cells array
                    // nor a url, the tap does nothing.
                    if(jsonData.containsKey("cells")) {
                        JSONArray notecells = jsonData.getJSONArray("cells");
                        if(notecells.size()>0){
                            Map jsonObject = new HashMap();
                            jsonObject.put("title",jsonData.getString("content"));
                            Map contents = new HashMap();
                            contents.put("url",jsonData.getString("url"));
                            contents.put("cells",notecells);
                            jsonObject.put("content",contents);
                            String jsonString = JSON.toJSONString(jsonObject);
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("helfy://note"));
                            // The note screen receives the whole payload as one JSON string in the
                            // "note" extra.
                            intent.putExtra("note", jsonString);
                            context.startActivity(intent);
                        }else if((jsonData.getString("url")!=null && !jsonData.getString("url").isEmpty())) {
                            Intent intent = new Intent();
                            intent.setData(Uri.parse("helfy://webview"));
                            intent.putExtra("url", jsonData.getString("url"));
                            context.startActivity(intent);
                        }
                    }else if((jsonData.getString("url")!=null && !jsonData.getString("url").isEmpty())){
                        Intent intent = new Intent();
                        intent.setData(Uri.parse("helfy://webview"));
                        intent.putExtra("url", jsonData.getString("url"));
                        context.startActivity(intent);
                    }
                    return;
                }
            });
            mContainer.addView(cell, sLayoutParams);
        }
    }

}
