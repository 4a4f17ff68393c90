/*
 * Holds one recommended app as read from campaign XML. CampaignParser fills the id, display limit,
 * image URL and package name, while the display count comes from preferences via Campaign. An app
 * is offered only while its display count is below its display limit.
 */
package com.lu.promotion;

public class RecApp {
	private String id;
	private String packageName;
	private String imageUrl;
	private String name;
	/**
	 * Comes from the repeat tag; it is 0 when the tag is absent, which keeps the app from ever
	 * being offered.
	 */
	private int displayLimit;
	private int order;
	/**
	 * Restored by Campaign.synchronizeWithPreferences and raised by increaseDisplayCount.
	 */
	private int displayCount;
	private String cacheImage;
	
	public RecApp() {
		
	}
	
	public RecApp(String id, int displayLimit, String packageName, String imageUrl) {
		this.id = id;
		this.displayLimit = displayLimit;
		this.packageName = packageName;
		this.imageUrl = imageUrl;
	}

	public String getCacheImage() {
		return cacheImage;
	}

	public int getDisplayCount() {
		return displayCount;
	}

	public int getDisplayLimit() {
		return displayLimit;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getName() {
		return name;
	}

	public int getOrder() {
		return order;
	}

	public String getPackageName() {
		return packageName;
	}

	public void setCacheImage(String cacheImage) {
		this.cacheImage = cacheImage;
	}

	public void setDisplayCount(int displayCount) {
		this.displayCount = displayCount;
	}

	public void setDisplayLimit(int displayLimit) {
		this.displayLimit = displayLimit;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public void setPackageName(String packageName) {
		this.packageName = packageName;
	}
}
