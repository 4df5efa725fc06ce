/*
 * Plain holder for a location's ids, name, address, phone, coordinates, company and region. Every
 * field is a string, including the active flag and the coordinates.
 */
package com.elnenia.streetjaw.models;

public class Location {

    public String locationId;
    public String locationCode;
    public String locationShortName;
    public String locationName;
    public String locationPhoneNumber;
    public String addressLine1;
    public String addressLine2;
    public String zipCode;
    public String city;
    public String state;
    public String country;
    public String isActive;
    public String notes;
    public String yCoordinate;
    public String xCoordinate;
    public String companyId;
    public String companyName;
    public String regionName;
}
