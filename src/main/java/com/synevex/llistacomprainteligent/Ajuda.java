package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Ajuda extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ajuda);
		
		//Veure el BANNER
        AdView ad=(AdView)this.findViewById(R.id.ad);
        // The request is built but never passed to loadAd here.
        AdRequest adRequest = new AdRequest();
        
      //VISIBILITAT
        int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
        ad.setVisibility(PubliVisible);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_ajuda, menu);
		return true;
	}

}
