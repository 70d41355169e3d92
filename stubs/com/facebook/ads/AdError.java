/*
 * Stand-in for the ad network's SDK, which no registry here serves: just the members that the
 * activities call. There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
