package com.elnenia.streetjaw.wsutils.response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * View of a web-service reply's strMessage, where an empty or missing message means success.
 * Replies with more to read extend it.
 */
public class CommonResponse {

    public String message;

    public CommonResponse(String responseString) {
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
                    endTag(parser.getName(), text);
                }
                eventType = parser.next();
            }
        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the text of an element as it closes; a reply with more elements reads its own here.
     */
    protected void endTag(String name, String text) {
        if (name.equalsIgnoreCase("strMessage")) {
            message = text;
        }
    }
}
