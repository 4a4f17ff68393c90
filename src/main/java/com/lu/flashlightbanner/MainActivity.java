package com.lu.flashlightbanner;

import android.app.Activity;
import android.os.Bundle;

import com.lu.promotion.Promotion;

/**
 * Loads the promotion on start and shows it as the app exits.
 */
public class MainActivity extends Activity {
	Promotion promotion;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.promotion = new Promotion(this);
		// Loading starts on create so the campaign can be ready by the time back is pressed.
		this.promotion.loadCampaign(AppConstant.SETTING.CAMPAIGN_URL);
	}
	
	@Override
	public void onBackPressed() {
		// Called before super, which finishes this activity. With nothing loaded, nothing is
		// shown.
		this.promotion.show();
		super.onBackPressed();
	}
}
