/*
 * Starts PromotionActivity directly with an intent that carries a temporary PNG path and package
 * com.c. It then checks how the banner is sized, what the close button does, and which store page
 * the install button and the banner open. The store depends on the static MARKET_SWITCH_GP
 * setting, which one test changes and then restores.
 */
package com.lu.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Display;
import android.view.ViewGroup;

import com.lu.flashlightbanner.AppConstant;
import com.lu.flashlightbanner.R;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PromotionActivityTest {
	/**
	 * Writes a black PNG of the given size to a temp file that is deleted when the JVM exits, then
	 * runs the activity through full setup so its views are built and sized.
	 */
	PromotionActivity open(int imageWidth, int imageHeight) throws Exception {
		File image = File.createTempFile("banner", ".png");
		image.deleteOnExit();
		Files.write(image.toPath(), TestServer.png(imageWidth, imageHeight));
		Intent intent = new Intent().putExtra("com.lu.EXTRA_TMP_IMAGE_PATH", image.getPath())
				.putExtra("com.lu.EXTRA_PACKAGE_NAME", "com.c");
		return Robolectric.buildActivity(PromotionActivity.class, intent).setup().get();
	}

	@Test
	public void bannerFitsNinetyPercentOfTheDisplayKeepingItsAspectRatio() throws Exception {
		PromotionActivity wide = open(200, 100);
		Display display = wide.getWindowManager().getDefaultDisplay();
		// The target box is 90% of the display each way. A 200x100 image is bound by width: it
		// gets the full box width and a height of 100*width/200, half of that width. The close
		// button is an eighth of the banner width. A 100x400 image is bound by height: it gets the
		// full box height and a width of 100*height/400.
		int width = (int) (display.getWidth() * 0.9);
		int height = (int) (display.getHeight() * 0.9);
		ViewGroup.LayoutParams params = wide.findViewById(R.id.banner_image).getLayoutParams();
		assertEquals(width, params.width);
		assertEquals(100 * width / 200, params.height);
		assertEquals(width / 8, wide.findViewById(R.id.closeBtn).getLayoutParams().width);

		params = open(100, 400).findViewById(R.id.banner_image).getLayoutParams();
		assertEquals(100 * height / 400, params.width);
		assertEquals(height, params.height);
	}

	@Test
	public void closeFinishes() throws Exception {
		PromotionActivity activity = open(200, 100);
		activity.findViewById(R.id.closeBtn).performClick();
		assertTrue(activity.isFinishing());
		// Closing only finishes the activity and starts no store page.
		assertNull(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void installAndBannerOpenTheStorePageOfTheSetting() throws Exception {
		PromotionActivity activity = open(200, 100);
		activity.findViewById(R.id.validateBtn).performClick();
		Intent store = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		assertEquals("market://details?id=com.c", store.getDataString());
		assertTrue(activity.isFinishing());

		// Install and banner both start a store page and finish. Here the banner is clicked with
		// the switch "off", which gives the samsungapps: page; finally restores the static for
		// other tests.
		String setting = AppConstant.SETTING.MARKET_SWITCH_GP;
		AppConstant.SETTING.MARKET_SWITCH_GP = "off";
		try {
			activity = open(200, 100);
			activity.findViewById(R.id.banner_image).performClick();
			assertEquals("samsungapps://ProductDetail/com.c", shadowOf(activity).getNextStartedActivity().getDataString());
			assertTrue(activity.isFinishing());
		} finally {
			AppConstant.SETTING.MARKET_SWITCH_GP = setting;
		}
	}
}
