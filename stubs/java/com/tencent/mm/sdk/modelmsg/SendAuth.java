// Stand-in for the WeChat SDK: the WeChat login request (scope, state) and its answer (code).
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;

public final class SendAuth {
	private SendAuth() {
	}

	public static class Req extends BaseReq {
		public String scope;
		public String state;
	}

	public static class Resp extends BaseResp {
		/** The authorization code to trade for an access token. */
		public String code;
	}
}
