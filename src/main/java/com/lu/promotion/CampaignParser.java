/*
 * Turns campaign XML into a Campaign by walking pull-parser events. Each app element starts a
 * fresh RecApp, the text after its id, repeat, image and package tags fills it, and the closing
 * app tag adds it to the campaign. Tags outside an app element change nothing. Parse errors are
 * caught, so the caller gets whatever was built up to that point.
 */
package com.lu.promotion;

import java.io.ByteArrayInputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class CampaignParser {
	String content;
	
	public CampaignParser(String content) {
		this.content = content;
	}
	
	public Campaign parse() {
		// Stays null only when an exception happens before the START_DOCUMENT event is handled;
		// CampaignLoader reports that as error 2.
		Campaign campaign = null;
		RecApp app = null;
		
		try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(new ByteArrayInputStream(content.getBytes("UTF-8")), "UTF-8");
            
            int eventType = parser.getEventType();
            
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                    {
                    	campaign = new Campaign();
                        break;
                    }
                    
                    case XmlPullParser.START_TAG:
                    {
                    	if (parser.getName().equals("app")) {
                    		app = new RecApp();
                    	}
                    	else if (parser.getName().equals("id")) {
                    		// Moves onto the element's text. For an empty element it lands on the
                    		// end tag instead, getText returns null, and the value is skipped.
                    		parser.next();
                    		
                    		String id = parser.getText();
                    		if (app != null && id != null) {
                    			app.setId(id);
                    		}
                    	}
                    	else if (parser.getName().equals("repeat")) {
                    		parser.next();
                    		
                    		String displayLimit = parser.getText();
                    		if (app != null && displayLimit != null) {
                    			// For example, <repeat>3</repeat> gives a limit of 3. Non-numeric
                    			// text throws, which ends the parse with only the apps finished so
                    			// far. An app without repeat keeps limit 0 and is never picked for
                    			// display.
                    			app.setDisplayLimit(Integer.parseInt(displayLimit));
                    		}
                    	}
                    	else if (parser.getName().equals("image")) {
                    		parser.next();
                    		
                    		String image = parser.getText();
                    		if (app != null && image != null) {
                    			app.setImageUrl(image);
                    		}
                    	}
                    	else if (parser.getName().equals("package")) {
                    		parser.next();
                    		
                    		String packageName = parser.getText();
                    		if (app != null && packageName != null) {
                    			app.setPackageName(packageName);
                    		}
                    	}
                        break;
                    }
                    
                    case XmlPullParser.END_TAG:
                    {
                    	// Only a closing app tag commits the RecApp, so an app still open at a
                    	// parse error is dropped.
                    	if (parser.getName().equals("app")) {
                    		campaign.addApp(app);
                    		app = null;
                    	}
                        break;
                    }
                }
                
                eventType = parser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
		
		return campaign;
	}
}
