/*
 * Reports a web-service request's outcome (no connection, success or error), tagged with the
 * caller's request code.
 */
package com.elnenia.streetjaw.listeners;

public interface IParseListener<T> {

    void noInternetConnection(int requestCode);

    void successResponse(int requestCode, T object);

    void errorResponse(int requestCode, Throwable t);
}
