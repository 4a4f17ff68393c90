/*
 * Downloads one image URL into a cache file on a single worker thread and reports either the local
 * path or error code 1 to its Listener from that thread. downloadImage sets the file field before
 * the callback reads it.
 */
package com.lu.promotion;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class PhotoLoader {
	private Listener listener;
	private WeakReference<Activity> activity;

	ExecutorService executorService;
	private String url;
	File file;
	
	public interface Listener {
		public void onPhotoLoaded(String url, String localUrl);
		
		public void onPhotoFailedToLoad(String url, int errorCode);
	}

	public PhotoLoader(Activity activity, String url, Listener listener) {
		this.activity = new WeakReference<Activity>(activity);
		this.url = url;
		this.listener = listener;
        executorService = Executors.newFixedThreadPool(1);
	}
	
	private boolean downloadImage(String url) {
		boolean result = false;
		HttpURLConnection conn = null;
		try
		{
			// When external storage is not mounted this is null, the stream constructor throws,
			// and the result stays false.
			this.file = Utils.CreateCacheFile(this.activity.get(), url);
			conn = (HttpURLConnection)(new URL(url)).openConnection();
			conn.setConnectTimeout(30000);
			conn.setReadTimeout(30000);
			conn.setInstanceFollowRedirects(true);
			try (InputStream is = conn.getInputStream();
					OutputStream os = new FileOutputStream(this.file)) {
				Utils.copyStream(is, os);
			}
			// Set only after the whole body is copied and both streams are closed.
			result = true;
		} catch (Exception ex){
			ex.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return result;
	}
	
	void load() {
		executorService.submit(new Runnable(){
            public void run(){
            	if (downloadImage(url)) {
        			listener.onPhotoLoaded(url, file.getAbsolutePath());
        		} else {
        			listener.onPhotoFailedToLoad(url, 1);
        		}
            }
        });
		// As in CampaignLoader, each instance can run load once.
		executorService.shutdown();
	}
}
