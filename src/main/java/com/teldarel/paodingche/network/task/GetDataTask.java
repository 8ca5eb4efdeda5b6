/*
 * Turns server JSON replies into the app's bean objects for profiles, topic feeds, cars, cities,
 * violations, news, banners and search results. Most public methods take a URL and a parameter map
 * and fetch through getJsonObjectByUrl, getJsonArrayjectByUrl or getStringByUrl, which call
 * NetUtil.getRequest and unwrap the "result" field, then copy named keys into beans; the others
 * parse a JSON string the caller already holds. Topic feeds from several endpoints share the two
 * getStatusContentArrayList overloads, and claim lists share getClaimCarInfo. Failure mostly shows
 * up as a null return, so callers must null-check, though a few methods return an empty or partly
 * filled object instead. The class has no fields, so no state carries over between calls.
 */
package com.teldarel.paodingche.network.task;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.teldarel.paodingche.R;
import com.teldarel.paodingche.base.AppConfig;
import com.teldarel.paodingche.common.utils.ActivityHelper;
import com.teldarel.paodingche.common.utils.CharacterParser;
import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.support.bean.AdInfo;
import com.teldarel.paodingche.support.bean.AllCarInfo;
import com.teldarel.paodingche.support.bean.AllCityInfo;
import com.teldarel.paodingche.support.bean.AttentionInfo;
import com.teldarel.paodingche.support.bean.AuthCarInfo;
import com.teldarel.paodingche.support.bean.CarInfo;
import com.teldarel.paodingche.support.bean.CarPersonInfo;
import com.teldarel.paodingche.support.bean.CityInfo;
import com.teldarel.paodingche.support.bean.ClaimCarInfo;
import com.teldarel.paodingche.support.bean.DoctorInfo;
import com.teldarel.paodingche.support.bean.HotCarInfo;
import com.teldarel.paodingche.support.bean.HotLableInfo;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.PersonInfo;
import com.teldarel.paodingche.support.bean.PicUrls;
import com.teldarel.paodingche.support.bean.SerachTipsInfo;
import com.teldarel.paodingche.support.bean.StatusComment;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.bean.TopicDesInfo;
import com.teldarel.paodingche.support.bean.URLs;
import com.teldarel.paodingche.support.bean.UpdateInfo;
import com.teldarel.paodingche.support.bean.ViolationCarInfo;
import com.teldarel.paodingche.support.bean.ViolationDetailInfo;
import com.teldarel.paodingche.support.bean.WeiboUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static helpers, and each call builds fresh beans from a single response.
 */
public class GetDataTask {

