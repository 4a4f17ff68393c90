package com.lu.flashlightbanner;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * Runs the app in its host: launches MainActivity as the launcher does, waits for its promotion to
 * load, presses back, starts the screen that the app asked for and prints what it shows. The
 * campaign server at AppConstant.SETTING.CAMPAIGN_URL must be up: see the README.
 */
@RunWith(RobolectricTestRunner.class)
public class AppRun {
	static Activity exitScreen() throws Exception {
		// The banner image is cached on external storage, so loading fails unless it reports
		// mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, launch).setup().get();
		// Loading runs off this thread. This polls at most 100 × 100 ms, about 10 s.
		for (int i = 0; i < 100 && !main.promotion.isLoaded(); i++) {
			Thread.sleep(100);
		}
		// If nothing loaded, no activity is started and the assertion below names the URL.
		main.onBackPressed();
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertNotNull("no promotion loaded from " + AppConstant.SETTING.CAMPAIGN_URL, asked);
		// The screen is built from the class and intent that were asked for, so it receives their
		// extras.
		Class<? extends Activity> screen = Class.forName(asked.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(screen, asked).setup().get();
	}

	@Test
	public void run() throws Exception {
		Activity screen = exitScreen();
		ImageView banner = screen.findViewById(R.id.banner_image);
		Bitmap bitmap = ((BitmapDrawable) banner.getDrawable()).getBitmap();
		System.out.println(screen.getClass().getName() + " promotes "
				+ screen.getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME") + ": banner bitmap "
				+ bitmap.getWidth() + "x" + bitmap.getHeight() + ", shown at " + banner.getLayoutParams().width + "x"
				+ banner.getLayoutParams().height);
	}
}
