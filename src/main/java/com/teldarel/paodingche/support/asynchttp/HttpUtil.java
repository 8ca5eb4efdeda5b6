/*
 * Central HTTP layer. A lazily created singleton owns one AsyncHttpClient and four base senders;
 * every request they send carries app_key plus either app_secret (the "normal" pair) or the
 * access_token stored under "access_token2" (the token pair, each request started on its own
 * thread). Endpoint methods build or take a RequestParams, pick a base sender and URL, and attach
 * a BaseJsonPaseHandler whose TypeToken names the ResponseObject payload type to parse. Its
 * onSuccess, onResultError and onFailure callbacks turn the outcome into a Message with a what
 * code on the caller's Handler in most methods; a few report nothing. Login and registration go
 * further: after the server replies they close the chat database, set the chat user name and log
 * in to the Hyphenate chat client before the caller hears of success, and phone and WeChat login
 * also register a JPush alias.
 */
package com.teldarel.paodingche.support.asynchttp;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;
import com.loopj.android.http.ResponseHandlerInterface;
import com.pririvia.androidkeyvaluestore.KVStore;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.model.AdInfo;
import com.teldarel.paodingche.model.BestCarInfo;
import com.teldarel.paodingche.model.CarItem;
import com.teldarel.paodingche.model.CarParentInfo;
import com.teldarel.paodingche.model.CashItem;
import com.teldarel.paodingche.model.Colors;
import com.teldarel.paodingche.model.CommentInfo;
import com.teldarel.paodingche.model.FindOrderResultInfo;
import com.teldarel.paodingche.model.FindPriceInfo;
import com.teldarel.paodingche.model.FindResultInfo;
import com.teldarel.paodingche.model.FriendInfo;
import com.teldarel.paodingche.model.LoginAuthResultInfo;
import com.teldarel.paodingche.model.LoginResultInfo;
import com.teldarel.paodingche.model.MedalInfo;
import com.teldarel.paodingche.model.MoveCarRankInfo;
import com.teldarel.paodingche.model.MoveCarResultInfo;
import com.teldarel.paodingche.model.MoveCarShareInfo;
import com.teldarel.paodingche.model.MsgCountInfo;
import com.teldarel.paodingche.model.NewCarInfo;
import com.teldarel.paodingche.model.NewDigInfo;
import com.teldarel.paodingche.model.PostBookResult;
import com.teldarel.paodingche.model.RegistResultInfo;
import com.teldarel.paodingche.model.RoleInfo;
import com.teldarel.paodingche.model.SerachResultInfo;
import com.teldarel.paodingche.model.ServiceInfo;
import com.teldarel.paodingche.model.StartPicInfo;
import com.teldarel.paodingche.model.SupplyInfo;
import com.teldarel.paodingche.model.SystemMsgInfo;
import com.teldarel.paodingche.model.TestCarInfo;
import com.teldarel.paodingche.model.Topic;
import com.teldarel.paodingche.model.TopicItem;
import com.teldarel.paodingche.model.TrafficListInfo;
import com.teldarel.paodingche.model.UpdateInfo;
import com.teldarel.paodingche.model.UserInfo;
import com.teldarel.paodingche.model.UsersInfo;
import com.teldarel.paodingche.model.ValueInfo;
import com.teldarel.paodingche.model.ViolationCarInfo;
import com.teldarel.paodingche.model.ViolationDetailInfo;
import com.teldarel.paodingche.support.chat.ChatHelper;
import com.teldarel.paodingche.support.chat.lib.ChatDbManager;
import com.teldarel.paodingche.support.common.Constants;
import com.teldarel.paodingche.support.common.NetConfig;
import com.teldarel.paodingche.support.helper.PdcSpHelper;
import com.teldarel.paodingche.support.klog.KLog;
import com.teldarel.paodingche.utils.DisplayUtil;
import com.teldarel.paodingche.utils.MD5EncodeUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.Map;

/**
 * 网络请求工具类
 * 
 */
public class HttpUtil {
	/**
	 * Every call shares this one client, so the timeouts and retry setting from the constructor
	 * apply to all requests. The field is public and also returned by getClient, so outside code
	 * can change those settings for everyone.
	 */
	public AsyncHttpClient mClient;

