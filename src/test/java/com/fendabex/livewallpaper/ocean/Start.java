package com.fendabex.livewallpaper.ocean;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.badlogic.gdx.Gdx;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric, its host here: a user opens the app, sets the wallpaper, then
 * opens the app again. Run with: mvn test -Dtest=Start -Drobolectric.logging=stdout
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Gdx.app = null;
		Robolectric.buildActivity(ApplyLiveWallpaper.class).setup();
		print(shadowOf(app).getNextStartedActivity());
		OceanTest.engine(Robolectric.setupService(Ocean.class), false);
		Robolectric.buildActivity(ApplyLiveWallpaper.class).setup();
		print(shadowOf(app).getNextStartedActivity());
	}

	private static void print(Intent intent) {
		System.out.println("Started: " + intent + " " + intent.getExtras());
	}
}
