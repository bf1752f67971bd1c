package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: the WeChat app's answer to a request. */
public abstract class BaseResp {
	public int errCode;

	public abstract int getType();
}
