/*
 * Stand-in for the AdMob ad request (com.google.ads.AdRequest), an ad service that is not
 * available here. The code only builds one with no arguments; it carries nothing and asks for
 * nothing.
 */
package com.google.ads;

public class AdRequest {
}
