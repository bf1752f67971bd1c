/*
 * Relays WX SDK results to Unity and keeps the login session in static fields of Constants. Each
 * handler first forwards its payload through sendCallback, which posts to the
 * CALLBACK_GAMEOBJECT_NAME object and uses the callback constant as the method name. On success,
 * the token handlers parse the JSON into Constants. A token result then requests user info. A
 * failed user-info result requests a refresh using the stored refresh_token.
 */
package com.TorvoNia.ShuangLongPengHu;

import com.TorvoNia.ShuangLongPengHu.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class CallbackExecutor {
	/**
	 * 通过code获取AccessToken 返回结果 
	 */
	public static void onWXGetTokenOpenIdResult(String errorCode , String result){
		
		// The result is forwarded before parsing, so Unity gets the raw result even when the JSON
		// is bad. A null errorCode throws on the equals call below.
		sendCallback(Constants.onWXGetTokenOpenIdResult, result);

		if(errorCode.equals(Constants.SUCCESS)){
			try {
				JSONObject o = new JSONObject(result);
				Constants.access_token = o.getString("access_token");
				Constants.expires_in = o.getInt("expires_in");
				Constants.refresh_token = o.getString("refresh_token");
				Constants.openid = o.getString("openid");
				Constants.scope = o.getString("scope");
				// getString throws when a key is absent. Fields set before the missing key keep
				// their new values, and getWXUserInfo is skipped.
				Constants.unionid = o.getString("unionid");

				WXEntryActivity.getWXUserInfo(Constants.access_token, Constants.openid);
				
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
		
	/**
	 * 调用onWXUserInfoResult后，如果失败，access_token过期了 通过Constants.refresh_token刷新
	 */
	public static void onWXRefreshTokenResult(String errorCode , String result){
		sendCallback(Constants.onWXRefreshTokenResult, result);

		if(errorCode.equals(Constants.SUCCESS)){
			try {
				JSONObject o = new JSONObject(result);
				Constants.access_token = o.getString("access_token");
				Constants.expires_in = o.getInt("expires_in");
				Constants.refresh_token = o.getString("refresh_token");
				Constants.openid = o.getString("openid");
				// unionid is not read here, so the value stored by the last token result remains.
				Constants.scope = o.getString("scope");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	public static void onWXUserInfoResult(String errorCode ,String result){
		sendCallback(Constants.onWXUserInfoResult, result);		
		if (!errorCode.equals(Constants.SUCCESS)){
			WXEntryActivity.refreshAccessToken(Constants.APP_ID_WX, Constants.refresh_token);
		}
	}
	
	public static void onWXLoginResult(String errorCode , String result){
		//返回微信登录错误值
		sendCallback(Constants.onWXLoginResult, errorCode);
		if(errorCode.equals(Constants.SUCCESS)){
			Constants.Token_WX = result;
		}
	}
	
	public static void onWXOptionResult(int code ,String result){
		sendCallback(Constants.onWXOptionResult, result);
	}
			
	public static void sendCallback(String func, String data){
		// A null payload is sent as an empty string.
		UnityPlayer.UnitySendMessage(Constants.CALLBACK_GAMEOBJECT_NAME, func, data==null ? "" : data);
	}

}
