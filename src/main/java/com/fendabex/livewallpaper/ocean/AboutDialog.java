/*
 * Builds an About dialog from the about_dialog layout and shows the app's version name in one of
 * its text views. The constructor looks up the package info once and keeps it in info, and
 * setAboutStrings later reads it. Any exception in either step is caught and ignored.
 */
package com.fendabex.livewallpaper.ocean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

public class AboutDialog extends AlertDialog {	
	
	PackageInfo info;
	
	@SuppressLint("InflateParams")
	public AboutDialog(Context context) {
	    super(context);	    
	    
	    LayoutInflater li = LayoutInflater.from(context);
	    View myView = li.inflate(R.layout.about_dialog, null);
	    setView(myView);
	    setTitle(R.string.aboutInfo);
	    
	    try {
		      PackageManager pm = context.getPackageManager();
		      info = pm.getPackageInfo(context.getPackageName(), 0);		      
		     } catch (Exception e) {
		  
		     }    
	}
	
	 public void setAboutStrings() { 
	     try {
	      
	      TextView textViewAboutPackageName = findViewById(R.id.textViewAboutPackageName);
	      // The version is shown with a " v" prefix, so a versionName of 1.0 shows as " v1.0". If
	      // info is null or the view is not found, the text stays as it was.
	      textViewAboutPackageName.setText(" v" + info.versionName);
	     } catch (Exception e) {
	      
	     }
	    }
}
