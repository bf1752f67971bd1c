/*
 * Drives WeChat login from start to end. login sends an auth request, and the wx call plays
 * WeChat's answer into WXEntryActivity, which trades the code with the local web API server for
 * tokens and then user info, reporting each step to Unity. Tests check the Constants fields it
 * fills and the Unity messages, and also cover a wrong state, a reused code, share answers, and a
 * token refresh after user info fails. Each test gets a new server, so codes and tokens from other
 * tests are unknown to it.
 */
package com.TorvoNia.ShuangLongPengHu;

import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.awaitThreadsSince;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.call;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.unityMessages;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.without;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.TorvoNia.ShuangLongPengHu.wxapi.WXEntryActivity;

import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wxweb.WXWebApiServer;

/** WeChat login and the WeChat app's answers, through WXEntryActivity and the web API stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
	private WXWebApiServer webApi;

	@Before
	public void startWithWeChat() throws Exception {
		webApi = UnityHostExample.startWebApi();
		UnityHostExample.setUpDevice(UnityHostExample.WECHAT_VERSION);
		UnityHostExample.start();
	}

	@After
	public void stopWebApi() {
		// Stopped after every test; the next server gets a new port.
		webApi.stop();
	}

	@Test
	public void loginRequestAsksForUserInfoWithAFreshState() throws Exception {
		call("login");
		// login leaves a fresh State_WX of ten letters from a to i.
		assertTrue(Constants.State_WX.matches("[a-i]{10}"));
		// Entry 0 is an earlier WXAPI line, so the auth request is the second.
		assertEquals("sendReq auth scope=snsapi_userinfo state=" + Constants.State_WX, ShadowLog.getLogsForTag("WXAPI").get(1).msg);
	}

	@Test
	public void loginAnswerGoesThroughTokenToUserInfo() throws Exception {
		call("login");
		// errCode 0, type 1 (login), code CODE_LOGIN, with the state set by invoke to the current
		// State_WX.
		call("wx 0 1 CODE_LOGIN");
		// With option results removed, the three messages are login, token and user info, in that
		// order.
		List<String> messages = without("onWXOptionResult");
		assertEquals(3, messages.size());
		assertEquals("(u8sdk_callback).onWXLoginResult: 100", messages.get(0));
		// Past the prefix is the token JSON from the server.
		JSONObject token = new JSONObject(messages.get(1).substring("(u8sdk_callback).onWXGetTokenOpenIdResult: ".length()));
		JSONObject user = new JSONObject(messages.get(2).substring("(u8sdk_callback).onWXUserInfoResult: ".length()));
		// The code is kept in Token_WX, and each token in its own Constants field.
		assertEquals("CODE_LOGIN", Constants.Token_WX);
		assertEquals(token.getString("access_token"), Constants.access_token);
		assertEquals(token.getString("refresh_token"), Constants.refresh_token);
		assertEquals(token.getString("unionid"), Constants.unionid);
		assertEquals(Constants.openid, user.getString("openid"));
		assertTrue(unityMessages().contains("(u8sdk_callback).onWXOptionResult: code is weixin sdk back ,ref status succeed"));
	}

	@Test
	public void shareSuccessCancelAndDenied() throws Exception {
		// Type 2 answers: 0 success, -2 cancel, -4 denied, each giving one option result.
		call("wx 0 2");
		call("wx -2 2");
		call("wx -4 2");
		assertEquals(Arrays.asList("(u8sdk_callback).onWXOptionResult: code is weixin sdk back, ref status timeline share sucess",
				"(u8sdk_callback).onWXOptionResult: code is weixin sdk back ,ref status cancle",
				"(u8sdk_callback).onWXOptionResult: code is weixin sdk back ,ref status denied"), unityMessages());
	}

	@Test
	public void wrongStateAndReusedCodeFail() throws Exception {
		call("login");
		// Built directly, not through invoke, so its state is not the one login made; the code is
		// never traded.
		Robolectric.buildActivity(WXEntryActivity.class, new Intent().putExtra("errCode", 0).putExtra("type", 1)
				.putExtra("state", "forged").putExtra("token", "CODE_FORGED")).setup();
		assertEquals(Arrays.asList("(u8sdk_callback).onWXOptionResult: code is weixin sdk back, ref status state not right"), unityMessages());
		// The first use of the code succeeds.
		call("wx 0 1 CODE_TWICE");
		ShadowLog.clear();
		// The server takes a code only once, so this second use gets HTTP 400 and the token step
		// fails with no user info after it.
		call("wx 0 1 CODE_TWICE");
		assertEquals(Arrays.asList("(u8sdk_callback).onWXLoginResult: 100", "(u8sdk_callback).onWXGetTokenOpenIdResult: get access token fail"),
				without("onWXOptionResult"));
	}

	@Test
	public void userInfoFailureRefreshesTheTokenAndARefreshCanFail() throws Exception {
		call("login");
		call("wx 0 1 CODE_REFRESH");
		// Kept to show that the refresh replaces it.
		String oldToken = Constants.access_token;
		ShadowLog.clear();
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		// The server never issued this token, so user info fails and a refresh with
		// Constants.refresh_token follows.
		WXEntryActivity.getWXUserInfo("expired", Constants.openid);
		awaitThreadsSince(before);
		List<String> messages = unityMessages();
		assertEquals("(u8sdk_callback).onWXUserInfoResult: get user info fail", messages.get(0));
		JSONObject refreshed = new JSONObject(messages.get(1).substring("(u8sdk_callback).onWXRefreshTokenResult: ".length()));
		assertEquals(refreshed.getString("access_token"), Constants.access_token);
		// The refresh issues a new access token.
		assertFalse(oldToken.equals(Constants.access_token));

		ShadowLog.clear();
		// Unknown to the server, so this refresh fails too.
		Constants.refresh_token = "revoked";
		before = Thread.getAllStackTraces().keySet();
		// The first refresh replaced oldToken, so user info fails again.
		WXEntryActivity.getWXUserInfo(oldToken, Constants.openid);
		awaitThreadsSince(before);
		assertEquals(Arrays.asList("(u8sdk_callback).onWXUserInfoResult: get user info fail",
				"(u8sdk_callback).onWXRefreshTokenResult: refresh access token fail"), unityMessages());
	}
}
