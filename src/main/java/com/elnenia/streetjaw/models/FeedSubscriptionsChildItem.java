/*
 * Holds one selectable child subscription entry with its id and display name.
 */
package com.elnenia.streetjaw.models;

public class FeedSubscriptionsChildItem {

    public String id;
    public String name;
    public boolean isSelected;
}
