/*
 * Stand-in for the AMap (Gaode) search SDK, com.amap.api.services, which no package registry
 * serves. Only the members the app calls.
 */
package com.amap.api.services.core;

/**
 * An AMap service error, carrying its message.
 */
public class AMapException extends Exception {
    public AMapException(String errorMessage) {
        super(errorMessage);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}
