/*
 * Persists the user's session and app state in one private SharedPreferences file named "Demo",
 * opened through DemoCache's context. Public getters and setters map to string keys and go through
 * the private saveString/saveLong/saveBoolean and getString/getLong/getBoolean helpers. Writes use
 * commit, so they are synchronous. Unread counts are stored as decimal strings and read back with
 * 0 as the default. Friend requests are kept as one comma-separated "account:time" string. Reading
 * that string also checks the SDK's AddFriend system messages to drop requests already answered,
 * and adding or removing a request reads, edits and saves the whole list.
 */
package com.dradanex.zt;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradanex.zt.model.UserInfoResult;
import com.netease.nim.uikit.data.DemoCache;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.friend.model.AddFriendNotify;
import com.netease.nimlib.sdk.msg.SystemMessageService;
import com.netease.nimlib.sdk.msg.constant.SystemMessageType;
import com.netease.nimlib.sdk.msg.model.SystemMessage;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 用户偏好设置存储
 */
public class Preferences {

	private static final String KEY_USER_MY_USER_INFO = "my_user_info";
	private static final String KEY_USER_BRIEF_BUSY = "brief_reply_busy";
	private static final String KEY_USER_BRIEF_FIRST = "brief_reply_first";
	private static final String KEY_USER_CONTACTS = "contacts";
	private static final String KEY_USER_SIGNATURE = "signature";
	private static final String KEY_USER_HOSPITAL = "hospital";
	private static final String KEY_USER_JOB_TITLE = "title";
	private static final String KEY_USER_PHONE = "phone";
	private static final String KEY_USER_PASS_WORD = "password";
	private static final String KEY_LOGINED_LIST= "logined_list";

	private static final String KEY_USER_MY_ID= "my_id";

	private static final String KEY_USER_MY_TOKEN= "my_token";//登陆token

	private static final String KEY_FRIEND_REQUEST_LIST= "friendRequestList";//好友请求列表

	public static void saveContact(String contact) {
		saveString(KEY_USER_CONTACTS,contact);
	}

	public static String getContact() {
		return getString(KEY_USER_CONTACTS);
	}

	public static void saveBriefFirst(String briefFirst) {
		saveString(KEY_USER_BRIEF_FIRST, briefFirst);
	}

	public static String getBriefFirst() {
		return getString(KEY_USER_BRIEF_FIRST);
	}

	public static void saveBriefBusy(String briefBusy) {
		saveString(KEY_USER_BRIEF_BUSY, briefBusy);
	}

	public static String getBriefBusy() {
		return getString(KEY_USER_BRIEF_BUSY);
	}

	public static void saveMyToken(String token) {
		saveString(KEY_USER_MY_TOKEN, token);
	}

	public static String getMyToken() {
		return getString(KEY_USER_MY_TOKEN);
	}

	public static void saveMyUserInfo(UserInfoResult userInfo) {
		// The user info is stored as Gson JSON, which getMyUserInfo parses back into a
		// UserInfoResult.
		saveString(KEY_USER_MY_USER_INFO, new Gson().toJson(userInfo));
	}

	public static UserInfoResult getMyUserInfo() {
		String json = getString(KEY_USER_MY_USER_INFO);
		// Both a missing key (null) and the "" that clearUserData writes mean there is no user.
		if(TextUtils.isEmpty(json)){
			return null;
		}
		return new Gson().fromJson(json, UserInfoResult.class);
	}

	public static void saveMyUserId(String myUserId) {
		saveString(KEY_USER_MY_ID, myUserId);
	}

	public static String getMyUserId() {
		return getString(KEY_USER_MY_ID);
	}

	/**
	 * Returns -1 when no id is saved or it was cleared to "". A saved id that is not a decimal
	 * integer makes Integer.valueOf throw NumberFormatException.
	 */
	public static int getMyUserIdForInt() {
		String strMyUserId = getMyUserId();
		if (!TextUtils.isEmpty(strMyUserId)) {
			return Integer.valueOf(strMyUserId);
		}

		return -1;
	}

	public static void saveUserTitel(String titel) {
		saveString(KEY_USER_JOB_TITLE, titel);
	}

	public static String getUserTitle() {
		return getString(KEY_USER_JOB_TITLE);
	}

	public static void saveUserHospital(String hospital) {
		saveString(KEY_USER_HOSPITAL, hospital);
	}

	public static String getUserHospital() {
		return getString(KEY_USER_HOSPITAL);
	}

	public static void saveUserSignature(String signature) {
		saveString(KEY_USER_SIGNATURE, signature);
	}

	public static String getUserSignature() {
		return getString(KEY_USER_SIGNATURE);
	}

