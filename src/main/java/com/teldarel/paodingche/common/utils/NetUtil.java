/*
 * Sends HTTP requests through Apache HttpClient, in both the org.apache.http and
 * commons-httpclient forms, and passes the server's reply back to the caller. The GET, image-POST
 * and form-POST helpers each fill a two-slot String array: slot 0 holds the JSON "code" field as
 * text and slot 1 holds the raw JSON body. Only the codes each method lists are recorded, so any
 * other outcome leaves both slots null. getRequest first checks isConnected and returns null when
 * offline. The shared timeout constants apply to the clients that the image-POST helpers build.
 */
package com.teldarel.paodingche.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.widget.Toast;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.teldarel.paodingche.app.PdcApplication;
import com.teldarel.paodingche.support.bean.CarPersonInfo;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

public class NetUtil {
    static Context mContext;
    // 请求超时设定
    static final int REQUEST_TIMEOUT = 30 * 1000;    
    // 读取数据超时设定
    static final int SO_TIMEOUT = 30 * 1000;
	
	/**
	 * AsyncHttpClient get请求
	 * @param path
	 * @param params
	 * @param handler
	 */
	public static List<CarPersonInfo> get(String path, RequestParams params ,AsyncHttpResponseHandler handler) {
		// Delegates the call to AsyncHttpHelp, so the response reaches the caller only through
		// handler; the returned list is always null.
		AsyncHttpHelp.get(path , params, handler);
		return null ;
		
	}
	/**
	 * apache get请求
	 * @param path
	 * @param params
	 * @return
	 */
	public static String[] getRequest(String path, HashMap<String, String> params) {
		
		// The check uses the application instance, not a caller context. When no connected network
		// is active, no request is made and null comes back, the same value a caller gets for a
		// thrown exception.
		if (isConnected(PdcApplication.getInstance())) {
			try {
				String[] result = new String[2];
				DefaultHttpClient httpClient = new DefaultHttpClient();
			    // This 10000 ms read timeout is set on httpClient, the client that executes the
			    // GET below.
			    httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, new Integer(10000));
				// A null path is caught only after the connectivity check. The caller then gets
				// slot 0 null and slot 1 a locally built JSON message.
				if (null == path) {
					result[1] = "{\"returnCode\":\"000\",\"returnMess\":\"主机地址为空\"}";
					return result;
				}
				// Every entry is prefixed with "&", so {a=1} becomes "path?&a=1". Keys are appended
				// as given and values URL-encoded as UTF-8, in HashMap iteration order.
				StringBuilder url = new StringBuilder(path + "?");
				if (null != params) {
					for (Map.Entry<String, String> entry : params.entrySet()) {
						url.append("&" + entry.getKey()+"="+URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
					}
				}

				// 根据地址创建组get请求
				String target = url.toString();
				// Logs the full target, parameter values included, at error level.
				Log.e("path", target);
				HttpGet getMethod = new HttpGet(target);

				// 创建客户端

				DefaultHttpClient client = new DefaultHttpClient();

				// 得到服务器响应信息
				HttpResponse response = httpClient.execute(getMethod);

				// 判断是否响应
				if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
					// 获取信息内容
					String returnJson = EntityUtils.toString(response.getEntity());
					Log.e("get", returnJson);
					// getInt throws if the body is not JSON or has no integer "code". The catch
					// below then turns that into a null return.
					int returnCode = new JSONObject(returnJson).getInt("code");
					// Each listed code is copied as text into slot 0, with the body in slot 1. A
					// code not in the list, for example 500, or any HTTP status other than 200,
					// falls through and returns {null, null}.
					if (returnCode == 200) {
						// 通信成功 数据获取成功
						result[0] = Integer.toString(200);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 101) {
						result[0] = Integer.toString(101);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == -2){
						result[0] = Integer.toString(-2);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == -1){
						result[0] = Integer.toString(-1);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 13){
						result[0] = Integer.toString(13);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 1003){
						result[0] = Integer.toString(1003);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 1004){
						result[0] = Integer.toString(1004);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 10223){
						result[0] = Integer.toString(10223);
						result[1] = returnJson;
						return result;
						
					} else if (returnCode == 10106){
						result[0] = Integer.toString(10106);
						result[1] = returnJson;
						return result;
					}
				}
				return result;
			} catch (Exception e) {
				// IO failures, timeouts and JSON errors all end here and return null, which the
				// caller cannot tell apart from being offline.
				e.printStackTrace();
				return null;
			}
		}else {
			return null;
		}
	}
	
	/**
	 * apache发送图片请求
	 * @param Url
	 * @param paramsMap
	 * @param context
	 * @return
	 */
	public static String[] postImgRequest(String Url, Map<String, Object> paramsMap, Context context) throws Exception {
		String[] result = new String[2];
		//设置连接超时和 Socket 超时
        HttpParams httpParams = new BasicHttpParams();    
        // These connect and read timeouts go into httpParams, and httpParams is what the executing
        // client is built from below.
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);    
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);  
       
		DefaultHttpClient httpClient = new DefaultHttpClient();
		httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);
		
		HttpPost httpPost = new HttpPost(Url);
        // BROWSER_COMPATIBLE mode writes each map entry as its own form-data part.
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
        
        if (null != paramsMap) {
        	for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
        		Object value = entry.getValue();
        		// String values become UTF-8 text parts. Any other value is cast to byte[] and
        		// sent with an empty file name, so a value of another type throws
        		// ClassCastException to the caller.
        		if (value instanceof String) {
        			reqEntity.addPart(entry.getKey(), new StringBody((String)(entry.getValue()), Charset.forName(HTTP.UTF_8)));
				} else {
					reqEntity.addPart(entry.getKey(), new ByteArrayBody((byte[])entry.getValue(),""));
				}
			}
        }
        
        //设置编码
        HttpParams params = new BasicHttpParams();
        // The charset entry is put on httpParams, so it reaches the client constructed from those
        // params.
        httpParams.setParameter("charset", HTTP.UTF_8);
        httpPost.setParams(params);
        httpPost.setEntity(reqEntity);
		
        DefaultHttpClient client = new DefaultHttpClient(httpParams);
		// 得到服务器响应信息
        HttpResponse response = client.execute(httpPost);

        // 判断是否响应
        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
            // 获取信息内容
            String returnJson = EntityUtils.toString(response.getEntity());
            Log.e("result", returnJson);
            // Unlike getRequest, nothing is caught here, so network and JSON errors propagate to
            // the caller. Only codes 200 and 101 are recorded; any other code leaves {null, null}.
            int returnCode = new JSONObject(returnJson).getInt("code");
            if (returnCode == 200) {
            	// 通信成功 数据获取成功
            	result[0] = Integer.toString(200);
            	result[1] = returnJson;
            } else if (returnCode == 101) {
				result[0] = Integer.toString(101) ;
				result[1] = returnJson ;
			}
        } 
		return result ;

	}
	
	/**
	 * 发送图片请求工具类
	 * @param path 上传路径
	 * @param parameters 请求参数 key为参数名 value为参数值
	 * @param filePath 上传文件
	 */
	public static String sendDataByHttpClientPost(String path,Map<String, String> parameters, List<File> filePath) throws Exception{
		
		// Text parts are added before file parts, so they come first in the request body.
		List<Part> mPartList = new ArrayList<Part>();
        if (null != parameters) {
        	for (Map.Entry<String, String> entry : parameters.entrySet()) {
        		
        		Object value = entry.getValue();
        		
        		// Each value is sent as a UTF-8 string part under its own key.
        		StringPart sPart = new StringPart(entry.getKey(), (String)value, "UTF-8");
        		mPartList.add(sPart);
			}
        }
		
		// filePath must not be null, or the loop throws. Every file goes under the same field name
		// "pic"; for example, three files give three "pic" parts.
		for (int i = 0; i < filePath.size(); i++) {
			
			FilePart fPart = new FilePart("pic", filePath.get(i));
			mPartList.add(fPart);
		}
		Part[] parts = mPartList.toArray(new Part[mPartList.size()]);
        Log.i("Other", "new Part[0] _size:" + parts.length);

		//Post请求
		PostMethod filePost = new PostMethod(path);
		try {
		// The multipart entity shares the PostMethod's params when it encodes the parts.
		filePost.setRequestEntity(new MultipartRequestEntity(parts, filePost.getParams()));
		HttpClient client = new HttpClient();
		// A 5000 ms limit is set on opening the connection.
		client.getHttpConnectionManager().getParams().setConnectionTimeout(5000);
		// The return value is the raw HTTP status; the JSON body is not parsed here.
		int status = client.executeMethod(filePost);
        Log.i("Other", "返回结果:" + status);
		// Only HTTP 200 yields a body. Any other status raises IllegalStateException.
		if (status == HttpStatus.SC_OK) 
		{
            System.out.println(filePost.getResponseCharSet());
            String result = new String( filePost.getResponseBodyAsString());
            System.out.println("--" + result);
            return result;
		}
		else
		{
			throw new IllegalStateException("服务器状态异常");
		}
		} finally {
			// Runs on success, on the status exception and on IO failure, so the connection is
			// always released.
			filePost.releaseConnection();
		}

	}
	


    /**
     * apache发送图片请求
     * @param Url
     * @param paramsMap
     * @param context
     * @return
     */
    public static String[] postImgRequest2(String Url, Map<String, Object> paramsMap, Context context) throws Exception {
        // Same flow as postImgRequest, except that non-String values are sent as files rather than
        // byte arrays.
        String[] result = new String[2];
        //设置连接超时和 Socket 超时
        HttpParams httpParams = new BasicHttpParams();
        HttpConnectionParams.setConnectionTimeout(httpParams, REQUEST_TIMEOUT);
        HttpConnectionParams.setSoTimeout(httpParams, SO_TIMEOUT);

        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, SO_TIMEOUT);

        HttpPost httpPost = new HttpPost(Url);
        MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);

        if (null != paramsMap) {
            for (Map.Entry<String, Object> entry : paramsMap.entrySet()) {
                Object value = entry.getValue();
                if (value instanceof String) {
                    reqEntity.addPart(entry.getKey(), new StringBody((String)(entry.getValue()), Charset.forName(HTTP.UTF_8)));
                } else {
                    // Values other than String must be File objects; each one is streamed as a
                    // file part.
                    reqEntity.addPart(entry.getKey(), new FileBody((File)entry.getValue()));
                }
            }
        }

        //设置编码
        HttpParams params = new BasicHttpParams();
        // The charset entry lands on httpParams, which the executing client is built from.
        httpParams.setParameter("charset", HTTP.UTF_8);
        httpPost.setParams(params);
        httpPost.setEntity(reqEntity);

        DefaultHttpClient client = new DefaultHttpClient(httpParams);
        // 得到服务器响应信息
        HttpResponse response = client.execute(httpPost);

        // 判断是否响应
        if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
            // 获取信息内容
            String returnJson = EntityUtils.toString(response.getEntity());
            Log.e("result", returnJson);
            // Errors are not caught, so they propagate. Only codes 200 and 101 fill the result;
            // any other code leaves {null, null}.
            int returnCode = new JSONObject(returnJson).getInt("code");
            if (returnCode == 200) {
                // 通信成功 数据获取成功
                result[0] = Integer.toString(200);
                result[1] = returnJson;
            } else if (returnCode == 101) {
                result[0] = Integer.toString(101) ;
                result[1] = returnJson ;
            }
        }
        return result ;
    }

	/**
	 * apache发送请求
	 * @param context
	 * @param Url
	 * @param paramsMap
	 * @return
	 */
	public static String[] clientByPost(Context context, String Url ,Map<String, String> paramsMap) {
		
		// Every exception, including a null paramsMap failing at keySet, is caught and ends in a
		// null return.
		try {
			String[] result = new String[2];
			org.apache.http.client.HttpClient client = new DefaultHttpClient();
		    // 5000 ms read timeout for this form POST.
		    client.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 5000);
			HttpPost request = new HttpPost(Url);
			List<NameValuePair> prototypeList = new ArrayList<NameValuePair>();
			
			Set<String> prototypeKey = paramsMap.keySet();
			for (String key : prototypeKey) {
				BasicNameValuePair basicNameValuePair = new BasicNameValuePair(key, paramsMap.get(key));
				prototypeList.add(basicNameValuePair);
			}
			// Parameters are sent as an application/x-www-form-urlencoded body in UTF-8, in the
			// map's key order.
			request.setEntity(new UrlEncodedFormEntity(prototypeList, HTTP.UTF_8));//设置参数 
			
			HttpResponse response = client.execute(request);
        
			if (response.getStatusLine().getStatusCode() == HttpURLConnection.HTTP_OK) {
			
				String returnJson = EntityUtils.toString(response.getEntity());
				int returnCode = new JSONObject(returnJson).getInt("code");
	            // Code 200 returns at once. Code -2 is recorded and returned below. Any other code
	            // returns {null, null}.
	            if (returnCode == 200) {
	            	// 通信成功 数据获取成功
	            	result[0] = Integer.toString(200);
	            	result[1] = returnJson;
	            	return result;
	            		
	            } else if (returnCode == -2) {
					result[0] = Integer.toString(-2) ;
					result[1] = returnJson ;
				}
				return result ;
			} else {
				// A status other than 200 shows a short toast through the caller's context, then
				// falls through to return null.
				Toast.makeText(context, "数据请求错误", Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 判断网络是否处于连接状态.
	 * @param context
	 * @return
	 */
	public static boolean isConnected(Context context) {
		boolean result = false;
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo gives null when there is no default network, so both the null check
		// and isConnected are needed before reporting true.
		NetworkInfo networkInfo = cm.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected()) {
			result = true;
		}
		return result;
	}
}
