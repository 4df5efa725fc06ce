/*
 * Reads a DeviceSaveInfo reply into public fields: permission flags, location and device ids, a
 * location name, a check status and a message. The constructor turns the reply string into bytes
 * and hands them to parse, which walks the XML with a namespace-aware pull parser. Parse remembers
 * the latest text and, at each closing tag, stores that text in the field the tag's name selects.
 * Tag names are matched without regard to case and anywhere in the document, so nesting is
 * ignored. Fields whose tags never appear keep false or null.
 */
package com.elnenia.streetjaw.wsutils.response;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeviceSaveInfoResponse {

    public boolean canCommission;
    public boolean canShip;
    public boolean canReceive;
    public boolean canFlag;
    public boolean canFlagClear;
    public boolean canChangeRTI;
    public boolean canAssociateRTI;
    public boolean canChangeSKU;
    public boolean shipASN;
    public boolean shipAgainstShipment;
    public boolean receiveByTrailer;
    public boolean receiveByLocation;
    public boolean receiveBlankLocation;
    public boolean hideHumanReadable;
    public boolean canComplianceRTI;
    public boolean canAuditRTI;
    public boolean canServiceRTI;
    /**
     * isDriver and isAdmin follow another rule: any text but 0 counts as true, so "1", "true" and
     * even an empty element all give true.
     */
    public boolean isDriver;
    public boolean hideFlagType;
    public String locationId;
    public String deviceId;
    public boolean isAdmin;

    /**
     * Set from the strMessage element, taking the last one if several appear.
     */
    public String message;

    public boolean checkStatus;

    public String locationName;

    /**
     * The bytes use the platform default charset while setInput gets a null encoding, so the
     * parser works out the encoding from the bytes and any XML declaration. A null string throws
     * NullPointerException here, before parse is reached.
     */
    public DeviceSaveInfoResponse(String responseString) {
        InputStream is = new ByteArrayInputStream(responseString.getBytes());
        parse(is);
    }

    /**
     * Errors are printed. A malformed document keeps whatever fields were set before the failure,
     * and its error becomes the message, so the caller sees a failed reply.
     */
    public void parse(InputStream in) {
        XmlPullParserFactory factory;
        try {
            factory = XmlPullParserFactory.newInstance();
            // Namespace awareness makes getName return the local name, so a prefixed tag such as
            // a:LocationID still matches "LocationID" below.
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();

            parser.setInput(in, null);
            int eventType = parser.getEventType();

            // Holds the most recent TEXT content until the next start tag clears it.
            String text = "";
            String name;

            // Each pass handles one event and then advances, so the loop ends at END_DOCUMENT or
            // when a parser call throws.
            while (eventType != XmlPullParser.END_DOCUMENT) {
                // getName is null for TEXT events, which does no harm because only the END_TAG
                // branch reads name.
                name = parser.getName();

                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // Reset so an empty element does not inherit the previous text
                        text = "";
                        break;

                    // A closing tag with no text of its own, such as a parent closing after its
                    // children, sees whatever TEXT came last (often whitespace) and stores it if
                    // its name matches a field.
                    case XmlPullParser.END_TAG:
                        try {
                            // Unknown tag names fall through every test and change nothing; if a
                            // name repeats, the last occurrence wins.
                            if (name.equalsIgnoreCase("LocationID")) {
                                this.locationId = text;
                            } else if (name.equalsIgnoreCase("DeviceID")) {
                                this.deviceId = text;
                            } else if (name.equalsIgnoreCase("CanCommission")) {
                                // Boolean.parseBoolean gives true only for "true" in any case, so
                                // "True" sets canCommission while "1" or "yes" leave it false.
                                this.canCommission = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CheckStatus")) {
                                this.checkStatus = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanShip")) {
                                this.canShip = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanReceive")) {
                                this.canReceive = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanFlag")) {
                                this.canFlag = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanAuditRTI")) {
                                this.canAuditRTI = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanComplianceRTI")) {
                                this.canComplianceRTI = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanAssociateRTI")) {
                                this.canAssociateRTI = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanServiceRTI")) {
                                this.canServiceRTI = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanChangeRTI")) {
                                this.canChangeRTI = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("canChangeSKU")) {
                                this.canChangeSKU = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("HideHumanReadable")) {
                                this.hideHumanReadable = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("LocationName")) {
                                this.locationName = text;
                            } else if (name.equalsIgnoreCase("IsDriver")) {
                                this.isDriver = !text.equalsIgnoreCase("0");
                            } else if (name.equalsIgnoreCase("HideFlagType")) {
                                this.hideFlagType = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("ReceiveBlankLocation")) {
                                this.receiveBlankLocation = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("ReceiveByLocation")) {
                                this.receiveByLocation = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("ReceiveByTrailer")) {
                                this.receiveByTrailer = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("ShipASN")) {
                                this.shipASN = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("ShipAgainstShipment")) {
                                this.shipAgainstShipment = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("CanFlagClear")) {
                                this.canFlagClear = Boolean.parseBoolean(text);
                            } else if (name.equalsIgnoreCase("IsAdmin")) {
                                this.isAdmin = !text.equalsIgnoreCase("0");
                            } else if (name.equalsIgnoreCase("strMessage")) {
                                this.message = text;
                            }
                        } catch (Exception e) {
                            // An exception while storing one value is printed and the loop moves
                            // on to the next event, so a single bad element does not stop the
                            // rest.
                            e.printStackTrace();
                        }
                        break;

                    case XmlPullParser.TEXT:
                        text = parser.getText();
                        break;
                }
                eventType = parser.next();
            }

        } catch (XmlPullParserException | IOException e) {
            e.printStackTrace();
            // A failure after strMessage was read replaces that text with the error's message.
            message = e.getMessage();
        }
    }

}
