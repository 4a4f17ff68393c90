/*
 * Static helpers for the promotion code: stream copying, bitmap decoding, cache-file naming on
 * external storage, installed-package checks and opening a store page.
 */
package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.lu.flashlightbanner.AppConstant;
import com.lu.flashlightbanner.CommonUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {
	/**
	 * Copies in 1024-byte chunks until end of stream; a read or write error reaches the caller.
	 */
	public static void copyStream(InputStream is, OutputStream os) throws IOException {
		final int buffer_size = 1024;
		byte[] bytes = new byte[buffer_size];
		for (;;) {
			int count = is.read(bytes, 0, buffer_size);
			if (count == -1)
				break;
			os.write(bytes, 0, count);
		}
	}

	public static Bitmap getBitmap(String path) {
		BitmapFactory.Options o = new BitmapFactory.Options();

		// Decodes at full size with default options; BitmapFactory returns null when the file is
		// missing or is not an image, which PromotionActivity checks.
		return BitmapFactory.decodeFile(path, o);
	}

	public static File CreateCacheFile(Context context, String url) {
		File f = null;
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File sdCard = Environment.getExternalStorageDirectory();
			File dir = new File(sdCard, "CacheImages");
			
			if(!dir.exists()){
				dir.mkdirs();
			}
			 
			// The name is the URL's hashCode, so the same URL always maps to the same file and a
			// new download overwrites it. Returns null when external storage is not mounted.
			f = new File(dir, String.valueOf(url.hashCode()));
		}
        
		return f;
    }
	
	public static boolean isAppInstalled(Context context, String packageName) {
		PackageManager pm = context.getPackageManager();
		boolean installed = false;
		try {
			// getPackageInfo throws when the package is unknown, so reaching the next line means
			// it is installed; any exception counts as not installed.
			pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
			installed = true;
		} catch (Exception ex) {
			installed = false;
		}
		return installed;
	}
	
	public static void openStore(Activity activity, String packageName) {
		CommonUtil commonUtil = new CommonUtil(activity);
		
		if(AppConstant.SETTING.MARKET_SWITCH_GP.equals("off")){ // for Samsung Apps
			commonUtil.LinkToSamsungAppsProductPage(packageName);
		} else { // for Google Play
			commonUtil.LinkToMarket(packageName);
		}
	}
}
