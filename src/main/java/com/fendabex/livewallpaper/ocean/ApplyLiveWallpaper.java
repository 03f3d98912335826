/*
 * Entry activity with two paths. If no libGDX application is running in this process, it opens the
 * system live-wallpaper picker. Otherwise it opens the OceanSettings screen. Either way it
 * finishes at once, so it does not stay on the back stack.
 */
package com.fendabex.livewallpaper.ocean;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.badlogic.gdx.Gdx;

public class ApplyLiveWallpaper extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (Gdx.app == null) {
			Intent i = new Intent();
			// Above API 15 the picker can be aimed straight at the Ocean service component. Older
			// releases only get the general chooser.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {			
				i.setAction(WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER);

				final String p = Ocean.class.getPackage().getName();
				final String c = Ocean.class.getCanonicalName();

				i.putExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT,
						new ComponentName(p, c));
			} else {
				i.setAction(WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER);
			}

			startActivity(i);
		} else {
			Intent goToSettings = new Intent(this, OceanSettings.class);
			startActivity(goToSettings); 
		}
		finish();
	}
}
