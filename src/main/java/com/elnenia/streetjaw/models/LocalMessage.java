/*
 * Represents a message kept as one string whose six fields are joined with StaticUtils.SPLIT_TOKEN
 * in the order from, date, text, type, latitude, longitude. The constructor splits such a string,
 * and getStringValue joins the fields back.
 */
package com.elnenia.streetjaw.models;

import com.elnenia.streetjaw.utils.StaticUtils;

public class LocalMessage {

    public String from;
    public String date;
    public String messageText;
    public String messageType;
    public String latitude;
    public String longitude;

    public LocalMessage(String str){
        try{
            // Input with fewer than six parts throws on indexing, and the exception is printed.
            // For example, "a##b##c" sets from, date and messageText and leaves the rest null.
            String[] arr = str.split(StaticUtils.SPLIT_TOKEN);
            from = arr[0];
            date = arr[1];
            messageText = arr[2];
            messageType = arr[3];
            latitude = arr[4];
            longitude = arr[5];
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    public String getStringValue(){
        String str = "";
        try{
            // Null fields are joined as the text "null".
            str = from + StaticUtils.SPLIT_TOKEN +
                    date + StaticUtils.SPLIT_TOKEN +
                    messageText + StaticUtils.SPLIT_TOKEN +
                    messageType + StaticUtils.SPLIT_TOKEN +
                    latitude + StaticUtils.SPLIT_TOKEN +
                    longitude;
        } catch (Exception e){
            e.printStackTrace();
        }
        return str;
    }

}
