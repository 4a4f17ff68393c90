/*
 * Downloads a campaign XML document on one background thread, parses it with CampaignParser,
 * restores display counts from preferences and reports the outcome to a Listener. The listener is
 * called on that worker thread, not on the caller's thread. Error code 1 means the download gave
 * no text, and 2 means parsing returned no campaign.
 */
package com.lu.promotion;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class CampaignLoader {
	public interface Listener {
		public void onCampaignLoaded(Campaign campaign);
		
		public void onCampaignFailedToLoad(int errorCode);
	}
	
	ExecutorService executorService;
	/**
	 * A weak reference does not stop the activity from being collected while the download runs.
	 */
	WeakReference<Activity> activity;
	String url;
	Listener listener;

	public CampaignLoader(Activity activity, String url, Listener listener) {
		this.activity = new WeakReference<Activity>(activity);
		this.url = url;
		this.listener = listener;
        executorService = Executors.newFixedThreadPool(1);
	}
	
	private String downloadText(String url) {
		HttpClient client = new DefaultHttpClient();
		try {
			HttpGet request = new HttpGet(url);
			HttpResponse response = client.execute(request);
			InputStream ins = response.getEntity().getContent();
			
			// Each line is re-joined with "\n", so the result ends with a newline and CRLF endings
			// become LF.
			BufferedReader reader = new BufferedReader(new InputStreamReader(ins, "utf-8"), 8);
	        StringBuilder sb = new StringBuilder();
	        String line = null;
	        while ((line = reader.readLine()) != null) {
	            sb.append(line + "\n");
	        }
	        ins.close();
	        return sb.toString();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}
		return null;
	}
	
	public void load() {
		executorService.submit(new Runnable(){
            public void run(){
            	String content = downloadText(CampaignLoader.this.url);
            	if (content != null) {
            		CampaignParser parser = new CampaignParser(content);
            		Campaign campaign = parser.parse();
            		if (campaign != null) {
            			campaign.synchronizeWithPreferences(CampaignLoader.this.activity.get());
            			CampaignLoader.this.listener.onCampaignLoaded(campaign);
            		} else {
            			CampaignLoader.this.listener.onCampaignFailedToLoad(2);
            		}
            	} else {
            		CampaignLoader.this.listener.onCampaignFailedToLoad(1);
            	}
            }
        });
		// After this the executor accepts no new tasks, so load can run once per instance; the
		// task already submitted still completes.
		executorService.shutdown();
	}
}
