/*
 * Stand-in for the ad network's SDK, which no registry here serves: just the members that the
 * activities call. There is no ad network here, so no ad ever loads.
 */
package com.facebook.ads;

/** Something the ad network shows; listeners are told which one a callback is for. */
public interface Ad {
}