	/**
	 * Reads the profile fields straight off the unwrapped result object. It returns null when the
	 * fetch yields no object or when any of the eleven keys is missing, because getString then
	 * throws a JSONException that is caught below. A partly filled PersonInfo is therefore never
	 * handed back.
	 */
	public static PersonInfo getPersonInfo(Context mContext, HashMap<String, String> parms, String url) {
		JSONObject object;
		PersonInfo personInfo;
		try {
			personInfo = new PersonInfo();
			object = getJsonObjectByUrl(url, parms, mContext);
			if (object != null) {
				personInfo.setBdy(object.getString("bday").toString());
				personInfo.setCity(object.getString("city"));
				personInfo.setFace(object.getString("face"));
				personInfo.setGender(object.getString("gender"));
				personInfo.setNickname(object.getString("nickname"));
				personInfo.setProvince(object.getString("province"));
				personInfo.setSignature(object.getString("signature"));
				personInfo.setUid(object.getString("uid"));
				// The server's follow_count feeds the attention count, so the two names refer to
				// the same number.
				personInfo.setAttention_count(object.getString("follow_count"));
				personInfo.setTopic_count(object.getString("topic_count"));

				personInfo.setFans_count(object.getString("fans_count"));
				return personInfo;
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Shared fetcher for endpoints whose payload is a JSON object under "result". result[0] is
	 * parsed as a status code and result[1] is treated as the body text. Status 13 skips parsing.
	 * Status 10223 shows a short toast asking the user to add a vehicle and also skips parsing.
	 * Any other code parses the body. Every failure path, including a non-numeric code, bad JSON
	 * or a missing "result" object, ends in a null return, so callers can detect failure only by
	 * checking for null.
	 */
	public static JSONObject getJsonObjectByUrl(String url, HashMap<String, String> parms, Context context) {
		JSONObject jsonObject = null;
		try {
			String[] result = NetUtil.getRequest(url, parms);
			// Logs the raw body at error level on every call, before the status is checked.
			Log.e("result", result[1]);
			if ((Integer.parseInt(result[0]) != 13)) {
				if (Integer.parseInt(result[0]) == 10223) {
					Toast.makeText(context, "请添加车辆", Toast.LENGTH_SHORT).show();
				} else {
					// The whole body must be an object whose "result" is itself an object; if
					// "result" is an array or a string, getJSONObject throws and the method
					// returns null.
					JSONObject objectAll = new JSONObject(result[1]);
					jsonObject = objectAll.getJSONObject("result");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject;

	}

	/**
	 * Array counterpart of getJsonObjectByUrl for endpoints whose "result" is a JSON array. Only
	 * status 13 is filtered and there is no toast branch, so a 10223 reply still goes on to
	 * parsing. Any exception, such as a missing array, leaves the return value null.
	 */
	public static JSONArray getJsonArrayjectByUrl(String url, HashMap<String, String> parms, Context context) {
		JSONArray jsonArray = null;
		try {
			String[] result = NetUtil.getRequest(url, parms);
			if ((Integer.parseInt(result[0]) != 13)) {
				JSONObject objectAll = new JSONObject(result[1]);
				jsonArray = objectAll.getJSONArray("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	/**
	 * Returns the raw body only when the status code is exactly 200. Any other code shows a
	 * data-request-error toast and returns null. This is the only fetcher that requires 200 rather
	 * than excluding 13, and it leaves unwrapping "result" to the caller, as getVersonInfo does.
	 */
	public static String getStringByUrl(HashMap<String, String> parms, String url, Context context) {
		String result = null;
		try {
			String[] content = NetUtil.getRequest(url, parms);
			if ((Integer.parseInt(content[0]) == 200)) {

				result = content[1];
			} else {
				Toast.makeText(context, "数据请求错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {

			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Parses an already fetched body holding result.hotwords into search hint beans, copying icon,
	 * name and count from each entry. An empty hotwords array yields an empty list.
	 */
	public static ArrayList<SerachTipsInfo> getSerachTips(String result) {
		ArrayList<SerachTipsInfo> serachTipsInfos = new ArrayList<SerachTipsInfo>();
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONObject("result").getJSONArray("hotwords");
			for (int i = 0; i < array.length(); i++) {

				JSONObject tempObject = array.getJSONObject(i);
				SerachTipsInfo serachTipsInfo = new SerachTipsInfo();
				serachTipsInfo.setIcon(tempObject.getString("icon"));
				serachTipsInfo.setName(tempObject.getString("name"));
				serachTipsInfo.setCount(tempObject.getString("count"));
				serachTipsInfos.add(serachTipsInfo);

			}
		} catch (Exception e) {
			// Any parse failure discards the partial list, so callers get either every hint or
			// null.
			return null;
		}
		return serachTipsInfos;
	}

	/**
	 * Builds the credential parameters from AppConfig, fetches the version endpoint as raw text
	 * and fills an UpdateInfo. The returned object is never null. If the request fails, the caller
	 * gets an UpdateInfo with no fields set. If a JSONException interrupts parsing, only the
	 * fields set before the failing key are filled.
	 */
	public static UpdateInfo getVersonInfo(Context mContext) {
		HashMap<String, String> versionParms = new HashMap<String, String>();
		versionParms.put("app_key", AppConfig.KEY);
		versionParms.put("app_secret", AppConfig.SECRECT);
		String result = GetDataTask.getStringByUrl(versionParms, URLs.APP_VERSION, mContext);
		UpdateInfo versionInfo = new UpdateInfo();
		if (result != null) {
			try {
				JSONObject jsonObject = new JSONObject(result).getJSONObject("result");
				versionInfo.set_appName(jsonObject.getString("appNameStr"));
				versionInfo.set_introduce(jsonObject.getString("apkInfo"));
				// newVerCode arrives as text and is converted to an int here, while the version
				// name is taken from preVerCode as a string.
				versionInfo.set_version_code(Integer.parseInt(jsonObject.getString("newVerCode")));
				versionInfo.set_version_name(jsonObject.getString("preVerCode"));
				versionInfo.set_version_downurl(jsonObject.getString("appUrl"));

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return versionInfo;
	}

	/**
	 * Unlike getPersonInfo, a null fetch result returns an empty WeiboUser rather than null; only
	 * an exception during parsing returns null. Counts are read with getInt, which accepts either
	 * JSON numbers or numeric strings.
	 */
	public static WeiboUser getUserInfo(Context mContext, HashMap<String, String> parms, String url) {
		WeiboUser userInfo = new WeiboUser();
		try {
			JSONObject object = getJsonObjectByUrl(url, parms, mContext);
			if (object != null) {

				userInfo.setFace(object.getString("face"));
				userInfo.setName(object.getString("nickname"));
				userInfo.setFans(object.getInt("fans_count"));
				userInfo.setGender(object.getString("gender"));
				userInfo.setGuanzhu(object.getInt("follow_count"));
				userInfo.setSignure(object.getString("signature"));
				userInfo.setUserId(object.getString("uid"));
				userInfo.setTopic_count(object.getInt("topic_count"));
				userInfo.setTopic_favorite_count(object.getInt("topic_favorite_count"));
				userInfo.setLocation(object.getString("city"));
				// An is_follow_relation of 0 clears attention and 1 or 3 sets it. Any other value,
				// for example 2, leaves the WeiboUser default in place.
				if (object.getInt("is_follow_relation") == 0) {
					userInfo.setAttention(false);
				} else if (object.getInt("is_follow_relation") == 1 || object.getInt("is_follow_relation") == 3) {
					userInfo.setAttention(true);
				}
			}
		} catch (Exception e) {
			return null;
		}

		return userInfo;
	}

	/**
	 * Builds a two-entry map: "hot" holds the hot tag list and "detal_list" holds recommended
	 * users flattened from every group in recusers. A null object from the fetch throws
	 * NullPointerException on the first getJSONArray, and the catch turns that into a null return,
	 * just as it does for any missing key.
	 */
	public static HashMap<String, Object> getHoList(Context mContext, HashMap<String, String> parms, String url) {
		HashMap<String, Object> friendMap = new HashMap<String, Object>();
		JSONObject object = getJsonObjectByUrl(url, parms, mContext);
		ArrayList<HotLableInfo> hotLableInfos = new ArrayList<HotLableInfo>();
		try {
			JSONArray array = object.getJSONArray("hottags");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				HotLableInfo hotLableInfo = new HotLableInfo();
				hotLableInfo.setName(jsonObject.getString("name"));
				hotLableInfo.setTag_id(jsonObject.getString("tag_id"));
				hotLableInfo.setTopic_count(jsonObject.getString("topic_count"));
				hotLableInfos.add(hotLableInfo);
			}
			friendMap.put("hot", hotLableInfos);
			JSONArray array2 = object.getJSONArray("recusers");
			ArrayList<DoctorInfo> doctorInfos = new ArrayList<DoctorInfo>();
			for (int i = 0; i < array2.length(); i++) {
				JSONObject jsonObject = array2.getJSONObject(i);
				JSONArray jsonArray = jsonObject.getJSONArray("users");
				for (int j = 0; j < jsonArray.length(); j++) {
					JSONObject jObject = jsonArray.getJSONObject(j);
					DoctorInfo doctorInfo = new DoctorInfo();
					// Each user takes the media_name of its enclosing group as its letter, so all
					// users of one group share a letter. For example, a group with media_name "A"
					// and three users gives three DoctorInfo entries with letter "A".
					doctorInfo.setLetter(jsonObject.getString("media_name"));
					doctorInfo.setFace(jObject.getString("face"));
					doctorInfo.setGender(jObject.getInt("gender"));
					doctorInfo.setCar_type(jObject.getString("carname"));
					doctorInfo.setName(jObject.getString("nickname"));
					doctorInfo.setSignure(jObject.getString("signature"));
					doctorInfo.setUid(jObject.getString("uid"));
					doctorInfo.setValidate(jObject.getString("validate"));
					// Follow state is read only when ActivityHelper.getShareData gives a non-null
					// value for "access_token". Otherwise every user is marked 0 and
					// is_follow_relation is never read, so that key may be absent without failing
					// the parse.
					if (ActivityHelper.getShareData("access_token", null) != null) {
						doctorInfo.setIsAttention(jObject.getInt("is_follow_relation"));
					} else {
						doctorInfo.setIsAttention(0);
					}
					doctorInfos.add(doctorInfo);
				}
			}
			friendMap.put("detal_list", doctorInfos);
			return friendMap;
		} catch (Exception e) {
			return null;
		}

	}

	public static ArrayList<HotCarInfo> getHotCarList(Context mContext, HashMap<String, String> parms, String url) {
		getJsonObjectByUrl(url, parms, mContext);
		return null;
	}

	/**
	 * Maps the "users" array into CarPersonInfo beans. index selects the variant: "distance" is
	 * read only when index is 2, so callers passing other values need not receive that key. A null
	 * fetch result returns an empty list, while a parse failure returns null.
	 */
	public static ArrayList<CarPersonInfo> getCommCarPersonInfos(Context mContext, HashMap<String, String> parms, String url, int index) {
		JSONObject object = getJsonObjectByUrl(url, parms, mContext);
		ArrayList<CarPersonInfo> carPersonInfos = new ArrayList<CarPersonInfo>();
		try {
			if (object != null) {
				JSONArray array = object.getJSONArray("users");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					CarPersonInfo carPersonInfo = new CarPersonInfo();
					carPersonInfo.setCarname(jsonObject.getString("carname"));
					if (index == 2) {
						carPersonInfo.setDistance(jsonObject.getString("distance"));
					}
					carPersonInfo.setFace(jsonObject.getString("face"));
					carPersonInfo.setGender(jsonObject.getString("gender"));
					carPersonInfo.setNickname(jsonObject.getString("nickname"));
					carPersonInfo.setPhone(jsonObject.getString("phone"));
					carPersonInfo.setSignature(jsonObject.getString("signature"));
					carPersonInfo.setIsAttention(jsonObject.getInt("is_follow_relation"));
					carPersonInfo.setUid(jsonObject.getString("uid"));
					carPersonInfo.setValidate(jsonObject.getString("validate"));
					carPersonInfos.add(carPersonInfo);
				}
				return carPersonInfos;
			}
		} catch (Exception e) {
			return null;
		}

		return carPersonInfos;
	}

	/**
	 * Does the same mapping from a JSON string the caller already holds, unwrapping result.users
	 * itself. This variant always reads distance and never sets the follow state. A null string
	 * gives an empty list, and malformed JSON or a missing key gives null.
	 */
	public static ArrayList<CarPersonInfo> getCommCarPersonInfos(String jsonCar) {
		ArrayList<CarPersonInfo> carPersonInfos = new ArrayList<CarPersonInfo>();
		try {
			if (jsonCar != null) {
				JSONObject allObj = new JSONObject(jsonCar);
				JSONArray array = allObj.getJSONObject("result").getJSONArray("users");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					CarPersonInfo carPersonInfo = new CarPersonInfo();
					carPersonInfo.setCarname(jsonObject.getString("carname"));
					carPersonInfo.setDistance(jsonObject.getString("distance"));
					carPersonInfo.setFace(jsonObject.getString("face"));
					carPersonInfo.setGender(jsonObject.getString("gender"));
					carPersonInfo.setNickname(jsonObject.getString("nickname"));
					carPersonInfo.setPhone(jsonObject.getString("phone"));
					carPersonInfo.setSignature(jsonObject.getString("signature"));
					carPersonInfo.setUid(jsonObject.getString("uid"));
					carPersonInfo.setValidate(jsonObject.getString("validate"));
					carPersonInfos.add(carPersonInfo);
				}
				return carPersonInfos;
			}
		} catch (Exception e) {
			return null;
		}

		return carPersonInfos;
	}

	/**
	 * Parses a feed body into a map with "total_page" from page_count and "weibo_list" from the
	 * topics array.
	 */
	public static HashMap<String, Object> getWeiboContent(String result) {
		ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(result).getJSONObject("result");
			JSONArray array = object.getJSONArray("topics");
			// total_page is stored before the topics are parsed. If an entry fails inside
			// getStatusContentArrayList, that helper returns null and "weibo_list" maps to null
			// while total_page remains. Only failures in the body itself, result, topics or
			// page_count make this method return null.
			hashMap.put("total_page", object.getInt("page_count"));
			statusContents = getStatusContentArrayList(array);
			hashMap.put("weibo_list", statusContents);
		} catch (Exception e) {
			return null;
		}
		return hashMap;
	}

	/**
	 * Fetches and parses a feed without paging info. A null fetch result throws on getJSONArray
	 * and ends as null, exactly like a parse failure.
	 */
	public static ArrayList<StatusContent> getWeiboContent(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
		JSONObject object = getJsonObjectByUrl(url, parms, mContext);
		try {
			JSONArray array = object.getJSONArray("topics");
			statusContents = getStatusContentArrayList(array);
		} catch (Exception e) {
			statusContents = null;
		}
		return statusContents;
	}

	/**
	 * Converts an array of topic objects into StatusContent beans. Each bean carries its author as
	 * a StatusUserInfo, the favorite and dig flags, counts, images and an optional reposted topic.
	 * One bad entry anywhere aborts the whole list, because the single catch returns null and
	 * never a partial list.
	 */
	private static ArrayList<StatusContent> getStatusContentArrayList(JSONArray jsonArray) {
		try {
			ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				StatusContent statusContent = new StatusContent();
				StatusUserInfo newUserinfo = new StatusUserInfo();
				newUserinfo.setId(jsonObject.getString("uid"));
				newUserinfo.setScreen_name(jsonObject.getString("nickname"));
				newUserinfo.setProfile_image_url(jsonObject.getString("face_url"));
				// Boolean.parseBoolean gives true only for the text "true" in any letter case. Any
				// other value, such as "1", leaves the author unverified.
				newUserinfo.setVerified(Boolean.parseBoolean(jsonObject.getString("validate")));
				statusContent.setUser(newUserinfo);
				statusContent.setId(jsonObject.getString("tid"));
				// Any nonzero is_favorite counts as favorited; for example, 2 gives true.
				if (jsonObject.getInt("is_favorite") == 0) {
					statusContent.setCollect(false);
				} else {

					statusContent.setCollect(true);
				}
				statusContent.setText(jsonObject.getString("content"));
				statusContent.setComments_count(jsonObject.getString("replys"));
				statusContent.setReposts_count(jsonObject.getString("forwards"));
				statusContent.setAttitudes_count(jsonObject.getInt("digcounts"));
				// Praise follows the same rule as favorites: 0 is false and every other value is
				// true.
				int isdiG;
				isdiG = jsonObject.getInt("is_dig");
				if (isdiG == 0) {
					statusContent.setPraise(false);
				} else {
					statusContent.setPraise(true);
				}

				statusContent.setDate(jsonObject.getString("dateline"));
				statusContent.setSource(jsonObject.getString("fromdevice"));
				statusContent.setFrom(jsonObject.getString("from"));
				statusContent.setFrom_html(jsonObject.getString("from_html"));
				statusContent.setFrom_string(jsonObject.getString("from_string"));
				// Each image entry contributes an id, a thumbnail from "image" and a large picture
				// from "image_big". getJSONArray throws when the key is absent, which sends the
				// whole list to the null return.
				if (jsonObject.getJSONArray("image_list") != null) {
					ArrayList<PicUrls> picUrls = new ArrayList<PicUrls>();
					JSONArray objectImage = jsonObject.getJSONArray("image_list");
					for (int j = 0; j < objectImage.length(); j++) {
						JSONObject object = objectImage.getJSONObject(j);
						PicUrls urls = new PicUrls();
						urls.setpID(object.getString("id"));
						urls.setThumbnail_pic(object.getString("image"));
						urls.setBig_pic(object.getString("image_big"));
						picUrls.add(urls);
					}
					statusContent.setPic_urls(picUrls);
				} else {
					statusContent.setPic_urls(null);
				}
				// An empty-string root_topics marks a topic that reposts nothing. Any other value
				// is read as an object and mapped with the same keys one level down. A value that
				// is neither empty nor an object makes getJSONObject throw, which nulls the whole
				// list.
				if (!"".equals(jsonObject.getString("root_topics"))) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("root_topics");
					StatusContent oldStatusContent = new StatusContent();
					StatusUserInfo oldUserInfo = new StatusUserInfo();
					oldUserInfo.setId(jsonObject2.getString("uid"));
					oldUserInfo.setScreen_name(jsonObject2.getString("nickname"));
					oldUserInfo.setProfile_image_url(jsonObject2.getString("face_url"));
					oldUserInfo.setVerified(Boolean.parseBoolean(jsonObject2.getString("validate")));
					oldStatusContent.setUser(oldUserInfo);
					if (jsonObject2.getInt("is_favorite") == 0) {
						oldStatusContent.setCollect(false);
					} else {

						oldStatusContent.setCollect(true);
					}
					// The reposted topic's own repost is set to null, so nesting stops at one
					// level.
					oldStatusContent.setRetweeted_status(null);
					oldStatusContent.setId(jsonObject2.getString("tid"));
					oldStatusContent.setText(jsonObject2.getString("content"));
					oldStatusContent.setComments_count(jsonObject2.getString("replys"));
					oldStatusContent.setPraise(jsonObject2.getInt("is_dig") != 0);
					oldStatusContent.setReposts_count(jsonObject2.getString("forwards"));
					oldStatusContent.setAttitudes_count(jsonObject2.getInt("digcounts"));
					oldStatusContent.setDate(jsonObject2.getString("dateline"));
					oldStatusContent.setSource(jsonObject2.getString("fromdevice"));
					oldStatusContent.setFrom(jsonObject2.getString("from"));
					oldStatusContent.setFrom_html(jsonObject2.getString("from_html"));
					oldStatusContent.setFrom_string(jsonObject2.getString("from_string"));
					if (jsonObject2.getJSONArray("image_list") != null) {
						ArrayList<PicUrls> picUrls = new ArrayList<PicUrls>();
						JSONArray objectImage = jsonObject2.getJSONArray("image_list");
						for (int j = 0; j < objectImage.length(); j++) {
							JSONObject object = objectImage.getJSONObject(j);
							PicUrls urls = new PicUrls();
							urls.setpID(object.getString("id"));
							urls.setThumbnail_pic(object.getString("image"));
							urls.setBig_pic(object.getString("image_big"));
							picUrls.add(urls);
						}
						oldStatusContent.setPic_urls(picUrls);
					} else {
						oldStatusContent.setPic_urls(null);
					}

					statusContent.setRetweeted_status(oldStatusContent);
				} else {
					statusContent.setRetweeted_status(null);
				}
				statusContents.add(statusContent);
			}
			return statusContents;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Object-taking twin of the array overload: it reads "topics" itself, then maps each entry the
	 * same way, including one level of reposts. A null argument throws NullPointerException, which
	 * is caught like any parse error, so the result is null. getClaimDetail calls it with the
	 * unwrapped result directly.
	 */
	private static ArrayList<StatusContent> getStatusContentArrayList(JSONObject topicsObject) {
		ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
		try {
			JSONArray jsonArray = topicsObject.getJSONArray("topics");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				StatusContent statusContent = new StatusContent();
				StatusUserInfo newUserinfo = new StatusUserInfo();
				newUserinfo.setId(jsonObject.getString("uid"));
				newUserinfo.setScreen_name(jsonObject.getString("nickname"));
				newUserinfo.setProfile_image_url(jsonObject.getString("face_url"));
				newUserinfo.setVerified(Boolean.parseBoolean(jsonObject.getString("validate")));
				statusContent.setUser(newUserinfo);
				statusContent.setId(jsonObject.getString("tid"));
				if (jsonObject.getInt("is_favorite") == 0) {
					statusContent.setCollect(false);
				} else {

					statusContent.setCollect(true);
				}
				statusContent.setText(jsonObject.getString("content"));
				statusContent.setComments_count(jsonObject.getString("replys"));
				statusContent.setReposts_count(jsonObject.getString("forwards"));
				statusContent.setAttitudes_count(jsonObject.getInt("digcounts"));
				statusContent.setDate(jsonObject.getString("dateline"));
				statusContent.setSource(jsonObject.getString("fromdevice"));
				statusContent.setFrom(jsonObject.getString("from"));
				int isdiG;

				isdiG = jsonObject.getInt("is_dig");

				if (isdiG == 0) {
					statusContent.setPraise(false);
				} else {
					statusContent.setPraise(true);
				}
				statusContent.setFrom_html(jsonObject.getString("from_html"));
				statusContent.setFrom_string(jsonObject.getString("from_string"));
				if (jsonObject.getJSONArray("image_list") != null) {
					ArrayList<PicUrls> picUrls = new ArrayList<PicUrls>();
					JSONArray objectImage = jsonObject.getJSONArray("image_list");
					for (int j = 0; j < objectImage.length(); j++) {
						JSONObject object = objectImage.getJSONObject(j);
						PicUrls urls = new PicUrls();
						urls.setpID(object.getString("id"));
						urls.setThumbnail_pic(object.getString("image"));
						urls.setBig_pic(object.getString("image_big"));
						picUrls.add(urls);
					}
					statusContent.setPic_urls(picUrls);
				} else {
					statusContent.setPic_urls(null);
				}
				if (!"".equals(jsonObject.getString("root_topics"))) {
					JSONObject jsonObject2 = jsonObject.getJSONObject("root_topics");
					StatusContent oldStatusContent = new StatusContent();
					StatusUserInfo oldUserInfo = new StatusUserInfo();
					oldUserInfo.setId(jsonObject2.getString("uid"));
					oldUserInfo.setScreen_name(jsonObject2.getString("nickname"));
					oldUserInfo.setProfile_image_url(jsonObject2.getString("face_url"));
					oldUserInfo.setVerified(Boolean.parseBoolean(jsonObject2.getString("validate")));
					oldStatusContent.setUser(oldUserInfo);
					if (jsonObject2.getInt("is_favorite") == 0) {
						oldStatusContent.setCollect(false);
					} else {

						oldStatusContent.setCollect(true);
					}
					// Unlike in the array overload, the reposted topic here never reads is_dig, so
					// its praise flag keeps the StatusContent default.
					oldStatusContent.setRetweeted_status(null);
					oldStatusContent.setId(jsonObject2.getString("tid"));
					oldStatusContent.setText(jsonObject2.getString("content"));
					oldStatusContent.setComments_count(jsonObject2.getString("replys"));
					oldStatusContent.setReposts_count(jsonObject2.getString("forwards"));
					oldStatusContent.setAttitudes_count(jsonObject2.getInt("digcounts"));
					oldStatusContent.setDate(jsonObject2.getString("dateline"));
					oldStatusContent.setSource(jsonObject2.getString("fromdevice"));
					oldStatusContent.setFrom(jsonObject2.getString("from"));
					oldStatusContent.setFrom_html(jsonObject2.getString("from_html"));
					oldStatusContent.setFrom_string(jsonObject2.getString("from_string"));
					if (jsonObject2.getJSONArray("image_list") != null) {
						ArrayList<PicUrls> picUrls = new ArrayList<PicUrls>();
						JSONArray objectImage = jsonObject2.getJSONArray("image_list");
						for (int j = 0; j < objectImage.length(); j++) {
							JSONObject object = objectImage.getJSONObject(j);
							PicUrls urls = new PicUrls();
							urls.setpID(object.getString("id"));
							urls.setThumbnail_pic(object.getString("image"));
							urls.setBig_pic(object.getString("image_big"));
							picUrls.add(urls);
						}
						oldStatusContent.setPic_urls(picUrls);
					} else {
						oldStatusContent.setPic_urls(null);
					}

					statusContent.setRetweeted_status(oldStatusContent);
				} else {
					statusContent.setRetweeted_status(null);
				}
				statusContents.add(statusContent);
			}
			return statusContents;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Parses a region list body. Each top-level entry becomes an AllCityInfo, with its cityname
	 * stored as the province name and its level2 array becoming the CityInfo list. Each city
	 * copies chepaipre, engine, enginelen, chejia, chejialen and citycode as strings. Any missing
	 * key at either level returns null for the whole list.
	 */
	public static ArrayList<AllCityInfo> getAllCity(String result) {
		ArrayList<AllCityInfo> cityInfos;
		try {
			JSONObject object = new JSONObject(result);
			JSONArray array = object.getJSONArray("result");
			if (array != null) {
				cityInfos = new ArrayList<AllCityInfo>();
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsonObject = array.getJSONObject(i);
					AllCityInfo allCityInfo = new AllCityInfo();
					allCityInfo.setId(jsonObject.getString("id"));
					allCityInfo.setProvenceName(jsonObject.getString("cityname"));
					allCityInfo.setUpid(jsonObject.getString("upid"));
					JSONArray array2 = jsonObject.getJSONArray("level2");
					ArrayList<CityInfo> cityInfos2 = new ArrayList<CityInfo>();
					for (int j = 0; j < array2.length(); j++) {
						JSONObject jsonObject2 = array2.getJSONObject(j);
						CityInfo cityInfo = new CityInfo();
						cityInfo.setId(jsonObject2.getString("id"));
						cityInfo.setCityName(jsonObject2.getString("cityname"));
						cityInfo.setChePre(jsonObject2.getString("chepaipre"));
						cityInfo.setEngine(jsonObject2.getString("engine"));
						cityInfo.setEnginelen(jsonObject2.getString("enginelen"));
						cityInfo.setChejia(jsonObject2.getString("chejia"));
						cityInfo.setChejialen(jsonObject2.getString("chejialen"));
						cityInfo.setCitycode(jsonObject2.getString("citycode"));
						cityInfos2.add(cityInfo);
					}
					// A province whose level2 array is empty still gets added, with an empty city
					// list.
					allCityInfo.setCityInfos(cityInfos2);
					cityInfos.add(allCityInfo);
				}
				return cityInfos;
			}
		} catch (Exception e) {
			return null;
		}
		return null;
	}

	/**
	 * Maps a "users" array into AttentionInfo beans and turns is_follow_relation into the drawable
	 * resource id of the button to show. A null fetch result or any parse error returns null.
	 */
	public static ArrayList<AttentionInfo> getAttenHashMap(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<AttentionInfo> attentionInfos = new ArrayList<AttentionInfo>();
		JSONObject object = getJsonObjectByUrl(url, parms, mContext);
		try {
			JSONArray array = object.getJSONArray("users");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject = array.getJSONObject(i);
				AttentionInfo attentionInfo = new AttentionInfo();
				attentionInfo.setFace(jsonObject.getString("face"));
				attentionInfo.setGender(jsonObject.getInt("gender"));
				// Values 0 and 2 both map to find_add_user_but, 1 maps to find_hb_user_but, and
				// every other value, for example 3, maps to find_eo_user_but. The stored field
				// holds a resource id, not the raw relation code.
				if (jsonObject.getInt("is_follow_relation") == 0 || jsonObject.getInt("is_follow_relation") == 2) {
					attentionInfo.setIs_follow_relation(R.drawable.find_add_user_but);
				} else if (jsonObject.getInt("is_follow_relation") == 1) {
					attentionInfo.setIs_follow_relation(R.drawable.find_hb_user_but);
				} else {
					attentionInfo.setIs_follow_relation(R.drawable.find_eo_user_but);
				}
				attentionInfo.setNickname(jsonObject.getString("nickname"));
				attentionInfo.setPhone(jsonObject.getString("phone"));
				attentionInfo.setSignature(jsonObject.getString("signature"));
				attentionInfo.setUid(jsonObject.getString("uid"));
				attentionInfo.setValidate(jsonObject.getString("validate"));
				attentionInfos.add(attentionInfo);

			}

		} catch (Exception e) {
			return null;
		}
		return attentionInfos;

	}

	/**
	 * Parses a held body whose "result" is an array of cars into AuthCarInfo beans, copying ten
	 * fields per car as strings. Any failure, including a malformed string or one missing key in
	 * one car, returns null for the whole list.
	 */
	public static ArrayList<AuthCarInfo> getAuthCarInfos(String jsonCar) {
		try {
			ArrayList<AuthCarInfo> authCarInfos = new ArrayList<AuthCarInfo>();
			JSONObject jsonObject = new JSONObject(jsonCar);
			JSONArray array = jsonObject.getJSONArray("result");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				AuthCarInfo carInfo = new AuthCarInfo();
				carInfo.setCarid(jsonObject2.getString("carid"));
				carInfo.setCarname(jsonObject2.getString("carname"));
				carInfo.setCarnumber(jsonObject2.getString("carnumber"));
				carInfo.setChepaiuid(jsonObject2.getString("chepaiuid"));
				carInfo.setIs_audit(jsonObject2.getString("is_audit"));
				carInfo.setUid(jsonObject2.getString("uid"));
				carInfo.setCarbrand_id(jsonObject2.getString("carbrand_id"));
				carInfo.setCartype_id(jsonObject2.getString("cartype_id"));
				carInfo.setFace(jsonObject2.getString("face"));
				carInfo.setBg_pic(jsonObject2.getString("bg_pic"));
				authCarInfos.add(carInfo);
			}
			return authCarInfos;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Fetches an array of banner entries and parses each item separately. An entry that throws
	 * JSONException is logged and skipped, so the list holds only the entries that parsed. A null
	 * array from the fetch gives an empty list.
	 */
	public static ArrayList<AdInfo> getBannerList(Context mContext, String url, HashMap<String, String> parms) {
		JSONArray adArray = GetDataTask.getJsonArrayjectByUrl(url, parms, mContext);
		ArrayList<AdInfo> adInfos = new ArrayList<AdInfo>();
		if (adArray != null) {
			for (int i = 0; i < adArray.length(); i++) {
				JSONObject jsonObject;
				try {
					jsonObject = adArray.getJSONObject(i);
					AdInfo adInfo = new AdInfo();
					adInfo.setDesc(jsonObject.getString("desc"));
					adInfo.setTitle(jsonObject.getString("title"));
					// purpose is read with getInt, so a non-numeric value drops only this banner.
					adInfo.setPurpose(jsonObject.getInt("purpose"));
					adInfo.setHref(jsonObject.getString("href"));
					adInfo.setUrl(jsonObject.getString("src"));
					adInfos.add(adInfo);
				} catch (JSONException e) {

					e.printStackTrace();
				}
			}

			return adInfos;

		}
		return adInfos;
	}

	/**
	 * Parses a held body with result.cars into per-car summaries, copying sixteen string fields
	 * per car. face_url and bg_pic are stored as the face and background URLs. A single missing
	 * key in any car returns null for the whole list.
	 */
	public static ArrayList<ViolationCarInfo> getViolationCarInfos(String jsonCar) {
		ArrayList<ViolationCarInfo> carInfos;
		try {
			JSONObject jsonObject = new JSONObject(jsonCar);
			JSONArray array = jsonObject.getJSONObject("result").getJSONArray("cars");
			carInfos = new ArrayList<ViolationCarInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ViolationCarInfo carInfo = new ViolationCarInfo();
				carInfo.setQcount(object.getString("qcount"));
				carInfo.setWzbncount(object.getString("wzbncount"));
				carInfo.setWzbnmoney(object.getString("wzbnmoney"));
				carInfo.setWzbntotalfen(object.getString("wzbntotalfen"));
				carInfo.setWzcarid(object.getString("wzcarid"));
				carInfo.setWzcarnumber(object.getString("wzcarnumber"));
				carInfo.setWzcategory(object.getString("wzcategory"));
				carInfo.setWzcount(object.getString("wzcount"));
				carInfo.setWzenginenumber(object.getString("wzenginenumber"));
				carInfo.setWzregdate(object.getString("wzregdate"));
				carInfo.setWzstructnumber(object.getString("wzstructnumber"));
				carInfo.setWztotalfen(object.getString("wztotalfen"));
				carInfo.setWztotalmoney(object.getString("wztotalmoney"));
				carInfo.setWzunhandlecount(object.getString("wzunhandlecount"));
				carInfo.setFace_url(object.getString("face_url"));
				carInfo.setBg_url(object.getString("bg_pic"));
				carInfos.add(carInfo);
			}
			return carInfos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Follows the same pattern for result.wzdetails, copying ten string fields per record. Any
	 * missing key or malformed body returns null rather than a partial list.
	 */
	public static ArrayList<ViolationDetailInfo> getViolationDetailInfos(String jsonCar) {
		ArrayList<ViolationDetailInfo> detailInfos;
		try {
			JSONObject jsonObject = new JSONObject(jsonCar);
			JSONArray array = jsonObject.getJSONObject("result").getJSONArray("wzdetails");
			detailInfos = new ArrayList<ViolationDetailInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				ViolationDetailInfo detailInfo = new ViolationDetailInfo();
				detailInfo.setRid(object.getString("rid"));
				detailInfo.setWzact(object.getString("wzact"));
				detailInfo.setWzarea(object.getString("wzarea"));
				detailInfo.setWzcarcityid(object.getString("wzcarcityid"));
				detailInfo.setWzcarid(object.getString("wzcarid"));
				detailInfo.setWzdate(object.getString("wzdate"));
				detailInfo.setWzdatetimestamp(object.getString("wzdatetimestamp"));
				detailInfo.setWzfen(object.getString("wzfen"));
				detailInfo.setWzhandle(object.getString("wzhandle"));
				detailInfo.setWzmoney(object.getString("wzmoney"));
				detailInfos.add(detailInfo);
			}
			return detailInfos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps "topics" into NewsEntity items. The title comes from r_title, the mark from recd, the
	 * comment count from replys and the source from nickname. Read status and collect status start
	 * as false. A null fetch result or any parse error returns null.
	 */
	public static ArrayList<NewsEntity> getNewsEntities(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<NewsEntity> entities = new ArrayList<NewsEntity>();
		JSONObject jsonObject = getJsonObjectByUrl(url, parms, mContext);
		try {
			JSONArray array = jsonObject.getJSONArray("topics");
			for (int i = 0; i < array.length(); i++) {
				JSONObject jsonObject2 = array.getJSONObject(i);
				NewsEntity newsEntity = new NewsEntity();
				newsEntity.setTid(jsonObject2.getString("tid"));
				newsEntity.setMark(jsonObject2.getInt("recd"));
				newsEntity.setTitle(jsonObject2.getString("r_title"));
				// An isad of "0" clears isLarge, and any other value, not only "1", sets it.
				if ("0".equals(jsonObject2.getString("isad"))) {
					newsEntity.setIsLarge(false);
				} else {
					newsEntity.setIsLarge(true);
				}
				if (jsonObject2.getInt("is_favorite") == 0) {
					newsEntity.setCollect(false);
				} else {
					newsEntity.setCollect(true);
				}
				// setCollectStatus is always false here, whatever is_favorite says, because
				// is_favorite only drives setCollect.
				newsEntity.setCollectStatus(false);
				newsEntity.setPublishTime(jsonObject2.getString("dateline"));
				newsEntity.setCommentNum(jsonObject2.getInt("replys"));
				JSONArray array2 = jsonObject2.getJSONArray("image_list");
				List<String> url_list = new ArrayList<String>();
				// Picture handling depends on the image count. Exactly 3 images: picOne to picThr
				// take image_big of entries 0 to 2, and url_list gets all three. One or two
				// images: only picOne and one url are set, so two images give picOne from entry 0
				// and a url_list of size 1. More than 3: neither branch runs, the pictures stay
				// unset and url_list stays empty. Zero images: all three pictures are set to null.
				if (array2.length() > 0) {
					if (array2.length() == 3) {
						for (int j = 0; j < 3; j++) {
							JSONObject oob = array2.getJSONObject(j);
							newsEntity.setPicOne(array2.getJSONObject(0).getString("image_big"));
							newsEntity.setPicTwo(array2.getJSONObject(1).getString("image_big"));
							newsEntity.setPicThr(array2.getJSONObject(2).getString("image_big"));
							url_list.add(oob.getString("image_big"));
						}
					} else if (array2.length() < 3) {
						newsEntity.setPicOne(array2.getJSONObject(0).getString("image_big"));
						url_list.add(array2.getJSONObject(0).getString("image_big"));
					}
				}else{
					newsEntity.setPicOne(null);
					newsEntity.setPicTwo(null);
					newsEntity.setPicThr(null);
				}
				newsEntity.setPicList(url_list);
				newsEntity.setReadStatus(false);
				newsEntity.setSource(jsonObject2.getString("nickname"));
				// Only an isad of exactly "1" gets the promotion label; every other value gets an
				// empty label.
				if ("1".equals(jsonObject2.getString("isad"))) {
					newsEntity.setLocal("推广");
				} else {
					newsEntity.setLocal("");
				}
				entities.add(newsEntity);
			}
			return entities;
		} catch (Exception e) {

			return null;
		}
	}

	/**
	 * Fetches the brand array and builds AllCarInfo entries, each with a sort letter for
	 * alphabetical grouping and its level2 models as a CarInfo list. Items that throw
	 * JSONException are logged and skipped, and a null array gives an empty list.
	 */
	public static ArrayList<AllCarInfo> getAllCars(Context mContext, String url, HashMap<String, String> parms) {
		JSONArray jsonArray = getJsonArrayjectByUrl(url, parms, mContext);
		ArrayList<AllCarInfo> carInfos = new ArrayList<AllCarInfo>();

		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObject;
				try {
					jsonObject = jsonArray.getJSONObject(i);
					AllCarInfo allCarInfo = new AllCarInfo();
					allCarInfo.setId(jsonObject.getString("id"));
					allCarInfo.setName(jsonObject.getString("name"));
					allCarInfo.setPic(jsonObject.getString("pic"));
					allCarInfo.setUpid(jsonObject.getString("upid"));
					String pinyin = null;
					if (jsonObject.getString("name") != null) {
						// The name converted by CharacterParser supplies the text whose first
						// character becomes the sort letter.
						pinyin = CharacterParser.getInstance().getSelling(jsonObject.getString("name"));
					}
					// first pinyin letter decides the index group, anything else goes under "#"
					String sortString = pinyin.substring(0, 1).toUpperCase();
					// Only the first character is examined. For example, converted text starting
					// with "m" gives "M", while text starting with a digit or symbol gives "#".
					if (sortString.matches("[A-Z]")) {
						allCarInfo.setSortLetters(sortString.toUpperCase());
					} else {
						allCarInfo.setSortLetters("#");
					}
					// level2 is first read as text and then as an array. A missing key throws
					// JSONException, and the whole brand entry is skipped by the per-item catch.
					if (jsonObject.getString("level2") != null) {
						JSONArray array = jsonObject.getJSONArray("level2");
						List<CarInfo> carInfos2 = new ArrayList<CarInfo>();
						for (int j = 0; j < array.length(); j++) {
							JSONObject jsonObject2 = array.getJSONObject(j);
							CarInfo carInfo = new CarInfo();
							carInfo.setId(jsonObject2.getString("id"));
							carInfo.setName(jsonObject2.getString("name"));
							carInfo.setPic(jsonObject2.getString("pic"));
							carInfo.setUpid(jsonObject2.getString("upid"));
							carInfos2.add(carInfo);
						}
						allCarInfo.setLevel2(carInfos2);
					} else {
						allCarInfo.setLevel2(null);
					}
					carInfos.add(allCarInfo);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			return carInfos;

		}
		return carInfos;
	}

	/**
	 * Unwraps carlist.cars and converts each entry with getClaimCarInfo. That helper returns null
	 * for a bad entry instead of throwing, so the list can contain null elements. Only a null
	 * fetch result or a failure reading carlist or cars makes this method return null.
	 */
	public static ArrayList<ClaimCarInfo> getClaimList(Context mContext, String url, HashMap<String, String> parms) {
		try {
			JSONObject jsonObject = getJsonObjectByUrl(url, parms, mContext);
			JSONObject object2 = jsonObject.getJSONObject("carlist");
			JSONArray objectArray = object2.getJSONArray("cars");
			ArrayList<ClaimCarInfo> claimCarInfos = new ArrayList<ClaimCarInfo>();
			for (int i = 0; i < objectArray.length(); i++) {
				JSONObject object = objectArray.getJSONObject(i);
				ClaimCarInfo claimCarInfo = getClaimCarInfo(object);
				claimCarInfos.add(claimCarInfo);
			}
			return claimCarInfos;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Passes the whole unwrapped result to the object overload, which finds "topics" itself. A
	 * null fetch result makes that helper return null, so this method returns null as well.
	 */
	public static ArrayList<StatusContent> getClaimDetail(Context context, String url, HashMap<String, String> parms) {
		JSONObject jsonObject;
		ArrayList<StatusContent> weiboInfos = new ArrayList<StatusContent>();
		try {
			jsonObject = getJsonObjectByUrl(url, parms, context);
			weiboInfos = getStatusContentArrayList(jsonObject);
			return weiboInfos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Builds a map with "desInfo", holding the tag's description, name and picture, and "weibo",
	 * holding the topics parsed by the array overload.
	 */
	public static HashMap<String, Object> getTopicInfoList(Context context, String url, HashMap<String, String> parms) {
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		ArrayList<StatusContent> weiboInfos = new ArrayList<StatusContent>();
		JSONObject jsonObject;
		try {
			jsonObject = getJsonObjectByUrl(url, parms, context);
			TopicDesInfo desInfo = new TopicDesInfo();
			desInfo.setTagdesc(jsonObject.getString("tagdesc"));
			desInfo.setTagname(jsonObject.getString("tagname"));
			desInfo.setTagpic(jsonObject.getString("tagpic"));
			hashMap.put("desInfo", desInfo);
			JSONArray jsonArray = jsonObject.getJSONArray("topics");
			// If topic parsing fails, "weibo" maps to null while desInfo stays present. A null
			// fetch result or a missing tag key makes the whole method return null.
			weiboInfos = getStatusContentArrayList(jsonArray);
			hashMap.put("weibo", weiboInfos);
			return hashMap;
		} catch (Exception e) {
			return null;
		}

	}

	/**
	 * Maps one car owner entry. The latest activity line comes from the first element of "feed":
	 * its feedhash becomes the content and its nickname gets ":" appended, so "rider" becomes
	 * "rider:". An empty feed gets placeholder text meaning no activity yet and an empty nickname.
	 * Any missing key returns null rather than throwing, which is why getClaimList can collect
	 * null entries.
	 */
	private static ClaimCarInfo getClaimCarInfo(JSONObject object) {
		ClaimCarInfo claimCarInfo;
		try {
			claimCarInfo = new ClaimCarInfo();
			claimCarInfo.setCarname(object.getString("carname"));
			claimCarInfo.setUid(object.getString("uid"));
			claimCarInfo.setUsername(object.getString("username"));
			claimCarInfo.setNickname(object.getString("nickname"));
			claimCarInfo.setFace(object.getString("face"));
			claimCarInfo.setNewpm(object.getString("newpm"));
			claimCarInfo.setTotalmsgcount(object.getString("totalmsgcount"));
			JSONArray array = object.getJSONArray("feed");

			if (array.length() > 0) {
				JSONObject jsonObject = array.getJSONObject(0);
				claimCarInfo.setWeiboContent(jsonObject.getString("feedhash"));
				claimCarInfo.setWeiboNickName(jsonObject.getString("nickname") + ":");
			} else {
				claimCarInfo.setWeiboContent("暂无动态");
				claimCarInfo.setWeiboNickName("");
			}
			return claimCarInfo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Fetches one car's profile into a ClaimCarInfo and adds the bg_pic large picture and the
	 * follow state. The follow mapping matches getUserInfo: 0 gives false, 1 or 3 give true, and
	 * any other value leaves the default. A null fetch result or a missing key returns null.
	 */
	public static ClaimCarInfo getCarBaseInfo(Context context, String url, HashMap<String, String> parms) {
		ClaimCarInfo claimCarInfo;
		try {
			JSONObject jsonObject = getJsonObjectByUrl(url, parms, context);
			claimCarInfo = new ClaimCarInfo();
			claimCarInfo.setCarname(jsonObject.getString("carname"));
			claimCarInfo.setUid(jsonObject.getString("uid"));
			claimCarInfo.setUsername(jsonObject.getString("username"));
			claimCarInfo.setNickname(jsonObject.getString("nickname"));
			claimCarInfo.setFace(jsonObject.getString("face"));
			claimCarInfo.setNewpm(jsonObject.getString("newpm"));
			claimCarInfo.setLarge_pic(jsonObject.getString("bg_pic"));
			claimCarInfo.setTotalmsgcount(jsonObject.getString("totalmsgcount"));
			if (jsonObject.getInt("is_follow_relation") == 0) {

				claimCarInfo.setAttention(false);
			} else if (jsonObject.getInt("is_follow_relation") == 3 || jsonObject.getInt("is_follow_relation") == 1) {
				claimCarInfo.setAttention(true);
			}


			return claimCarInfo;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps the "users" array into light StatusUserInfo beans holding only face, nickname and uid.
	 * A null fetch result or any missing key returns null.
	 */
	public static ArrayList<StatusUserInfo> getDigUserList(Context context, String url, HashMap<String, String> parms) {
		try {
			JSONObject jsonObject = getJsonObjectByUrl(url, parms, context);
			JSONArray array = jsonObject.getJSONArray("users");
			ArrayList<StatusUserInfo> statusUserInfos = new ArrayList<StatusUserInfo>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				StatusUserInfo userInfo = new StatusUserInfo();
				userInfo.setProfile_image_url(object.getString("face"));
				userInfo.setScreen_name(object.getString("nickname"));
				userInfo.setId(object.getString("uid"));
				statusUserInfos.add(userInfo);
			}
			return statusUserInfos;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Splits a combined search reply into three entries: "user_list", "car_list" and "topic_list".
	 * An empty section is stored as null rather than an empty list, so callers must check each key
	 * for null. A null fetch result returns an empty map, while a missing section or key returns
	 * null.
	 */
	public static HashMap<String, Object> getSerachList(Context mContext, String url, HashMap<String, String> parms) {
		HashMap<String, Object> results = new HashMap<String, Object>();
		JSONObject jb = getJsonObjectByUrl(url, parms, mContext);
		try {
			if (jb != null) {
				JSONObject user = jb.getJSONObject("userlist");
				JSONObject car = jb.getJSONObject("carlist");
				JSONObject topic = jb.getJSONObject("topiclist");
				JSONArray userArray = user.getJSONArray("users");
				JSONArray carArray = car.getJSONArray("cars");
				JSONArray topicArray = topic.getJSONArray("topics");
				if (userArray.length() > 0) {
					ArrayList<StatusUserInfo> statusUserInfos = new ArrayList<StatusUserInfo>();
					for (int i = 0; i < userArray.length(); i++) {
						JSONObject jsonObject = userArray.getJSONObject(i);
						StatusUserInfo statusUserInfo = new StatusUserInfo();
						statusUserInfo.setProfile_image_url(jsonObject.getString("face"));
						statusUserInfo.setScreen_name(jsonObject.getString("nickname"));
						statusUserInfo.setId(jsonObject.getString("uid"));
						statusUserInfos.add(statusUserInfo);
					}
					results.put("user_list", statusUserInfos);
				} else {
					results.put("user_list", null);
				}
				if (carArray.length() > 0) {
					ArrayList<CarInfo> carInfos = new ArrayList<CarInfo>();
					for (int i = 0; i < carArray.length(); i++) {
						JSONObject jsonObject = carArray.getJSONObject(i);
						CarInfo carInfo = new CarInfo();
						// Car hits reuse CarInfo: id takes the owner's uid, name takes the
						// nickname and pic takes the face, with carname kept separately.
						carInfo.setCarname(jsonObject.getString("carname"));
						carInfo.setId(jsonObject.getString("uid"));
						carInfo.setName(jsonObject.getString("nickname"));
						carInfo.setPic(jsonObject.getString("face"));
						carInfos.add(carInfo);
					}
					results.put("car_list", carInfos);
				} else {
					results.put("car_list", null);
				}
				if (topicArray.length() > 0) {
					// Topic hits go through the array overload, which can itself return null on a
					// bad entry, so "topic_list" may be null even when topics were present.
					results.put("topic_list", getStatusContentArrayList(topicArray));
				} else {
					results.put("topic_list", null);
				}
			}
			return results;
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Maps "comments" into StatusComment beans, each with a nested StatusUserInfo author. The id
	 * comes from tid and mid comes from totid. A null fetch result or any parse error returns null
	 * rather than a partial list.
	 */
	public static ArrayList<StatusComment> getStatusComments(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<StatusComment> statusComments = new ArrayList<StatusComment>();
		JSONObject jsonObject = getJsonObjectByUrl(url, parms, mContext);
		try {
			JSONArray array = jsonObject.getJSONArray("comments");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subObject = array.getJSONObject(i);
				StatusComment comment = new StatusComment();
				comment.setCreated_at(subObject.getString("dateline"));
				comment.setId(subObject.getString("tid"));
				comment.setMid(subObject.getString("totid"));
				comment.setText(subObject.getString("content"));
				comment.setSource(subObject.getString("fromdevice"));
				StatusUserInfo user = new StatusUserInfo();
				user.setProfile_image_url(subObject.getString("face_url"));
				user.setScreen_name(subObject.getString("nickname"));
				user.setId(subObject.getString("uid"));
				comment.setUser(user);
				comment.setValidate(subObject.getString("validate"));
				statusComments.add(comment);
			}
			return statusComments;
		} catch (Exception e) {
			return null;
		}
	}
}
