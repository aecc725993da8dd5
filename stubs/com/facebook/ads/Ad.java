// Stand-in for the ad service's Ad type: there is no ad service here. Only what the game calls.
package com.facebook.ads;

/**
 * Declares no methods, unlike the library's Ad interface.
 */
public interface Ad {
}
