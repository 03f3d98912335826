/*
 * Drives Ocean under Robolectric and checks every message it sends to Unity, which the stub player
 * writes to the log under the tag "Unity". Each test stores preferences first, then starts the
 * service, because Ocean reads them at start. Engines are attached through the same binder calls
 * the system uses, and touches go to them as MotionEvents. The helpers prefs, sent and engine are
 * static so that SettingsTest and Start can reuse them.
 */
package com.fendabex.livewallpaper.ocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.WallpaperColors;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Binder;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.service.wallpaper.IWallpaperConnection;
import android.service.wallpaper.IWallpaperEngine;
import android.service.wallpaper.IWallpaperService;
import android.service.wallpaper.WallpaperService;
import android.view.Display;
import android.view.MotionEvent;
import android.view.WindowManager;

import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OceanTest {

	/**
	 * This is the same file Ocean and the settings screens use; mode 0 is MODE_PRIVATE.
	 */
	static SharedPreferences prefs() {
		return RuntimeEnvironment.getApplication().getSharedPreferences(Ocean.SHARED_PREFS_NAME, 0);
	}

	/** What the Unity stand-in was sent since the last call, without the "Main Camera." that each starts with. */
	static String sent() {
		StringBuilder s = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			// Every message must address the camera object, or the fixed cut below would remove
			// the wrong characters.
			assertTrue(item.msg.startsWith("Main Camera."));
			// "Main Camera." is 12 characters long, so substring(12) keeps only method(argument).
			s.append(' ').append(item.msg.substring(12));
		}
		// Clearing the log makes each call return only newer messages, so tests call sent() on its
		// own just to drop earlier output.
		ShadowLog.clear();
		// The trim removes the leading space added for the first message; the result is "" when
		// nothing was sent.
		return s.toString().trim();
	}

	/** Attaches an engine to the service as the system does. */
	static WallpaperService.Engine engine(WallpaperService service, boolean preview) throws Exception {
		// A one-element array lets the anonymous callback hand the engine back out.
		final IWallpaperEngine[] wrapper = new IWallpaperEngine[1];
		// Attaches as the system would, with the preview flag and a 1080 by 1920 surface; the
		// callback receives only the binder wrapper of the engine.
		IWallpaperService.Stub.asInterface(service.onBind(new Intent(WallpaperService.SERVICE_INTERFACE))).attach(
				new IWallpaperConnection.Stub() {
					public void attachEngine(IWallpaperEngine engine, int displayId) { wrapper[0] = engine; }
					public void engineShown(IWallpaperEngine engine) {}
					public ParcelFileDescriptor setWallpaper(String name) { return null; }
					public void onWallpaperColorsChanged(WallpaperColors colors, int displayId) {}
					public void onLocalWallpaperColorsChanged(RectF area, WallpaperColors colors, int displayId) {}
				}, new Binder(), WindowManager.LayoutParams.TYPE_WALLPAPER, preview, 1080, 1920, new Rect(),
				Display.DEFAULT_DISPLAY, WallpaperManager.FLAG_SYSTEM, null);
		// The engine is created by a message posted to the main looper, so idling runs it before
		// the wrapper is read.
		shadowOf(Looper.getMainLooper()).idle();
		// mEngine is the Engine that the service's onCreateEngine built, here the stub's
		// AndroidWallpaperEngine.
		return ReflectionHelpers.getField(wrapper[0], "mEngine");
	}

	/** DOWN, MOVE, MOVE, UP, 10 ms and 100 pixels apart; then, with tap, DOWN and UP again 90 ms later. */
	static void touch(WallpaperService.Engine engine, int dx, boolean tap) {
		long t = SystemClock.uptimeMillis();
		// Action codes are 0 DOWN, 1 UP and 2 MOVE, so a tap sequence is two separate DOWN/UP
		// pairs.
		int[] actions = tap ? new int[] { 0, 1, 0, 1 } : new int[] { 0, 2, 2, 1 };
		for (int i = 0; i < 4; i++) {
			// For a tap, the times are t, t+10, t+100 and t+110, which leaves 90 ms between the
			// first UP and the second DOWN.
			long at = t + 10 * i + (tap && i > 1 ? 80 : 0);
			// The x position moves dx per event, so with dx -100 it goes 500, 400, 300, 200: a
			// quick leftward fling.
			engine.onTouchEvent(MotionEvent.obtain(at - (actions[i] == 0 ? 0 : 10), at, actions[i], 500 + dx * i, 500, 0));
		}
	}

	@Test
	public void startSendsEveryStoredSetting() {
		Robolectric.setupService(Ocean.class);
		// The stored defaults produce this list; camSpeed 2 gives 0.10, and the sequence opens
		// with SetWaterMesh(FALSE) and closes with SetWaterMesh(TRUE).
		assertEquals("SetWaterMesh(FALSE) setCamSpeed(0.10) SetCamera(0) SetRocksMaterials(1) SetWaterQuality(L)"
				+ " SetWaterReflect(1) SetButterflies(FALSE) SetSunShaft(FALSE) SetSeagulls(FALSE) SetMotorBoat(TRUE)"
				+ " SetWindSail(FALSE) SetWales(FALSE) SetDolphins(FALSE) SetRocksGrass(TRUE) SetWaterfall(TRUE)"
				+ " SetGlowEffect(FALSE) SetSilverliningClouds(TRUE) SetSilverliningWindVelocity(1)"
				+ " SetSilverliningTime(12:30) SetFPS(30) SetWaterMesh(TRUE)", sent());
	}

	@Test
	public void storedValuesChooseWhatIsSent() {
		prefs().edit().putString("camSpeed", "1").putBoolean("sunshaft", true).putString("timeOfDay", "19:00")
				.putBoolean("rocksGrass", false).putBoolean("rocks", true).commit();
		Robolectric.setupService(Ocean.class);
		String s = sent();
		// camSpeed 1 gives 0.07, and rocks=true raises SetRocksMaterials from 1 to 2.
		assertTrue(s, s.contains("setCamSpeed(0.07)") && s.contains("SetRocksMaterials(2)") && s.contains("SetSunShaft(TRUE)"));
		// rocksGrass=false turns off both the grass and the waterfall.
		assertTrue(s, s.contains("SetRocksGrass(FALSE) SetWaterfall(FALSE)"));
		// Although sunshaft=true is sent earlier as TRUE, it is sent again as FALSE after the
		// 19:00 time.
		assertTrue(s, s.endsWith("SetSilverliningTime(19:00) SetSunShaft(FALSE) SetFPS(30) SetWaterMesh(TRUE)"));
		// A change while running sends everything again; any other speed is the fastest.
		prefs().edit().putString("camSpeed", "3").commit();
		s = sent();
		// camSpeed 3 gives 0.14.
		assertTrue(s, s.startsWith("SetWaterMesh(FALSE) setCamSpeed(0.14) SetCamera(0)") && s.endsWith("SetWaterMesh(TRUE)"));
	}

	@Test
	public void antialiasingAndColourBandingSetTheSurface() {
		prefs().edit().putBoolean("antialiasing", true).putBoolean("colourBanding", true).commit();
		// Reads the private config that the stub base class kept from initialize.
		AndroidApplicationConfiguration config = ReflectionHelpers.getField(Robolectric.setupService(Ocean.class), "config");
		// Antialiasing asks for 4 samples, and colour banding raises the stub's 5/6/5 default to
		// 8/8/8.
		assertEquals(4, config.numSamples);
		assertEquals("888", "" + config.r + config.g + config.b);
	}

	@Test
	public void homeScreenOffsetsMoveTheCameraOutsidePreview() throws Exception {
		Ocean ocean = Robolectric.setupService(Ocean.class);
		// Attaches a preview engine and a home-screen engine to the same service.
		WallpaperService.Engine preview = engine(ocean, true), engine = engine(ocean, false);
		// Drops the messages sent at start.
		sent();
		// xOffset 0.25 with step 0.5 is the second of three launcher screens.
		preview.onOffsetsChanged(0.25f, 0, 0.5f, 0, 0, 0);
		assertEquals("", sent());
		engine.onOffsetsChanged(0.25f, 0, 0.5f, 0, 0, 0);
		// Outside preview, the launcher's xOffset is passed on unchanged as the camera factor.
		assertEquals("SetCamOffsetFactor(0.25)", sent());
	}

	@Test
	public void manualPanningWinsAndIgnoresTheLauncher() throws Exception {
		prefs().edit().putBoolean("homescreenPanning", true).putBoolean("manualPanning", true).commit();
		WallpaperService.Engine engine = engine(Robolectric.setupService(Ocean.class), false);
		// With both modes stored, manual panning wins, and the start sends its centre of 0.5
		// before SetFPS.
		assertTrue(sent().endsWith("SetCamOffsetFactor(0.5) SetFPS(30) SetWaterMesh(TRUE)"));
		engine.onOffsetsChanged(0.25f, 0, 0.5f, 0, 0, 0);
		assertEquals("", sent());
	}

	@Test
	public void manualPanningSwipesOneScreenAtATime() throws Exception {
		prefs().edit().putBoolean("manualPanning", true).putString("numberHomeScreens", "5").commit();
		WallpaperService.Engine engine = engine(Robolectric.setupService(Ocean.class), false);
		sent();
		// With five screens the step is 1/(5-1) = 0.25, so three left flings go 0.5, 0.75, 1.0,
		// then 1.0 again, clamped; five right flings go back down to 0.0 and stay there.
		for (int dx : new int[] { -100, -100, -100, 100, 100, 100, 100, 100 }) {
			touch(engine, dx, false);
		}
		// A message is sent on every fling, even when the clamp leaves the offset unchanged.
		assertEquals("SetCamOffsetFactor(0.75) SetCamOffsetFactor(1.0) SetCamOffsetFactor(1.0) SetCamOffsetFactor(0.75)"
				+ " SetCamOffsetFactor(0.5) SetCamOffsetFactor(0.25) SetCamOffsetFactor(0.0) SetCamOffsetFactor(0.0)", sent());
		prefs().edit().putBoolean("manualPanning", false).commit();
		// Drops the full resend caused by the preference change.
		sent();
		touch(engine, -100, false);
		assertEquals("", sent());
		// Back on, panning starts again from the centre that Ocean sends.
		prefs().edit().putBoolean("manualPanning", true).commit();
		sent();
		touch(engine, -100, false);
		// The fling goes to 0.75, from the centre, not from the 0.0 where panning stopped.
		assertEquals("SetCamOffsetFactor(0.75)", sent());
	}

	@Test
	public void doubleTapOpensTheSetWallpapersSettings() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// This permission is needed for the setWallpaperComponent call below.
		shadowOf(app).grantPermissions(Manifest.permission.SET_WALLPAPER_COMPONENT);
		WallpaperService.Engine engine = engine(Robolectric.setupService(Ocean.class), false);
		touch(engine, 0, true);
		// A double tap starts nothing while Ocean is not the set wallpaper.
		assertNull(shadowOf(app).getNextStartedActivity());
		WallpaperManager.getInstance(app).setWallpaperComponent(new ComponentName(app, Ocean.class));
		touch(engine, 0, true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(new ComponentName(app, OceanSettings.class), intent.getComponent());
		// Only FLAG_ACTIVITY_NEW_TASK is set, which is required when an activity is started from
		// outside an activity.
		assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, intent.getFlags());
		prefs().edit().putBoolean("doubleTap", false).commit();
		touch(engine, 0, true);
		// Storing doubleTap=false turns the gesture off.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
