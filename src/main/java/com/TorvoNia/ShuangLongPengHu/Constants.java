/*
 * Holds shared configuration and mutable login state as statics. These are the string status codes
 * that CallbackExecutor compares with equals, and the token fields it overwrites after each
 * successful token or refresh result. They also include the Unity callback method names and the
 * thumbnail limits read by MainActivity. getRandomString builds the state value that
 * MainActivity.wxLogin stores in State_WX.
 */
package com.TorvoNia.ShuangLongPengHu;

import java.security.SecureRandom;

public class Constants {
	public static final String APP_ID_WX = "YOUR_WX_APP_ID";
	public static final String  APP_SECRET_WX = "YOUR_WX_APP_SECRET";
	/**
	 *  U8SDK状态返回值
	 */
	public static final String SUCCESS =  "100";
	public static final String NO_INSTALL_WX =  "101";
	public static final String GET_WX_ACCESS_TOKEN_FAIL =  "202";
	public static final String  REFRESH_WX_ACESS_TOKEN_FAIL =  "203";
	public static final String GET_USER_INFO_FAIL =  "204";
	public static final String GET_WX_CODE_FAIL =  "205";
	public static final String PARAMS_ERROR =  "206";
	
	/**
	 * Returns length characters, each from 'a' to 'i' because nextInt(9) yields 0 to 8. A length of 0
	 * gives an empty string; a negative length throws NegativeArraySizeException.
	 */
	public static String getRandomString(int length) {   
        char[] ch = new char[length];   
          
        SecureRandom rd = new SecureRandom();   
          
        for(int i = 0; i < length; i += 1) {   
            ch[i] = (char)(rd.nextInt(9) + 'a');   
        }   
          
        return new String(ch);   
    }   
	
	/**
	 * token
	 */
	public static String Token_WX = "";
	/**
	 * 请求微信[APP_ID_WX]授权时，传递的状态值
	 */
	public static String State_WX = "";
	/**
	 *  Constants.APP_ID_WX 授权ACCESS_TOKEN 
	 */
	public  static String access_token = "";
	/**
	 * Stored exactly as parsed from the JSON. Nothing shown here compares it with the clock.
	 */
	public  static int expires_in =0;
	public static String refresh_token = "";
	public static  String openid = "";
	public static String scope = "";
	public static  String unionid = "";
	public static String GET_ACCESS_TOKEN_URL_WX = "https://api.weixin.qq.com/sns/oauth2/access_token?appid=APPID&secret=SECRET&code=CODE&grant_type=authorization_code";
	public static String REFRESH_ACCESS_TOKEN_URL_WX = "https://api.weixin.qq.com/sns/oauth2/refresh_token?appid=APPID&grant_type=refresh_token&refresh_token=REFRESH_TOKEN_VALUE";
	public static String GET_USER_INFO_URL_WX = "https://api.weixin.qq.com/sns/userinfo?access_token=ACCESS_TOKEN&openid=OPENID";
	/**
	 * Each of these names is passed as the Unity method name in sendCallback, and each equals its
	 * own constant name.
	 */
	public static final String  onWXGetTokenOpenIdResult = "onWXGetTokenOpenIdResult";
	public static final String onWXRefreshTokenResult = "onWXRefreshTokenResult";
	public static final String onWXUserInfoResult = "onWXUserInfoResult";
	public static final String onWXLoginResult = "onWXLoginResult";
	public static final String onWXOptionResult = "onWXOptionResult";
	/**
	 *   对应Unity的消息通知器名字
	 */
	public static final String CALLBACK_GAMEOBJECT_NAME = "(u8sdk_callback)";
	public static final String CALLBACK_INIT = "OnInitResult";
	public static final String CALLBACK_LOGIN = "OnLoginResult";
	
	/**
	 * 32*1024 is 32768 bytes. MainActivity compares encoded image lengths against it and also
	 * derives its scale ratios from it.
	 */
	public static final int Max_Pic_Size = 32*1024; // 缩略图大小上限
	/**
	 * Used as both the width and the height of the thumbnails for URL and file-path shares.
	 */
	public static final int THUMB_SIZE = 150;     // 缩略图的长宽
}
