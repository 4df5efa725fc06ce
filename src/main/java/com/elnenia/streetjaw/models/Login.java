/*
 * Holds a user name and password pair for signing in.
 */
package com.elnenia.streetjaw.models;

public class Login {

    public String userName;
    public String password;
}
