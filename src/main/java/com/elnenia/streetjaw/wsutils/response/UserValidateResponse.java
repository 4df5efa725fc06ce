package com.elnenia.streetjaw.wsutils.response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * View of a UserValidate reply: result is true only for a UserValidateResult of "true", and
 * message holds the strMessage text.
 */
public class UserValidateResponse {

    public boolean result;
    public String message;

    public UserValidateResponse(String responseString) {
        InputStream is = new ByteArrayInputStream(responseString.getBytes());
        parse(is);
    }

    public void parse(InputStream in) {
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(in, null);
            String text = "";
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG) {
                    text = "";
                } else if (eventType == XmlPullParser.TEXT) {
                    text = parser.getText();
                } else if (eventType == XmlPullParser.END_TAG) {
                    if (parser.getName().equalsIgnoreCase("UserValidateResult")) {
                        result = Boolean.parseBoolean(text.trim());
                    } else if (parser.getName().equalsIgnoreCase("strMessage")) {
                        message = text;
                    }
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }
}
