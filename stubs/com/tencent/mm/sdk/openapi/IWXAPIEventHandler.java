package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: receives what the WeChat app hands back. */
public interface IWXAPIEventHandler {
	void onReq(BaseReq req);

	void onResp(BaseResp resp);
}
