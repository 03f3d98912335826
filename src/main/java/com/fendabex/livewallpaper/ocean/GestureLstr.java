package com.fendabex.livewallpaper.ocean;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.unity3d.player.UnityPlayer;

/**
 * Manual panning: with swipes enabled, a horizontal fling moves the camera one home screen along,
 * as a launcher would. The offset runs from 0 (first screen) to 1 (last screen).
 */
public class GestureLstr extends GestureDetector.SimpleOnGestureListener {

	private boolean enabled = false;
	private int numberOfScreens = 3;
	private float offset = 0.5f;

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
		// Ocean has just sent the centre, 0.5, for manual mode.
		if (enabled) {
			offset = 0.5f;
		}
	}

	public void setNumberOfScreens(String numberOfScreens) {
		this.numberOfScreens = Integer.parseInt(numberOfScreens);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		if (!enabled || Math.abs(velocityX) < Math.abs(velocityY)) {
			return false;
		}
		// A fling to the left shows the screen on the right.
		float step = 1f / (numberOfScreens - 1);
		offset = Math.max(0f, Math.min(1f, velocityX < 0 ? offset + step : offset - step));
		UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffsetFactor", String.valueOf(offset));
		return true;
	}
}
