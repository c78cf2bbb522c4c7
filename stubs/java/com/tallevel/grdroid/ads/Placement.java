/*
 * Plain stand-in for the maker's library class com.tallevel.grdroid.ads.Placement (ads are not
 * rebuilt): a placement of the ad catalog; the app only names the type.
 */
package com.tallevel.grdroid.ads;

public class Placement {
}
