/*
 * Unity activity that creates the WX SDK handle on start and exposes public entry points for
 * login, sharing and device status. The share methods check the supported API version and validate
 * their arguments. They then wrap a media object and a thumbnail in a WXMediaMessage and send a
 * SendMessageToWX.Req, whose scene is the timeline for 0 and a chat session for 1. Validation
 * failures, progress text and exception traces go back to Unity through CallbackExecutor under
 * onWXUserInfoResult. wxApi is the only instance state: initSDK sets it in onCreate, and every SDK
 * call reads it.
 */
package com.TorvoNia.ShuangLongPengHu;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.TorvoNia.ShuangLongPengHu.wxapi.WXEntryActivity;
import com.gotye.api.GotyeAPI;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendAuth;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXMusicObject;
import com.tencent.mm.sdk.openapi.WXTextObject;
import com.tencent.mm.sdk.openapi.WXVideoObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.InputStream;
import java.net.URL;

public class MainActivity extends UnityPlayerActivity {

	/**
	 * The lowest getWXAppSupportAPI() value that CheckEnableTimeLine accepts.
	 */
	private static final int TIMELINE_SUPPORTED_VERSION = 0x21020001;
	
	/**
	 * Created in initSDK. Every share, login and version-check method dereferences it, so none of
	 * them may run before onCreate.
	 */
	private IWXAPI wxApi;
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

		initSDK();
        
