/*
 * Turns an XML reply string into Location rows plus an optional message. The constructor wraps the
 * string in a byte stream and hands it to parse, which walks pull-parser events. A Table start
 * opens a new Location, each closing child tag copies the last text into the matching field, and a
 * Table end appends the row. Text is carried between events in one local value that every start
 * tag clears.
 */
package com.elnenia.streetjaw.wsutils.response;

import com.elnenia.streetjaw.models.Location;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Builds a list of Location rows from an XML response, one row per Table element. message holds
 * the strMessage text or the parse error, or stays null if neither appears.
 */
public class LocationGridViewResponse {

    /**
     * Rows appear in document order, one per closing Table tag; the constructor creates the list
     * before parsing, so it is empty, not null, when the reply has no rows.
     */
    public ArrayList<Location> locationArrayList;
    public String message;

    public LocationGridViewResponse(String responseString)
    {
        // String.getBytes encodes with the platform default charset, while the parser gets a null
        // encoding below and works the encoding out from the bytes or the XML declaration.
        InputStream responseStream= new ByteArrayInputStream(responseString.getBytes());
        locationArrayList= new ArrayList<Location>();
        parse(responseStream);
    }

    public void parse(InputStream is){
        // Holds the text of the most recent TEXT event, which each closing field tag reads.
        String paramValue="";
        // This is not cleared when a Table closes, so it still points at the appended row until
        // the next Table start replaces it.
        Location location=null;
        try
        {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            // With namespaces on, getName returns the local name without a prefix, so the
            // comparisons below ignore prefixes.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(is, null);
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                // getName is null for TEXT events; tagname is only read in the start and end
                // branches.
                String tagname = parser.getName();
                switch (eventType)
                {
                    case XmlPullParser.START_TAG:
                        try
                        {
                            if(tagname.equalsIgnoreCase("Table"))
                            {
                                location=new Location();
                            }
                            // Clearing on every start tag keeps values apart: for
                            // <Table><City>X</City><Notes/></Table>, City stores "X", then the
                            // Notes start clears the value and no TEXT follows, so Notes stores
                            // "".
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
                            // Whitespace between tags also lands here, but the next start tag
                            // clears it before any field reads it.
                            paramValue = parser.getText();
                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                        break;

                    case XmlPullParser.END_TAG:
                        try
                        {
                            // Fields that close before the first Table go into a Location made
                            // here, which is appended only if a Table end follows.
                            if(location==null)
                            {
                                location= new Location();
                            }
                            // Names match case-insensitively, and a repeated tag overwrites the
                            // earlier value in the same row.
                            if (tagname.equalsIgnoreCase("LocationID"))
                            {
                                location.locationId = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("CompanyID"))
                            {
                                location.companyId = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("CompanyName"))
                            {
                                location.companyName = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LocationName"))
                            {
                                location.locationName = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LocationShortName"))
                            {
                                location.locationShortName = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LocationCode"))
                            {
                                location.locationCode = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("AddressLine1"))
                            {
                                location.addressLine1 = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("AddressLine2"))
                            {
                                location.addressLine2 = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("City"))
                            {
                                location.city = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("State"))
                            {
                                location.state = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("ZipCode"))
                            {
                                location.zipCode = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("Country"))
                            {
                                location.country = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("RegionName"))
                            {
                                location.regionName = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("XCoordinate"))
                            {
                                location.xCoordinate = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("YCoordinate"))
                            {
                                location.yCoordinate = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("LocationPhoneNumber"))
                            {
                                location.locationPhoneNumber = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("IsActive"))
                            {
                                location.isActive = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("Notes"))
                            {
                                location.notes = paramValue;
                            }
                            else if (tagname.equalsIgnoreCase("Table"))
                            {
                                // Each Table start made a fresh object, so appended rows do not
                                // share state.
                                locationArrayList.add(location);
                            }
                            else if (tagname.equalsIgnoreCase("strMessage"))
                            {
                                // Taken whether strMessage sits inside or outside a Table; a later
                                // strMessage replaces an earlier one.
                                message = paramValue;
                            }
                        }
                        catch (Exception e)
                        {
                            // A failure in one event is logged and the loop moves on to the next
                            // event.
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
            // A malformed document stops parsing here, and rows added before the error are kept;
            // its error becomes the message, so the caller sees a failed reply.
            e.printStackTrace();
            message = e.getMessage();
        }
        catch (IOException e)
        {
            // A read error is only logged, so message keeps its earlier value and the rows parsed
            // so far are returned.
            e.printStackTrace();
        }
    }
}
