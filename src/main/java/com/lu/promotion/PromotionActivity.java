/*
 * Shows the promoted app's banner image centred on screen, with a close button at its bottom-left
 * corner and a confirm button at its bottom-right. Tapping the banner or the confirm button opens
 * the store page for the package and finishes. Close and back finish with a fade transition.
 * Everything is driven by the two intent extras set by Promotion.show.
 */
package com.lu.promotion;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lu.flashlightbanner.R;

public class PromotionActivity extends Activity {
	private String packageName;

	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.promotion);
        
        String tmpImagePath = getIntent().getStringExtra("com.lu.EXTRA_TMP_IMAGE_PATH");
        this.packageName = getIntent().getStringExtra("com.lu.EXTRA_PACKAGE_NAME");
        if (tmpImagePath != null && this.packageName != null) {
        	final ImageView bannerView = findViewById(R.id.banner_image);
        	Display display = getWindowManager().getDefaultDisplay(); 
        	int disp_width = display.getWidth();
        	int disp_height = display.getHeight();
        	
        	// The banner box starts at 90% of the display in each direction, e.g. 972x1728 on a
        	// 1080x1920 screen.
        	int width = (int) (disp_width*0.9);
        	int height = (int) (disp_height*0.9);
        	
        	Bitmap bitmap = Utils.getBitmap(tmpImagePath);
        	if (bitmap != null) {
        		bannerView.setImageBitmap(bitmap);
        		
        		// Fits the image's aspect ratio inside that box. A 600x300 bitmap gives
        		// 300*972/600 = 486 < 1728, so the box becomes 972x486; a taller image shrinks the
        		// width instead. If decoding fails, the box stays at 90%.
        		if (bitmap.getHeight()*width/bitmap.getWidth() < height) {
        			height = bitmap.getHeight()*width/bitmap.getWidth();
        		} else {
        			width = bitmap.getWidth()*height/bitmap.getHeight();
        		}
        	} 
        	
        	FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
    		layoutParams.gravity = Gravity.TOP;
    		// The margins centre the box: (1080-972)/2 = 54 left and (1920-486)/2 = 717 top in the
    		// example.
    		layoutParams.leftMargin = (disp_width - width)/2;
    		layoutParams.topMargin = (disp_height - height)/2;
    		bannerView.setLayoutParams(layoutParams);
    		
        	bannerView.setOnClickListener(new View.OnClickListener() {
    			public void onClick(View v) {
    				openStore();
    			}
    		});
        	
        	// add close button
        	final ImageView closeBtn = findViewById(R.id.closeBtn);
        	// Buttons are square, one eighth of the banner width (121 px in the example). Their
        	// bottom margin equals the banner's top margin, so they sit on the banner's bottom
        	// edge.
        	layoutParams = new FrameLayout.LayoutParams (width/8, width/8);
        	layoutParams.gravity = Gravity.BOTTOM;
        	layoutParams.leftMargin = (disp_width - width)/2;
        	layoutParams.bottomMargin = (disp_height - height)/2;
        	closeBtn.setLayoutParams(layoutParams);

        	closeBtn.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			back();
        		}
        	});

        	// add validate button
        	final ImageView validateBtn = findViewById(R.id.validateBtn);
        	layoutParams = new FrameLayout.LayoutParams(width/8, width/8);
        	layoutParams.gravity = Gravity.BOTTOM|Gravity.RIGHT;
        	layoutParams.rightMargin = (disp_width - width)/2;
        	layoutParams.bottomMargin = (disp_height - height)/2;

        	validateBtn.setLayoutParams(layoutParams);

        	validateBtn.setOnClickListener(new View.OnClickListener() {
        		public void onClick(View v) {
        			openStore();
        		}
        	});
        }
    }
    
    @Override
    public void onBackPressed() {  
        super.onBackPressed();
        overridePendingTransition(R.anim.fade_in,R.anim.fade_out);  
    }
    
    private void openStore() {
    	Utils.openStore(this, this.packageName);
    	finish();
    }
    
    private void back() {
    	finish();
		overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }
}
