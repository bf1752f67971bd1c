/*
 * Checks each way MainActivity shares to WeChat. It reads the request that the WXAPI from
 * WXAPIFactory writes as a Log line with tag WXAPI, and the messages sent to Unity. Before each
 * test it starts the local web API server, installs WeChat at WECHAT_VERSION, starts the activity,
 * clears the log and notes the live threads. After each test it waits for threads started since
 * then and only then stops the server. Requests are compared as text, so a change to the log line
 * format in WXAPIFactory breaks these checks.
 */
package com.TorvoNia.ShuangLongPengHu;

import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.call;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.unityMessages;
import static com.TorvoNia.ShuangLongPengHu.UnityHostExample.without;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.SendMessageToWX;

import java.util.List;
import java.util.Random;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import wxweb.WXWebApiServer;

/** Sharing to WeChat: each form's request, and the checks that stop one. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
	private WXWebApiServer webApi;
	private MainActivity activity;
	private Set<Thread> threads;

	@Before
	public void startWithWeChat() throws Exception {
		webApi = UnityHostExample.startWebApi();
		UnityHostExample.setUpDevice(UnityHostExample.WECHAT_VERSION);
		activity = UnityHostExample.start();
		// Clears start's own log lines, so unityMessages().get(0) and the WXAPI count cover only
		// this test.
		ShadowLog.clear();
		// Noted after start, so After waits only for threads the test itself started.
		threads = Thread.getAllStackTraces().keySet();
	}

	// A refused share starts a token refresh in the background.
	@After
	public void stopWebApi() throws Exception {
		// Waits at most 5 s in all; stopping the server first could fail a refresh still in
		// flight.
		UnityHostExample.awaitThreadsSince(threads);
		webApi.stop();
	}

	/**
	 * The message of the newest WXAPI line; this throws if nothing was logged.
	 */
	private static String lastRequest() {
		List<ShadowLog.LogItem> requests = ShadowLog.getLogsForTag("WXAPI");
		return requests.get(requests.size() - 1).msg;
	}

	private static int thumbBytes(String request) {
		// The number after the last "thumbData=", which is the end of the request line; the 10
		// skips the key itself. For example, "... thumbData=1234" gives 1234.
		return Integer.parseInt(request.substring(request.lastIndexOf("thumbData=") + 10));
	}

	private static Bitmap noise(int width, int height) {
		// A fixed seed draws the same pixels every run, and random colours compress badly, which
		// keeps the JPEG large.
		Random random = new Random(7);
		int[] pixels = new int[width * height];
		for (int i = 0; i < pixels.length; i++) {
			// Alpha is forced to 0xff, and the 24 colour bits are random.
			pixels[i] = 0xff000000 | random.nextInt(0x1000000);
		}
		return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
	}

	@Test
	public void textGoesToTheSceneAskedFor() throws Exception {
		// A scene argument of 1 yields WXSceneSession, so the argument is not passed on as the SDK
		// scene value.
		call("shareMessageToWX hello 1");
		assertTrue(lastRequest().contains("scene=" + SendMessageToWX.Req.WXSceneSession + " title=null description=hello media=text hello"));
		// getUserInfo shares the text 成功 to the timeline with no title.
		call("getUserInfo");
		assertTrue(lastRequest().contains("scene=" + SendMessageToWX.Req.WXSceneTimeline + " title=null description=成功 media=text 成功"));
	}

	@Test
	public void largeImageBytesGetAThumbnailWithinTheLimit() throws Exception {
		// 600x450 noise, recycled once encoded.
		byte[] jpeg = Util.bmpToJPEGByteArray(noise(600, 450), true);
		// Precondition: the bytes are over Max_Pic_Size, so the thumbnail has to be made smaller.
		assertTrue(jpeg.length > Constants.Max_Pic_Size);
		activity.shareImageToWX(jpeg, 1);
		int thumb = thumbBytes(lastRequest());
		// The thumbnail is not empty and fits Max_Pic_Size.
		assertTrue(thumb > 0 && thumb <= Constants.Max_Pic_Size);
		// Unity is told of success, with the thumbnail's byte count appended.
		assertEquals("(u8sdk_callback).onWXUserInfoResult: 分享成功===============" + thumb, unityMessages().get(0));
	}

	@Test
	public void musicVideoAndWebPageEachSendOneRequest() throws Exception {
		activity.shareMusicToWX("http://m.example/a.mp3", "T", "D", noise(40, 40), 0);
		assertTrue(lastRequest().contains("title=T description=D media=music http://m.example/a.mp3"));
		activity.shareVideoToWX("http://v.example/a.mp4", "T", "D", noise(40, 40), 1);
		assertTrue(lastRequest().contains("title=T description=D media=video http://v.example/a.mp4"));
		byte[] png = Util.bmpToPNGByteArray(noise(300, 300), true);
		activity.shareWebPagToWX("http://example.org", "T", "D", png, 1);
		assertTrue(lastRequest().contains("title=T description=D media=webpage http://example.org"));
		// The PNG bytes are sent on as a thumbnail smaller than the input.
		assertTrue(thumbBytes(lastRequest()) < png.length);
		// Three shares give exactly three requests, so no share sends twice.
		assertEquals(3, ShadowLog.getLogsForTag("WXAPI").size());
	}

	@Test
	public void badInputOldWeChatAndMissingFileAreReported() throws Exception {
		// Scene 2 and empty text are refused with the same message.
		call("shareMessageToWX hello 2");
		activity.shareMessageToWX("", 1);
		// The path starts with neither bytes: nor bitmap:, so invoke passes it as a String.
		call("shareImageToWXByPath /no/such/file.png 1");
		// The cast chooses the byte[] overload; null bytes here, like the null bitmap below, give
		// params error.
		activity.shareWebPagToWX("http://example.org", "T", "D", (byte[]) null, 1);
		activity.shareMusicToWX("http://m.example/a.mp3", "T", "D", null, 0);
		// One below WECHAT_VERSION, so the timeline share that follows is refused.
		UnityHostExample.setUpDevice(UnityHostExample.WECHAT_VERSION - 1);
		call("shareMessageToWX hello 0");
		// Refresh results are removed, so only the six refusals, in call order, are compared.
		assertEquals(List.of("(u8sdk_callback).onWXUserInfoResult: msgText or sceneType error",
				"(u8sdk_callback).onWXUserInfoResult: msgText or sceneType error",
				"(u8sdk_callback).onWXUserInfoResult: image file not exist",
				"(u8sdk_callback).onWXUserInfoResult: params error",
				"(u8sdk_callback).onWXUserInfoResult: params error",
				"(u8sdk_callback).onWXUserInfoResult: timeline not supported"), without("onWXRefreshTokenResult"));
		// None of the refused shares reached WeChat.
		assertEquals(0, ShadowLog.getLogsForTag("WXAPI").size());
	}
}
