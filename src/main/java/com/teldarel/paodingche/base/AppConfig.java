/*
 * Holds the app's shared constants in one static class, with no methods or state beyond class
 * initialization. It provides lookup key strings, on-screen title arrays read by position, a
 * temporary file directory, and integer codes and string keys for passing data between screens.
 * Every field is static, so any class reads them directly without creating an instance.
 */
package com.teldarel.paodingche.base;

import android.os.Environment;

public class AppConfig {
	
	/**
	 * Unlike every other field here, these three are not final, so any class can reassign them at
	 * runtime and later readers see the new value.
	 */
	public static String KEY="YOUR_APP_KEY";
	public static String SECRECT="YOUR_APP_SECRET";
	public static String WX_APP_ID="YOUR_WX_APP_ID";

	/**
	 * Each value, not the field name, is what gets matched, so changing a string here loses access
	 * to anything already stored under the old one.
	 */
	public static final String SP_TOKEN = "access_token";
	public static final String SP_USERID = "user_id";
	public static final String SP_GENDER = "gender";
	public static final String SP_PWD = "user_pwd";
	public static final String SP_PHONE = "phone_num";
	public static final String SP_USERNAME = "nick_name";
	public static final String SP_BDY = "bdy";
	public static final String SP_FACEURL = "face_url";
	public static final String SP_SIGN = "sign";
	public static final String SP_VERSION ="app_version";
	public static final String SP_FIRST = "start_first";
	public static final String SP_PLACE = "palce";

	/**
	 * Read by index, so a stored code must be 0, 1 or 2; any other int throws
	 * ArrayIndexOutOfBoundsException. The array reference is final but its elements can still be
	 * overwritten.
	 */
	public final static String[] USER_SEXY=new String[] { 
			"神秘", "男", "女"};
	/**
	 * The three labels also appear at indexes 12, 13 and 18 of PUBLIC_TITLES.
	 */
	public static final String[] WEIBO_TITLES=new String[]{
		"曝光台","附近的事","今日头条"
	};
	
	/**
	 * Twenty-two titles read by position (index 0 to 21), so inserting or removing one shifts the
	 * index of every title after it. The positions do not follow the INTENT_ code offsets: 500
	 * minus 500 is 0, yet the settings title sits at index 1.
	 */
	public final static String[] PUBLIC_TITLES=new String[] { 
		"挪车","设置","找回密码","注册","完善个人资料","选择图片","热门车牌","同车型车友","感兴趣的人","附近的人","认领车牌","车牌认领","曝光台","附近的事","违章查询","添加车辆","查询城市","违章详情","今日头条","选择车系","全部关注","我的座驾"};
	
	
	/**
	 * Two entries, so valid indexes are 0 and 1.
	 */
	public static final String[] LOGIN_TITLES=new String[]{"登录","注册"};

	/**
	 * Evaluated once when the class loads, and the path is not created here. The trailing slash
	 * lets callers append a file name directly.
	 */
	public static final String FILE_SAVEPATH = Environment
			.getExternalStorageDirectory().getAbsolutePath()
			+ "/Paodingche/tmp/";


	/**
	 * Codes run from 500 to 532 with 524 unused, and each value is distinct, so a result handler
	 * can tell which screen it came from.
	 */
	public static final int INTENT_SETTING = 500;
	public static final int INTENT_TO_FORGET_PWD = 501;
	public static final int INTENT_TO_SERACH = 502;
	public static final int INTENT_TO_REGISTER = 503;// 注册
	public static final int INTENT_TO_REGISTER_DONE = 504;// 注册 到完善个人资料界面
	public static final int INTENT_TO_SEND_VIOLATION = 505;
	public static final int INTENT_TO_SEND_TEXT = 506;// 添加文字

	public static final int INTENT_TO_SEND_IMG = 507;
	public static final int INTENT_TO_SELECT_PIC = 508;
	public static final int INTENT_TO_CLAIM = 509;// 车牌认领
	public static final int INTENT_TO_LIGHT_HOUSE = 510;// 曝光台

