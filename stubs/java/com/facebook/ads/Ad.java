// Stand-in for Audience Network's ad type, handed to the listeners.
package com.facebook.ads;

public interface Ad {
}
