package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: text to share. */
public class WXTextObject {
	public String text;

	@Override
	public String toString() {
		return "text " + text;
	}
}
