/*
 * Keeps one pending article draft per logged-in account in shared preferences, stored as Java
 * serialization encoded in Base64. saveDraft overwrites the single draft key, and loadDraft reads
 * it and then deletes it, so a saved draft can be loaded only once. Failures in encoding or
 * decoding are absorbed. Saving a non-serializable object writes nothing, and a load that cannot
 * decode yields null.
 */
package com.dradanex.zt.article;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.dradanex.zt.model.Article;
import com.netease.nim.uikit.api.NimUIKit;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * <帖子草稿管理器>
 */

public class ArticleDraftManager {

  public static final String TAG = "ArticleDraftManager";

  public static final String ARTICLE_DRAFT_KEY = "ARTICLE_DRAFT_KEY";

  public static Article loadDraft() {
    // The cast throws ClassCastException if something other than an Article was stored under this
    // key.
    Article article = (Article) spLoadObject(ARTICLE_DRAFT_KEY);
    // Removal happens even when loading produced null, so an unreadable draft is discarded too.
    spRemove(ARTICLE_DRAFT_KEY);
    return article;
  }

  public static void saveDraft(Article article) {
    spSaveObject(ARTICLE_DRAFT_KEY, article);
  }

  /**
   * Serializes the object to base64 and stores it under the key
   */
  private static void spSaveObject(String key, Object obj) {
    String base64 = objectToString(obj);
    // When encoding yields null nothing is written, and any earlier draft under the key stays in
    // place.
    if (base64 != null) {
      SharedPreferences sp = getSharedPreferences();
      SharedPreferences.Editor editor = sp.edit();
      editor.putString(key, base64);
      // commit writes synchronously on the calling thread, so the value is persisted when this
      // returns.
      editor.commit();
    }
  }

  private static Object spLoadObject(String key) {
    SharedPreferences sp = getSharedPreferences();
    String base64 = sp.getString(key, "");
    return stringToObject(base64);
  }

  private static void spRemove(String key) {
    SharedPreferences sp = getSharedPreferences();
    SharedPreferences.Editor editor = sp.edit();
    editor.remove(key);
    editor.commit();
  }

  /**
   * Object 转换成base64
   */
  private static String objectToString(Object obj) {
    String base64 = null;
    if (obj instanceof Serializable) {
      ByteArrayOutputStream bao = new ByteArrayOutputStream();
      ObjectOutputStream oos;
      try {
        oos = new ObjectOutputStream(bao);
        oos.writeObject(obj);
        base64 = new String(Base64.encode(bao.toByteArray(), Base64.DEFAULT));
      } catch (IOException e) {
        e.printStackTrace();
      }
    } else {
      Log.e(TAG, "obj must implements Serializable");
    }
    return base64;
  }

  /**
   * base64 转换成Object
   */
  private static Object stringToObject(String base64) {
    Object obj = null;
    try {
      byte[] base64Bytes = Base64.decode(base64.getBytes(), Base64.DEFAULT);
      ByteArrayInputStream bis = new ByteArrayInputStream(base64Bytes);
      ObjectInputStream ois = new ObjectInputStream(bis);
      obj = ois.readObject();
    } catch (Exception e) {
      // Any failure lands here and returns null, whether the text is bad Base64, the bytes do not
      // form a serialized object, or the class cannot be resolved.
      return obj;
    }
    return obj;
  }

  private static SharedPreferences getSharedPreferences() {
    // The file name includes the current account, so drafts of different accounts on one device
    // stay apart.
    return NimUIKit.getContext().getSharedPreferences("ARTICLE_DRAFT." + NimUIKit.getAccount(), Context.MODE_PRIVATE);
  }
}