	public static void savePhotoUrl(String url) {
		saveString(KEY_USER_PHOTO_URL, url);
	}

	public static String getPhotoUrl() {
		return getString(KEY_USER_PHOTO_URL);
	}

	public static void saveUserName(String name) {
		saveString(KEY_USER_NICK_NAME,name);
	}

	public static String getUserName() {
		return getString(KEY_USER_NICK_NAME);
	}

	public static void saveUserAccount(String account) {
		saveString(KEY_USER_ACCOUNT,account);
	}

	public static String getUserAccount() {
		return getString(KEY_USER_ACCOUNT);
	}

	public static String getUserPhone() {
		return getString(KEY_USER_PHONE);
	}

	public static void saveUserPhone(String phone) {
		saveString(KEY_USER_PHONE,phone);
	}

	/**
	 * Keeps only the password's SHA-256 digest (hex), never the password itself; "" clears it.
	 */
	public static void savetUserPassWord(String passWord) {
		// Null or "" is stored unchanged, so clearing writes "" instead of the digest of an empty
		// string.
		saveString(KEY_USER_PASS_WORD,TextUtils.isEmpty(passWord) ? passWord : sha256(passWord));
	}

	private static String sha256(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes("UTF-8"));
			// BigInteger with signum 1 reads the digest as a positive number, and %064x left-pads
			// with zeros to 64 hex digits. A digest whose first byte is 0x00 therefore still
			// begins with "00".
			return String.format("%064x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException | UnsupportedEncodingException e) {
			// Java platforms are required to provide SHA-256 and UTF-8; the checked exceptions are
			// wrapped so callers need not declare them.
			throw new IllegalStateException(e);
		}
	}

	/**
	 * The digest that savetUserPassWord kept.
	 */
	public static String getUserPassWord() {
		return getString(KEY_USER_PASS_WORD);
	}

	public static void saveUserToken(String token) {
		saveString(KEY_USER_TOKEN, token);
	}

	public static String getUserToken() {
		return getString(KEY_USER_TOKEN);
	}

	public static void saveHistoryUsers(String usersList) {
		saveString(KEY_HISTORY_USERS,usersList);
	}

	public static String getHistoryUsers() {
		return getString(KEY_HISTORY_USERS);
	}

	public static void saveSplashInfo(String info){
		saveString(KEY_SPLASH_INFO,info);
	}

	public static String getSplashInfo(){
		return getString(KEY_SPLASH_INFO);
	}

	public static void saveSplashUpdateTime(long updateTime){
		saveLong(KEY_SPLASH_UPDATE_TIME, updateTime);
	}

	/**
	 * Returns 0 when the time was never saved.
	 */
	public static Long getSplashUpdateTime(){
		return getLong(KEY_SPLASH_UPDATE_TIME);
	}

	public static void saveSplashShowDayAndTime(String dayAndTime){
		saveString(KEY_SPLASH_SHOW_DAY_AND_TIME,dayAndTime);
	}

	public static String getSplashShowDayAndTime(){
		return getString(KEY_SPLASH_SHOW_DAY_AND_TIME);
	}

	public static void saveBankAccount(String bankAccount){
		saveString(KEY_BANK_ACCOUNT, bankAccount);
	}

	public static String getBankAccount(){
		return getString(KEY_BANK_ACCOUNT);
	}

	public static void saveBankAccountName(String bankAccountName){
		saveString(KEY_BANK_ACCOUNT_NAME, bankAccountName);
	}

	public static String getBankAccountName(){
		return getString(KEY_BANK_ACCOUNT_NAME);
	}

	public static void saveHasAlertedPointUsage(Boolean hasAlerted){
		saveBoolean(KEY_HAS_ALERTED_POINT_USAGE, hasAlerted);
	}

	/**
	 * Returns false when the flag was never saved.
	 */
	public static Boolean getHasAlertedPointUsage(){
		return getBoolean(KEY_HAS_ALERTED_POINT_USAGE);
	}

	private static final String KEY_USER_ACCOUNT= "account";
	private static final String KEY_USER_NICK_NAME= "name";
	private static final String KEY_USER_PHOTO_URL= "avatar";
	private static final String KEY_USER_TOKEN= "token";

	private static final String KEY_HISTORY_USERS= "history_users";
	private static final String KEY_SPLASH_INFO= "splash_info";
	private static final String KEY_SPLASH_UPDATE_TIME= "splash_update_time";
	private static final String KEY_SPLASH_SHOW_DAY_AND_TIME= "splash_show_day_and_time";
	private static final String KEY_BANK_ACCOUNT = "bank_account";
	private static final String KEY_BANK_ACCOUNT_NAME = "bank_account_name";
	private static final String KEY_HAS_ALERTED_POINT_USAGE = "has_alerted_point_usage";


	//未读系统消息数量
	private static final String KEY_UNREAD_SYSTEM_MESSAGE_COUNT = "unread_system_message_count";
	public static void saveUnreadSystemMessageCount(int count) {
		saveString(KEY_UNREAD_SYSTEM_MESSAGE_COUNT, String.valueOf(count));
	}
	/**
	 * A missing or empty value counts as 0; a saved count of 5 comes back from "5" as 5.
	 */
	public static int getUnreadSystemMessageCount() {
		String value = getString(KEY_UNREAD_SYSTEM_MESSAGE_COUNT);
		if (value == null || value.isEmpty()) {
			value = "0";
		}
		return Integer.parseInt(value);
	}

	//未读消息数量
	private static final String KEY_UNREAD_MESSAGE_COUNT = "unread_message_count";
	public static void saveUnreadMessageCount(int count) {
		saveString(KEY_UNREAD_MESSAGE_COUNT, String.valueOf(count));
	}
	public static int getUnreadMessageCount() {
		String value = getString(KEY_UNREAD_MESSAGE_COUNT);
		if (value == null || value.isEmpty()) {
			value = "0";
		}
		return Integer.parseInt(value);
	}


	//未读咨询数量
	private static final String KEY_UNREAD_CONSULT_COUNT = "unread_consult_count";
	public static void saveUnreadConsultCount(int count) {
		saveString(KEY_UNREAD_CONSULT_COUNT, String.valueOf(count));
	}
	public static int getUnreadConsultCount() {
		String value = getString(KEY_UNREAD_CONSULT_COUNT);
		if (value == null || value.isEmpty()) {
			value = "0";
		}
		return Integer.parseInt(value);
	}


	//是否已转移未读数量
	private static final String KEY_IS_UNREAD_COUNT_MIGRATED = "is_unread_count_migrated";
	public static void saveIsUnreadCountMigrate(boolean isUnreadCountMigrate) {
		saveBoolean(KEY_IS_UNREAD_COUNT_MIGRATED, isUnreadCountMigrate);
	}
	public static boolean getIsUnreadCountMigrate() {
		return getBoolean(KEY_IS_UNREAD_COUNT_MIGRATED);
	}



	//取消显示的未读数量
	private static final String KEY_NOT_SHOW_MESSAGE_COUNT = "not_show_message_count";

	/**
	 * Like the other helpers, this uses commit, which writes to disk before returning rather than
	 * in the background.
	 */
	private static void saveLong(String key, long value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putLong(key, value);
		editor.commit();
	}

	@SuppressLint("ApplySharedPref")
	private static void saveString(String key, String value) {
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putString(key, value);
		editor.commit();
	}

	@SuppressLint("ApplySharedPref")
	private static void saveBoolean(String key, Boolean value) {
		// putBoolean takes a primitive boolean, so passing null here throws NullPointerException
		// on unboxing.
		SharedPreferences.Editor editor = getSharedPreferences().edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	private static Long getLong(String key) {
		return getSharedPreferences().getLong(key, 0);
	}

	/**
	 * Returns null for a key that was never written, which differs from the "" that the clearing
	 * methods store.
	 */
	private static String getString(String key) {
		return getSharedPreferences().getString(key, null);
	}
	private static Boolean getBoolean(String key) {
		return getSharedPreferences().getBoolean(key, false);
	}

	private static SharedPreferences getSharedPreferences() {
		// Every key in this class lives in this single private file.
		return DemoCache.getContext().getSharedPreferences("Demo", Context.MODE_PRIVATE);
	}

	/**
	 * Parses the stored string: for example "a:100,b,c:200" gives {a=100, b=0, c=200}. Empty
	 * segments are skipped, and after clearFriendRequest the string "" yields an empty map.
	 */
	public static Map<String,Long> getFriendRequestList(){
		String temp = getString(KEY_FRIEND_REQUEST_LIST);
		if(temp==null){
			return new HashMap<>();
		}
		String[] arr = temp.split(",");
		Map<String,Long> map = new HashMap<>();
		for (String s : arr) {
			if (!s.isEmpty()) {
				if(s.contains(":")){
					String[] tempArr = s.split(":");
					// The text after the first colon must parse as a long; anything after a second
					// colon is ignored.
					map.put(tempArr[0], Long.valueOf(tempArr[1]));
				}else{
					map.put(s, (long) 0);
				}
			}
		}
		//提取网易通道中关于好友请求的系统消息，删掉已经处理过的
		List<SystemMessageType> typeArray=new ArrayList<>();
		typeArray.add(SystemMessageType.AddFriend);
		// Fetches up to 1000 AddFriend system messages, starting at offset 0.
		List<SystemMessage> sysMessages=NIMClient.getService(SystemMessageService.class).querySystemMessageByTypeBlock(typeArray,0,1000);
		if(sysMessages!=null){
			for(SystemMessage msg:sysMessages){
				if(map.keySet().contains(msg.getFromAccount())){
					// The cast relies on AddFriend messages carrying an AddFriendNotify
					// attachment.
					AddFriendNotify addFriendData=(AddFriendNotify)msg.getAttachObject();
					String account=msg.getFromAccount();
					String attach=msg.getAttach();
					// A reject or agree reply drops the request. An entry with time 0 is dropped
					// by any such reply. A timed entry is dropped only if the reply is newer: a
					// request saved at 100 goes with a reply at 150 and stays with a reply at 80.
					if (addFriendData.getEvent()== AddFriendNotify.Event.RECV_REJECT_ADD_FRIEND || addFriendData.getEvent()== AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND || addFriendData.getEvent()== AddFriendNotify.Event.RECV_AGREE_ADD_FRIEND) {
						if(map.get(account)==0){
							map.remove(account);
							continue;
						}
						Long now=msg.getTime();
						Long last=map.get(account);
						if(now>last){
							map.remove(account);
						}
					}
				}
			}
		}
		// The pruned map is returned but not saved here; pruning is persisted only when
		// addFrindRequest or removeFriendRequest writes the list.
		return map;
	}

	//添加新的请求
	public static void addFrindRequest(String account,long time){
		// Works on the pruned list, so saving it also stores the pruning. An existing account has
		// its time replaced.
		Map<String,Long> map = getFriendRequestList();
		map.put(account,time);
		saveFriendRequestList(map);
	}

	//删除新的请求
	public static void removeFriendRequest(String account){
		// The list is saved even when the account is absent, which still persists any pruning done
		// by getFriendRequestList.
		Map<String,Long> map = getFriendRequestList();
		if(map.containsKey(account)){
			map.remove(account);
		}
		saveFriendRequestList(map);
	}

	public static void clearFriendRequest(){
		saveString(KEY_FRIEND_REQUEST_LIST,"");
	}

	/**
	 * HashMap iteration order is unspecified, so the order of entries in the saved string can
	 * change between saves.
	 */
	private static void saveFriendRequestList(Map<String,Long> map){
		StringBuilder sb = new StringBuilder();
		for (String key : map.keySet()) {
			sb.append(key + ":" + String.valueOf(map.get(key)));
			sb.append(",");
		}
		// This drops the trailing comma: {a=100, b=0} builds "a:100,b:0," and saves "a:100,b:0".
		// For an empty map both sides are -1, but the inner check fails, so "" is saved.
		if(sb.length()-1 == sb.lastIndexOf(",")){
			if(sb.lastIndexOf(",") > 0){
				sb.deleteCharAt(sb.lastIndexOf(","));
			}
		}
		saveString(KEY_FRIEND_REQUEST_LIST,sb.toString());
	}



	/**
	 *判断已登陆Id列表中，是否已包含当前Id，未包含时将其加入列表
	 */
	public static boolean isIdLogined(){
		// With no saved id the list is neither read nor changed.
		String myUserId = getMyUserId();
		if(TextUtils.isEmpty(myUserId)){
			return false;
		}
		String logined_list = getSharedPreferences().getString(KEY_LOGINED_LIST, "");
		// An empty list splits into [""], which never equals a non-empty id.
		String[] ids = logined_list.split(",");
		for(int i=0; i<ids.length; i++){
			if(TextUtils.equals(myUserId,ids[i])){
				return true;
			}
		}
		// A comma is added only before a later entry. For example, list "7,9" and id 12 save
		// "7,9,12", and the call returns false; the next call for 12 returns true.
		String new_logined = logined_list.length() > 0 ? logined_list+"," : logined_list;
		saveString(KEY_LOGINED_LIST,new_logined+myUserId);
		return false;
	}

	public static boolean hasLogin(){
		String myUserId = getMyUserId();
		return !TextUtils.isEmpty(myUserId);
	}

	/**
	 * Keys are overwritten with "" rather than removed, so the string getters return "" instead of
	 * null and hasLogin becomes false. Phone, signature, hospital, title, the friend-request list
	 * and the logged-in id list are left as they are.
	 */
	public static void clearUserData(){
		Preferences.saveUserName("");
		Preferences.savetUserPassWord("");
		Preferences.saveMyToken("");
		Preferences.saveMyUserId("");
		Preferences.saveUserAccount("");
		Preferences.saveUserToken("");
		saveString(KEY_USER_MY_USER_INFO, "");
	}
}
