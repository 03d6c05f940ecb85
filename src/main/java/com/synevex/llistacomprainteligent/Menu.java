/*
 * Main menu screen. onCreate builds the layout, shows or hides the ad banner based on a string
 * resource, locks the screen to portrait, and applies a bundled font to five buttons. Any
 * exception in those steps is caught and shown as a long toast instead of closing the activity.
 * Each remaining public method takes a View and opens one other screen with an explicit Intent.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Menu extends Activity 
{
	private Button bGrups;
	private Button bArticles;
	private Button bSupers;
	private Button bLlistes;
	private Button bComprar;
	private Typeface GabriolaFont;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		try 
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_menu);
			
			//Escondre o mostrar la publicitat
			AdView ad = (AdView)findViewById(R.id.ad);
			new AdRequest();
			// The resource must hold a decimal int that setVisibility accepts, such as 0 for
			// VISIBLE or 8 for GONE. Non-numeric text throws NumberFormatException, which the
			// catch below reports.
			int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
			ad.setVisibility(PubliVisible);
			
			//Deshabilitar el canvi de orientacio
			this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	
	    	bGrups = (Button) findViewById(R.id.bGrups);
	    	bArticles = (Button) findViewById(R.id.bArticles);
	    	bSupers = (Button) findViewById(R.id.bSupers);
	    	bLlistes = (Button) findViewById(R.id.bLlistes);
	    	bComprar = (Button) findViewById(R.id.bComprar);
			// If the font asset cannot be loaded, createFromAsset throws, so none of the buttons
			// get the font and the error toast appears.
			GabriolaFont = Typeface.createFromAsset(getAssets(), "fonts/GABRIOLA.TTF");
			
			bGrups.setTypeface(GabriolaFont, Typeface.BOLD); 
			bArticles.setTypeface(GabriolaFont, Typeface.BOLD); 
			bSupers.setTypeface(GabriolaFont, Typeface.BOLD); 
			bLlistes.setTypeface(GabriolaFont, Typeface.BOLD); 
			bComprar.setTypeface(GabriolaFont, Typeface.BOLD); 
		}
		catch(Exception ex)
		{
			//Mostrem el missatge de error
			Toast.makeText(this, "Error al obrir la pantalla Menu. Causa: " + ex.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	/**
	 * These methods take a View so they can serve as layout onClick handlers.
	 */
	public void Grups(View v)
	{
		Intent i = new Intent(this, Grups.class);
		startActivity(i);
	}
	
	public void Articles(View v)
	{
		Intent i = new Intent(this, Articles.class);
		startActivity(i);
	}
	
	public void Supers(View v)
	{
		Intent i = new Intent(this, Supers.class);
		startActivity(i);
	}
	
	public void Llistes(View v)
	{
		Intent i = new Intent(this, Llistes.class);
		startActivity(i);
	}
	
	public void Comprar(View v)
	{
		Intent i = new Intent(this, Comprar.class);
		startActivity(i);
	}
	
	public void Configuracio(View v)
	{
		Intent i = new Intent(this, Configuracio.class);
		startActivity(i);
	}

	public void Ajuda(View v)
	{
		Intent i = new Intent(this, Ajuda.class);
		startActivity(i);
	}
	
	public void Sincronitzar(View v)
	{
		Intent i = new Intent(this, Sincronitzar.class);
		startActivity(i);
	}
}