	public static final int INTENT_TO_NEAR_BY = 511;// 附近的事
	public static final int INTENT_TO_VIOLATION = 512;// 违章查询
	public static final int INTENT_TO_ADD_VIOLATION = 513;// 添加车辆
	public static final int INTENT_TO_CHOOSE_CITY = 514;// 选择城市
	public static final int INTENT_TO_VIOLATION_DETAIL = 515;// 违章详情
	public static final int INTENT_TO_TODAY_NEWS = 516;// 今日头条
	public static final int INTENT_TO_CARD_DETAIL = 517;// 车主名片界面
	public static final int INTENT_TO_ATTENTION = 518;// 马上关注
	public static final int INTENT_TO_ADD_CAR = 519;
	/**
	 * This has the same comment as INTENT_TO_CLAIM but a different value (520 versus 509), so the
	 * two cannot be used interchangeably.
	 */
	public static final int INTENT_TO_SIGN_CAR = 520;// 车牌认领
	public static final int INTENT_TO_WEIBO_DETAIL = 521;// 微博详情
	public static final int INTENT_TO_FORWARD = 522;// 转发微博
	public static final int INTENT_TO_TODAYNEWS_DETAIL = 523;// 今日头条详情
	public static final int INTENT_TO_WEIBO_COMMENT = 525;// 今日头条评论
	public static final int INTENT_TO_TODAYNEWS = 526;// 选择今日头条
	public static final int INTENT_TO_SELF_WEIBO = 527;// 全部关注
	public static final int INTENT_TO_EDIT_VIOLATION = 528;// 编辑违章车辆
	public static final int INTENT_TO_PERSON_CENTER = 529;// 我的座驾
	public static final int INTENT_TO_SERACH_RESLUT = 530;// 搜索结果
	public static final int INTENT_TO_TOPIC_DETAL = 531;// 话题详情
	public static final int INTENT_TO_MSG = 532;

	/**
	 * These small values stay clear of the 500 range above, and like every code here they fit in
	 * the lower 16 bits that startActivityForResult accepts.
	 */
	public static final int REQUEST_CODE_GETIMAGE_BYSDCARD = 0;
	public static final int REQUEST_CODE_GETIMAGE_BYCAMERA = 1;
	public static final int REQUEST_CODE_GETIMAGE_BYCROP = 2;

	/**
	 * These values avoid the platform's own result codes of -1, 0 and 1, so a returning screen's
	 * value cannot be mistaken for OK or cancelled.
	 */
	public static final int RESULT_PIC = 120;
	public static final int RESULT_INTRO = 130;
	public static final int RESULT_CHOOSE_CAR = 140;
	public static final int RESULT_NAME = 180;

	/**
	 * Keys only need to be unique within a single Intent. Sender and receiver must both use the
	 * same constant, or the lookup returns nothing.
	 */
	public static final String EXTRA_POS = "intent_pos";
	public static final String EXTRA_TO_WEB_URL = "web_url";
	public static final String EXTRA_TO_FRIEND = "find_friend";
	public static final String EXTRA_WEIBO_ID = "weibo_id";
	public static final String EXTRA_CLAIM_UID = "claim_car_id";
	public static final String EXTRA_TO_INFO_ID = "detail_id";
	public static final String EXTRA_CITY_DETAIL = "choose_city";
	public static final String EXTRA_CAR_DETAIL = "choose_car";
	public static final String EXTRA_VIOLATION_INFO = "violation_info";
	public static final String EXTRA_VIOLATION_ID = "violation_id";
	public static final String EXTRA_SELECT_PIC = "select_pic";
	public static final String EXTRA_NAME = "username";
	public static final String EXTRA_INTRO = "introduce";
	public static final String EXTRA_USERID = "userid";
	public static final String EXTRA_SEND_TYPE = "send_type";
	public static final String EXTRA_PATH = "path";
	public static final String EXTRA_IMGS = "ser_imgs";
	public static final String EXTRA_IMG_LIST = "img_list";
	public static final String EXTRA_SEND_FROM = "send";
	public static final String EXTRA_CAR_DETAIL_FROM = "car_detail_from";
	public static final String EXTRA_CARD_DETAL_INFO = "card_detail_info";
	public static final String EXTRA_AUTH_CAR_INFO = "auth_car_info";
	public static final String EXTRA_CARD = "car_card";
	public static final String EXTRA_MINE_POS = "mine_pos";
	public static final String EXTRA_CLAIM_MSG_COUNT = "claim_car_msg_count";
	public static final String EXTRA_WEIBO_DETAIL_DATA = "weibo_detail_data";
	public static final String EXTRA_LIST = "extra_list";
	public static final String EXTRA_WEIBOINFO = "weibo_info";
	public static final String EXTRA_TODAY_DETAL = "today_detal";
	public static final String EXTRA_ISSELF = "is_self";
	public static final String EXTRA_WEIBO_POS = "weibo_pos";
	public static final String EXTRA_TOPIC_ID = "topic_id";
	public static final String EXTRA_SERACH_RESULT_FROM = "result_from_pos";
	public static final String EXTRA_MSG_HADERPOS = "msg_pos";
	public static final String EXTRA_SERACH_RESLUT = "result_ob";
	public static final String EXTRA_TODAY_NEWS_ID = "todaynews_id";
	public static final String EXTRA_CAR_ID = "id";
	public static final String EXTRA_CAR_UPID = "upid";
	public static final String EXTRA_CAR_LIST = "car_list";
	/**
	 * Four labels, so a status index outside 0 to 3 throws ArrayIndexOutOfBoundsException.
	 */
	public static final String[] REVIEW_STATUS = new String[]{"待审核","审核中","认证成功","认证失败"};

}
