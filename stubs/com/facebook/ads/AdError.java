// Stand-in for the ad service's error type: there is no ad service here. Only what the game calls.
package com.facebook.ads;

/**
 * Carries only a message, while the library's AdError also has an error code.
 */
public class AdError {

    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
