/*
 * Shows a dialog whose body comes from the antialiasing_dialog layout, under the antialiasing
 * title. It adds no buttons or handlers of its own.
 */
package com.fendabex.livewallpaper.ocean;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class AntialiasingDialog extends AlertDialog {
	
	@SuppressLint("InflateParams")
	public AntialiasingDialog(Context context) {
	    super(context);	    
	    
	    LayoutInflater li = LayoutInflater.from(context);
	    View myView = li.inflate(R.layout.antialiasing_dialog, null);
	    setView(myView);	   
	    setTitle(R.string.antialiasingDialogTitle);	  
	}
	

}
