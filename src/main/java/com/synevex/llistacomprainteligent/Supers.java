/*
 * Screen listing supermarket names from the Supermercats table, letting the user add or delete
 * them. onCreate sets the ad banner visibility from a resource and registers the list for a
 * context menu. Mostrar then loads the names into a fresh adapter and keeps the cursor and input
 * field in fields. Guardar inserts the typed name and reloads the list. The context menu's one
 * option maps the pressed row to a name through that cursor and deletes it with Eliminar only when
 * Es_Super_Utilitzat finds no Llista row using it.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Supers extends Activity {

	/**
	 * Cursor behind the current list adapter. onContextItemSelected reads row positions from it,
	 * so it must be replaced whenever the list is rebuilt.
	 */
	private Cursor cursor;
	/**
	 * Input field for a new name, looked up in Mostrar, so Guardar relies on Mostrar having run
	 * first.
	 */
	private TextView tv1; 
	private ListView lvLlista;
    private SimpleCursorAdapter dataAdapter;
	// atributos (variables y objetos) globales
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_supers);
		
		//Configura la visibilitat del Banner AdMob de la pàgina.
		AdView ad = (AdView)findViewById(R.id.ad);
	    new AdRequest();
	    // The resource text is used directly as a View visibility constant, so it must parse as an
	    // integer.
	    int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
	    ad.setVisibility(PubliVisible); // 8=Gone/4=Invisible/0=Visible     	
	    
	    lvLlista = (ListView)findViewById(R.id.lvLlista);
	    registerForContextMenu(lvLlista);
	    Mostrar();
	}
	
	public Cursor LlegirSupers(){
		//Retorna el cursor amb la llista de SUPERMERCATS ordenats alfabèticament.
		String SQL = "select Super _id, '' as element2, null Unitats from Supermercats Order by Upper(Super);";
		int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase bd = admin.getReadableDatabase();		
	    return bd.rawQuery(SQL, null);
	}
	
	public void Mostrar(){
		
    	lvLlista = (ListView)findViewById(R.id.lvLlista);
        tv1 = (TextView)findViewById(R.id.editText1);
	    cursor = LlegirSupers();

	    String[] from = new String[] {"_id","element2","Unitats"};
	    
	    // Each call builds a new adapter on a new cursor, so after an insert or delete the list
	    // shows the table's current contents.
	    SimpleCursorAdapter adapter = new SimpleCursorAdapter(
	            this,
	            R.layout.activity_list_view,
	            cursor,
	            from,
	            new int[]{ R.id.tvElement, R.id.tvElement2, R.id.tvUnitats },
	            SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER
	        );

        // Vincula la lista amb l'adaptador
	        
        lvLlista.setAdapter(adapter);
	}	

	
	
	public void Guardar(View v) {
		//Inserta el SUPERMERCAT a la taula Supermercats.
        try {  
    	    int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
    	    AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
    	    SQLiteDatabase bd = admin.getWritableDatabase();        	

    	    String Super = tv1.getText().toString();

    	    ContentValues registro = new ContentValues();
    	    registro.put("Super", Super);
    	    // The name is stored as typed, including an empty string.
    	    bd.insert("Supermercats", null, registro);
    	    bd.close();
    	    tv1.setText("");
    	    
    	    Mostrar();

        } catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_super_guardar) + e.getMessage(), Toast.LENGTH_LONG).show();
        }		
	}
	
	
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	//Defineix les opcions del menú contextual.
        menu.add(0, 1, 0, getString(R.string.menu_super_eliminar));
    }

    public boolean Es_Super_Utilitzat(String sSuper) {	
    	//Retorna true si l'Super s'utilitza a la lista de la compra, sino retorna false
        int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
        SQLiteDatabase db = admin.getReadableDatabase();	
		// Single quotes in the name are doubled, so a name containing ' stays inside the SQL
		// string literal.
		Cursor cLlista = db.rawQuery("Select IfNull(Llista,'') from Llista Where Super='" + sSuper.replace("'", "''") + "';", null);
    	
    	int iUsos = cLlista.getCount();
    	cLlista.close();
    	db.close();
    	// Any matching row counts as a use; the selected column is never read.
    	if(iUsos == 0) {
    		return false;
    	} else {
    		return true;
    	}
    } 
    
    
    public boolean onContextItemSelected(MenuItem item) {
    	//Executa l'opció triada del menú contextual.
        String Element = ""; 
        boolean resultat = true;
        
		try  {
        
	        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
	        
	        // info.position indexes the cursor held in the field. If moveToPosition fails, Element
	        // stays "" and the check and delete run with an empty name.
	        if (cursor.moveToPosition(info.position)) {
	        	Element = cursor.getString(0);
	        } 
	        
	        switch (item.getItemId()) {
	            // Id 1 is the only item added in onCreateContextMenu.
	            case 1:
	            	if(Es_Super_Utilitzat(Element)) {
	            		Toast.makeText(this, getString(R.string.inf_super_eliminar).replace("#Super#", Element), Toast.LENGTH_LONG).show();
	            	}
	            	else {
	            		Eliminar(Element);
	            	}
	                break;
	
	            default:
	                resultat = super.onContextItemSelected(item);
	                break;
	        }
	        
		} 
		catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_super_menu_eliminar) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		
		return resultat;
		
    }	
	
	
	
	public void Eliminar(String Super) {
		//Elimina el Super de la taula Supermercats.
        try {  
    	    int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
    	    AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
    	    SQLiteDatabase bd = admin.getWritableDatabase();        	

    	    // The name is bound as a parameter, and cant counts the deleted rows. Only a count of
    	    // exactly 1 shows the deleted message; any other count shows the not-found message.
    	    int cant = bd.delete("Supermercats", " Super=? ", new String[]{ Super });
    	    bd.close();
    	    
    	    if (cant == 1) {      	    
    			Toast.makeText(this, getString(R.string.inf_super_eliminat).replace("#Super#", Super), Toast.LENGTH_LONG).show();
    	    } else {
    			Toast.makeText(this, getString(R.string.inf_super_no_existeix).replace("#Super#", Super), Toast.LENGTH_LONG).show();
    	    }

    	    Mostrar();

    	    
        } catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_super_eliminar).replace("#Super#", Super) + e.getMessage(), Toast.LENGTH_LONG).show();
        }		
	}	

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_supers, menu);
		return true;
	}	

}
