/*
 * Screen for managing shopping-list articles stored in the SQLite table Articles: it lists and
 * filters them, saves or updates one together with a group from the Grups table, deletes one, and
 * copies the table to or from the clipboard as text. onCreate fills the group spinner and then
 * calls Mostrar, which runs LlegirArticles and binds the result to the list; each keystroke in the
 * edit box calls Mostrar again. The field cursor is the list's current data, so row clicks and
 * context-menu positions are read from it. tv1, set in Mostrar, is the text source for querying
 * and saving, so Mostrar must run before those methods. Export writes a five-line header followed
 * by pipe-separated rows, and Importar_Articles depends on that exact layout.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Articles extends Activity implements OnItemClickListener{

	private ListView lvLlista;
	private Spinner spGrup;
	/**
	 * Group chosen in the spinner and stored with the article in Guardar; it stays null until the
	 * spinner listener first fires.
	 */
	private String GrupSeleccionat;
	private TextView tv1;
	private EditText ET1;
	private SimpleCursorAdapter dataAdapter;
	/**
	 * cursor backs the article list, so a list position equals a row of this cursor; cursorG backs
	 * the group spinner.
	 */
	private Cursor cursor, cursorG;
    @Override
    protected void onCreate(Bundle savedInstanceState) 
    {
    	// Any failure during setup, including a resource that is not a valid integer, is shown in
    	// a toast and the screen stays open.
    	try {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_articles);
	
            //--------------------------------------------------------------
            AdView ad=(AdView) this.findViewById(R.id.ad);
            new AdRequest();
            // parseInt throws if the resource holds anything other than an integer; the value is
            // passed directly to setVisibility.
            int PubliVisible=Integer.parseInt(getString(R.string.app_admob_visible)); //0=View.VISIBLE; 8=View.GONE
            ad.setVisibility(PubliVisible);
	        
        	this.lvLlista=(ListView) this.findViewById(R.id.lvLlista);
	        // Long-pressing a row opens the menu built in onCreateContextMenu and handled in
	        // onContextItemSelected.
	        registerForContextMenu(lvLlista);

        	//-----------------------------
        	OmplirComboGrups();		//combo Grups
        	Mostrar();
        	
            
        	ET1=(EditText) this.findViewById(R.id.editText1);
        	// Each change to the text re-runs the article query and builds a new adapter, so the
        	// list always shows the current filter.
        	ET1.addTextChangedListener(tw); //refrescar la llista en escriure
        	
        } catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_obrir) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
    }

    
    private TextWatcher tw =new TextWatcher() {
		public void onTextChanged(CharSequence s, int start, int before, int count) 
		{
            Mostrar();
	    }
		
	    public void beforeTextChanged(CharSequence s, int start, int count, int after){ }
	   
		public void afterTextChanged(Editable s) { }
	};
    
    
	/******************************************************************/
	/**                   EMPLENAR COMBO GRUPS                       **/
	/******************************************************************/
    
	public Cursor LlegirGrups()
	{
        int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));	//canvi de versio amb estructures diferents
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();

		String SQL =""; 
        // The union adds a blank first row, so spinner position 0 means no group; Guardar resets
        // the spinner to this row. The group name is returned as _id because SimpleCursorAdapter
        // requires a column with that name.
        SQL=SQL+" Select '' _id, '' as element2 ";
        SQL=SQL+" union all ";
        SQL=SQL+" select Grup _id, '' as element2 from Grups Order by Grup; ";

        // The cursor stays open and the database is not closed, because the spinner adapter keeps
        // reading from the cursor.
        return db.rawQuery( SQL, null);
	}
	
    public void OmplirComboGrups()	//emplenar combo grups des de BD
    {
    	try {
			spGrup=(Spinner) findViewById(R.id.spinnerGrup);
			cursorG=LlegirGrups();
	
	        SimpleCursorAdapter adapter2=new SimpleCursorAdapter(this,
                      android.R.layout.simple_spinner_item,
                             cursorG,new String[] {"_id"},new int[] { android.R.id.text1 });
        	adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	        
			spGrup.setAdapter(adapter2);		//afegir adaptador a l'Spinner
	        //crear event quan es selecciona un element del spinner
	        spGrup.setOnItemSelectedListener(new OnItemSelectedListener() {
	            @Override
	            public void onItemSelected(AdapterView<?> parent, View view, int posicion, long id) {
	            	try 
	            	{
						// Reads the group name from cursorG instead of from the view. If the read
						// throws, GrupSeleccionat keeps its old value and a toast shows the cause.
						GrupSeleccionat=cursorG.getString((int) spGrup.getSelectedItemId());

					} catch (Exception e) {
			        	Toast.makeText(parent.getContext(), getString(R.string.error_articles_sel_zona) + e.getMessage(), Toast.LENGTH_LONG).show();
					}
	            }
	            @Override
	            public void onNothingSelected(AdapterView<?> parent) {}
	        });
    	} catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_ompl_zona) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
        
    }

    /******************************************************************/
	/**                   EMPLENAR LLISTA ARTICLES                   **/
	/******************************************************************/

	@SuppressWarnings("deprecation")
	public Cursor LlegirArticles()	//filtrar pel text introduit
	{
        int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));	//canvi de versio amb estructures diferents
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		String NouArticle=tv1.getText().toString();

		String SQL =""; 
        // The article name serves as _id for the adapter. Unitats is a null column so that the
        // from mapping in Mostrar has a column to bind. Upper(Article) is column 3 and has no
        // alias. A missing Favorit becomes 'N'.
        SQL=SQL+" Select Article _id, Grup, null Unitats, Upper(Article), IfNull(Favorit,'N') Favorit ";
        // quants counts the shopping-list rows for this article whose Unitats is nonzero; the
        // adapter shows it in tvElement3.
        SQL=SQL+"      , (select count(*) from Articles_Llista aa where aa.Article=a.Article and aa.Unitats<>0) as quants ";
        SQL=SQL+" From Articles a ";
        // Substring match on the typed text, so empty text lists every article. Single quotes are
        // doubled so a name such as d'or stays a valid SQL literal. A typed % or _ still acts as a
        // LIKE wildcard.
        SQL=SQL+" Where Article like '%"+NouArticle.replace("'", "''")+"%' ";
        SQL=SQL+" Order by Upper(Article); ";

        return db.rawQuery( SQL, null);
	}
	
	public void Mostrar()
	{
        try {

        	// Views are looked up again on each call. This is where tv1 is assigned, and
        	// LlegirArticles, ExisteixArticle and Guardar all read it.
        	this.lvLlista=(ListView) this.findViewById(R.id.lvLlista);
        	this.tv1=(TextView) this.findViewById(R.id.editText1);
        	// Replacing the field means later click and context-menu positions index the cursor
        	// that the new adapter shows.
        	cursor=LlegirArticles();
		
	        //----------------------
	        String[] from = new String[] {"_id", "Grup", "Unitats", "quants"};
		  	int[] to = new int[] { R.id.tvElement, R.id.tvElement2, R.id.tvUnitats, R.id.tvElement3};
	
		  	int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));	//canvi de versio amb estructures diferents
	    	AdaptadorLlistaArticles adapter = new AdaptadorLlistaArticles(this, cursor, from, to, versioBBDD, false);
	        lvLlista.setAdapter(adapter);
	
		  	lvLlista.setOnItemClickListener(this);

        } catch (Exception e) {
        	Toast.makeText(Articles.this, "Error al mostrar la llista d'articles. Causa: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void onItemClick(AdapterView<?> parent, final View view, int posicion, long id) 
	{
    	try 
    	{
			// The position maps to a row of cursor because the adapter was built from it. Column 0
			// is the article name, and setting the text fires tw, which filters the list down to
			// that name.
			if (cursor.moveToPosition(posicion)) 
			{
		        tv1.setText ( cursor.getString(0) );
			}
		} catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_clik_llista) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Returns a one-row cursor holding the count of articles whose name equals the text exactly,
	 * compared with '='. The caller must move to the first row before reading it.
	 */
	public Cursor ExisteixArticle()
	{
        String sArticle=tv1.getText().toString();
        int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));
        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
    	SQLiteDatabase db = admin.getReadableDatabase();

    	String SQL=""; 
    	SQL=SQL+" Select count(*) ";
    	SQL=SQL+" From Articles ";
    	SQL=SQL+" Where Article = '"+sArticle.replace("'", "''")+"' ";
    	return db.rawQuery( SQL, null);
	}
	
    public void Guardar(View v)
    {
    	try {
                String Article=tv1.getText().toString();
                // An empty name is rejected with a message and nothing is written.
                if (Article.equals("")){
                    Toast.makeText(Articles.this, getString(R.string.inf_articles_article_blanc), Toast.LENGTH_LONG).show();
                }else{
                    int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));
                    AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
                    SQLiteDatabase bd = admin.getWritableDatabase();
                    
                    ContentValues registro=new ContentValues();    //crear un registre
                    registro.put("Article", Article);
                    registro.put("Grup",GrupSeleccionat);

                    // posar el combo grups en blanc
    				spGrup=(Spinner) findViewById(R.id.spinnerGrup);
    				// registro already holds the group, so clearing the spinner here only affects
    				// the next save.
    				spGrup.setSelection(0);
                    
					//Comprovar si ja existeix l'article
					Cursor cExistArt = ExisteixArticle();
					cExistArt.moveToFirst();
					// Inserts a new article when no exact match exists. Otherwise it overwrites
					// Grup on the matching row; Favorit is not in registro, so it is left
					// unchanged.
					if (cExistArt.getInt(0)==0)	//no existeix
					{
	                    bd.insert("Articles", null, registro);
				    }
				    else
				    {
	                    bd.update("Articles", registro, " Article='"+Article.replace("'", "''")+"' ", null);
				    }

                    bd.close();
	
	                // Clearing the text fires tw, which calls Mostrar and shows the full,
	                // unfiltered list.
	                tv1.setText("");
	                //-----------------------------
                    cursor=LlegirArticles();
                    cursor.requery();
                }
    	} catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_guardar) + e.getMessage()
    				, Toast.LENGTH_LONG).show();
		}
	}
    
    
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) 
	{
	  super.onCreateContextMenu(menu, v, menuInfo);
	  // Item id 1 is the one that onContextItemSelected routes to Eliminar.
	  menu.add(0, 1, 0, getString(R.string.menu_articles_eliminar));	
	}
	
	
	public boolean onContextItemSelected(MenuItem item)
	{
		boolean retorn=true;
		try {
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			String element="";
			// info.position indexes the cursor behind the list. If that row is missing, element
			// stays "" and Eliminar reports that the article does not exist.
			if (cursor.moveToPosition(info.position)) {
				element=cursor.getString(0);
			}
	
			switch(item.getItemId())
			{
			    case 1:
			    	Eliminar(element);
			        break;
			    default:
			    	retorn=super.onContextItemSelected(item);
			}
		} catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_menu_eliminar) + e.getMessage()
    				, Toast.LENGTH_LONG).show();
		}
		return retorn;
	}

	
    public void Eliminar(String Article)
    {
		try {
			int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));
	        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
	        SQLiteDatabase bd = admin.getWritableDatabase();
	        
	        // Deletes by exact name using a bound argument. Only a count of exactly 1 gives the
	        // deleted message; any other count, including 0, gives the not-found message.
	        int cant=bd.delete("Articles", " Article=? ", new String[] { Article });
	        bd.close();
	        
	        if (cant==1)
	        	Toast.makeText(this, getString(R.string.inf_articles_eliminat).replace("#Article#", Article), Toast.LENGTH_LONG).show();
	        else
	        	Toast.makeText(this, getString(R.string.inf_articles_no_existeix).replace("#Article#", Article), Toast.LENGTH_LONG).show();

	        //-----------------------------
	        Mostrar();
	        
		} catch (Exception e) {
        	Toast.makeText(Articles.this, getString(R.string.error_articles_eliminar).replace("#Article#", Article), Toast.LENGTH_LONG).show();
		}
    }

    
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_articles, menu);
        return true;
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        boolean retorno = true;
    	switch (item.getItemId())
    	{
    	case R.id.menu_exportar_articles:
        	Exportar_Articles();
    		break;
    	case R.id.menu_importar_articles:
	        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
	        dialogo1.setTitle(getString(R.string.dlg_atencio));
			String str="";
			// The android.content clipboard API is used from Honeycomb on; older devices fall back
			// to the android.text API. Import and export make the same choice.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				// getText returns null on an empty clipboard; the question is then shown with no text.
				if (clipboard.getText()!=null)
					str="\n"+clipboard.getText().toString();
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				if (clipboard.getText()!=null)
					str="\n"+clipboard.getText().toString();
			}
			dialogo1.setMessage(getString(R.string.dlg_articles_importar)+str);
	        // The dialog cannot be dismissed with Back, so the user must choose yes or no.
	        dialogo1.setCancelable(false);
	        dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogo1, int id) {
	                Importar_Articles();
	            }
	        });
	        dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialogo1, int id) {
	            }
	        });
	        dialogo1.show();
        
    		break;
    	default:
    		retorno=super.onOptionsItemSelected(item);
    	}

        return retorno;
    }

    //repetir una cadena 'quants' vegades
    String Repetir(String Caracter, int quants)
    {
    	// Appends the string quants times; for example ("_", 3) gives "___", and zero or a
    	// negative count gives "".
    	String r="";
    	while (quants>0){
    		r=r+Caracter;
    		quants--;
    	}
    	return r;
    }

    
	public void Exportar_Articles()
	{
		int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
        Cursor cursor = db.rawQuery(
                "select Article, Grup, Favorit from Articles Order by Upper(Article);", null);
        String str="";
		// With an empty table nothing is copied and no toast appears.
		if (cursor.moveToFirst()) {
		
			//capcalera
			str=str+Repetir("_",getString(R.string.app_name).length()+8)+"\n";
			str=str+"*** "+getString(R.string.app_name)+" ***"+"\n";
			str=str+Repetir("_",getString(R.string.app_name).length()+8)+"\n";
			str=str+"---> "+getString(R.string.title_activity_articles)+"\n";
			str=str+Repetir("_",getString(R.string.app_name).length()+8)+"\n";
			//detall
		    do {
		    	String Article=cursor.getString(0);
		    	String Grup=cursor.getString(1);
		    	String Favorit=cursor.getString(2);

			    // Each row ends with "|" and is pipe-separated. Importar_Articles expects this
			    // layout. A pipe inside a name would shift the fields on import. A NULL Grup or
			    // Favorit is written as an empty field, which the import reads as "" and "N".
			    str=str+Article+"|"+(Grup==null?"":Grup)+"|"+(Favorit==null?"":Favorit)+"|"+"\n";
		    } while(cursor.moveToNext());
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				android.content.ClipData clip = android.content.ClipData.newPlainText("label", str);
				clipboard.setPrimaryClip(clip);
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				clipboard.setText(str);
			}
			Toast.makeText(this, getString(R.string.inf_articles_exportats), Toast.LENGTH_LONG).show();
		}
		cursor.close();
		db.close();
		
	}

	
    public void Importar_Articles()
	{
		// Counts only the articles and groups actually inserted; bError marks a clipboard text
		// whose header does not match.
		int iCountArticles=0, iCountGrups=0;
		boolean bError=false;
		try {
			int currentapiVersion = android.os.Build.VERSION.SDK_INT;
			String str="";
			if (currentapiVersion >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				str=clipboard.getText().toString();
			} else {
				android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(getApplicationContext().CLIPBOARD_SERVICE);
				str=clipboard.getText().toString();
			}
			//separar per \n
			String[] Linies = str.split("\n");
			
			//validar capcalera: --->
			if (Linies.length<4){
				bError=true;
			}else{
				int iGuions;
				// Header check: the line at index 3 must start with exactly three characters
				// before its first '>'. For example, "---> Articles" gives "---", whose length is
				// 3. No other header line is checked.
				iGuions=Linies[3].split(">")[0].length();
				if (iGuions!=3)	//"--->"
					bError=true;
			}
			if (!bError)
			{
				//tot correcte
			      int versioBBDD=Integer.parseInt(getString(R.string.app_versio_BBDD));
		          AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		          SQLiteDatabase db = admin.getReadableDatabase();
		          SQLiteDatabase bdW = admin.getWritableDatabase();
				// Index 5 is the first line after the five header lines written by
				// Exportar_Articles.
				for (int i=5;i<Linies.length;i++){	//a partir del 5
					String Linia = Linies[i];
					// Empty fields are marked with ~ so split keeps them. replace skips
					// overlapping matches, so a second pass is needed: "Pa|||" becomes "Pa|~||"
					// and then "Pa|~|~|". Unmarked, "Pa|||".split gives only ["Pa"].
					Linia=Linia.replace("||", "|~|").replace("||", "|~|");
					//separar per | (no va amb split. Cal posar després \\|)
					String[] Lin=Linia.split("\\|");
					
						// A line with fewer than three fields throws here, and the outer catch
						// ends the import. Rows already inserted stay, and the list is not
						// refreshed.
						String sArticle=Lin[0]; 
						String sGrup;
						if (!Lin[1].equals("~"))
							sGrup=Lin[1];
						else
							sGrup="";

						String sFavorit=null;
						// An empty field, which export also writes for a NULL Favorit, becomes "N".
						if (!Lin[2].equals("~"))
							sFavorit=Lin[2];
						else
							sFavorit="N";
	
						//Objectiu. Si existeix en altres majuscules/minuscules o amb altres accents, agafar el que existeix de l'original i no el que es vol importar
						Cursor cursorAB = db.rawQuery( 
								"select Article from Articles Where upper(Article)=upper('"+sArticle.replace("'","''")+"');",null);

						// If a stored article matches ignoring letter case, its stored spelling is
						// used. The existence check below then finds it, so no case variant is
						// added.
						if (cursorAB.getCount()>0){
							cursorAB.moveToFirst();
							sArticle=cursorAB.getString(0);	//agafa l'article existent
						}
						cursorAB.close();
						
						
						//comprovar si existeix
						Cursor cursorA = db.rawQuery( 
								"select * from Articles Where Article='"+sArticle.replace("'","''")+"';",null);
						// Existing articles are left as they are, so their group and favorite are
						// not overwritten. A group is created only when a new article is inserted
						// and that group name is missing.
						if (cursorA.getCount()==0){	//no existeix l'article
							bdW.execSQL(
									" Insert into Articles (Article, Grup, Favorit) values (?,?,?)",
									new Object[] { sArticle, sGrup, sFavorit });
							iCountArticles=iCountArticles+1;
							//comprovar si existeix el grup, i si no,crear-lo
							Cursor cursorG = db.rawQuery( 
									"select * from Grups Where Grup='"+sGrup.replace("'","''")+"';",null);
							if (cursorG.getCount()==0){	//no existeix el grup
								bdW.execSQL(" Insert into Grups (Grup) values ('"+sGrup.replace("'", "''")+"')");
								iCountGrups=iCountGrups+1;
							}
							cursorG.close();
						}
						cursorA.close();
				}
				// Refreshes the list before the database handles are closed, so the new articles
				// appear.
				Mostrar();	//actualitzar llista
		        bdW.close();
		        db.close();
				Toast.makeText(Articles.this, 
					getString(R.string.inf_articles_importats)
					.replaceAll("#QttArticles#", Integer.toString(iCountArticles))
					.replaceAll("#QttZones#", Integer.toString(iCountGrups))
					, Toast.LENGTH_LONG).show();
			}else{
				Toast.makeText(Articles.this, 
					getString(R.string.inf_articles_importar)
					, Toast.LENGTH_LONG).show();
			}
		} catch (Exception e) {
			Toast.makeText(getBaseContext(), "Error importar. Causa: "+e.getMessage(), Toast.LENGTH_LONG).show();
		}	}

}
