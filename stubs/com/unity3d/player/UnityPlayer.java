/*
 * Stand-in for Unity's player, an engine that is not rebuilt here. A message to a scene object is
 * only written to the Android log, tag "Unity", as gameObject.methodName(message).
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static void UnitySendMessage(String gameObject, String methodName, String message) {
		Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
	}
}
