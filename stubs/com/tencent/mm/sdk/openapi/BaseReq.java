package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: a request to the WeChat app. */
public abstract class BaseReq {
	public String transaction;

	public abstract int getType();
}
