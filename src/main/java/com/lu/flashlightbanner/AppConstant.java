package com.lu.flashlightbanner;

public class AppConstant {
	/**
	 * Fields are not final; tests assign them and restore them afterwards.
	 */
	public static class SETTING {
		/**
		 * "off" opens the Samsung Apps page, any other value opens Google Play.
		 */
		public static String MARKET_SWITCH_GP = "on";
		
		/**
		 * Where the promotion campaign XML is loaded from.
		 */
		public static String CAMPAIGN_URL = "http://localhost:8080/campaign.xml";
	}
}
