package com.lu.flashlightbanner;

import com.lu.promotion.PromotionActivity;

/**
 * The promotion screen shown as the app exits.
 */
public class ExitActivity extends PromotionActivity {
}
