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

public class Grups extends Activity {
	private ListView lvLlista;
	private Cursor cursor;
	private TextView tv1;
	private SimpleCursorAdapter dataAdapter;


	/**
	 * Creació de l'activitat
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_grups);

        //----- Publicitat
        AdView ad = (AdView) findViewById(R.id.ad);
        new AdRequest();
        int PubliVisible = Integer.parseInt( getString(R.string.app_admob_visible) );
        ad.setVisibility(PubliVisible);
        //----- Fi Publicitat

		lvLlista = (ListView) findViewById(R.id.lvLlista);
		registerForContextMenu(lvLlista);   // Registramos el ListView a cargar para menú contextual

		Mostrar();
	}

	// Crida la funcio de la base de dades que retorna els grups
	public Cursor LlegirGrups() {
        int versioBBDD = Integer.parseInt( getString(R.string.app_versio_BBDD) );     // Agafem la versio de la base de dades des dels recursos de l'Apliació
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		// Groups have no second text or quantity, so those columns are returned empty to fit the
		// shared list layout.
		return db.rawQuery( "select Grup _id, '' as element2, null Unitats from Grups Order by Upper(Grup);", null);
	}

	// Mostra als grups en el ListView
	public void Mostrar() {
		// Declarem l'objecte ListView de l'activitats, i recuperem el cursor
		lvLlista = (ListView) findViewById(R.id.lvLlista);
		tv1 = (TextView) findViewById(R.id.editText1);

		cursor = LlegirGrups();

		// Recuperem l'adaptador
		String[] from = new String[] { "_id", "element2", "Unitats" };
		// The adapter registers a content observer, but a new cursor and adapter are built on
		// every call.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.activity_list_view,	cursor, from, new int[] { R.id.tvElement, R.id.tvElement2, R.id.tvUnitats }, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		// Posem el adapter al ListView
		lvLlista.setAdapter(adapter);
	}

	// Guarda un nou grup
	public void Guardar(View v) {
		try{
			int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD)); // Agafem la versio de la base de dades des dels recursos de l'Apliació
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase bd = admin.getWritableDatabase();

			String Grup = tv1.getText().toString();

			ContentValues registro = new ContentValues();
			registro.put("Grup", Grup);

			// An empty name from the text field is inserted as it is. A name that already exists
			// throws, and the catch below tells the user; the confirmation follows the insert.
			bd.insertOrThrow("Grups", null, registro);
		    Toast.makeText(this, "S'ha creat la Zona '" + Grup + "'.",Toast.LENGTH_SHORT).show();

			bd.close();
			tv1.setText("");
			Mostrar();
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_grup_guardar) + e.getMessage(), Toast.LENGTH_LONG).show();
		}	
	}

	/**
	 * Crea el menu contextual de cada grup
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 1, 0, getString(R.string.menu_grup_eliminar));
	}

	/**
	 * Iplementació del menú contextual de cada grup
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item){
		boolean bResultat = true;
		try{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		String element = "";
		// If the position can't be reached, element stays "" and the delete matches no row.
		if(cursor.moveToPosition(info.position)){
			element = cursor.getString(0); 
		}
		// switch sobre el número de l'element, el seu id, no la posició 
		switch (item.getItemId()){
			// elimnar
			case 1:
				Eliminar(element);
				break;
			default:
				bResultat = super.onContextItemSelected(item);
				break;
        }
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_grup_menu_eliminar) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return bResultat;
	}

	// Eliminar un grup
	public void Eliminar(String Grup) {
		try{
			int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD)); // Agafem la versio de la base de dades des dels recursos de l'Apliació
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase bd = admin.getWritableDatabase();

			// esborrar el grup de la taula Grups
			int cant = bd.delete("Grups", " Grup=? ", new String[] { Grup });
			bd.close();

			// Any count other than 1 is reported as "not found", including 0 rows deleted.
			if (cant == 1) {
				Toast.makeText(this, "S'ha eliminat la Zona '" + Grup + "'.", Toast.LENGTH_LONG).show();
			}
			else {
				Toast.makeText(this, "No existeix cap Zona que es digui '" + Grup + "'.", Toast.LENGTH_LONG).show();
			}
			Mostrar();
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_grup_eliminar).replace("#Grup#", Grup) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_grups, menu);
		return true;
	}

}
