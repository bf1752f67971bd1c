package com.tencent.mm.sdk.openapi;

/** Stand-in for the WeChat SDK: a login (auth) request and its answer, type 1. */
public class SendAuth {
	public static class Req extends BaseReq {
		public String scope;
		public String state;

		@Override
		public int getType() {
			return 1;
		}
	}

	public static class Resp extends BaseResp {
		public String state;
		public String token;

		@Override
		public int getType() {
			return 1;
		}
	}
}
