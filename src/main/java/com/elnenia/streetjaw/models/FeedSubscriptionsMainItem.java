/*
 * A named parent group of child subscription entries with its own selection flag. The child list
 * starts empty.
 */
package com.elnenia.streetjaw.models;

import java.util.ArrayList;

public class FeedSubscriptionsMainItem {

    public String name;
    public ArrayList<FeedSubscriptionsChildItem> childItemArrayList = new ArrayList<>();
    public boolean isSelected;


    public FeedSubscriptionsMainItem() {
        childItemArrayList = new ArrayList<>();
    }
}