	/**
	 * Set by the first getInstance call and kept for the life of the process. Building it also
	 * builds mHandler, which ties that handler to the creating thread.
	 */
	private static HttpUtil instance;

	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that first calls
	 * getInstance, and throws if that thread has none. Here it only delays JPush alias retries:
	 * what 1001 carries the alias String as obj.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case 1001:
					KLog.e("jpush", "Set alias in handler.");
					// Retries with the same callback and null tags, so another 6002 timeout
					// schedules yet another try 60 seconds later; the loop ends only on success or
					// a different error code.
					JPushInterface.setAliasAndTags(PdcApplication.getInstance(), (String) msg.obj, null, mAliasCallback);
					break;
				default:
					KLog.e("jpush", "Unhandled msg - " + msg.what);
					break;
			}
		}
	};

	/**
	 * Shared by every setAliasAndTags call in this class. Code 0 means success and 6002 (timeout)
	 * is retried through mHandler. Any other code is only logged and is not retried.
	 */
	private final TagAliasCallback mAliasCallback = (code, alias, tags) -> {
		switch (code) {
			case 0:
				KLog.e("jpush", "Set tag and alias success");
				break;
			case 6002:
				KLog.e("jpush", "Failed to set alias and tags due to timeout. Try again after 60s.");
				// 超时后60秒再重新设置别名
				mHandler.sendMessageDelayed(mHandler.obtainMessage(1001, alias), 60000L);
				break;
			default:
				KLog.e("jpush", "Failed with errorCode = " + code);
				break;
		}
	};

	/**
	 * The first call builds the client and mHandler; later calls return the same object. Because
	 * mHandler is built here, the first call also fixes which thread's Looper runs alias retries.
	 */
	public static HttpUtil getInstance() {
		if (instance == null)
			instance = new HttpUtil();
		return instance;
	}

	private HttpUtil() {
		mClient = new AsyncHttpClient();
		mClient.setConnectTimeout(10 * 1000);// 链接超时10秒
		mClient.setResponseTimeout(10 * 1000);// 响应超时10秒
		// Allows up to 3 retries per request, sleeping 3000 ms before each one.
		mClient.setMaxRetriesAndTimeout(3, 3 * 1000);
	}

	public AsyncHttpClient getClient() {
		return mClient;
	}

	/**
	 * Edits the caller's RequestParams in place. add appends a value rather than replacing one, so
	 * sending the same params object a second time sends each key twice. The request runs
	 * asynchronously inside AsyncHttpClient, and its results arrive through handlerInterface.
	 */
	public void httpNormalGet(final String path, final RequestParams params,
			final ResponseHandlerInterface handlerInterface) {
		params.add("app_key",Constants.KEY);
		params.add("app_secret",Constants.SECRECT);
		mClient.get(path, params, handlerInterface);
	}

	/**
	 * POST version of httpNormalGet, with the same in-place additions. It needs no stored token,
	 * and the login, registration, SMS-code and password-reset calls use it.
	 */
	public void httpNormalPost(final String path, final RequestParams params,
			final ResponseHandlerInterface handlerInterface) {
		params.add("app_key", Constants.KEY);
		params.add("app_secret",Constants.SECRECT);
		mClient.post(path, params, handlerInterface);

	}

	/**
	 * Sends app_key and the token saved under "access_token2" in place of app_secret. The token is
	 * read when the new thread runs, not when this method is called. If nothing is stored,
	 * PdcSpHelper's default null is what gets added.
	 */
	public void httpTokenPost(final String path, final RequestParams params,
							  final ResponseHandlerInterface handlerInterface) {
		// One short-lived thread per request. The caller returns at once, possibly before params
		// has been edited, so it must not reuse or change params after the call.
		new Thread(){
			@Override
			public void run() {
				super.run();
				params.add("app_key",Constants.KEY);
				params.add("access_token", PdcSpHelper.getString("access_token2",null));
				mClient.post(path, params, handlerInterface);
			}
		}.start();
	}

	/**
	 * GET version of httpTokenPost, with the same per-call thread and token handling; getCarList
	 * is its only user here.
	 */
	public void httpNormalTokenGet(final String path, final RequestParams params,
			final ResponseHandlerInterface handlerInterface) {
			new Thread(){
				@Override
				public void run() {
					super.run();
					params.add("app_key",Constants.KEY);
					params.add("access_token", PdcSpHelper.getString("access_token2",null));
					mClient.get(path, params, handlerInterface);
				}
			}.start();
	}

	/**
	 * Parses the reply as ArrayList<CarParentInfo>. Success sends 1003 with the list, a
	 * server-side error sends -10003 with the text, and a transport failure sends 500 with no
	 * object, all through DisplayUtil.sendMsg.
	 */
	public void getCarList(RequestParams params,final Handler handler, final Activity activity){
		httpNormalTokenGet(NetConfig.GET_CAR_URL, params,
				new BaseJsonPaseHandler<ArrayList<CarParentInfo>>(
						new TypeToken<ResponseObject<ArrayList<CarParentInfo>>>() {
						}) {
					@Override
					protected void onSuccess(ArrayList<CarParentInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}
					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}

					// Overrides the byte[] form of onFailure, while the other methods here
					// override the String form. super runs first, so the base handler's own
					// failure handling happens before 500 is sent.
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBytes, Throwable throwable) {
						super.onFailure(statusCode, headers, responseBytes, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}
				});
	}

	/**
	 * Posts empty params, so the server sees only the keys httpTokenPost adds. Success sends 10000
	 * with FindPriceInfo; a result error sends 10001 with no object, so the error text is dropped.
	 */
	public void DoGetFindPrice(final Handler handler){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.NEW_GET_FIND_PRICE,params,
				new BaseJsonPaseHandler<FindPriceInfo>(
						new TypeToken<ResponseObject<FindPriceInfo>>(){}) {
					@Override
					protected void onSuccess(FindPriceInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg = handler.obtainMessage(10001);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Same shape as DoGetFindPrice, but result errors send nothing, so the handler hears only of
	 * success.
	 */
	public void DoGetRanking(final Handler handler){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.MOVE_CAR_RANKING,params,
				new BaseJsonPaseHandler<MoveCarRankInfo>(
						new TypeToken<ResponseObject<MoveCarRankInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarRankInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Goes through httpNormalGet, so it works before any token is stored. Only success is reported
	 * (1003 with StartPicInfo); errors and failures send nothing to the handler.
	 */
	public void getSplash(RequestParams requestParams, final Handler handler) {
		httpNormalGet(NetConfig.GET_SPLASH_IMG, requestParams,
				new BaseJsonPaseHandler<StartPicInfo>(
						new TypeToken<ResponseObject<StartPicInfo>>() {
						}) {
					@Override
					protected void onSuccess(StartPicInfo o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * pwd is the raw password, needed after the server reply to derive the chat password; params
	 * must already hold the login fields.
	 */
	public void DoPhoneLogin(final String pwd,RequestParams params,final Handler handler){
		httpNormalPost(NetConfig.LOGIN_PATH,params,
				new BaseJsonPaseHandler<LoginResultInfo>(
						new TypeToken<ResponseObject<LoginResultInfo>>(){}) {
					@Override
					protected void onSuccess(LoginResultInfo o) {
						// Steps run in this order: close the chat database, set the chat user
						// name, set the JPush alias to uid, then log in to chat. The caller is
						// told only when loginChat finishes.
						ChatDbManager.getInstance().closeDB();
						ChatHelper.getInstance().setCurrentUserName(o.username);
						// The alias is the server uid; a 6002 timeout on this call is retried by
						// mAliasCallback through mHandler.
						JPushInterface.setAliasAndTags(PdcApplication.getInstance(),o.uid,null,mAliasCallback);
						// The chat account is the uid, and its password is the MD5 of pwd's bytes
						// in the platform default charset. Because o is a LoginResultInfo, this
						// picks the overload that sends 10000 whether chat login works or not.
						loginChat(o.uid,MD5EncodeUtil.MD5Encode(pwd.getBytes()),handler,o);
					}

					@Override
					protected void onResultError(int code, String error) {
						// Server rejection sends 10001 with the text, and none of the chat or
						// JPush steps run.
						Message msg = handler.obtainMessage(10001, error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}
	//微信登录
	public void DoWetchatLogin(RequestParams params,final Handler handler){
		// Unlike DoPhoneLogin, the chat credentials come from the server reply (easemobuid,
		// easemobpwd). Since o is a LoginAuthResultInfo, the other loginChat overload runs,
		// reporting 10007 on chat success and 10008 on chat failure.
		httpNormalPost(NetConfig.WECHAT_LOGIN,params,
				new BaseJsonPaseHandler<LoginAuthResultInfo>(
						new TypeToken<ResponseObject<LoginAuthResultInfo>>(){}) {
					@Override
					protected void onSuccess(LoginAuthResultInfo o) {
						ChatDbManager.getInstance().closeDB();
						ChatHelper.getInstance().setCurrentUserName(o.username);
						JPushInterface.setAliasAndTags(PdcApplication.getInstance(),o.uid,null,mAliasCallback);
						loginChat(o.easemobuid,o.easemobpwd,handler,o);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg = handler.obtainMessage(10001, error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Chosen when the fourth argument is a LoginAuthResultInfo. It logs in to the chat client and
	 * records "1" or "0" under "loginChat". A chat error sends 10008 with no object, so in that
	 * case the caller never receives the login result.
	 */
	private void loginChat(String username,String password,final Handler handler,final LoginAuthResultInfo loginResultInfo){
		EMClient.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				PdcSpHelper.putString("loginChat", "1");
				// Groups and conversations are loaded before the handler is told, so whatever the
				// 10007 message triggers runs after these calls.
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				Message msg=handler.obtainMessage(10007,loginResultInfo);
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int i, String s) {
				PdcSpHelper.putString("loginChat", "0");
				Message msg=handler.obtainMessage(10008);
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(int i, String s) {

			}
		});
	}

	//登录成功，登录环信
	private void loginChat(String username,String password,final Handler handler,final LoginResultInfo loginResultInfo){
		// Chosen when the fourth argument is a LoginResultInfo, as in phone login and
		// registration. It stores the same "loginChat" flag as the other overload.
		EMClient.getInstance().login(username, password, new EMCallBack() {
			@Override
			public void onSuccess() {
				PdcSpHelper.putString("loginChat", "1");
				EMClient.getInstance().groupManager().loadAllGroups();
				EMClient.getInstance().chatManager().loadAllConversations();
				// Same what code and object as the error path below, so the Message alone cannot
				// tell the two outcomes apart.
				Message msg=handler.obtainMessage(10000,loginResultInfo);
				handler.sendMessage(msg);
			}

			@Override
			public void onError(int i, String s) {
				// The server login stands; only chat is unavailable, as "loginChat" records.
				PdcSpHelper.putString("loginChat", "0");
				Message msg=handler.obtainMessage(10000,loginResultInfo);
				handler.sendMessage(msg);
			}

			@Override
			public void onProgress(int i, String s) {

			}
		});
	}

	//获取验证码
	public void DoGetIdentifyCode(RequestParams params,final Handler handler){
		// Asks for an SMS code without a token. Success sends 10005 with RegistResultInfo; a
		// result error sends 10008 with the text.
		httpNormalPost(NetConfig.GET_SMS_CODE,params,
				new BaseJsonPaseHandler<RegistResultInfo>(
						new TypeToken<ResponseObject<RegistResultInfo>>(){}) {
					@Override
					protected void onSuccess(RegistResultInfo o) {
						Message msg = handler.obtainMessage(
								10005, o);
						handler.sendMessage(msg);
					}
					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	//绑定手机
	public void DoPostBindPhone(RequestParams params,final String pwd,final Handler handler,final Activity activity){
		// Binds a phone to the account that holds the current token. A result error sends 10001
		// with the text. Success goes through a chat logout and a fresh chat login via the
		// LoginAuthResultInfo overload, so the caller finally receives 10007 or 10008.
		httpTokenPost(NetConfig.POST_BIND,params,
				new BaseJsonPaseHandler<LoginAuthResultInfo>(
						new TypeToken<ResponseObject<LoginAuthResultInfo>>(){}) {
					@Override
					protected void onSuccess(LoginAuthResultInfo o) {
						// The current chat user is logged out before logging in with the
						// server-issued credentials. That login is run through
						// activity.runOnUiThread, so activity must be non-null here. A failed logout
						// goes on to loginChat as well.
						ChatHelper.getInstance().logout(false, new EMCallBack() {
							@Override
							public void onSuccess() {
								activity.runOnUiThread(()->loginChat(o.easemobuid,o.easemobpwd,handler,o));
							}
							@Override
							public void onProgress(int i, String s) {}
							@Override
							public void onError(int i, String s) {
								onSuccess();
							}
						});
					}
					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	//修改用户资料
	public void editUserInfo(RequestParams params,final Handler handler){
		// Success sends 10007 with the returned LoginResultInfo and a result error sends 10008
		// with the text; nothing is stored locally here.
		httpTokenPost(NetConfig.EDIT_USER_INFO,params,
				new BaseJsonPaseHandler<LoginResultInfo>(
						new TypeToken<ResponseObject<LoginResultInfo>>(){}) {
					@Override
					protected void onSuccess(LoginResultInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}
					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Password reset uses httpNormalPost, so it needs no stored token. Success sends 10000 and a
	 * result error sends 10001 with the text.
	 */
	public void DoPostEditForgetPwd(RequestParams params,final Handler handler){
		httpNormalPost(NetConfig.POST_FORGET_PWD,params,
				new BaseJsonPaseHandler<MoveCarResultInfo>(
						new TypeToken<ResponseObject<MoveCarResultInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarResultInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Parses a single CashItem, not a list. Success sends 10007 and a result error sends 10008
	 * with the text.
	 */
	public void getCashList(RequestParams params, final Handler handler){
		httpTokenPost(NetConfig.GET_CASH_LIST,params,
				new BaseJsonPaseHandler<CashItem>(
						new TypeToken<ResponseObject<CashItem>>(){}) {
					@Override
					protected void onSuccess(CashItem o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	public void DoPostRegist(RequestParams params,final String pwd,final Handler handler){
		httpNormalPost(NetConfig.COMMIT_REGIST,params,
				new BaseJsonPaseHandler<LoginResultInfo>(
						new TypeToken<ResponseObject<LoginResultInfo>>(){}) {
					@Override
					protected void onSuccess(LoginResultInfo o) {
						ChatDbManager.getInstance().closeDB();
						ChatHelper.getInstance().setCurrentUserName(o.username);
						loginChat(o.uid,MD5EncodeUtil.MD5Encode(pwd.getBytes()),handler,o);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Success sends 10000 with MoveCarResultInfo; a result error sends 10001 with the text.
	 */
	public void supplyCash(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.POST_SUPPLY,params,
				new BaseJsonPaseHandler<MoveCarResultInfo>(
						new TypeToken<ResponseObject<MoveCarResultInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarResultInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * The caller chooses the URL, and the reply parses as UsersInfo. Success sends 10007, but a
	 * result error sends 10001 rather than the 10008 that editUserInfo pairs with 10007.
	 */
	public void getUserList(String url,RequestParams params,final Handler handler){
		httpTokenPost(url,params,
				new BaseJsonPaseHandler<UsersInfo>(
						new TypeToken<ResponseObject<UsersInfo>>(){}) {
					@Override
					protected void onSuccess(UsersInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * getUserList with the URL fixed to the follow list; it uses the same codes and payload type.
	 */
	public void getFollowList(RequestParams params, final Handler handler){
		httpTokenPost(NetConfig.GET_ATTENTION_LIST,params,
				new BaseJsonPaseHandler<UsersInfo>(
						new TypeToken<ResponseObject<UsersInfo>>(){}) {
					@Override
					protected void onSuccess(UsersInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * The error object joins code and text with "|". Code 1002 with text "limit" gives
	 * "1002|limit", so the receiver can split at the first "|" to get both back.
	 */
	public void sendTopic(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.SEND_WEIBO,params,
				new BaseJsonPaseHandler<MoveCarShareInfo>(
						new TypeToken<ResponseObject<MoveCarShareInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarShareInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,code+"|"+error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Success uses 11111 rather than 10000 or 10007, carrying a PostBookResult. Errors use the
	 * same "code|text" form as sendTopic.
	 */
	public void postAuthCar(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.POST_CAR_DETAIL,params,
				new BaseJsonPaseHandler<PostBookResult>(
						new TypeToken<ResponseObject<PostBookResult>>(){}) {
					@Override
					protected void onSuccess(PostBookResult o) {
						Message msg = handler.obtainMessage(
								11111, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,code+"|"+error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Same payload type as postAuthCar, but with plain codes: 10000 on success, 10001 with the
	 * text on a result error.
	 */
	public void updateCar(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.POST_CAR_INFO,params,
				new BaseJsonPaseHandler<PostBookResult>(
						new TypeToken<ResponseObject<PostBookResult>>(){}) {
					@Override
					protected void onSuccess(PostBookResult o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Builds its own empty RequestParams, so only the keys from httpTokenPost are sent. Success
	 * sends 10000 and a result error sends 10001 with the text.
	 */
	public void getViolationList(final Handler handler){
		httpTokenPost(NetConfig.GET_VIOLATION_LIST,new RequestParams(),
				new BaseJsonPaseHandler<ViolationCarInfo>(
						new TypeToken<ResponseObject<ViolationCarInfo>>(){}) {
					@Override
					protected void onSuccess(ViolationCarInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Only success is reported, as 1003 with ViolationDetailInfo; result errors are dropped.
	 */
	public void getViolationDetail(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.GET_VIOLATION_ITEM_LIST,params,
				new BaseJsonPaseHandler<ViolationDetailInfo>(
						new TypeToken<ResponseObject<ViolationDetailInfo>>(){}) {
					@Override
					protected void onSuccess(ViolationDetailInfo o) {
						Message msg = handler.obtainMessage(
								1003, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Like getViolationDetail, only success is reported (1003 with MoveCarResultInfo).
	 */
	public void deleteRecord(RequestParams requestParams, final Handler handler){
		httpTokenPost(NetConfig.POST_DELETE_VIOLATION,requestParams,
				new BaseJsonPaseHandler<MoveCarResultInfo>(
						new TypeToken<ResponseObject<MoveCarResultInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarResultInfo o) {
						Message msg = handler.obtainMessage(1003, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * The reply parses as ArrayList<CarItem>, sent with 10000; a result error sends 10001 with the
	 * text.
	 */
	public void deleteCar(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.DELETE_CAR,params,
				new BaseJsonPaseHandler<ArrayList<CarItem>>(
						new TypeToken<ResponseObject<ArrayList<CarItem>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<CarItem> o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Success sends 10000 with SupplyInfo; a result error sends 10001 with the text.
	 */
	public void saveAccount(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.POST_ACCOUNT_TIPS,params,
				new BaseJsonPaseHandler<SupplyInfo>(
						new TypeToken<ResponseObject<SupplyInfo>>(){}) {
					@Override
					protected void onSuccess(SupplyInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}
				});
	}

	/**
	 * Only success is reported, as 10005 through DisplayUtil.sendMsg. The activity is handed to
	 * the base handler through getActivity.
	 */
	public void getTrafficPoliceList(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_TRAFFIC_POLICE_LIST,params,
				new BaseJsonPaseHandler<TrafficListInfo>(
						new TypeToken<ResponseObject<TrafficListInfo>>(){}) {
					@Override
					protected void onSuccess(TrafficListInfo o) {
						DisplayUtil.sendMsg(10005,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * The caller picks the list URL. Success sends 10000, a result error 10001 with the text, and
	 * a transport failure 500. The overload below without a path fixes the URL and reports errors
	 * as -10003 instead.
	 */
	public void DoHomeTopic(String path, RequestParams requestParams, final Handler handler, final Activity activity){
		httpTokenPost(path,requestParams,
				new BaseJsonPaseHandler<TopicItem>(
						new TypeToken<ResponseObject<TopicItem>>(){}) {
					@Override
					protected void onSuccess(TopicItem o) {
						DisplayUtil.sendMsg(10000,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(10001,error,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
										  Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}
				});
	}

	/**
	 * Only success is reported: 10000 with ArrayList<AdInfo>.
	 */
	public void getHomeBanner(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_ADVERTAISE_LIST,params,
				new BaseJsonPaseHandler<ArrayList<AdInfo>>(
						new TypeToken<ResponseObject<ArrayList<AdInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<AdInfo> o) {
						DisplayUtil.sendMsg(10000,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Builds params from carnum under the key "carnumber". A result error sends -10003 with null,
	 * so the text is lost, unlike digValueCarNum, which passes it on.
	 */
	public void getValueResult(String carnum,final Handler handler,final Activity activity){
		RequestParams params=new RequestParams();
		params.put("carnumber",carnum);
		httpTokenPost(NetConfig.GET_VALUE_RESULT,params,
				new BaseJsonPaseHandler<ArrayList<ValueInfo>>(
						new TypeToken<ResponseObject<ArrayList<ValueInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<ValueInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,null,handler);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}
				});
	}

	/**
	 * Same payload and codes as getValueResult, but it takes ready-made params and forwards the
	 * error text with -10003.
	 */
	public void digValueCarNum(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.DIG_CAR_NUM,params,
				new BaseJsonPaseHandler<ArrayList<ValueInfo>>(
						new TypeToken<ResponseObject<ArrayList<ValueInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<ValueInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}
				});
	}

	/**
	 * Follows the 1003 / -10003-with-text / 500 pattern, with an ArrayList<TestCarInfo> payload.
	 */
	public void startTest(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_CAR_TEST,params,
				new BaseJsonPaseHandler<ArrayList<TestCarInfo>>(
						new TypeToken<ResponseObject<ArrayList<TestCarInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<TestCarInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}
				});
	}

	/**
	 * A TopicItem page using the same 1003 / -10003 / 500 codes as getFindTagList; only the URL
	 * differs.
	 */
	public void getDiscoveryList(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_DISCOVERY_LIST,params,
				new BaseJsonPaseHandler<TopicItem>(
						new TypeToken<ResponseObject<TopicItem>>(){}) {
					@Override
					protected void onSuccess(TopicItem o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}
				});
	}

	/**
	 * Same codes and payload as getDiscoveryList, against the tag endpoint.
	 */
	public void getFindTagList(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_FIND_TAG_ITEM,params,
				new BaseJsonPaseHandler<TopicItem>(
						new TypeToken<ResponseObject<TopicItem>>(){}) {
					@Override
					protected void onSuccess(TopicItem o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return activity;
					}
				});
	}

	/**
	 * An ArrayList<SystemMsgInfo> under the 1003 / -10003 / 500 pattern.
	 */
	public void getSystemList(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.SYSTEM_MESSAGE_LIST,params,
				new BaseJsonPaseHandler<ArrayList<SystemMsgInfo>>(
						new TypeToken<ResponseObject<ArrayList<SystemMsgInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<SystemMsgInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,error,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}
				});
	}

	/**
	 * Uses sendTopic's "code|text" error form, and also sends 500 on transport failure, which
	 * sendTopic does not.
	 */
	public void sendNewMoveCar(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.NEW_MOVE_CAR,params,
				new BaseJsonPaseHandler<MoveCarShareInfo>(
						new TypeToken<ResponseObject<MoveCarShareInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarShareInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,code+"|"+error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * tid is sent under the key "id". Success sends 10005 with the Topic, a result error 10006
	 * with the text, and a transport failure 500.
	 */
	public void getTopicDetail(String tid,final Handler handler,final Activity activity){
		RequestParams params=new RequestParams();
		params.put("id",tid);
		httpTokenPost(NetConfig.NEW_TOPIC_DETAIL,params,
				new BaseJsonPaseHandler<Topic>(
						new TypeToken<ResponseObject<Topic>>(){}) {
					@Override
					protected void onSuccess(Topic o) {
						Message msg=handler.obtainMessage(10005,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10006,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Builds its Messages with obtainMessage instead of DisplayUtil, but uses the same 1003 /
	 * -10003 codes as the discovery lists.
	 */
	public void getDigList(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.NEW_TOPIC_DIG_LIST,params,
				new BaseJsonPaseHandler<NewDigInfo>(
						new TypeToken<ResponseObject<NewDigInfo>>(){}) {
					@Override
					protected void onSuccess(NewDigInfo o) {
						Message msg=handler.obtainMessage(1003,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(-10003,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Success sends 10000 with CommentInfo, a result error 10001 with the text, and a transport
	 * failure 500.
	 */
	public void getCommends(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.NEW_TOPIC_COMMENTS,params,
				new BaseJsonPaseHandler<CommentInfo>(
						new TypeToken<ResponseObject<CommentInfo>>(){}) {
					@Override
					protected void onSuccess(CommentInfo o) {
						Message msg=handler.obtainMessage(10000,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Fire-and-forget: tid and isShow (as "recomment") are posted, both callbacks are empty and
	 * getActivity returns null, so the caller learns nothing of the outcome.
	 */
	public void showComment(String tid,String isShow){
		RequestParams params=new RequestParams();
		params.put("tid",tid);
		params.put("recomment",isShow);
		httpTokenPost(NetConfig.NEW_SHOW_COMMENT,params,
				new BaseJsonPaseHandler<String>(
						new TypeToken<ResponseObject<String>>(){}) {
					@Override
					protected void onSuccess(String o) {
					}

					@Override
					protected void onResultError(int code, String error) {
					}

					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Success sends 10007 with MoveCarResultInfo, a result error 10008 with the text, and a
	 * transport failure 500.
	 */
	public void bidTopic(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.POST_BID_TOPIC,params,
				new BaseJsonPaseHandler<MoveCarResultInfo>(
						new TypeToken<ResponseObject<MoveCarResultInfo>>(){}) {
					@Override
					protected void onSuccess(MoveCarResultInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * uid goes into fresh params. Success sends 10007 with UserInfo, a result error 10008 with the
	 * text, and a failure 500.
	 */
	public void DoGetUserInfo(String uid,final Handler handler,final Activity activity){
		RequestParams params=new RequestParams();
		params.put("uid",uid);
		httpTokenPost(NetConfig.NEW_USER_DETAIL,params,
				new BaseJsonPaseHandler<UserInfo>(
						new TypeToken<ResponseObject<UserInfo>>(){}) {
					@Override
					protected void onSuccess(UserInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Follows (url ADD_ATTENTION_POST) or unfollows (url CANCLE_ATTENTION_POST) the user uid. The
	 * caller flips its label at once, so no outcome is reported.
	 */
	public void attend(String url, String uid){
		RequestParams params=new RequestParams();
		params.put("uid",uid);
		httpTokenPost(url,params,
				new BaseJsonPaseHandler<Object>(
						new TypeToken<ResponseObject<Object>>(){}) {
					@Override
					protected void onSuccess(Object o) {
					}

					@Override
					protected void onResultError(int code, String error) {
					}

					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Here and in getRoleList and saveRole, the handler comes first in the parameter list. Success
	 * sends 10007 with MedalInfo, a result error 10008, and a failure 500.
	 */
	public void getMedalLsit(final Handler handler,RequestParams params,final Activity activity){
		httpTokenPost(NetConfig.GET_MEDAL_LIST,params,
				new BaseJsonPaseHandler<MedalInfo>(
						new TypeToken<ResponseObject<MedalInfo>>(){}) {
					@Override
					protected void onSuccess(MedalInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Success sends 1003 with RoleInfo, a result error 10008 with the text, and a transport
	 * failure 500.
	 */
	public void getRoleList(final Handler handler,RequestParams params,final Activity activity){
		httpTokenPost(NetConfig.GET_ROLE_LIST,params,
				new BaseJsonPaseHandler<RoleInfo>(
						new TypeToken<ResponseObject<RoleInfo>>(){}) {
					@Override
					protected void onSuccess(RoleInfo o) {
						Message msg = handler.obtainMessage(
								1003, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * The outcome is not reported: both callbacks are empty, and only getActivity passes the
	 * activity on.
	 */
	public void giveMedal(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GIVE_MEDAL_TO_USER,params,
				new BaseJsonPaseHandler<String>(
						new TypeToken<ResponseObject<String>>(){}) {
					@Override
					protected void onSuccess(String o) {
					}

					@Override
					protected void onResultError(int code, String error) {
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * The URL is fixed to NEW_USER_TOPIC_LIST. Success sends 10000 as in the path overload, but
	 * result errors come as -10003.
	 */
	public void DoHomeTopic(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.NEW_USER_TOPIC_LIST,params,
				new BaseJsonPaseHandler<TopicItem>(
						new TypeToken<ResponseObject<TopicItem>>(){}) {
					@Override
					protected void onSuccess(TopicItem o) {
						Message msg=handler.obtainMessage(10000,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(-10003,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * carId is sent under the key "uid". Success sends 10007 and a result error -10003 with the
	 * text. There is no onFailure override, so transport failures reach only the base handler.
	 */
	public void DoGetCarInfo(String carId,final Handler handler,final Activity activity){
		RequestParams params=new RequestParams();
		params.put("uid",carId);
		httpTokenPost(NetConfig.NEW_CAR_HEAD_INFO,params,
				new BaseJsonPaseHandler<NewCarInfo>(
						new TypeToken<ResponseObject<NewCarInfo>>(){}) {
					@Override
					protected void onSuccess(NewCarInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(-10003,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * TopicItem with 10000 on success, 10001 with the text on a result error, and 500 on failure,
	 * all through DisplayUtil.sendMsg.
	 */
	public void getAboutCarTopic(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.NEW_GET_CARSHOW,params,
				new BaseJsonPaseHandler<TopicItem>(
						new TypeToken<ResponseObject<TopicItem>>(){}) {
					@Override
					protected void onSuccess(TopicItem o) {
						DisplayUtil.sendMsg(10000,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(10001,error,handler);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Posts empty params; only success is reported, as 10000 with FriendInfo.
	 */
	public void DoGetFriendList(final Handler handler, final Activity activity){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.GET_FRIEND_HOT_LABLE,params, new BaseJsonPaseHandler<FriendInfo>(
				new TypeToken<ResponseObject<FriendInfo>>(){}) {
					@Override
					protected void onSuccess(FriendInfo o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}
	//寻车
	public void doSearch(RequestParams params,final Handler handler,final Activity activity){
		// Success sends 10007 with SerachResultInfo, a result error -10003 with the text, and a
		// transport failure 500.
		httpTokenPost(NetConfig.GET_SERACH_RESULT,params,
				new BaseJsonPaseHandler<SerachResultInfo>(
						new TypeToken<ResponseObject<SerachResultInfo>>(){}) {
					@Override
					protected void onSuccess(SerachResultInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(-10003,error);
						handler.sendMessage(msg);
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}

	/**
	 * Posts tid and type (as "digtype"). The reply parses as Map<String,Integer> and is sent with
	 * 11111; result errors are dropped.
	 */
	public void diaTopic(String tid, String type, final Handler handler){
		RequestParams params=new RequestParams();
		params.put("tid",tid);
		params.put("digtype",type);
		httpTokenPost(NetConfig.NEW_DIG_TOPIC,params,
				new BaseJsonPaseHandler<Map<String,Integer>>(
						new TypeToken<ResponseObject<Map<String,Integer>>>(){}) {
					@Override
					protected void onSuccess(Map<String, Integer> o) {
						Message msg = handler.obtainMessage(
								11111, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Deletes a topic or comment by its id. Success sends 1005, a result error sends 10001 with
	 * the text.
	 */
	public void deleteTopic(String tid, final Handler handler){
		RequestParams params=new RequestParams();
		params.put("id",tid);
		httpTokenPost(NetConfig.POST_DETELTE_TOPIC,params,
				new BaseJsonPaseHandler<Object>(
						new TypeToken<ResponseObject<Object>>(){}) {
					@Override
					protected void onSuccess(Object o) {
						Message msg = handler.obtainMessage(1005, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Switches a topic's recommendation on or off (an administrator's action). The caller flips
	 * its view at once, so no outcome is reported.
	 */
	public void recommendTopic(String tid){
		RequestParams params=new RequestParams();
		params.put("tid",tid);
		httpTokenPost(NetConfig.POST_RECOMMEND_TOPIC,params,
				new BaseJsonPaseHandler<Object>(
						new TypeToken<ResponseObject<Object>>(){}) {
					@Override
					protected void onSuccess(Object o) {
					}

					@Override
					protected void onResultError(int code, String error) {
					}

					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Marks one system message, sent under "pmid", as read. Both callbacks are empty, so the
	 * result is not reported.
	 */
	public void isResdMsg(String id){
		RequestParams params=new RequestParams();
		params.put("pmid",id);
		httpTokenPost(NetConfig.ISREAD_SYSTEM_MSG,params,
				new BaseJsonPaseHandler<String>(
						new TypeToken<ResponseObject<String>>(){}) {
					@Override
					protected void onSuccess(String o) {

					}

					@Override
					protected void onResultError(int code, String error) {

					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Sends a fixed appverid string and the stored "user_id", which is empty when none is saved.
	 * Success sends 1118 with UpdateInfo; a result error sends 10008 with the text.
	 */
	public void checkVersion(final Handler handler){
		RequestParams params=new RequestParams();
		params.put("appverid","37");
		params.put("uid",PdcSpHelper.getString("user_id",""));
		httpTokenPost(NetConfig.APP_VERSION,params,
				new BaseJsonPaseHandler<UpdateInfo>(
						new TypeToken<ResponseObject<UpdateInfo>>(){}) {
					@Override
					protected void onSuccess(UpdateInfo o) {
						Message msg=handler.obtainMessage(1118,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10008,error);
						handler.sendMessage(msg);
					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Token POST with empty params. Success sends 10000 with the ArrayList<CarItem>, the same
	 * payload type as deleteCar; a result error sends 10001 with the text.
	 */
	public void DoGetCarList(final Handler handler){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.GET_CARLIST,params,
				new BaseJsonPaseHandler<ArrayList<CarItem>>(
						new TypeToken<ResponseObject<ArrayList<CarItem>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<CarItem> o) {
						Message msg = handler.obtainMessage(
								10000, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10001,error);
						handler.sendMessage(msg);
					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Success sends 1003 first, then stores pmcounts, turned into a String by the concatenation,
	 * under "msgcount" in KVStore. Result errors send nothing and leave the stored value as it
	 * was.
	 */
	public void getSysTemCount(final Handler handler){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.GET_SYSTEM_MSG_COUNT,params,
				new BaseJsonPaseHandler<MsgCountInfo>(
						new TypeToken<ResponseObject<MsgCountInfo>>(){}) {
					@Override
					protected void onSuccess(MsgCountInfo o) {
						Message msg = handler.obtainMessage(
								1003, o);
						handler.sendMessage(msg);
						KVStore.getInstance().insert("msgcount",""+o.pmcounts);
					}

					@Override
					protected void onResultError(int code, String error) {

					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Success sends 10000 with the String payload, a result error 10001 with the text, and a
	 * transport failure 500.
	 */
	public void saveRole(final Handler handler, RequestParams params){
		httpTokenPost(NetConfig.GIVE_ROLE,params,
				new BaseJsonPaseHandler<String>(
						new TypeToken<ResponseObject<String>>(){}) {
					@Override
					protected void onSuccess(String o) {
						DisplayUtil.sendMsg(10000,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(10001,error,handler);
					}
					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						DisplayUtil.sendMsg(500,null,handler);
					}

					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Posts empty params; only success is reported, as 10007 with ServiceInfo.
	 */
	public void getService(final Handler handler,final Activity activity){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.GET_SERVICE,params,
				new BaseJsonPaseHandler<ServiceInfo>(
						new TypeToken<ResponseObject<ServiceInfo>>(){}) {
					@Override
					protected void onSuccess(ServiceInfo o) {
						Message msg = handler.obtainMessage(
								10007, o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Posts empty params; only success is reported, as 10007 with Colors.
	 */
	public void getColors(final Handler handler){
		RequestParams params=new RequestParams();
		httpTokenPost(NetConfig.GET_CAR_COLORLIST,params,
				new BaseJsonPaseHandler<Colors>(
						new TypeToken<ResponseObject<Colors>>(){}) {
					@Override
					protected void onSuccess(Colors o) {
						Message msg=handler.obtainMessage(10007,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {

					}
					@Override
					protected Activity getActivity(){
						return null;
					}
				});
	}

	/**
	 * Success sends 10005 with no object, so the FindOrderResultInfo reply is not passed on. A
	 * result error sends 10006 with the text, and a transport failure builds 500 with
	 * obtainMessage rather than DisplayUtil.
	 */
	public void postOrder(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.POST_FIND_ORDER,params,
				new BaseJsonPaseHandler<FindOrderResultInfo>(
						new TypeToken<ResponseObject<FindOrderResultInfo>>(){}) {
					@Override
					protected void onSuccess(FindOrderResultInfo o) {
						Message msg=handler.obtainMessage(10005);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10006,error);
						handler.sendMessage(msg);
					}
					@Override
					protected Activity getActivity(){
						return null;
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						Message msg=handler.obtainMessage(500);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Same codes as postOrder, but success carries the FindResultInfo as obj.
	 */
	public void postOrder2(RequestParams params,final Handler handler){
		httpTokenPost(NetConfig.SUBMIT_POST_FIND_CAR,params,
				new BaseJsonPaseHandler<FindResultInfo>(
						new TypeToken<ResponseObject<FindResultInfo>>(){}) {
					@Override
					protected void onSuccess(FindResultInfo o) {
						Message msg=handler.obtainMessage(10005,o);
						handler.sendMessage(msg);
					}

					@Override
					protected void onResultError(int code, String error) {
						Message msg=handler.obtainMessage(10006,error);
						handler.sendMessage(msg);
					}

					@Override
					protected Activity getActivity() {
						return null;
					}

					@Override
					public void onFailure(int i, Header[] headers, String s, Throwable throwable) {
						super.onFailure(i, headers, s, throwable);
						Message msg=handler.obtainMessage(500);
						handler.sendMessage(msg);
					}
				});
	}

	/**
	 * Success sends 1003 with ArrayList<BestCarInfo>, and a result error sends -10003 with null.
	 * There is no onFailure override, so transport failures reach only the base handler.
	 */
	public void getBestCarNum(RequestParams params,final Handler handler,final Activity activity){
		httpTokenPost(NetConfig.GET_HOME_BEST_CARNUM,params,
				new BaseJsonPaseHandler<ArrayList<BestCarInfo>>(
						new TypeToken<ResponseObject<ArrayList<BestCarInfo>>>(){}) {
					@Override
					protected void onSuccess(ArrayList<BestCarInfo> o) {
						DisplayUtil.sendMsg(1003,o,handler);
					}

					@Override
					protected void onResultError(int code, String error) {
						DisplayUtil.sendMsg(-10003,null,handler);
					}

					@Override
					protected Activity getActivity() {
						return activity;
					}
				});
	}
}
