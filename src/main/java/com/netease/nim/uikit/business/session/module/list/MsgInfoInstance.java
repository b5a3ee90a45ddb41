/*
 * Process-wide holder that connects the chat UI to the host app. The host registers listener
 * implementations through the setters. Actions such as FinishAction and BusinessCardAction fetch
 * those listeners by getter and pass in callback interfaces to receive results later. It also
 * exposes public sets and strings that any caller can read or change.
 */
package com.netease.nim.uikit.business.session.module.list;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class MsgInfoInstance {
    public Set<String> constacts = new HashSet<>();
    public Set<String> msel = new HashSet<>();

    public String busy;
    public String busyStatus;
    public String first;

    public String briefs;

    private EvaluateListener mEvaluateListener;


    private FavouriteListener mListener;
    private BusinessCardResultListener mBusinessCardResultListener;


    /**
     * Holder-class idiom: INSTANCE is built when MsgHandler is first initialized, which the JVM
     * does once, on the first getInstance call.
     */
    private static class MsgHandler {
        public static MsgInfoInstance INSTANCE = new MsgInfoInstance();
    }

    private MsgInfoInstance(){

    }

    /**
     * Each setter replaces the previous listener, so only one of each kind is held, and each
     * getter returns null until its setter has run.
     */
    public void setListener(FavouriteListener listener) {
        mListener = listener;
    }

    public FavouriteListener getListener() {
        return mListener;
    }

    public void setEvaluateListener(EvaluateListener evaluateListener) {
        mEvaluateListener = evaluateListener;
    }

    public EvaluateListener getEvaluateListener() {
        return mEvaluateListener;
    }

    public static MsgInfoInstance getInstance() {
        return MsgHandler.INSTANCE;
    }

    /**
     * Called back from handleAck; FinishAction turns its arguments into the consultation-finished
     * message.
     */
    public interface UserListener{
        void processUser(Integer inquiryId, String name);
    }

    public interface FavouriteListener {

        void handleFavourite(IMMessage message);

        void handleAck(String account ,Context context, UserListener listener);
    }


    public interface EvaluateResultListener {

        void evaluateSuccess(Integer id, Integer type, Boolean success);
    }

    public interface EvaluateListener {

        void handleEvaluate(Integer id, Integer type, Context context, EvaluateResultListener listener);
    }

    public BusinessCardResultListener getBusinessCardResultListener() {
        return mBusinessCardResultListener;
    }

    public void setBusinessCardResultListener(BusinessCardResultListener businessListener) {
        mBusinessCardResultListener = businessListener;
    }

    public interface BusinessCardListener {

        void handleUserInfo(Map userInfo);
    }

    public interface BusinessCardResultListener {

        void handleFetchUserInfo(String account, BusinessCardListener listener);
        void handleOpenUserProfile(String account);
    }
}
