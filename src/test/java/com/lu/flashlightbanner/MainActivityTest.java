/*
 * Runs the app flow against a local TestServer instead of the configured campaign URL: launch,
 * load, back press, then the exit screen that the back press asks for. It checks which app that
 * screen promotes and which banner it shows.
 */
package com.lu.flashlightbanner;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.lu.promotion.TestServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	@Test
	public void backPressShowsTheExitScreenOfTheFirstEligibleApp() throws Exception {
		TestServer server = new TestServer();
		server.bodies.put("/b.png", TestServer.png(60, 30));
		// App a has repeat 0 and the test expects b, the next app, to be promoted, so only b's
		// image is served.
		server.bodies.put("/campaign.xml", server.campaign("a,0,/a.png,com.a", "b,2,/b.png,com.b").getBytes("UTF-8"));
		String setting = AppConstant.SETTING.CAMPAIGN_URL;
		// MainActivity.onCreate reads this static field, so it is swapped before launch and
		// restored in finally so that later tests see the original value.
		AppConstant.SETTING.CAMPAIGN_URL = server.url("/campaign.xml");
		try {
			Activity screen = AppRun.exitScreen();
			assertEquals(ExitActivity.class, screen.getClass());
			assertEquals("com.b", screen.getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME"));
			ImageView banner = screen.findViewById(R.id.banner_image);
			// 60 is the width of the served b.png, so this shows the banner bitmap came from that
			// download.
			assertEquals(60, ((BitmapDrawable) banner.getDrawable()).getBitmap().getWidth());
		} finally {
			AppConstant.SETTING.CAMPAIGN_URL = setting;
			server.stop();
		}
	}
}
