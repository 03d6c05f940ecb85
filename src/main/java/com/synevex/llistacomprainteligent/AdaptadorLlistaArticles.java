package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Cursor columns read by position: 0 article, 1 second text, 2 units, 4 favourite flag 'S' or 'N',
 * 5 text shown in brackets. Changing the query's column order breaks every row.
 */
public class AdaptadorLlistaArticles extends SimpleCursorAdapter 
{
	Activity context ;
	Cursor cursor;
	String[] from;
	int[] to;
	int versioBBDD;
	boolean bMostrarUnitats;
	
	//Constructor
	AdaptadorLlistaArticles(Activity context, Cursor cursor, String[] from, int[] to, int versioBBDD, boolean bMostrarUnitats)
	{
		super (context,R.layout.activity_list_view_preferit ,cursor,from,to,FLAG_REGISTER_CONTENT_OBSERVER);
		
		this.context = context;
		this.cursor = cursor;
		this.from = from;
		this.to = to;
		this.versioBBDD =versioBBDD;
		this.bMostrarUnitats = bMostrarUnitats;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		View item = null ;
		TextView tvUnitats = null;
		TextView tvElement = null;
		TextView tvElement2 = null;
		TextView tvElement3 = null;
		ImageButton bPreferit ;
		
		try
		{
	        //Declaracions
			item = context.getLayoutInflater().inflate(R.layout.activity_list_view_preferit, null);
			tvUnitats = (TextView)item.findViewById(R.id.tvUnitats);
			tvElement = (TextView)item.findViewById(R.id.tvElement);
			tvElement2 = (TextView)item.findViewById(R.id.tvElement2);
			tvElement3 = (TextView)item.findViewById(R.id.tvElement3);
	        bPreferit = (ImageButton)item.findViewById(R.id.bPreferit) ;
	        
	        //Per poder tocar a una llista
	        bPreferit.setFocusable(false);
	        
	        //Posicionar el cursor a la fila actual
	        cursor.moveToPosition(position);
	        
	        // Mostrar la informació en els textViews segons les dades del cursor
	        tvElement.setText(cursor.getString(0));
	        // Column 4 must not be null: equals is called on it, and a NullPointerException lands
	        // in the catch below.
	        tvElement2.setText(cursor.getString(1));   			
			tvUnitats.setText(cursor.getString(2));

			// A null value in column 5 is shown as "(null)" by the string concatenation.
			tvElement3.setText("(" + cursor.getString(5) + ")");
			
			// Icones. cursor.getString(4)= S (Favorit) sino N (no favorit)
			if (cursor.getString(4).equals("S"))
				bPreferit.setImageResource(R.drawable.preferit);
			else
				bPreferit.setImageResource(R.drawable.no_preferit);
			
			//Si l'objecte HA de remarcar les unitats i aquestes es diferent a zero, altriment tots s'hen d'mostrar per igual
			if (bMostrarUnitats && ! cursor.getString(2).equals("0")) 
			{
				//Color de les unitats
				tvUnitats.setTextColor(Color.rgb(65,188,101));  //RGB(65,188,101)
				//Color dels texts
				tvElement.setTextColor(Color.rgb(65,188,101)); //RGB(65,188,101)
				// Only rows with a units value other than "0" are coloured green, and only when
				// bMostrarUnitats is true.
				tvElement2.setTextColor(Color.rgb(65,188,101)); //RGB(65,188,101)
			}

			//Al pitjar el boto marcar/desmarcar l'article com a preferit
			//Aquest param s'ha d'assignar a una variable per poder funcionar dins del clic de bPreferit
            final String sArticle = cursor.getString(0); 
            
			//Accions al prèmer el boto
			bPreferit.setOnClickListener(new View.OnClickListener() 
			{
			      public void onClick(View v) 
			      {
			    	  Marcar_Desmarcar_Article_PREFERIT(sArticle);
			      }
			});
	        
		}
	    catch (Exception ex)
	    {
    		Toast.makeText(this.context, "Error al mostrar l'adaptador de la llista. Causa: " + ex.getMessage() , Toast.LENGTH_LONG).show();
    		// On failure the row inflated so far is returned, or an empty view if none was, so the
    		// list still gets a non-null View of its own.
    		if (item == null)
    			item = new View(this.context);
	    }
		
		return item;
	}	
	
	//Marcar/Desmarcar el article com a ESPECIAL (preferit)
	public void Marcar_Desmarcar_Article_PREFERIT(String sArticle)
	{
		String sConsulta = "";
		
        try
        {
        	// Obrir BBDD
        	AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this.context, "BBDD_LlistaCompresInteligent", null, versioBBDD);
    		SQLiteDatabase bd= admin.getWritableDatabase();
    		
    		//Query
    		// Marcar com a favorit l'article si el valor era N i sino (valor = S) el desmarcar per convertir-lo a N.
    		sConsulta =" Update Articles Set Favorit = (case when Favorit = 'S' then 'N' else 'S' end) Where Article= '" + sArticle.replace("'","''") + "' " ;
			bd.execSQL(sConsulta);
	        
	        //tanquem la base de dades
	        bd.close();    
			
	  		//Canviar el valor del cursor
	  		cursor.requery();
        }
    	catch (Exception ex) 
		{
			Toast.makeText(this.context, "Error al marcar/desmarcar l'article (" + sArticle + ") com a Preferit. Causa: " + ex.getMessage() , Toast.LENGTH_LONG).show();	
	    }
	}
}
