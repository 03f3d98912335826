/*
 * Live-wallpaper service that hosts a libGDX application with an empty Game and drives a Unity
 * scene by sending string messages to its "Main Camera" object. onCreateApplication builds the
 * surface config from two stored preferences, registers for preference changes and sets up a
 * gesture detector. getInitPref pushes every scene setting to Unity at startup and again on each
 * change. Each engine forwards launcher scroll offsets to Unity unless manual panning is on, and
 * feeds touches to the gesture detector, where a double tap can open the wallpaper's settings
 * activity.
 */
package com.fendabex.livewallpaper.ocean;

import android.app.WallpaperInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;
import com.badlogic.gdx.backends.android.AndroidLiveWallpaperService;
import com.unity3d.player.UnityPlayer;

public class Ocean extends AndroidLiveWallpaperService implements
		SharedPreferences.OnSharedPreferenceChangeListener {
	
	/**
	 * Preference file name shared with CameraSettings; every setting read in this class goes
	 * through it.
	 */
	public static final String SHARED_PREFS_NAME = "OceanLWSettings"; 

	private SharedPreferences pPrefs;
	private String _camSpeedEntrieValues;	
	/**
	 * Like _colourBanding, this is read once in onCreateApplication because it feeds the surface
	 * config.
	 */
	private boolean _antialiasing = false;	
	private boolean _colourBanding = false;	
	private boolean _doubleTap = true; 
	/**
	 * True while manual panning is selected. It stops launcher offsets from reaching Unity and
	 * enables the swipe listener.
	 */
	private boolean swipeEmul = false;
	private GestureDetector gd;
	/**
	 * Listener given to gd; getInitPref sets its enabled flag and screen count.
	 */
	private GestureLstr simulateSwipe;
	private String _targetFps;
	
	@Override
	public void onCreateApplication() {
		super.onCreateApplication();

		final AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();
		config.useCompass = false;
		config.useWakelock = false;
		config.useAccelerometer = false;
		config.getTouchEventsForLiveWallpaper = true;
		config.disableAudio = true;	
		
		readAntialiasingSetting();
		if (_antialiasing) {
			// Requests four multisample samples for antialiasing.
			config.numSamples = 4;
		}	
		
		readColourBandingSetting();
		if (_colourBanding) {
			// Requests 8 bits per colour channel instead of the default 5-6-5 layout.
			config.r = 8;
			config.g = 8;
			config.b = 8;
		}
					
		// The Game does nothing; the visible scene is driven through the UnityPlayer messages sent
		// below.
		initialize(new Game() {
			@Override
			public void create() {
												
			}
			
		}, config);
		
		// pPrefs is first assigned here, so onDestroy and getInitPref rely on onCreateApplication
		// having run.
		pPrefs = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE);
		pPrefs.registerOnSharedPreferenceChangeListener(this);	
		
		simulateSwipe = new GestureLstr();
		gd = new GestureDetector(this, simulateSwipe);
		gd.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
			
			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {				
				return false;
			}
			
			@Override
			public boolean onDoubleTapEvent(MotionEvent e) {
				return false;
			}
			
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				
				// _doubleTap is refreshed by getInitPref. Returning false leaves the event
				// unconsumed.
				if (_doubleTap) {
					StartActivity(); 
				} 
				
				return false;
			}
		});
				
		// Pushes the current settings once at startup; later changes arrive through
		// onSharedPreferenceChanged.
		getInitPref();	
	}	
	
	@Override
	public void onDestroy() {
		pPrefs.unregisterOnSharedPreferenceChangeListener(this);
		super.onDestroy();
	}

	@Override
	public WallpaperService.Engine onCreateEngine() { 
			return new MyAndroidWallpaperEngine();
	} 
    
	class MyAndroidWallpaperEngine extends AndroidWallpaperEngine { 

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setVersion("401");		
		}

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {

			super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep,
					xPixelOffset, yPixelOffset);

			// Nothing is sent in the preview. With manual panning on, the camera factor stays at
			// the 0.5 set by getInitPref. xOffset runs from 0 to 1 across the home screens, so
			// with three screens the middle one sends 0.5.
			if (!isPreview() && !swipeEmul) {
				UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffsetFactor",
						String.valueOf(xOffset));
			}
			
			
		}

		@Override
		public void onTouchEvent(MotionEvent event) {
			  
			super.onTouchEvent(event);
			// Every touch also goes to gd, so the double-tap and swipe listeners see the same
			// events as the libGDX engine.
			gd.onTouchEvent(event);

		}

		@Override
		public void onVisibilityChanged(boolean visible) {
			
			super.onVisibilityChanged(visible);
			
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			
			super.onSurfaceCreated(holder);		
			
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height) {
			
			super.onSurfaceChanged(holder, format, width, height);
		}	
		
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) { 
		
		// The key is ignored; any change re-sends the whole set of settings.
		getInitPref(); 
		
	} 
	
	private void getInitPref() {
		
		// The settings updates are bracketed by SetWaterMesh FALSE here and SetWaterMesh TRUE as
		// the last step.
		UnityPlayer.UnitySendMessage("Main Camera", "SetWaterMesh", "FALSE");
		// Camera Speed	
		_camSpeedEntrieValues = pPrefs.getString("camSpeed", "2");
		// Maps the stored choice to a speed string: 1 gives 0.07, 2 (the default) gives 0.10, and
		// any other value gives 0.14.
		if (_camSpeedEntrieValues.equalsIgnoreCase("1")) {
			UnityPlayer.UnitySendMessage("Main Camera", "setCamSpeed", "0.07"); 
		} else if (_camSpeedEntrieValues.equalsIgnoreCase("2")){
			UnityPlayer.UnitySendMessage("Main Camera", "setCamSpeed", "0.10"); 
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "setCamSpeed", "0.14");
		}    		

		// Double Tap
		_doubleTap = pPrefs.getBoolean("doubleTap", true);
		
		// Camera
		String _camera = pPrefs.getString("camera", "0");
		UnityPlayer.UnitySendMessage("Main Camera", "SetCamera", _camera);		
		
		// Rocks Materials
		boolean _rocks = pPrefs.getBoolean("rocks", false);
		// rocks true selects material set 2; false selects set 1.
		if (_rocks) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetRocksMaterials", "2");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetRocksMaterials", "1");
		}
		
		// Water Quality
		String _waterQuality = pPrefs.getString("waterQuality", "L");
		UnityPlayer.UnitySendMessage("Main Camera", "SetWaterQuality", _waterQuality);
		
		// Water Mode
		String _waterMode = pPrefs.getString("waterReflect", "1");
		UnityPlayer.UnitySendMessage("Main Camera", "SetWaterReflect", _waterMode);
		
		// Butterflies
		boolean _butterflies = pPrefs.getBoolean("butterflies", false);
		if (_butterflies) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetButterflies", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetButterflies", "FALSE");
		}
		
		// Sunshaft
		boolean _sunshaft = pPrefs.getBoolean("sunshaft", false);
		if (_sunshaft) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSunShaft", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSunShaft", "FALSE");
		}
		
		// Seagulls
		boolean _seagulls = pPrefs.getBoolean("seagulls", false);
		if (_seagulls) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSeagulls", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSeagulls", "FALSE");
		}
		
		// Motor Boat
		boolean _motorboat = pPrefs.getBoolean("motorboat", true);		
		if (_motorboat) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetMotorBoat", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetMotorBoat", "FALSE");
		}
		
		// Wind Sail
		boolean _windsail = pPrefs.getBoolean("windsail", false);
		if (_windsail) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetWindSail", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetWindSail", "FALSE");
		}	
		
		// Whales
		boolean _whales = pPrefs.getBoolean("whales", false);
		if (_whales) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetWales", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetWales", "FALSE");
		}
		
		// Dolphins
		boolean _dolphins = pPrefs.getBoolean("dolphins", false);
		if (_dolphins) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetDolphins", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetDolphins", "FALSE");
		}
		
		// RocksGrass  	  
		boolean _rocksGrass = pPrefs.getBoolean("rocksGrass", true);
		// One flag drives both the rock grass and the waterfall.
		if (_rocksGrass) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetRocksGrass", "TRUE");
			UnityPlayer.UnitySendMessage("Main Camera", "SetWaterfall", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetRocksGrass", "FALSE");
			UnityPlayer.UnitySendMessage("Main Camera", "SetWaterfall", "FALSE");
		}
		
		// Glow
		boolean _glow = pPrefs.getBoolean("glow", false);
		if (_glow) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetGlowEffect", "TRUE");
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetGlowEffect", "FALSE");
		}
		
		// Clouds 	  
		boolean _clouds = pPrefs.getBoolean("clouds", true);
		if (_clouds) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSilverliningClouds", "TRUE"); 
		} else {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSilverliningClouds", "FALSE");
		} 
		
		// Clouds Speed  	  
		String _cloudsSpeed = pPrefs.getString("cloudsSpeed", "1");
		UnityPlayer.UnitySendMessage("Main Camera", "SetSilverliningWindVelocity", _cloudsSpeed);
		
		// Time of day 
		String _timeofday = pPrefs.getString("timeOfDay", "12:30");
		UnityPlayer.UnitySendMessage("Main Camera", "SetSilverliningTime", _timeofday);
		// This is sent after SetSunShaft, so at exactly 19:00 or 23:00 it turns the sun shaft off
		// even when the sunshaft preference is on.
		if (_timeofday.compareTo("19:00") == 0 || _timeofday.compareTo("23:00") == 0) {
			UnityPlayer.UnitySendMessage("Main Camera", "SetSunShaft", "FALSE");
		}
		
		// Get home screen panning value
		boolean _homeScreen = pPrefs.getBoolean("homescreenPanning", true); 
		
		// Get manual panning value
		boolean _manualPanning = pPrefs.getBoolean("manualPanning", false);	  
		
		// If both flags are false, swipeEmul keeps its previous value. If both are true, manual
		// wins because it is checked second.
		if (_homeScreen) {
			swipeEmul = false; 
		}
		
		if (_manualPanning) {
			swipeEmul = true;
			// Centres the camera offset, because launcher offsets are not forwarded while manual
			// panning is on.
			UnityPlayer.UnitySendMessage("Main Camera", "SetCamOffsetFactor", "0.5");
		} 
		
		// Pass the value to the swipe gesture listener
		simulateSwipe.setEnabled(swipeEmul);
		
		// Get number of home screen panes on device
		String _numberHomeScreens = pPrefs.getString("numberHomeScreens", "3");
		// Passed on as the stored string, default 3.
		simulateSwipe.setNumberOfScreens(_numberHomeScreens);
		
		_targetFps = pPrefs.getString("targetFps", "30");
		// Passed on as the stored string, default 30.
		UnityPlayer.UnitySendMessage("Main Camera", "SetFPS", _targetFps);
		
		UnityPlayer.UnitySendMessage("Main Camera", "SetWaterMesh", "TRUE");
	}
	
	private void readAntialiasingSetting() {

		// Reads the preferences directly because pPrefs is not assigned until after initialize.
		_antialiasing = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("antialiasing", false);

	}
	
	private void readColourBandingSetting() {

		_colourBanding = getSharedPreferences(SHARED_PREFS_NAME, Context.MODE_PRIVATE).getBoolean("colourBanding", false); 

	}	
	
    public void StartActivity() {
    	
    	// Opens the settings activity declared by the current live wallpaper, whichever package it
    	// belongs to. It does nothing when no live wallpaper is set or when that wallpaper
    	// declares no settings activity.
    	WallpaperManager wallpaperManager = 
    			(WallpaperManager) getSystemService(WALLPAPER_SERVICE);
          WallpaperInfo wallpaperInfo = wallpaperManager.getWallpaperInfo();
          if (wallpaperInfo != null)
          {
            String settingsActivity = wallpaperInfo.getSettingsActivity();
            if (settingsActivity != null)
            {
              Intent intent = new Intent();
              intent.setComponent(new ComponentName(wallpaperInfo.getPackageName(), settingsActivity));
              // NEW_TASK is required because the activity is started from a service context.
              intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              startActivity(intent); 
            } 
          }
        }

	}
