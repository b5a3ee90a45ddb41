/*
 * Holds a brief's ids, title, hidden flag and free-form content, and joins lists of briefs into
 * one delimited string. getBriefContent binds the content to BriefContent on every call, and
 * getBriefsStr relies on it for each entry.
 */
package com.dradanex.zt.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BriefResult {

        private long id;
        private long doctor_id;
        private String title;
        private long is_hidden;
        /**
         * Holds either JSON text or an already-parsed object, and getBriefContent accepts both.
         */
        private Object content;
        private BriefContent briefContent;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }

        public long getDoctor_id() {
            return doctor_id;
        }

        public void setDoctor_id(long doctor_id) {
            this.doctor_id = doctor_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public Object getContent() {
            return content;
        }

        public void setContent(Object content) {
            this.content = content;
        }

        public long getIs_hidden() {
            return is_hidden;
        }

        public void setIs_hidden(long is_hidden) {
            this.is_hidden = is_hidden;
        }


        /**
         * Text is parsed directly. Anything else is first written back to JSON text and then
         * bound, so both shapes yield a fresh BriefContent on each call.
         */
        public BriefContent getBriefContent() {
            if (getContent() instanceof String) {
                return JSON.parseObject((String) getContent(), BriefContent.class);
            } else {
                return JSON.parseObject(JSONObject.toJSONString(getContent()), BriefContent.class);
            }
        }

        /**
         * An empty list gives an empty string. Otherwise each brief becomes a JSON object with its
         * title under content, its URL, and cells only when non-null, and the objects are joined
         * by '>', so two briefs give two objects with one '>' between them.
         */
        public static String getBriefsStr(List<BriefResult> dataObject) {
            if(dataObject.size()==0){
                return "";
            }
            else{
                StringBuilder jsonString=  new StringBuilder();
                for(BriefResult result:dataObject){
                    Map<String,Object> map=new HashMap<>();
                    map.put("content",result.getTitle());
                    map.put("url",result.getBriefContent().getUrl());
                    if(result.getBriefContent().getCells()!=null)
                        map.put("cells",result.getBriefContent().getCells());
                    jsonString.append(JSON.toJSONString(map));
                    // The separator test uses indexOf, which finds the first identical entry, so a
                    // list like [a, b, a] also appends '>' after the final object.
                    if(dataObject.indexOf(result)!=dataObject.size()-1)
                    jsonString.append(">");
                }
                return jsonString.toString();
            }
        }
    }
