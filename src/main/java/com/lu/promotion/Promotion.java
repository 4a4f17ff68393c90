/*
 * Picks one app from a downloaded campaign, makes sure its banner image is on local storage, and
 * launches a full-screen promotion for it. The chain runs loadCampaign, then onCampaignLoaded on
 * the loader's worker thread, then either a cached image or a PhotoLoader download ending in
 * onPhotoLoaded. Only then are loaded and tmpImagePath set, so show can start an activity.
 * Listener callbacks therefore arrive on background threads.
 */
package com.lu.promotion;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.util.Log;

import com.lu.flashlightbanner.ExitActivity;
import com.lu.flashlightbanner.R;

import java.io.File;

public class Promotion {
	public interface Listener {
		public void onPromotionLoaded(Promotion promotion);
		
		public void onPromotionFailedToLoad(Promotion promotion, int errorCode);
	}
	
	Activity activity;
	Listener listener;
	boolean loaded;
	RecApp app;
	/**
	 * 1 opens PromotionActivity; any other value, including the default 0, opens ExitActivity.
	 */
	int type;
	
	CampaignLoader campaignLoader;
	PhotoLoader photoLoader;
	String tmpImagePath;
	Campaign campaign;

	public Promotion(Activity activity) {
		this.activity = activity;
		this.listener = null;
		this.loaded = false;
		this.app = null;
		this.campaignLoader = null;
		this.photoLoader = null;
		this.tmpImagePath = null;
	}
	
	private void onCampaignLoaded(Campaign campaign) {
		this.campaign = campaign;
		// The first app in file order that is under its display limit and not installed wins. If
		// none qualifies, no listener method is called and hasPromotion stays false.
		for (int i = 0; i < campaign.getApps().size(); i++) {
			RecApp app = campaign.getApps().get(i);
			if (app.getDisplayCount() < app.getDisplayLimit() 
					&& !Utils.isAppInstalled(this.activity, app.getPackageName())) {
				this.app = app;
				break;
			}
		}
		
		if (this.app != null) {
			SharedPreferences sp = this.activity.getSharedPreferences(this.activity.getPackageName()+".promotion", Context.MODE_PRIVATE);
			// The cache key uses only the app id, e.g. "a1-localImageUrl", so the stored path is
			// shared across campaigns.
			String cacheImage = sp.getString(this.app.getId()+"-localImageUrl", null);
			
			// A stored path counts only if external storage is mounted and the file still exists;
			// otherwise the image is fetched again.
			if (cacheImage != null && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File cacheFile = new File(cacheImage);
				if (cacheFile.exists()) { // cache image
					this.loaded = true;
					this.tmpImagePath = cacheImage;
					if (this.listener != null) {
						this.listener.onPromotionLoaded(this);
					}
					
					return;
				}
			}
			
			// need to download
			this.photoLoader = new PhotoLoader(this.activity, this.app.getImageUrl(), new PhotoLoader.Listener() {
				@Override
				public void onPhotoLoaded(String url, String tmpImagePath) {
					Log.d("Promotion", "onPhotoLoaded - " + tmpImagePath);
					Promotion.this.onPhotoLoaded(url, tmpImagePath);
					Promotion.this.photoLoader = null;
				}

				@Override
				public void onPhotoFailedToLoad(String url, int errorCode) {
					Log.d("Promotion", "onPhotoFailedToLoad");
					if (Promotion.this.listener != null) {
						// Error code 2 tells the listener that the image, not the campaign,
						// failed.
						Promotion.this.listener.onPromotionFailedToLoad(Promotion.this, 2);
					}
					Promotion.this.photoLoader = null;
				}
				
			});
			this.photoLoader.load();
		}
	}
	
	private void onPhotoLoaded(String url, String tmpImagePath) {
		this.loaded = true;
		this.tmpImagePath = tmpImagePath;
		
		SharedPreferences sp = this.activity.getSharedPreferences(this.activity.getPackageName()+".promotion", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		// Persisting the path lets a later onCampaignLoaded reuse the file without downloading it
		// again.
		editor.putString(this.app.getId()+"-localImageUrl", tmpImagePath);
    	editor.commit();
    	
    	if (this.listener != null) {
			this.listener.onPromotionLoaded(this);
		}
	}
	
	public boolean hasPromotion() {
		return this.app != null;
	}
	
	public boolean isLoaded() {
		return this.loaded;
	}
	
	public int getType() {
		return this.type;
	}
	
	public void setType(int type) {
		this.type = type;
	}

	public void loadCampaign(String campaignUrl) {
		this.campaignLoader = new CampaignLoader(this.activity, campaignUrl, new CampaignLoader.Listener() {
			@Override
			public void onCampaignLoaded(Campaign campaign) {
				Log.d("Promotion", "onCampaignLoaded");
				Promotion.this.onCampaignLoaded(campaign);
				Promotion.this.campaignLoader = null;
			}
			
			@Override
			public void onCampaignFailedToLoad(int errorCode) {
				Log.d("Promotion", "onCampaignFailedToLoad");
				if (Promotion.this.listener != null) {
					// Any campaign failure, whether download or parse, reaches the listener as
					// code 1.
					Promotion.this.listener.onPromotionFailedToLoad(Promotion.this, 1);
				}
				Promotion.this.campaignLoader = null;
			}
		});
		
		this.campaignLoader.load();
	}
	
	public void setListener(Listener listener) {
		this.listener = listener;
	}

	public void show() {
		if (this.loaded && this.app != null) {
			// The count is raised and committed before launching, so the next
			// synchronizeWithPreferences sees this display.
			this.campaign.increaseDisplayCount(this.activity, this.app);
			Intent intent;
			if (this.type == 1) {
				intent = new Intent(activity.getApplicationContext(), PromotionActivity.class);
			} else {
				intent = new Intent(activity.getApplicationContext(), ExitActivity.class);
			}
			// PromotionActivity needs both extras; if either is null it shows its layout without
			// sizing or click handlers.
			intent.putExtra("com.lu.EXTRA_TMP_IMAGE_PATH", this.tmpImagePath);
			intent.putExtra("com.lu.EXTRA_PACKAGE_NAME", this.app.getPackageName());
			this.activity.startActivity(intent);
  		
			activity.overridePendingTransition(R.anim.fade_in,R.anim.fade_out);
		}
	}
}
