// Stand-in for Audience Network's load error; the stand-in ads never fail, so none is made.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    private AdError() {
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
