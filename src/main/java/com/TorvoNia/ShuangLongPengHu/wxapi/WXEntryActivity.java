/*
 * Receives the results that the WeChat app sends back through the WeChat SDK and passes them on to
 * CallbackExecutor. The activity is started or handed a new intent, gives it to
 * IWXAPI.handleIntent, and onReq or onResp then closes the activity. For an accepted login
 * response, the token field goes out through onWXLoginResult and is then exchanged for an access
 * token on a background thread. Static helpers refresh that token and fetch user info. All three
 * HTTP helpers fill placeholders in URL templates from Constants and report the whole response
 * body as one string.
 */
package com.TorvoNia.ShuangLongPengHu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.TorvoNia.ShuangLongPengHu.CallbackExecutor;
import com.TorvoNia.ShuangLongPengHu.Constants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler  {
	/**
	 * Set in onCreate; onNewIntent uses it without a null check, so it relies on onCreate having
	 * run first.
	 */
	private IWXAPI api;
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	public static boolean haveCode = true;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		api = WXAPIFactory.createWXAPI(this, Constants.APP_ID_WX, false);
		// Hands the launching intent to the SDK, which calls back onReq or onResp on this handler.
		api.handleIntent(getIntent(), this);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent() calls see this one rather than the one
		// from onCreate.
		setIntent(intent);
		api.handleIntent(intent, this);
		finish();
	}

	@Override
	public void onReq(BaseReq req) {
		switch (req.getType()) {
		default:
			break;
		}
		// Requests are not acted on; every request just closes the activity.
		finish();
	}

	@Override
	public void onResp(BaseResp resp) {
		String status = null;
		// Every path under errCode 0 returns, so it never falls into case -2. Nonzero codes only
		// pick a status and share the single callback at the end.
		switch (resp.errCode) {
		case 0:
			// Type 2 is reported with a timeline-share status and nothing else.
			if (resp.getType() == 2) {
				status = "timeline share sucess";
				CallbackExecutor.onWXOptionResult(resp.errCode, "code is weixin sdk back, ref status " + status);
				finish();
				return;
			}else if (resp.getType() == 1) {
				// Type 1 is cast to SendAuth.Resp. A state that does not match Constants.State_WX
				// is reported and the login chain is never started.
				if (!Constants.State_WX.equals(((SendAuth.Resp) resp).state)) {
					status = "state not right";
					CallbackExecutor.onWXOptionResult(resp.errCode, "code is weixin sdk back, ref status " + status);
					finish();
					return;
				}
				else{
					// The login chain starts only when a token is present. The "succeed" option
					// callback is sent either way, after getWXCode has issued its login callback
					// and started its thread.
					if (resp != null && ((SendAuth.Resp) resp).token != null) {
						haveCode = true;
						getWXCode(resp);						
						}
					status = "succeed";
					CallbackExecutor.onWXOptionResult(resp.errCode, "code is weixin sdk back ,ref status " + status);
					finish();	
					return;
				}								
			} else {
				// other successful response types get no callback
				finish();
				return;
			}
		case -2:
			status = "cancle";
			break;
		case -4:
			status = "denied";
			break;
		// Any other code, for example -3, is reported with status "return".
		default:
			status = "return";
			break;
		}
		CallbackExecutor.onWXOptionResult(resp.errCode, "code is weixin sdk back ,ref status " + status);
		finish();
		return;
	}
	
	/**
	 * Checks the type again, so a non-auth response reports GET_WX_CODE_FAIL instead of being
	 * cast.
	 */
	private void getWXCode(BaseResp resp) {
		if (resp == null || resp.getType() != 1) {
			CallbackExecutor.onWXLoginResult(Constants.GET_WX_CODE_FAIL, "get wx code fail");			
			return;
		}
		CallbackExecutor.onWXLoginResult(Constants.SUCCESS,((SendAuth.Resp) resp).token);
		getWXAccessTokenOpenId(((SendAuth.Resp) resp).token);
	}
	
	public void getWXAccessTokenOpenId(final String code){		
		// The network call runs off the main thread, so the result callbacks come from this new
		// thread.
		new Thread(new Runnable() {			
			@Override
			public void run() {
				HttpClient get_access_token_httpClient = new DefaultHttpClient();
				try {
					HttpPost postMethod = new HttpPost(getRequestAccessTokenUrl(code));
					HttpResponse response = get_access_token_httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						StringBuffer sb = new StringBuffer();
						String str = "";
						// readLine drops line breaks, so a body with several lines is joined with
						// no separators before it is reported.
						while ((str = br.readLine()) != null) {
							sb.append(str);
						}
						is.close();
						CallbackExecutor.onWXGetTokenOpenIdResult(Constants.SUCCESS,sb.toString());
					} else {
						CallbackExecutor.onWXGetTokenOpenIdResult(Constants.GET_WX_ACCESS_TOKEN_FAIL,"get access token fail");	
					}
				} catch (Exception e) {
					e.printStackTrace();
					CallbackExecutor.onWXGetTokenOpenIdResult(Constants.GET_WX_ACCESS_TOKEN_FAIL,"get access token fail");	
				} finally {
					// Shutdown runs in finally, so connections are released after success, a
					// non-200 status or an exception.
					get_access_token_httpClient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	/**
	 * Static and asynchronous, so callers can refresh with a stored refresh token and app id
	 * without an activity instance.
	 */
	public static void refreshAccessToken(final String appId,final String refresh_token){
		
		new Thread(new Runnable() {			
			@Override
			public void run() {
				HttpClient refresh_access_token_httpClient = new DefaultHttpClient();
				try {
					HttpPost postMethod = new HttpPost(getRefreshAccessTokenUrl(appId,refresh_token));
					HttpResponse response = refresh_access_token_httpClient.execute(postMethod);
					if (response.getStatusLine().getStatusCode() == 200) {
						InputStream is = response.getEntity().getContent();
						BufferedReader br = new BufferedReader(new InputStreamReader(is));
						StringBuffer sb = new StringBuffer();
						String str = "";
						while ((str = br.readLine()) != null) {
							sb.append(str);
						}
						is.close();
						CallbackExecutor.onWXRefreshTokenResult(Constants.SUCCESS,sb.toString());
					}  else {
						CallbackExecutor.onWXRefreshTokenResult(Constants.REFRESH_WX_ACESS_TOKEN_FAIL,"refresh access token fail");	
					}
				} catch (Exception e) {
					e.printStackTrace();
					CallbackExecutor.onWXRefreshTokenResult(Constants.REFRESH_WX_ACESS_TOKEN_FAIL,"refresh access token fail");	
				} finally {
					refresh_access_token_httpClient.getConnectionManager().shutdown();
				}
			}
		}).start();
	}
	
	/**
	 * Unlike the two methods above, this one blocks the calling thread, and its callback fires
	 * before it returns.
	 */
	public static  void getWXUserInfo(String accessToken,String openId){
		HttpClient get_user_info_httpClient = new DefaultHttpClient();
		try {
			HttpGet getMethod = new HttpGet(getRequestUserInfoUrl(accessToken,openId));
			HttpResponse response = get_user_info_httpClient.execute(getMethod);
			if (response.getStatusLine().getStatusCode() == 200) {
				InputStream is = response.getEntity().getContent();
				BufferedReader br = new BufferedReader(new InputStreamReader(is));
				StringBuffer sb = new StringBuffer();
				String str = "";
				while ((str = br.readLine()) != null) {
					sb.append(str);
				}
				is.close();
				CallbackExecutor.onWXUserInfoResult(Constants.SUCCESS,sb.toString());
			} else {
				CallbackExecutor.onWXUserInfoResult(Constants.GET_USER_INFO_FAIL,"get user info fail");	

			}
		} catch (Exception e) {
			e.printStackTrace();
			CallbackExecutor.onWXUserInfoResult(Constants.GET_USER_INFO_FAIL,"get user info fail");	

		} finally {
			get_user_info_httpClient.getConnectionManager().shutdown();
		}
	}
	
	private String getRequestAccessTokenUrl(String code){
		String tempTokenUrl = null;
		try {
			tempTokenUrl = Constants.GET_ACCESS_TOKEN_URL_WX;
			// replace substitutes every occurrence, and each value is URL-encoded first. For
			// example, the code "a b/c" becomes "a+b%2Fc".
			tempTokenUrl = tempTokenUrl.replace("APPID",URLEncoder.encode(Constants.APP_ID_WX, "UTF-8"));
			tempTokenUrl = tempTokenUrl.replace("SECRET",URLEncoder.encode(Constants.APP_SECRET_WX, "UTF-8"));
			tempTokenUrl = tempTokenUrl.replace("CODE",URLEncoder.encode(code, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempTokenUrl;
	}
	
	private static String getRefreshAccessTokenUrl(String appId,String refresh_token){
		String tempRefreshTokenUrl = null;
		try {
			tempRefreshTokenUrl = Constants.REFRESH_ACCESS_TOKEN_URL_WX;
			tempRefreshTokenUrl = tempRefreshTokenUrl.replace("APPID",URLEncoder.encode(appId, "UTF-8"));
			tempRefreshTokenUrl = tempRefreshTokenUrl.replace("REFRESH_TOKEN_VALUE",URLEncoder.encode(refresh_token, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempRefreshTokenUrl;
	}
	
	private static String getRequestUserInfoUrl(String access_token,String openid){
		String tempUserInfoUrl = null;
		try {
			tempUserInfoUrl =Constants.GET_USER_INFO_URL_WX;
			tempUserInfoUrl = tempUserInfoUrl.replace("ACCESS_TOKEN",URLEncoder.encode(access_token, "UTF-8"));
			tempUserInfoUrl = tempUserInfoUrl.replace("OPENID",URLEncoder.encode(openid, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return tempUserInfoUrl;
	}
	
	public static String buildTransaction(final String type) {
		// For example, type "img" at millisecond 1700 gives "img1700", and a null type gives
		// "1700".
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	
	public void sendCallback(String name, String jsonParams){
		// A null payload is sent as an empty string. The first argument names the receiving game
		// object and name names the method on it.
		UnityPlayer.UnitySendMessage(Constants.CALLBACK_GAMEOBJECT_NAME, name, (jsonParams == null) ? "" : jsonParams);
	}

}
