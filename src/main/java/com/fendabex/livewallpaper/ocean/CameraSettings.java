/*
 * Preference screen for camera panning that treats the homescreenPanning and manualPanning
 * checkboxes as a pair. The active mode's box is made unselectable and the other stays tappable.
 * onCreate sets this state from the stored values, and onSharedPreferenceChanged keeps it in step
 * while the listener is registered between onResume and onPause. The numberHomeScreens list is
 * enabled along with manual panning and disabled along with home-screen panning.
 */
package com.fendabex.livewallpaper.ocean;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

public class CameraSettings extends PreferenceActivity implements SharedPreferences.OnSharedPreferenceChangeListener {

	@Override
	public void onCreate(Bundle icicle) { 
		super.onCreate(icicle);  
		
		// This must come before addPreferencesFromResource, so that the screen reads and writes
		// the same OceanLWSettings file that the Ocean service listens to.
		getPreferenceManager().setSharedPreferencesName(Ocean.SHARED_PREFS_NAME);
        
		addPreferencesFromResource(R.xml.camera_settings);
		
		boolean _homeScreen = getPreferenceManager().getSharedPreferences().getBoolean("homescreenPanning", true); 
		boolean _manualPanning =  getPreferenceManager().getSharedPreferences().getBoolean("manualPanning", false);	
		
		CheckBoxPreference homescreenChkBox = (CheckBoxPreference)findPreference("homescreenPanning");
		CheckBoxPreference manualChkBox = (CheckBoxPreference)findPreference("manualPanning");
		ListPreference numberHomeScreens = (ListPreference)findPreference("numberHomeScreens");
		
		if (_homeScreen) {
			homescreenChkBox.setSelectable(false);
			manualChkBox.setSelectable(true);
			numberHomeScreens.setEnabled(false);
		} 
		
		// This check runs after the home-screen case, so if both stored flags are true the manual
		// setup wins.
		if (_manualPanning) {
			manualChkBox.setSelectable(false);
			homescreenChkBox.setSelectable(true);
			numberHomeScreens.setEnabled(true);
		}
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
    	
   		CheckBoxPreference homescreenChkBox = (CheckBoxPreference)findPreference("homescreenPanning");
   		CheckBoxPreference manualChkBox = (CheckBoxPreference)findPreference("manualPanning");
   		ListPreference numberHomeScreens = (ListPreference)findPreference("numberHomeScreens");
    	
    	// This branch acts only while manual panning holds the lock. Ticking home-screen panning
    	// then unticks manual, swaps which box is locked and disables the screen count. A change
    	// made while home-screen panning is already locked is ignored.
    	if (key.equalsIgnoreCase("homescreenPanning") && !manualChkBox.isSelectable()) {
    		manualChkBox.setChecked(false);    		
    		homescreenChkBox.setSelectable(false);
    		manualChkBox.setSelectable(true);
    		numberHomeScreens.setEnabled(false);
    	} 
    	    	
    	// This is the mirror case: ticking manual panning while home-screen panning holds the lock
    	// unticks it, swaps the locks and enables the screen count.
    	if (key.equalsIgnoreCase("manualPanning") && !homescreenChkBox.isSelectable()) {
    		homescreenChkBox.setChecked(false);    		
    		manualChkBox.setSelectable(false);
    		homescreenChkBox.setSelectable(true);  
    		numberHomeScreens.setEnabled(true);
    	} 
    	
	}
}
