/*
 * Exercises Promotion against a local TestServer: loading a campaign, picking the app to promote,
 * caching its image, reporting load failures by code, and starting the screen that matches its
 * type. Each test gets a fresh server listing four apps, plus an activity whose package manager
 * reports com.b as installed, with external storage mounted. load() waits for the listener, so
 * every load must end in a callback within ten seconds or the test fails.
 */
package com.lu.promotion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;

import com.lu.flashlightbanner.ExitActivity;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
	TestServer server;
	Activity activity;
	int errorCode;

	@Before
	public void setUp() throws Exception {
		server = new TestServer();
		server.bodies.put("/c.png", TestServer.png(40, 20));
		// Only c's image is served. The tests expect c, the third app, to be promoted: a has
		// repeat 0, and b's package is installed below.
		server.bodies.put("/campaign.xml", server.campaign("a,0,/a.png,com.a", "b,3,/b.png,com.b",
				"c,3,/c.png,com.c", "d,3,/d.png,com.d").getBytes("UTF-8"));
		activity = Robolectric.buildActivity(Activity.class).create().get();
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.b";
		shadowOf(activity.getPackageManager()).installPackage(installed);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	/**
	 * errorCode is reset on each call, so it stays 0 on success and holds that load's code on
	 * failure.
	 */
	Promotion load(String url) throws InterruptedException {
		final CountDownLatch done = new CountDownLatch(1);
		errorCode = 0;
		Promotion promotion = new Promotion(activity);
		promotion.setListener(new Promotion.Listener() {
			public void onPromotionLoaded(Promotion promotion) {
				done.countDown();
			}

			public void onPromotionFailedToLoad(Promotion promotion, int code) {
				errorCode = code;
				done.countDown();
			}
		});
		promotion.loadCampaign(url);
		assertTrue(done.await(10, TimeUnit.SECONDS));
		return promotion;
	}

	@Test
	public void loadsFirstEligibleAppAndCachesItsImage() throws Exception {
		Promotion promotion = load(server.url("/campaign.xml"));
		assertTrue(promotion.isLoaded());
		assertEquals("c", promotion.app.getId());
		assertTrue(new File(promotion.tmpImagePath).length() > 0);
		String stored = activity.getSharedPreferences(activity.getPackageName() + ".promotion", Context.MODE_PRIVATE)
				.getString("c-localImageUrl", null);
		assertEquals(promotion.tmpImagePath, stored);

		// A second Promotion reuses the path stored under c-localImageUrl, and the server counts
		// only one request for /c.png across both loads.
		Promotion again = load(server.url("/campaign.xml"));
		assertTrue(again.isLoaded());
		assertEquals(stored, again.tmpImagePath);
		assertEquals(1, (int) server.hits.get("/c.png"));
	}

	@Test
	public void reportsWhatFailedToLoad() throws Exception {
		// The test expects code 2 both when c's image answers 404 and when external storage is
		// removed. It expects code 1 once the server is stopped and the campaign itself can't be
		// fetched.
		server.bodies.remove("/c.png");
		assertFalse(load(server.url("/campaign.xml")).isLoaded());
		assertEquals(2, errorCode);

		server.bodies.put("/c.png", TestServer.png(40, 20));
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		load(server.url("/campaign.xml"));
		assertEquals(2, errorCode);

		server.stop();
		load(server.url("/campaign.xml"));
		assertEquals(1, errorCode);
	}

	@Test
	public void showStartsTheScreenOfItsTypeAndCountsTheDisplay() throws Exception {
		Promotion promotion = new Promotion(activity);
		// Before any load, show() starts nothing.
		promotion.show();
		assertNull(shadowOf(activity).getNextStartedActivity());

		promotion = load(server.url("/campaign.xml"));
		// Type 1 starts PromotionActivity with the cached image path, and type 0 starts
		// ExitActivity; each carries package com.c.
		promotion.setType(1);
		promotion.show();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(PromotionActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(promotion.tmpImagePath, intent.getStringExtra("com.lu.EXTRA_TMP_IMAGE_PATH"));
		assertEquals("com.c", intent.getStringExtra("com.lu.EXTRA_PACKAGE_NAME"));

		promotion.setType(0);
		promotion.show();
		intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(ExitActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("com.c", intent.getStringExtra("com.lu.EXTRA_PACKAGE_NAME"));
		// Both shows were counted, giving 2 under the key default-c-displayCount.
		assertEquals(2, activity.getSharedPreferences(activity.getPackageName() + ".promotion", Context.MODE_PRIVATE)
				.getInt("default-c-displayCount", 0));
	}
}
