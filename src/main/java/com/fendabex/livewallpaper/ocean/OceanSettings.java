package com.fendabex.livewallpaper.ocean;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceActivity;

/**
 * Main settings screen. Every change is stored in the file Ocean listens to; a change of
 * antialiasing also tells that it waits for the wallpaper to be created again.
 */
public class OceanSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		// Must come before addPreferencesFromResource, as in CameraSettings.
		getPreferenceManager().setSharedPreferencesName(Ocean.SHARED_PREFS_NAME);

		addPreferencesFromResource(R.xml.settings);

		findPreference("about").setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

			@Override
			public boolean onPreferenceClick(Preference preference) {
				AboutDialog about = new AboutDialog(OceanSettings.this);
				about.show();
				about.setAboutStrings();
				return true;
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
	}

	@Override
	protected void onDestroy() {
		getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		if (key.equalsIgnoreCase("antialiasing")) {
			AntialiasingDialog dialog = new AntialiasingDialog(this);
			// A button with no listener only dismisses the dialog.
			dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(android.R.string.ok),
					(DialogInterface.OnClickListener) null);
			dialog.show();
		}
	}
}
