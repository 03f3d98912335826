/*
 * Opens the settings screens under Robolectric and checks several things: which defaults they
 * store, what reaches a running wallpaper, how the about and antialiasing dialogs behave, and how
 * the two camera panning checkboxes exclude each other. It uses OceanTest's prefs and sent to read
 * the stored file and the Unity messages.
 */
package com.fendabex.livewallpaper.ocean;

import static com.fendabex.livewallpaper.ocean.OceanTest.prefs;
import static com.fendabex.livewallpaper.ocean.OceanTest.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.widget.TextView;

import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

	static <T extends PreferenceActivity> T open(Class<T> screen) {
		// setup runs create, start and resume, so OceanSettings has registered its change listener
		// before any click.
		return Robolectric.buildActivity(screen).setup().get();
	}

	static void click(PreferenceActivity screen, String key) {
		// performClick acts like a user tap: it toggles and stores a checkbox, or runs the
		// preference's click listener or intent.
		screen.findPreference(key).performClick(screen.getPreferenceScreen());
	}

	@Test
	public void settingsStoreEveryKeyOceanReadsWithItsDefaults() {
		open(OceanSettings.class);
		open(CameraSettings.class);
		// The keys come from both screens, so both are opened above; the TreeMap sorts them into
		// this fixed order.
		assertEquals("{antialiasing=false, butterflies=false, camSpeed=2, camera=0, clouds=true, cloudsSpeed=1,"
				+ " colourBanding=false, dolphins=false, doubleTap=true, glow=false, homescreenPanning=true,"
				+ " manualPanning=false, motorboat=true, numberHomeScreens=3, rocks=false, rocksGrass=true,"
				+ " seagulls=false, sunshaft=false, targetFps=30, timeOfDay=12:30, waterQuality=L, waterReflect=1,"
				+ " whales=false, windsail=false}", new TreeMap<>(prefs().getAll()).toString());
	}

	@Test
	public void aChangeReachesTheRunningWallpaper() {
		Robolectric.setupService(Ocean.class);
		OceanSettings settings = open(OceanSettings.class);
		sent();
		click(settings, "butterflies");
		String s = sent();
		// A single click resends the whole list, bracketed by the two SetWaterMesh messages, and
		// the new value is among them.
		assertTrue(s, s.startsWith("SetWaterMesh(FALSE)") && s.contains("SetButterflies(TRUE)") && s.endsWith("SetWaterMesh(TRUE)"));
		assertTrue(prefs().getBoolean("butterflies", false));
	}

	@Test
	public void cameraEntryOpensCameraSettings() {
		OceanSettings settings = open(OceanSettings.class);
		click(settings, "cameraSettings");
		assertEquals(new ComponentName(settings, CameraSettings.class), shadowOf(settings).getNextStartedActivity().getComponent());
	}

	@Test
	public void aboutShowsTheVersion() {
		// The version text starts with a space.
		click(open(OceanSettings.class), "about");
		AlertDialog about = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(about instanceof AboutDialog);
		assertEquals(" v1.0", ((TextView) about.findViewById(R.id.textViewAboutPackageName)).getText().toString());
	}

	@Test
	public void antialiasingChangeShowsItsDialog() {
		OceanSettings settings = open(OceanSettings.class);
		// The click turns antialiasing from false to true, and the stored change triggers
		// OceanSettings' listener.
		click(settings, "antialiasing");
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog instanceof AntialiasingDialog && dialog.isShowing());
		assertEquals(settings.getString(R.string.antialiasingInfo), ((TextView) shadowOf(dialog).getView()).getText());
		assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getVisibility());
		// The OK button has no listener, so it only dismisses; the dismissal is posted to the main
		// looper, which idle then runs.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void cameraSettingsKeepThePanningModesExclusive() {
		CameraSettings camera = open(CameraSettings.class);
		CheckBoxPreference home = (CheckBoxPreference) camera.findPreference("homescreenPanning");
		CheckBoxPreference manual = (CheckBoxPreference) camera.findPreference("manualPanning");
		// By default home-screen panning is checked, so the screen count is disabled.
		assertFalse(camera.findPreference("numberHomeScreens").isEnabled());
		click(camera, "manualPanning");
		// Checking manual panning unchecks home-screen panning and makes manual unselectable, so
		// tapping it again cannot leave both modes off.
		assertTrue(manual.isChecked() && !home.isChecked() && !manual.isSelectable());
		assertTrue(camera.findPreference("numberHomeScreens").isEnabled());
		click(camera, "homescreenPanning");
		assertTrue(home.isChecked() && !manual.isChecked() && !home.isSelectable());
		assertFalse(camera.findPreference("numberHomeScreens").isEnabled());
	}

	@Test
	public void bothModesStoredLeaveManualPanningActive() {
		// Both modes stored true, as in OceanTest's manual-wins case.
		prefs().edit().putBoolean("homescreenPanning", true).putBoolean("manualPanning", true).commit();
		CameraSettings camera = open(CameraSettings.class);
		// The screen follows Ocean's rule: manual panning counts as the active mode.
		assertFalse(camera.findPreference("manualPanning").isSelectable());
		assertTrue(camera.findPreference("homescreenPanning").isSelectable());
		assertTrue(camera.findPreference("numberHomeScreens").isEnabled());
	}
}
