package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Publicitat extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_publicitat);
		
		//Escondre o mostrar la publicitat
		AdView ad = (AdView)findViewById(R.id.ad);
		new AdRequest();
		// Same visibility rule as the menu, but here a non-numeric value is not caught and
		// onCreate fails.
		int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
		ad.setVisibility(PubliVisible);
	}

	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_publicitat, menu);
		return true;
	}
	
	/**
	 * Only closes this screen and returns to the previous one.
	 */
	public void Cancelar(View v) //Tancar la pantalla sense carregar la publicitat
	{
		this.finish();
	}
}
