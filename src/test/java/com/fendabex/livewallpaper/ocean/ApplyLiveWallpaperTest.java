/*
 * Checks where ApplyLiveWallpaper sends the user. When no Ocean service is running, it starts the
 * system live-wallpaper chooser with Ocean preselected. Once the service runs, it starts
 * OceanSettings instead. In both cases the activity finishes itself.
 */
package com.fendabex.livewallpaper.ocean;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ApplyLiveWallpaperTest {

	@Test
	public void withoutTheWallpaperOpensTheChooserOnOcean() {
		// Clears Gdx.app, which the stub backend sets when an Ocean service starts, so no
		// application left over from an earlier test in the same JVM shows a running wallpaper.
		Gdx.app = null;
		ApplyLiveWallpaper activity = Robolectric.buildActivity(ApplyLiveWallpaper.class).setup().get();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER, intent.getAction());
		assertEquals(new ComponentName(activity, Ocean.class),
				intent.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withTheWallpaperRunningOpensItsSettings() {
		// The service must start before the activity is built, so that the headless stub backend
		// has set Gdx.app by the time the activity checks.
		Robolectric.setupService(Ocean.class);
		ApplyLiveWallpaper activity = Robolectric.buildActivity(ApplyLiveWallpaper.class).setup().get();
		assertEquals(new ComponentName(activity, OceanSettings.class), shadowOf(activity).getNextStartedActivity().getComponent());
		assertTrue(activity.isFinishing());
	}
}
