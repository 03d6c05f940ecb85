/*
 * Displays one static layout resource and its options menu: onCreate sets the content view and
 * onCreateOptionsMenu inflates the menu, with no further input handled.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.os.Bundle;

public class List_view_preferit extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view_preferit);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.list_view_preferit, menu);
		return true;
	}

}
