package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: video to share. */
public class WXVideoObject {
	public String videoUrl;

	@Override
	public String toString() {
		return "video " + videoUrl;
	}
}
