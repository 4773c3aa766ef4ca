// Stand-in for the Unity engine's player: only what the bridge calls. Unity is not here, so each
// message it would receive is logged.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {
	public static Activity currentActivity;

	public static void UnitySendMessage(String object, String method, String message) {
		Log.i("Unity", object + "." + method + "(" + message + ")");
	}
}
