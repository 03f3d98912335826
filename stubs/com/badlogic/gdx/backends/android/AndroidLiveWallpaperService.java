/*
 * Stand-in for the Unity-hosting libGDX live-wallpaper backend. It keeps the configuration, runs
 * the application listener in libGDX's headless backend (which sets Gdx.app) and draws nothing.
 */
package com.badlogic.gdx.backends.android;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.badlogic.gdx.ApplicationListener;
import com.badlogic.gdx.backends.headless.HeadlessApplication;

public abstract class AndroidLiveWallpaperService extends WallpaperService {

	private AndroidApplicationConfiguration config;
	private HeadlessApplication app;

	@Override
	public void onCreate() {
		super.onCreate();
		onCreateApplication();
	}

	public void onCreateApplication() {
	}

	/**
	 * The libGDX service builds an Android-backed application here, which renders to the engine's
	 * surface, instead of this stub's headless one.
	 */
	public void initialize(ApplicationListener listener, AndroidApplicationConfiguration config) {
		this.config = config;
		app = new HeadlessApplication(listener);
	}

	@Override
	public void onDestroy() {
		if (app != null) {
			app.exit();
		}
		super.onDestroy();
	}

	@Override
	public Engine onCreateEngine() {
		return new AndroidWallpaperEngine();
	}

	public class AndroidWallpaperEngine extends Engine {

		private String version;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder) {
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(config.getTouchEventsForLiveWallpaper);
		}

		public void setVersion(String version) {
			this.version = version;
		}
	}
}
