/*
 * Keeps a list of phrase entries stored as JSON strings with "content" and "url" keys, alongside
 * two AutoReply values. fetchPhraseItems parses those strings into PhraseItem objects, and
 * removePhraseItem and addPhraseItem round-trip through PhraseItem and JSON. updatePhrase starts
 * an async chain: a GET of the user profile, a parse of its phrase field, and one doctor-note post
 * per item. Once every post has answered, a PUT writes the remaining unsaved items back to the
 * profile, and the returned phrase string is stored in the shared UserInfoInstance.
 */
package com.dradanex.zt.model;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dradanex.zt.NimApplication;
import com.dradanex.zt.Preferences;
import com.dradanex.zt.UserInfoInstance;
import com.dradanex.zt.network.NetWorkHandler;
import com.dradanex.zt.network.NetWorkService;
import com.dradanex.zt.network.RequestBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Phrase {

    private AutoReply first;
    /**
     * Each string is a JSON object with content and url. The constructor starts this list empty,
     * but setPhrases can replace it with null, which fetchPhraseItems and removePhraseItem
     * tolerate.
     */
    private ArrayList<String> phrases;
    private AutoReply busy;

    public Phrase() {
        this.phrases = new ArrayList<>();
    }

    public AutoReply getFirst() {
        return first;
    }

    public void setFirst(AutoReply first) {
        this.first = first;
    }

    public ArrayList<String> getPhrases() {
        return phrases;
    }

    public void setPhrases(ArrayList<String> phrases) {
        this.phrases = phrases;
    }

    public AutoReply getBusy() {
        return busy;
    }

    public void setBusy(AutoReply busy) {
        this.busy = busy;
    }

    /**
     * Builds a fresh PhraseItem list on every call, so changing the returned items does not touch
     * the stored strings. For example, {"content":"Hi","url":"u"} yields an item with content Hi
     * and url u, and a missing key yields null for that property.
     */
    public List<PhraseItem> fetchPhraseItems() {
        if (phrases == null || phrases.size() == 0) {
            return new ArrayList<>();
        }
        List<PhraseItem> items = new ArrayList<>();
        for (String phrase : phrases) {
            PhraseItem item = new PhraseItem();
            JSONObject jsonObject = JSONObject.parseObject(phrase);
            String content = jsonObject.getString("content");
            String url = jsonObject.getString("url");
            item.setContent(content);
            item.setUrl(url);
            items.add(item);
        }
        return items;
    }

    /**
     * Matching relies on PhraseItem's equals, because the list holds objects freshly parsed here
     * rather than the caller's instance. List.remove drops only the first equal entry, and every
     * remaining entry is then re-serialized with JSON.toJSONString.
     */
    public void removePhraseItem(PhraseItem targetItem) {
        if (phrases == null || phrases.size() == 0) {
            return;
        }
        List<PhraseItem> items = fetchPhraseItems();
        if (items.contains(targetItem)) {
            items.remove(targetItem);
        }
        // This local list shadows the field; the field is replaced only at the end, after every
        // item has been written back.
        ArrayList<String> phrases = new ArrayList<>();
        for (PhraseItem item : items) {
            phrases.add(JSON.toJSONString(item));
        }
        this.phrases = phrases;
    }

    /**
     * Requires phrases to be non-null, since the string is appended to the field directly.
     */
    public void addPhraseItem(PhraseItem targetItem) {
        phrases.add(JSON.toJSONString(targetItem));
    }

    /**
     * Joins the phrase items as "content>url", separated by commas.
     */
    public String fetchPhrasesStr() {
        // For example, items (A,u1) and (B,u2) give "A>u1,B>u2". A null content or url is appended
        // as the text "null".
        List<PhraseItem> phraseItems = fetchPhraseItems();
        if (phraseItems.size() == 0) {
            return "";
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (PhraseItem item : phraseItems) {
            stringBuilder.append(item.getContent());
            stringBuilder.append(">");
            stringBuilder.append(item.getUrl());
            if (phraseItems.indexOf(item) != phraseItems.size() - 1) {
                stringBuilder.append(",");
            }
        }
        return stringBuilder.toString();
    }

    /**
     * Ignores this instance's own list: it reads the server copy of the profile and works from
     * that.
     */
    public void updatePhrase() {
        RequestBuilder requestBuilder = new RequestBuilder(NimApplication.getInstance().getApplicationContext());
        String myUserId = Preferences.getMyUserId();
        requestBuilder.url = "users/" + myUserId;
        // Moves phrases stored on the server profile into doctor notes, then keeps in the server's
        // phrase list only those whose note was not saved.
        NetWorkService.get(requestBuilder, new NetWorkHandler<UserInfoResult>() {

            @Override
            public void OnSuccess(int code, String msg, UserInfoResult result) {
                // Acts only on a successful response; getPhraseModel yields null when the field is
                // empty or fails to parse, and in that case nothing is posted.
                if (result.getSuccess()) {
                    Phrase phrase = result.getPhraseModel();
                    if (phrase != null) {
                        List<PhraseItem> items = phrase.fetchPhraseItems();
                        if (items != null && items.size() > 0) {
                            // The list is rewritten once every note post has answered.
                            updatePhraseItems(items);
                        }
                    }
                }
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * Works on the cached user info, not the server result. It empties that Phrase, re-adds the
     * unsaved items, then sends the whole Phrase, first and busy included, as JSON. If the cached
     * phrase is null, nothing is sent.
     */
    private void clearPhrases(List<PhraseItem> unsaved) {
        Phrase phrase = UserInfoInstance.getInstance().getUserInfo().getPhraseModel();
        if (phrase == null) {
            return;
        }
        phrase.setPhrases(new ArrayList<String>());
        for (PhraseItem item : unsaved) {
            phrase.addPhraseItem(item);
        }
        updateExistPhrase(JSON.toJSONString(phrase));
    }

    /**
     * Sends a PUT with the param "phrase". On success it stores the returned phrase string in the
     * cached user info, so a later getPhraseModel there reflects the server.
     */
    private void updateExistPhrase(String phraseStr) {
        RequestBuilder requestBuilder = new RequestBuilder(NimApplication.getInstance().getApplicationContext());
        String myUserId = Preferences.getMyUserId();
        requestBuilder.addParam("phrase", phraseStr);
        requestBuilder.url = "users/" + myUserId;
        NetWorkService.put(requestBuilder, new NetWorkHandler<ProfileResult>() {

            @Override
            public void OnSuccess(int code, String msg, ProfileResult profileResult) {
                if (profileResult.getSuccess()) {
                    UserInfoInstance.getInstance().getUserInfo().setPhrase(profileResult.getPhrase());
                }
            }

            @Override
            public void OnFailure(String msg) {

            }
        });
    }

    /**
     * unsaved is a copy, so removals in callbacks never alter the list being iterated. For
     * example, with 3 items where 2 posts succeed and 1 fails, pending goes 3, 2, 1, 0, and
     * clearPhrases then writes back only the failed item.
     */
    private void updatePhraseItems(List<PhraseItem> items) {
        // Each saved item leaves unsaved; the last answer, saved or not, rewrites the list.
        final List<PhraseItem> unsaved = new ArrayList<>(items);
        // A one-element array lets the anonymous callbacks decrement one shared counter while
        // keeping the captured reference final.
        final int[] pending = {items.size()};
        for (PhraseItem item : items) {
            savePhraseItem(item, unsaved, pending);
        }
    }

    /**
     * The note body has title set to the phrase content, a BriefContent holding the url and an
     * empty cell list, and is_hidden set to the string "0".
     */
    private void savePhraseItem(final PhraseItem item, final List<PhraseItem> unsaved, final int[] pending) {
        BriefContent content = new BriefContent();
        content.setUrl(item.getUrl());
        content.setCells(new ArrayList<>());

        Map<String, Object> params = new HashMap<>();
        params.put("title", item.getContent());
        params.put("content", content);
        params.put("is_hidden", String.valueOf(0));
        NetWorkService.postJSON("doctors/note", JSON.toJSONString(params), new NetWorkHandler<BriefResult>() {

            @Override
            public void OnSuccess(int resultCode, String msg, BriefResult result) {
                // Any OnSuccess answer counts as saved here; the result's own success flag is not
                // read. The remove finds this exact item object, which is also in unsaved.
                unsaved.remove(item);
                if (--pending[0] == 0) {
                    clearPhrases(unsaved);
                }
            }

            @Override
            public void OnFailure(String msg) {
                // A failed post leaves the item in unsaved but still counts down, so the rewrite
                // happens once every post has answered.
                if (--pending[0] == 0) {
                    clearPhrases(unsaved);
                }
            }
        });
    }
}