		GotyeAPI.getInstance().init(getApplicationContext(),"YOUR_GOTYE_APP_KEY", 2);
    }  
	
	public void initSDK()
	{
		wxApi = WXAPIFactory.createWXAPI(this, Constants.APP_ID_WX, true);

		// When the app is missing, only NO_INSTALL_WX is reported and registerApp is skipped.
		// wxApi is still assigned, so later share and login calls still go through it.
		if (!wxApi.isWXAppInstalled()) {
			CallbackExecutor.onWXLoginResult(Constants.NO_INSTALL_WX, "weixin no install");
		}else{
			WXEntryActivity.haveCode = false;
		    wxApi.registerApp(Constants.APP_ID_WX);
		}
	}
	
	public void login(){
		wxLogin();
	}
	
	public void getUserInfo(){
		// Shares the fixed text to scene 0 (timeline) via shareMessageToWX. No user data is
		// requested here.
		shareMessageToWX("成功", 0);
	}
	//分享相关 Constants.APP_ID_WX
	public void shareMessageToWX(String msgText ,int sceneType){	
		// The version check comes before the argument checks and applies to both scenes.
		if(!CheckEnableTimeLine()){
			// onWXUserInfoResult treats any code other than SUCCESS as a failure and calls
			// WXEntryActivity.refreshAccessToken with the stored refresh_token. As a result, each
			// PARAMS_ERROR report in these share methods also starts a token refresh.
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		// sceneType must be 0 or 1; for example, 2 is rejected here. TextUtils.isEmpty also
		// rejects a null or empty text.
		if ((TextUtils.isEmpty(msgText))||(sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "msgText or sceneType error");
			return;
		}

    	// 初始化一个WXTextObject对象
		WXTextObject textObj = new WXTextObject();
		textObj.text = msgText;
 
		// 用WXTextObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = textObj;
		// 发送文本类型的消息时，也可以复用此方法对msg进行填充
		msg.description = msgText;
 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("text"); 
		req.message = msg;
		// Only 0 and 1 get this far, so 0 maps to WXSceneTimeline and 1 to WXSceneSession. The
		// later share methods repeat this mapping.
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
	 
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	//分享图片相关 Constants.APP_ID_WX
	public void shareImageToWX(Bitmap bmp, int x, int y ,int sceneType){
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		// A zero thumbnail width or height is rejected before createScaledBitmap is called.
		if (bmp == null || x == 0 || y == 0 || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}

    	//初始化一个WXImageObject对象
		WXImageObject imgObj = new WXImageObject(bmp);
    
		//初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = imgObj;
	
		//设置缩略图
		Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, x, y, true);
		// The caller's bitmap is recycled once the thumbnail exists, so the caller must not draw
		// or reuse it after this call.
		bmp.recycle();
		msg.thumbData = Util.bmpToPNGByteArray(thumbBmp, true);
	
		//构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("img"); //transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);			
		//调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	/**
	 * 分享一张网络图片到微信
	 * @param url
	 * @param sceneType 0 朋友圈 1 对话
	 */
	public void shareImageToWX(String url, int sceneType){
		// Unity receives the raw url on onWXUserInfoResult before any check. It receives the
		// literal text "url" once the checks pass.
		CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, url);
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (url == null || url.isEmpty() || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}
		CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "url");
    	//初始化一个WXImageObject对象
		try{
			WXImageObject imgObj = new WXImageObject();
	    	imgObj.imageUrl = url;
		    //初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
		
			// The image is downloaded and decoded on the calling thread. If the stream is not a
			// decodable image, decodeStream returns null, the scaling below throws, and control
			// lands in the catch.
			InputStream is = new URL(url).openStream();
			Bitmap bmp = BitmapFactory.decodeStream(is);
			is.close();
			//设置缩略图
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Constants.THUMB_SIZE, Constants.THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToPNGByteArray(thumbBmp, true);
		
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WXEntryActivity.buildTransaction("img"); //transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);			
			//调用api接口发送数据到微信
			wxApi.sendReq(req);
		}catch(Exception e){
			// Any exception in the block reaches Unity as a full stack trace string rather than a
			// status code, so no token refresh follows.
			CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, Log.getStackTraceString(e));
		}
	}
	
	/*
	 * 分享字节数组形式的图片
	 * 图片编码后超过Max_Pic_Size时，按比例缩小宽高后再压缩成JPG作为缩略图
	 */
	public void shareImageToWX(byte[] bmpByte, int sceneType){
		//检测微信版本
		if(sceneType == 0 && !CheckEnableTimeLine())
		{
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (bmpByte == null ||(sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}
		
		try{		
			Bitmap bmp = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);
			
	        //初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject(bmp);
			//初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
			
			int w = 0;
			int h = 0;
			//设置缩略图
	        if(Util.bmpToJPEGByteArray(bmp, false).length > Constants.Max_Pic_Size)
	        {
	        	// 压缩高宽
				int bmpSize = bmp.getWidth()*bmp.getHeight()*3;
				// ratio = sqrt(32768*3 / (w*h*3)) = sqrt(32768 / (w*h)), so the scaled image holds
				// about 32768 pixels. For example, a 1024x512 bitmap gives a ratio of 0.25 and a
				// 256x128 thumbnail.
				double ratio = Math.sqrt((double)Constants.Max_Pic_Size*3/bmpSize);
				w = (int) (bmp.getWidth()*ratio);
				h = (int) (bmp.getHeight()*ratio);
				Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, w, h, true); 		        		
				msg.thumbData = Util.compressBitmapToJpgData(thumbBmp, Constants.Max_Pic_Size);	
				
				bmp.recycle();
				thumbBmp.recycle();
			}else
			{       	
				msg.thumbData = Util.bmpToJPEGByteArray(bmp, true);
				bmp.recycle();
			}
					
	        //构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WXEntryActivity.buildTransaction("image"); //transaction字段用于唯一标识一个请求
			req.message = msg;					
			req.scene = ((sceneType == 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);			
			//调用api接口发送数据到微信
			boolean sendState = wxApi.sendReq(req);		
			// When sendReq returns true, Unity gets the thumbnail byte count and the scaled size.
			// The size reads X=0 Y=0 when no shrink was needed, because w and h keep their initial
			// 0.
			if(sendState)
			{
				//收到返回值和微信回调，发送成功
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享成功===============" +msg.thumbData.length);
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享成功" + "X=" +w + "分享成功Y="+h);
			}else
			{
				//收到返回值和微信回调，发送失败，报错
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享失败");
			}
		}catch(Exception e){
			CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 传入bitmap数据
	 * @param bmpByte
	 * @param bmpThumbByte
	 * @param sceneType
	 */
	public void shareImageToWX(byte[] bmpByte, byte[] bmpThumbByte, int sceneType){
		
		//检测微信版本
		if(sceneType == 0 && !CheckEnableTimeLine())
		{
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if ((bmpByte == null || bmpThumbByte == null) ||(sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}
		
		try{		
			Bitmap bmp = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);

	        //初始化一个WXImageObject对象
			WXImageObject imgObj = new WXImageObject(bmp);
			//初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
	        msg.mediaObject = imgObj;
		
	        // The thumbnail's encoded byte length decides the branch without decoding it first.
	        // Only an oversized thumbnail is decoded and recompressed against Max_Pic_Size.
	        if(bmpThumbByte.length > Constants.Max_Pic_Size)
	        {
				Bitmap thumb = BitmapFactory.decodeByteArray(bmpThumbByte, 0, bmpThumbByte.length);
	       
	        	// 压缩高宽
				int bmpSize = thumb.getWidth()*thumb.getHeight()*3;
				double ratio = Math.sqrt((double)Constants.Max_Pic_Size*2/bmpSize);
				int w = (int) (thumb.getWidth()*ratio);
				int h = (int) (thumb.getHeight()*ratio);
				msg.thumbData = Util.compressBitmapToJpgData(thumb, Constants.Max_Pic_Size);

				bmp.recycle();
				thumb.recycle();
			}else
			{       	
				// A small thumbnail is passed through unchanged, so the caller must supply bytes
				// that are already encoded as an image.
				msg.thumbData = bmpThumbByte;
				bmp.recycle();
			}
					
	        //构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WXEntryActivity.buildTransaction("image"); //transaction字段用于唯一标识一个请求
			req.message = msg;					
			req.scene = ((sceneType == 0) ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);			
			//调用api接口发送数据到微信
			boolean sendState = wxApi.sendReq(req);		
			if(sendState)
			{
				//收到返回值和微信回调，发送成功
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享成功==" +msg.thumbData.length);
			}else
			{
				//收到返回值和微信回调，发送失败，报错
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享失败");
			}
		}catch(Exception e){
			CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, Log.getStackTraceString(e));
		}
	}
	
	/**
	 * 分享本地文件
	 * @param path
	 * @param sceneType
	 */
	public void shareImageToWXByPath(String path, int sceneType){
		if(sceneType == 0 && !CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (path == null || path.isEmpty() || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}

    	//初始化一个WXImageObject对象
		try{
			File file = new File(path);
			// A missing file is reported with plain sendCallback rather than PARAMS_ERROR, so it
			// does not trigger a token refresh.
			if(!file.exists()){
				CallbackExecutor.sendCallback(Constants.onWXUserInfoResult,  "image file not exist");		
				return;
			}
			
			WXImageObject imgObj = new WXImageObject();
			imgObj.setImagePath(path);
			imgObj.imagePath = path;
		
		    //初始化一个WXMediaMessage对象
			WXMediaMessage msg = new WXMediaMessage();
			msg.mediaObject = imgObj;
		
			Bitmap bmp = BitmapFactory.decodeFile(path);
			//设置缩略图
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, Constants.THUMB_SIZE, Constants.THUMB_SIZE, true);
			bmp.recycle();
			msg.thumbData = Util.bmpToPNGByteArray(thumbBmp, true);
		
			//构造一个Req
			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = WXEntryActivity.buildTransaction("img"); //transaction字段用于唯一标识一个请求
			req.message = msg;
			req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);			
			//调用api接口发送数据到微信
			wxApi.sendReq(req);
		}catch(Exception e){
			CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, Log.getStackTraceString(e));
		}
	}
	
	//分享音乐 Constants.APP_ID_WX
	public void shareMusicToWX(String musicUrl ,String musicTitle ,String musicDesc,Bitmap bitmap , int sceneType){
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		// Unlike the text share, the URL is not checked here.
		if (bitmap == null || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}

    	// 初始化一个WXMusicObject对象
		WXMusicObject music = new WXMusicObject();
		music.musicUrl = musicUrl;
 
		// 用WXMusicObject对象初始化一个WXMediaMessage对象
		WXMediaMessage msg = new WXMediaMessage();
		msg.mediaObject = music;
		msg.title = musicTitle;
		msg.description = musicDesc;
 		//设置缩略图
		msg.thumbData = Util.bmpToPNGByteArray(bitmap, true);
 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("music"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
		
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	//分享视频 Constants.APP_ID_WX
	public void shareVideoToWX(String videoUrl ,String videoTitle ,String videoDesc,Bitmap videoBitmap , int sceneType){	
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (videoBitmap == null || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}
		
    	// 初始化一个WXVideoObject，填写url
		WXVideoObject video = new WXVideoObject();
		video.videoUrl = videoUrl;
 
		// 用 WXVideoObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(video);
		msg.title = videoTitle;
		msg.description = videoDesc;
		msg.thumbData = Util.bmpToPNGByteArray(videoBitmap, true);
 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("video"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
		
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	//分享网页Constants.APP_ID_WX
	public void shareWebPagToWX(String webPagUrl ,String title ,String desc, byte[] bmpByte , int sceneType){	
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (bmpByte == null || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}

    	// 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPagUrl;
 
		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		
		// decodeByteArray returns null for bytes it cannot decode. That case is reported as a
		// parameter error before any scaling.
		Bitmap bmp = BitmapFactory.decodeByteArray(bmpByte, 0, bmpByte.length);
		if (bmp == null) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}
		if(Util.bmpToPNGByteArray(bmp, false).length > Constants.Max_Pic_Size)	        
		{
			// 压缩高宽
			int bmpSize = bmp.getWidth()*bmp.getHeight()*3;
			// There is no factor of 3 in the numerator here, so the target is about 32768/3
			// pixels. For example, 300x300 gives a ratio of sqrt(32768/270000) ≈ 0.348 and a
			// 104x104 thumbnail.
			double ratio = Math.sqrt((double)Constants.Max_Pic_Size/bmpSize);
			int w = (int) (bmp.getWidth()*ratio);
			int h = (int) (bmp.getHeight()*ratio);
			Log.d("WXUtils", "compress pic");       		        		
			Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, w, h, true); 
			bmp.recycle();
			msg.thumbData = Util.bmpToPNGByteArray(thumbBmp, true);
			// This message is sent before sendReq runs. It reports only the shrunk size, not the
			// outcome of the share.
			CallbackExecutor.sendCallback(Constants.onWXUserInfoResult, "分享成功==" +w+"="+h);
		}
		else
		{       	
			Log.d("WXUtils", "do not need compress");
			msg.thumbData = Util.bmpToPNGByteArray(bmp, true);			
		}
 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	//分享网页Constants.APP_ID_WX
	public void shareWebPagToWX(String webPagUrl ,String title ,String desc, Bitmap bitmap , int sceneType){	
		if(!CheckEnableTimeLine()){
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "timeline not supported");
			return;
		}
		if (bitmap == null || (sceneType != 0 && sceneType !=1)) {
			CallbackExecutor.onWXUserInfoResult(Constants.PARAMS_ERROR, "params error");
			return;
		}

    	// 初始化一个WXWebpageObject，填写url
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webPagUrl;
 
		// 用 WXWebpageObject 对象初始化一个 WXMediaMessage 对象
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = title;
		msg.description = desc;
		msg.thumbData = Util.bmpToPNGByteArray(bitmap, true);
		
 
		// 构造一个Req
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = WXEntryActivity.buildTransaction("webpage"); // transaction字段用于唯一标识一个请求
		req.message = msg;
		req.scene = (sceneType == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession);
		// 调用api接口发送数据到微信
		wxApi.sendReq(req);
	}
	
	//微信登录
	public void wxLogin() {
		// Each login makes a fresh 10-letter state, which is sent in the request and stored in
		// Constants.State_WX so that it outlives this call.
		Constants.State_WX = Constants.getRandomString(10);
		SendAuth.Req req = new SendAuth.Req();
		req.scope = "snsapi_userinfo";
		req.state = Constants.State_WX;
        wxApi.sendReq(req);
     }
	//检测版本是否支持TimeLine
	public boolean CheckEnableTimeLine(){
		// Queries the SDK on every call instead of caching the level; most share methods call it
		// first.
		return (wxApi.getWXAppSupportAPI() >= TIMELINE_SUPPORTED_VERSION);
	}
	
	public int GetSignalStrength(){
		return GetWIFIRssi.GetWIFISignalStrength();
	}
	
	public int GetBatteryLevel(){
		return GetBattery.BatteryLevel();
	}
	
	public int GetBatteryState(){
		return GetBattery.BatteryState();
	}
	
	public int GetPhoneSignalStrength(){
		// Posts "Unity" to the myButton object on every call, before measuring anything.
		Send("Unity");
		int level = 0;
		ConnectivityManager conn = (ConnectivityManager) this.getSystemService(CONNECTIVITY_SERVICE); 
		// Returns 0 when there is no connectivity service, no active network, or the network is
		// unavailable. Only otherwise is MyGetGsmSignalStrength queried, so a result of 0 can mean
		// either no network or a measured 0.
		if (conn == null) {
			return 0;
		} else {
			NetworkInfo info = conn.getActiveNetworkInfo();
			if (info == null || !info.isAvailable()) {
				return 0;
			}
			MyGetGsmSignalStrength.getPhoneSigal(this);
			level = MyGetGsmSignalStrength.getSignalPower();
			
		}
		return level;
	}
	
	public void Send(String msg) {
		// Writes the message to standard output with a fixed prefix, then delivers it to the
		// CallBack method of the myButton Unity object.
		System.out.println("tjg::Java:" + msg);
		UnityPlayer.UnitySendMessage("myButton", "CallBack", msg);
	}
}
