package com.teldarel.paodingche.network.task;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.teldarel.paodingche.common.utils.NetUtil;
import com.teldarel.paodingche.support.bean.NewsEntity;
import com.teldarel.paodingche.support.bean.PicUrls;
import com.teldarel.paodingche.support.bean.StatusComment;
import com.teldarel.paodingche.support.bean.StatusContent;
import com.teldarel.paodingche.support.bean.StatusUserInfo;
import com.teldarel.paodingche.support.bean.TopicDesInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetDataTask {

	public static JSONObject getJsonObjectByUrl(String url, HashMap<String, String> parms, Context context) {
		JSONObject jsonObject = null;
		try {
			String[] result = NetUtil.getRequest(url, parms);
			// the body is logged before the status is checked, so it is written out even for
			// responses that are then discarded.
			Log.e("result", result[1]);
			// a first field equal to 13 or 10223 yields null without parsing the body; 10223 also
			// shows the toast. Any exception, including a non-numeric status or a body without a
			// "result" object, is swallowed and also yields null, so callers cannot tell these
			// cases apart.
			if ((Integer.parseInt(result[0]) != 13)) {
				if (Integer.parseInt(result[0]) == 10223) {
					// Toast.makeText needs a thread with a Looper, so this branch ties the caller
					// to such a thread.
					Toast.makeText(context, "请添加车辆", Toast.LENGTH_SHORT).show();
				} else {
					JSONObject objectAll = new JSONObject(result[1]);
					jsonObject = objectAll.getJSONObject("result");
				}

			}
		} catch (Exception e) {

			e.printStackTrace();
		}
		return jsonObject;

	}

	public static JSONArray getJsonArrayjectByUrl(String url, HashMap<String, String> parms, Context context) {
		JSONArray jsonArray = null;
		try {
			String[] result = NetUtil.getRequest(url, parms);
			// unlike getJsonObjectByUrl there is no 10223 branch here: any first field other than
			// 13 is parsed, and a missing "result" array ends up as null through the catch.
			if ((Integer.parseInt(result[0]) != 13)) {
				JSONObject objectAll = new JSONObject(result[1]);
				jsonArray = objectAll.getJSONArray("result");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonArray;

	}

	public static String getStringByUrl(HashMap<String, String> parms, String url, Context context) {
		String result = null;
		try {
			String[] content = NetUtil.getRequest(url, parms);
			// only a first field of exactly 200 returns the body. Any other number shows the toast
			// and returns null. A non-numeric value throws before the toast, so it returns null
			// silently.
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

	public static HashMap<String, Object> getWeiboContent(String result) {
		ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
		HashMap<String, Object> hashMap = new HashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(result).getJSONObject("result");
			JSONArray array = object.getJSONArray("topics");
			// callers read "total_page" and "weibo_list". "weibo_list" may be stored as null when
			// a topic fails to parse.
			hashMap.put("total_page", object.getInt("page_count"));
			statusContents = getStatusContentArrayList(array);
			hashMap.put("weibo_list", statusContents);
		} catch (Exception e) {
			return null;
		}
		return hashMap;
	}

	public static ArrayList<StatusContent> getWeiboContent(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<StatusContent> statusContents = new ArrayList<StatusContent>();
		JSONObject object = getJsonObjectByUrl(url, parms, mContext);
		try {
			JSONArray array = object.getJSONArray("topics");
			// a null object throws inside the try, so a failed request returns null rather than an
			// empty list.
			statusContents = getStatusContentArrayList(array);
		} catch (Exception e) {
			statusContents = null;
		}
		return statusContents;
	}

	/**
	 * all-or-nothing: one topic with a missing or mistyped field makes the whole page null, not a
	 * shorter list. getTopicInfoList and both getWeiboContent overloads pass that null on.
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
				// Boolean.parseBoolean is true only for the text "true", ignoring case, so a
				// "validate" of "1" reads as not verified.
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
				// getJSONArray throws when "image_list" is missing or is not an array, so every
				// topic needs the key, even if the array is empty.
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
				// an empty string in "root_topics" means the topic is not a repost; any other
				// value must be an object or the whole list fails. getString returns a JSON null
				// as the text "null", which is not "", so that case also fails.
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
					// reposts are resolved one level deep only; the inner topic never carries its
					// own root_topics.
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
	 * same mapping as the JSONArray overload, but this one reads "topics" from the object itself.
	 * A null object throws inside the try and returns null.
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
				// any "isad" other than "0" marks the item large, but only "1" gets the label
				// below. An "isad" of "2" is large with an empty label.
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
				// collect status and read status start as false on every load; only is_favorite
				// comes from the server.
				newsEntity.setCollectStatus(false);
				newsEntity.setPublishTime(jsonObject2.getString("dateline"));
				newsEntity.setCommentNum(jsonObject2.getInt("replys"));
				JSONArray array2 = jsonObject2.getJSONArray("image_list");
				List<String> url_list = new ArrayList<String>();
				// image handling depends on the count. Exactly 3 images fill picOne to picThr and
				// a three-entry list. 1 or 2 images fill only picOne and a one-entry list. 4 or
				// more set no picture and leave the list empty.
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

	public static ArrayList<StatusContent> getClaimDetail(Context context, String url, HashMap<String, String> parms) {
		JSONObject jsonObject;
		ArrayList<StatusContent> weiboInfos = new ArrayList<StatusContent>();
		try {
			jsonObject = getJsonObjectByUrl(url, parms, context);
			// the object comes from getJsonObjectByUrl and must hold a "topics" array. A failed
			// request returns null.
			weiboInfos = getStatusContentArrayList(jsonObject);
			return weiboInfos;
		} catch (Exception e) {
			return null;
		}
	}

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
			// callers read "desInfo" and "weibo". Any failure returns null, not a map holding only
			// desInfo.
			hashMap.put("desInfo", desInfo);
			JSONArray jsonArray = jsonObject.getJSONArray("topics");
			weiboInfos = getStatusContentArrayList(jsonArray);
			hashMap.put("weibo", weiboInfos);
			return hashMap;
		} catch (Exception e) {
			return null;
		}

	}

	public static ArrayList<StatusComment> getStatusComments(Context mContext, String url, HashMap<String, String> parms) {
		ArrayList<StatusComment> statusComments = new ArrayList<StatusComment>();
		JSONObject jsonObject = getJsonObjectByUrl(url, parms, mContext);
		try {
			// a null response or a malformed comment returns null, not a partial list.
			JSONArray array = jsonObject.getJSONArray("comments");
			for (int i = 0; i < array.length(); i++) {
				JSONObject subObject = array.getJSONObject(i);
				StatusComment comment = new StatusComment();
				comment.setCreated_at(subObject.getString("dateline"));
				comment.setId(subObject.getString("tid"));
				// "totid" is kept as the comment's mid.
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
