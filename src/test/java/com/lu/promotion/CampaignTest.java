package com.lu.promotion;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CampaignTest {
	@Test
	public void parsesAppsInDocumentOrder() {
		Campaign campaign = new CampaignParser("<campaign><app><id>x</id><repeat>2</repeat>"
				+ "<image>http://h/x.png</image><package>com.x</package></app>"
				+ "<app><id>y</id><repeat>5</repeat><image>http://h/y.png</image><package>com.y</package></app>"
				+ "</campaign>").parse();
		assertEquals(2, campaign.getApps().size());
		RecApp x = campaign.getApps().get(0);
		assertEquals("x", x.getId());
		// The repeat element becomes the display limit.
		assertEquals(2, x.getDisplayLimit());
		assertEquals("http://h/x.png", x.getImageUrl());
		assertEquals("com.x", x.getPackageName());
		assertEquals("y", campaign.getApps().get(1).getId());
	}

	@Test
	public void nonNumericRepeatKeepsOnlyTheAppsClosedBeforeIt() {
		Campaign campaign = new CampaignParser("<campaign><app><id>x</id><repeat>2</repeat></app>"
				+ "<app><id>y</id><repeat>many</repeat></app><app><id>z</id><repeat>1</repeat></app></campaign>").parse();
		// x is closed before the non-numeric repeat, so it stays; y, with "many", and z after it
		// are both dropped, leaving one app.
		assertEquals(1, campaign.getApps().size());
		assertEquals("x", campaign.getApps().get(0).getId());
	}

	@Test
	public void displayCountsAreKeptPerCampaignAndApp() {
		Activity activity = Robolectric.buildActivity(Activity.class).create().get();
		// Two increments on app 1 of campaign spring are saved. A fresh campaign with the same id
		// reads back 2 for app 1 and 0 for app 2. Campaign autumn has the same app id 1 and reads
		// 0, so counts don't carry across campaign ids.
		Campaign shown = campaign("spring", "1", "2");
		shown.increaseDisplayCount(activity, shown.getApps().get(0));
		shown.increaseDisplayCount(activity, shown.getApps().get(0));

		Campaign reloaded = campaign("spring", "1", "2");
		reloaded.synchronizeWithPreferences(activity);
		assertEquals(2, reloaded.getApps().get(0).getDisplayCount());
		assertEquals(0, reloaded.getApps().get(1).getDisplayCount());
		Campaign other = campaign("autumn", "1");
		other.synchronizeWithPreferences(activity);
		assertEquals(0, other.getApps().get(0).getDisplayCount());
	}

	static Campaign campaign(String id, String... appIds) {
		Campaign campaign = new Campaign();
		campaign.setId(id);
		for (String appId : appIds) {
			campaign.addApp(new RecApp(appId, 3, "com." + appId, "http://h/" + appId + ".png"));
		}
		return campaign;
	}
}
