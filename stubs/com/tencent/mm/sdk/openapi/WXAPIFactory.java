package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Stand-in for the WeChat SDK and app: WeChat counts as installed when the package com.tencent.mm
 * is, its support level is that package's versionCode, and a request sent to it is written as one
 * Log line with tag "WXAPI". handleIntent turns the app's answer, put in the intent's extras, into
 * onResp.
 */
public class WXAPIFactory {
	/**
	 * appId and checkSignature are unused here; the SDK's own API checks WeChat's signature when
	 * asked.
	 */
	public static IWXAPI createWXAPI(final Context context, final String appId, boolean checkSignature) {
		return new IWXAPI() {
			private PackageInfo weChat() {
				try {
					return context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
				} catch (PackageManager.NameNotFoundException e) {
					return null;
				}
			}

			@Override
			public boolean registerApp(String id) {
				Log.i("WXAPI", "registerApp " + id);
				return isWXAppInstalled();
			}

			@Override
			public boolean isWXAppInstalled() {
				return weChat() != null;
			}

			@Override
			public int getWXAppSupportAPI() {
				PackageInfo info = weChat();
				return info == null ? 0 : info.versionCode;
			}

			@Override
			public boolean sendReq(BaseReq req) {
				// Only logs the request; the SDK hands it to the WeChat app, which this never
				// starts.
				if (req instanceof SendAuth.Req) {
					SendAuth.Req auth = (SendAuth.Req) req;
					Log.i("WXAPI", "sendReq auth scope=" + auth.scope + " state=" + auth.state);
				} else {
					SendMessageToWX.Req send = (SendMessageToWX.Req) req;
					WXMediaMessage msg = send.message;
					Log.i("WXAPI", "sendReq message transaction=" + send.transaction + " scene=" + send.scene
							+ " title=" + msg.title + " description=" + msg.description + " media=" + msg.mediaObject
							+ " thumbData=" + (msg.thumbData == null ? 0 : msg.thumbData.length));
				}
				return isWXAppInstalled();
			}

			@Override
			public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
				// The WeChat app's answer: errCode and type, and for a login state and token (the code).
				if (intent == null || !intent.hasExtra("type")) {
					return false;
				}
				BaseResp resp;
				if (intent.getIntExtra("type", 0) == 1) {
					SendAuth.Resp auth = new SendAuth.Resp();
					auth.state = intent.getStringExtra("state");
					auth.token = intent.getStringExtra("token");
					resp = auth;
				} else {
					resp = new SendMessageToWX.Resp();
				}
				resp.errCode = intent.getIntExtra("errCode", 0);
				handler.onResp(resp);
				return true;
			}
		};
	}
}
