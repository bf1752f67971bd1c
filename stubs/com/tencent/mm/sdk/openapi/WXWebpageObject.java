package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: webpage to share. */
public class WXWebpageObject {
	public String webpageUrl;

	@Override
	public String toString() {
		return "webpage " + webpageUrl;
	}
}
