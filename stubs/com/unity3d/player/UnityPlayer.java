package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

/**
 * Stand-in for the Unity engine's UnityPlayer: it does not run Unity. A message to a game object is
 * written as one Log line with tag "Unity", which is how the example and the tests see it.
 */
public class UnityPlayer {
	public static Activity currentActivity;

	/**
	 * Only logs; Unity delivers the message to that object.
	 */
	public static void UnitySendMessage(String gameObject, String method, String message) {
		Log.i("Unity", gameObject + "." + method + ": " + message);
	}
}
