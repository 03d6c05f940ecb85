package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.widget.Spinner;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Comprar extends Activity implements AdapterView.OnItemClickListener {
	private ListView lvLlista;
	private Cursor cursor;
	private Cursor cursorS;
	private Spinner spSuper;
	private String SuperSeleccionat;
    private String sLlistaSelec = "";

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_comprar);

			AdView ad = (AdView) findViewById(R.id.ad);
            new AdRequest();
            int PubliVisible = Integer.parseInt( getString(R.string.app_admob_visible) );
			// The resource must hold a View visibility constant, such as 0 for VISIBLE.
			ad.setVisibility(PubliVisible);

			lvLlista = (ListView) findViewById(R.id.lvLlista);
			registerForContextMenu(lvLlista);   // Registramos el ListView a cargar para menú contextual

		// Mostrar el combo de supers, on s'ha comprat
		OmplirComboSupers();
		
		// Mostrar
		Mostrar();
		}catch(Exception e){
			// Any failure during setup, including a non-numeric ad visibility resource, is shown
			// as a toast instead of crashing.
			Toast.makeText(this, getString(R.string.error_comprar_obrir) +  e.getMessage(), Toast.LENGTH_LONG).show();		
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_comprar, menu);
		return true;
	}
	
	@Override
	protected void onRestart() {
		super.onRestart(); 	// Obligatori
		// Refreshes the lists when returning from another activity, so closed lists disappear.
		cursor.requery();
	}

	/**
	 * Recupera tots els supermercats des de la base de dades
	 * @return el cursor amb els supers
	 */
	public Cursor LlegirSupers() {
        int versioBBDD = Integer.parseInt( getString(R.string.app_versio_BBDD) );     // Agafem la versio de la base de dades des dels recursos de l'Apliació
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();	
		String SQL = "";
		// The empty first row sorts above every real supermarket because its count 999999 is
		// larger than any real count, so the spinner opens with no supermarket chosen.
		SQL+= " Select '' _id, '' as element2, 999999 as cops ";
		SQL+= " union all ";
		SQL+= " select Super _id, Super || '   (' || ( select count(*) from Llista L where L.super=S.Super)" + 
				" || ')' as element2, ( select count(*) from Llista L where L.super=S.Super) as cops  ";
		SQL+= " from Supermercats S Order by cops Desc, Super; ";
		return db.rawQuery(SQL, null);
	}

	/**
	 * Omple el Spinner de tots els supermercats
	 */
	public void OmplirComboSupers() {
		try{
		spSuper = (Spinner) findViewById(R.id.spinnerSuper);

			// Recuperar supermercats
			cursorS = LlegirSupers();

			SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(this, android.R.layout.simple_spinner_item, cursorS,
				new String[]{"element2"}, new int[]{android.R.id.text1});
			adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			spSuper.setAdapter(adapter2);


			spSuper.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
				  @Override
				  public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
					  try {
						  // nom del super seleccuionat
						  SuperSeleccionat = cursorS.getString((int) spSuper.getSelectedItemId());
					  }
					  catch (Exception e) {
						  Toast.makeText(parentView.getContext(), getString(R.string.error_comprar_sel_super)  + e.getMessage(), Toast.LENGTH_LONG).show();
					  }
				}

				@Override
				public void onNothingSelected(AdapterView<?> parentView) {
			    }

			});
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_comprar_ompl_super)  + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Recupera les llistes no tancades des de la base de dades
	 * @return el cursor amb les llistes
	 */
	public Cursor LlegirLlistes() {
        int versioBBDD = Integer.parseInt( getString(R.string.app_versio_BBDD) );     // Agafem la versio de la base de dades des dels recursos de l'Apliació
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		return db.rawQuery(
				"select Llista _id, IfNull(Super,'') as element2, null Unitats from Llista ll Where IfNull(Tancada,'')<>'S' Order by Upper(Llista);",
				null);
	}
	
	// Mostar la taula de llistes de la compra
	public void Mostrar() {
		try{
		// Declarem l'objecte ListView de l'activitats, i recuperem el cursor
		lvLlista = (ListView) findViewById(R.id.lvLlista);
		cursor = LlegirLlistes();

		// Recuperem l'adaptador
		String[] from = new String[]{"_id", "element2", "Unitats"};
		int[] to = new int[]{R.id.tvElement, R.id.tvElement2, R.id.tvUnitats};
		// FLAG_REGISTER_CONTENT_OBSERVER makes the adapter follow requery() on the cursor.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.activity_list_view, cursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		// Posem l'adaptador al ListView
		lvLlista.setAdapter(adapter);
		lvLlista.setOnItemClickListener(this);
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_comprar_mostrar)  + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	// Seleccionar una llista
	@Override
	public void onItemClick(AdapterView<?> myAdapter, View myView, int posicion, long mylng) {
		try{
		// Si s'ha seleccionat correctament
		if(cursor.moveToPosition(posicion)){
			// A list with no supermarket of its own needs one chosen in the spinner. If nothing
			// has ever been selected, SuperSeleccionat is still null and equals() throws, which
			// the catch below reports.
			if (SuperSeleccionat.equals("") && cursor.getString(1).equals("") ) {
				Toast.makeText(this, getString(R.string.inf_comprar_sel_super), Toast.LENGTH_LONG).show();
			}
			else{
				// A supermarket already stored on the list takes priority over the spinner choice.
				if (! cursor.getString(1).equals("")){ // Si la llista ja te un super el busca i el passa
					Comprar_Llista(cursor.getString(0),cursor.getString(1));
				}
				else{
					Comprar_Llista( cursor.getString(0),SuperSeleccionat );
				}
			}
		}
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_comprar_click_llista)  + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	public void Comprar_Llista(String Llista, String Super) {
		try{
		Intent i = new Intent(this, Comprar_Llista.class);
		i.putExtra("NomLlista", Llista); // String
		i.putExtra("NomSuper", Super); // String
		startActivity(i);

		// The requery runs right after startActivity, before the purchase screen is used, so the
		// supermarket counts refresh only as far as the data already allows.
		cursorS.requery();	// Actualització del combo de Supers
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_comprar_obrir_articles_llista).replace("#Llista#", Llista)  + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		menu.add(0, 1, 0, getString(R.string.menu_comprar_tancar_llista));
		menu.add(0, 2, 0, getString(R.string.menu_exportar_pendents_llista));
	}

	// Menu contextual de la llista de la compra
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean bResultat = true;
		try{
		AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
		// sLlistaSelec is kept in a field because the dialog callback runs later and needs the
		// name. If the position can't be reached, it keeps the previous selection.
		if(cursor.moveToPosition(info.position)){
			sLlistaSelec = cursor.getString(0);
		}
		// switch sobre el número de l'element, el seu id, no la posició
		switch (item.getItemId()){

			case 1:
				// Acceptar que es tanqui la llista
				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
				dialogo1.setTitle(getString(R.string.dlg_atencio));
				dialogo1.setMessage(getString(R.string.dlg_comprar_tancar_llista).replace("#LlistaSelec#", sLlistaSelec));
				dialogo1.setCancelable(false);
				dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
						TancarLlista(sLlistaSelec);
					}
				});
				dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
					}
				});
				dialogo1.show();
				break;
			case 2:
				// Exportar articles de la llista pendents de comprar
				Exportar_Pendents_Llista( sLlistaSelec);
				break;
			default:
				bResultat = super.onContextItemSelected(item);
				break;
        } // switch
		}catch(Exception e){
			Toast.makeText(this, getString(R.string.error_comprar_tancar_llista)  + e.getMessage(), Toast.LENGTH_LONG).show();
		}
		return bResultat;
	}


	/**
	 * Tanca una llista
	 * @param sNomLlista nom de la llista a tancar
	 */
	public void TancarLlista(String sNomLlista) {
        int versioBBDD = Integer.parseInt( getString(R.string.app_versio_BBDD) );     // Agafem la versio de la base de dades des dels recursos de l'Apliació
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase bd = admin.getWritableDatabase(); 
		// Quotes are doubled so a name like O'Neill stays inside the SQL string literal.
		bd.execSQL(" Update Llista Set Tancada='S' Where Llista ='" + sNomLlista.replace("'", "''" ) + "' ");
        bd.close();

		// Mostrar pantalla publicitat (només si l'Admob es visible)
        int PubliVisible = Integer.parseInt( getString(R.string.app_admob_visible) );
        // The full-screen ad is shown only when the resource value is View.VISIBLE, the value that
        // also shows the banner here and on the ad screen.
        if(PubliVisible == View.VISIBLE) {
            Mostrar_pantalla_publicitat();
        }

		cursor.requery();	// Actualització de la taula de llistes
	}
	
	/**
	 * Repeats the string times times. A zero or negative count gives "". For example, Repetir("_",
	 * 3) gives "___".
	 */
	String Repetir(String string, int times){
		String r = "";
		while( times > 0   ){
			r+= string;
			times--;
		}
		return r;
	}
	/**
	 * Exporta els articles pendents de la llista de la compra al porta papers
	 * @param sLlista nom de la llista
	 */
	public void Exportar_Pendents_Llista(String sLlista) {
		try{
            int versioBBDD = Integer.parseInt( getString(R.string.app_versio_BBDD) );     // Agafem la versio de la base de dades des dels recursos de l'Apliació
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this,"BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase db = admin.getReadableDatabase();
			String SQL = "";
			SQL+= " select al.Article, a.Grup, a.Favorit, al.Unitats ";
			SQL+= " from Articles_Llista al ";
			SQL+= " left join Articles a on al.Article=a.Article ";
			// Only lines not yet bought (OrdreCompra null or 0) with a positive quantity are
			// exported.
			SQL+= " where al.Llista='" + sLlista.replace("'", "''" ) + "' and IfNull(al.OrdreCompra,0)=0 and al.Unitats>0 ";
			SQL+= " Order by Upper(al.Article); ";
			Cursor cursor = db.rawQuery(SQL, null);
			
			String str = "";
			if (cursor.moveToFirst()) {
				
				// The rule is the name length plus 8, the width of the "*** " and " ***" frame. A
				// 10-character name gives 18 underscores.
				str += Repetir("_",getString(R.string.app_name).length() + 8) + "\n";
				str +=   "*** " + getString(R.string.app_name) + " ***" + "\n";
				str += Repetir("_",getString(R.string.app_name).length() + 8) + "\n";
				str +=   "--> " + getString(R.string.inf_llista) + "\n";
				str +=   "    " + sLlista + "\n";
				str += Repetir("_",getString(R.string.app_name).length() + 8) + "\n";
			    
				do {
				    String sArticle = cursor.getString(0);				    
				    String sGrup = cursor.getString(1);				    
				    String sFavorit = cursor.getString(2);				    
				    int iUnitats = cursor.getInt(3);				    
				    
				    // Each article is written as Article|Grup|Favorit|Unitats|. Grup and Favorit
				    // are left empty when the left join finds no article or they are NULL.
				    str += sArticle+"|"+(sGrup==null?"":sGrup)+"|"+(sFavorit==null?"":sFavorit)+"|"+iUnitats+"|" + "\n"; 
				} while (cursor.moveToNext());

				

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                // ClipData exists only from Honeycomb on. Older devices use the text-only
                // android.text.ClipboardManager.
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
                    // Clipboard new
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", str);
                    clipboard.setPrimaryClip(clip);
                } else{
                    // Clipboard Old
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(str);
                }

				Toast.makeText(this, getString(R.string.inf_comprar_llista_exportada).replace("#Llista#", sLlista) , Toast.LENGTH_LONG).show();
			}
			// An empty result still overwrites the clipboard with "" before telling the user the
			// list is empty.
			if(str.equals("")){

                int currentapiVersion = android.os.Build.VERSION.SDK_INT;
                if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB){
                    // Clipboard new
                    ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("label", str);
                    clipboard.setPrimaryClip(clip);
                } else{
                    // Clipboard Old
                    android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    clipboard.setText(str);
                }
				Toast.makeText(this, getString(R.string.inf_comprar_llista_buida).replace("#Llista#", sLlista) , Toast.LENGTH_LONG).show();
			}
			cursor.close();
			db.close();
		}catch(Exception e){
			Toast.makeText(getBaseContext(), "Error al Exportar. Causa: " + e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
	}

    /**
     * Mostra la pantalla de publicitat
     */
    public void Mostrar_pantalla_publicitat(){
        Intent i = new Intent(this, Publicitat.class);
        startActivity(i);
    }
}
