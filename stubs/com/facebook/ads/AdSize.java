/*
 * Stand-in for the ad network's SDK, which no registry here serves: just the members that the
 * activities call. There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

public enum AdSize {
    BANNER_HEIGHT_50,
    RECTANGLE_HEIGHT_250
}
