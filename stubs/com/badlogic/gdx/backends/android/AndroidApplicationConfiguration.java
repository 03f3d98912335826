/*
 * Stand-in for the surface and input configuration of the Unity-hosting libGDX wallpaper backend:
 * only the fields that Ocean sets. Colour depth defaults to RGB565, without multisampling.
 */
package com.badlogic.gdx.backends.android;

public class AndroidApplicationConfiguration {
	public int r = 5, g = 6, b = 5;
	public int numSamples = 0;
	public boolean useAccelerometer = true;
	public boolean useCompass = true;
	public boolean useWakelock = false;
	public boolean getTouchEventsForLiveWallpaper = false;
	public boolean disableAudio = false;
}
