/*
 * Holds a ticket's id, location, description, last change and emergency flag.
 */
package com.elnenia.streetjaw.models;

public class Ticket {

    public boolean  isEmergency;
    public String lastModifiedDate;
    public String locationName;
    public String ticketId;
    public String description;
}
