package com.gotye.api;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Gotye voice/IM service's client: it connects to nothing and logs that it was
 * set up.
 */
public class GotyeAPI {
	private static final GotyeAPI instance = new GotyeAPI();

	public static GotyeAPI getInstance() {
		return instance;
	}

	public void init(Context context, String appKey, int mode) {
		Log.i("Gotye", "init " + context.getPackageName() + " appKey=" + appKey + " mode=" + mode);
	}
}
