/*
 * Builds a view intent for a package's store page and starts it from the activity given at
 * construction.
 */
package com.lu.flashlightbanner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens store pages from an activity.
 */
public class CommonUtil {
	private Activity activity;
	
	public CommonUtil(Activity activity) {
		this.activity = activity;
	}
	
	public void LinkToMarket(String packageName) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
	}
	
	public void LinkToSamsungAppsProductPage(String packageName) {
		this.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("samsungapps://ProductDetail/" + packageName)));
	}
}
