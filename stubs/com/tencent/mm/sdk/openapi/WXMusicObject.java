package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: music to share. */
public class WXMusicObject {
	public String musicUrl;

	@Override
	public String toString() {
		return "music " + musicUrl;
	}
}
