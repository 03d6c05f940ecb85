/*
 * Stand-in for the AdMob banner view (com.google.ads.AdView), an ad service that is not
 * available here. It is a plain empty view: layouts hold it and the code shows or hides it;
 * it loads and shows no ads.
 */
package com.google.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

	/**
	 * The ad attributes in attrs, such as the ad unit id, are ignored here. The library view reads
	 * them from the layout.
	 */
	public AdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
