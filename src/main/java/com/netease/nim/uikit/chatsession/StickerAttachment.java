/*
 * Writes a sticker message's catalog and chartlet into a JSON object and reads them back from one.
 * packData and parseData must use the same two keys, or a message will not survive the round trip.
 */
package com.netease.nim.uikit.chatsession;

import com.alibaba.fastjson.JSONObject;

/**
 * 贴图消息, type Sticker: the sticker's catalog and its name in that catalog.
 */
public class StickerAttachment extends CustomAttachment {

    private String catalog;
    private String chartlet;

    public StickerAttachment(String catalog, String chartlet) {
        super(CustomAttachmentType.Sticker);
        this.catalog = catalog;
        this.chartlet = chartlet;
    }

    @Override
    protected void parseData(JSONObject data) {
        catalog = data.getString("catalog");
        chartlet = data.getString("chartlet");
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("catalog", catalog);
        data.put("chartlet", chartlet);
        return data;
    }
}
