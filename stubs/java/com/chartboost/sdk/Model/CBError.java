// Stand-in for Chartboost's error types; the stand-in never fails a load, so no error is made.
package com.chartboost.sdk.Model;

public class CBError {
    private CBError() {
    }

    public enum CBImpressionError {
    }
}
