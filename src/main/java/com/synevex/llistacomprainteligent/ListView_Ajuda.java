/*
 * Displays one static layout resource and its options menu: onCreate sets the content view and
 * onCreateOptionsMenu inflates the menu, with no further input handled.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.os.Bundle;

public class ListView_Ajuda extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_list_view__ajuda);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.activity_list_view__ajuda, menu);
		return true;
	}

}
