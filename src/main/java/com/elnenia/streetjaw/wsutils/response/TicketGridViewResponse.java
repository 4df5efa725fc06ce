/*
 * Parses an XML reply string into Ticket rows, a total record count and an optional message. The
 * constructor wraps the string in a byte stream and calls parse, which walks pull-parser events. A
 * Table start opens a new Ticket, each closing field tag copies the last text into it, and a Table
 * end appends it. Text is carried in one local value that every start tag clears.
 */
package com.elnenia.streetjaw.wsutils.response;

import com.elnenia.streetjaw.models.Ticket;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class TicketGridViewResponse {
    public ArrayList<Ticket> ticketArrayList;
    /**
     * Set from strMessage or from a parse error; stays null when neither occurs.
     */
    public  String message;

    /**
     * Stays 0 unless an intTotalRecCount element holds a parsable integer, for example "25" gives
     * 25. It is set apart from the row logic, so it can appear anywhere in the reply.
     */
    public int totalRecCount;
    public TicketGridViewResponse(String responseString)
    {
        InputStream responseStream= new ByteArrayInputStream(responseString.getBytes());
        ticketArrayList= new ArrayList<Ticket>();
        parse(responseStream);
    }

    public void parse(InputStream is){
        String paramValue="";
        // Null until the first Table start. A field tag that closes before then throws a
        // NullPointerException here, which the inner catch logs, so that value is dropped.
        Ticket ticket=null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                String tagname = parser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        try
                        {
                            if(tagname.equalsIgnoreCase("Table"))
                            {
                                ticket=new Ticket();
                            }
                            // Clearing on each start tag makes an empty element close with ""
                            // instead of the previous element's text.
                            paramValue="";
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                        break;

                    case XmlPullParser.TEXT:
                        try
                        {
                            paramValue = parser.getText();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        try {
                            if (tagname.equalsIgnoreCase("TicketID"))
                            {
                                ticket.ticketId = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("Description"))
                            {
                                ticket.description=paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LocationName"))
                            {
                                ticket.locationName=paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LastModifiedDate"))
                            {
                                ticket.lastModifiedDate = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("intTotalRecCount"))
                            {
                                // parseInt rejects an empty value or surrounding whitespace; the
                                // NumberFormatException is caught below, and totalRecCount keeps
                                // its earlier value.
                                totalRecCount = Integer.parseInt(paramValue);
                            }
                            else if (tagname.equalsIgnoreCase("TicketCategorySKUIssueID"))
                            {
                                // Only the text "1" marks an emergency; "0", "2" or an empty
                                // element all give false.
                                if (paramValue.equalsIgnoreCase("1"))
                                {
                                    ticket.isEmergency = true;
                                }
                                else
                                {
                                    ticket.isEmergency = false;
                                }
                            }
                            else if (tagname.equalsIgnoreCase("Table"))
                            {
                                // Each Table start made a new Ticket, so every appended entry is a
                                // distinct object.
                                ticketArrayList.add(ticket);
                            }
                            else if (tagname.equalsIgnoreCase("strMessage"))
                            {
                                message = paramValue;
                            }
                        }
                        catch (Exception e)
                        {
                            // Logs the failure of this one event and lets the loop continue.
                            e.printStackTrace();
                        }

                        break;

                    default:
                        break;
                }
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            // A parse failure ends the loop, and tickets already added remain in the list; its
            // error becomes the message, so the caller sees a failed reply.
            e.printStackTrace();
            message = e.getMessage();
        }
        catch (IOException e)
        {
            // A read error is only logged, so message is left unchanged and the tickets parsed so
            // far stay in the list.
            e.printStackTrace();
        }


    }
}
