/*
 * Holds the recommended apps of one campaign and keeps each app's display count in the host app's
 * private preferences file, named after the package plus ".promotion". Counts are keyed by
 * campaign id and app id. synchronizeWithPreferences loads them after parsing, and
 * increaseDisplayCount writes each new value back.
 */
package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.Vector;

public class Campaign {
	Vector<RecApp> apps;
	/**
	 * Prefix of every count key: with app id "a1" the key is "default-a1-displayCount".
	 */
	String id = "default";

	public Campaign() {
		this.apps = new Vector<RecApp>();
	}

	public void addApp(RecApp app) {
		this.apps.add(app);
	}
	
	Vector<RecApp> getApps() {
		return this.apps;
	}
	
	public String getId() {
		return this.id;
	}
	
	public void increaseDisplayCount(Activity activity, RecApp app) {
		SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName()+".promotion", Context.MODE_PRIVATE);
		app.setDisplayCount(app.getDisplayCount()+1);
		
		SharedPreferences.Editor editor = sp.edit();
    	editor.putInt(this.id+"-"+app.getId()+"-displayCount", app.getDisplayCount());
    	editor.commit();
	}
	
	public void setId(String id) {
		this.id = id;
	}
	
	public void synchronizeWithPreferences(Activity activity) {
		SharedPreferences sp = activity.getSharedPreferences(activity.getPackageName()+".promotion", Context.MODE_PRIVATE);
		
		for (RecApp app : this.apps) {
			// Apps never shown yet read 0.
			int displayCount = sp.getInt(this.id+"-"+app.getId()+"-displayCount", 0);
			app.setDisplayCount(displayCount);
		}
	}
}
