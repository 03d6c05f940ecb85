/*
 * Manages one shopping list, whose name arrives in the launching intent. It lists articles with
 * their units on that list: a tap adds one unit, a long press offers set-to-zero and ±1/5/10, and
 * a new article can be created in a chosen group. Each method opens its own SQLite connection, and
 * every query reads the list name back from the tvNomLlista label and the search text from
 * editText1, so those two views hold the shared state. Mostrar rebuilds the article list, the list
 * of initials and the "n/m" total; it runs at start, on each search keystroke and on each order
 * change. Guardar writes unit changes and requeries the held cursors.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class ArticlesLlista extends Activity implements OnItemClickListener{
	 /**
	  * cursor backs lvLlista and is read by position in onItemClick and onContextItemSelected;
	  * cursorA backs the initials list lvAjuda; cursorG backs the group spinner. Each Mostrar call
	  * replaces cursor and cursorA.
	  */
	 private Cursor cursor, cursorA, cursorG; 
	 private ListView lvLlista, lvAjuda; 
	 private EditText ET1;
	 private TextView tv1;
	 private SimpleCursorAdapter dataAdapter;
	 /**
	  * Current sort order, one of oAlfa, oPreferits or oHabituals; it picks the ORDER BY and extra
	  * filters in the three article queries and is changed only from the options menu.
	  */
	 private int iOrdreLL = oAlfa;
	 private Spinner spGrup; 
		static final int oAlfa =1;
		static final int oPreferits =2;
		static final int oHabituals =3;
		/**
		 * Group last picked in the spinner; it is stored as the Grup of each article created by
		 * CrearNouArticle and shown in its confirmation toast.
		 */
		private String  GrupSeleccionat;
		
		  /**
		   * Re-runs every query on each character typed or deleted in the search box, so the lists
		   * always match the current text.
		   */
		  private TextWatcher tw = new TextWatcher() {
		        @Override
		        public void onTextChanged(CharSequence s, int start, int before, int count) {
		                     // Mostrar ignores its View argument, so whatever findViewById returns
		                     // here has no effect.
		                     Mostrar(findViewById(R.layout.activity_articles_llista) );
		        }
		         
		        @Override
		        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		         }
		         
		        @Override
		        public void afterTextChanged(Editable s) {
		         }
		};
	 
	  @Override
	    protected void onCreate(Bundle savedInstanceState) {
		  try
		  {
	        super.onCreate(savedInstanceState);
	        setContentView(R.layout.activity_articles_llista);
	        
	        
	        AdView ad = (AdView) findViewById(R.id.ad);
	        AdRequest request = new AdRequest();

	        // The resource text must parse to an int and is passed straight to setVisibility, so
	        // it has to hold one of the View visibility constants (for example 0 for visible, 8
	        // for gone); anything non-numeric throws and ends in the open-error toast.
	        int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
	        ad.setVisibility(PubliVisible);
	        
	        CheckBox chk= (CheckBox) findViewById(R.id.chkSelec);
	        chk.setTextColor(Color.rgb(65,188,101)); 
	        
			
			Bundle bundle = getIntent().getExtras();
		
			TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
			
			TextView tvTotal = (TextView) findViewById(R.id.tvTotal);
			tvTotal.setText("");
			
			// getExtras returns null when the intent carries no extras, which makes this line
			// throw into the catch below. The name written to this label is what every later query
			// reads back, so it must be set before the first Mostrar.
			tvNomLlista.setText(bundle.getString("NomLlista")) ;
			
			//Obtener la referencia al control
			lvLlista = (ListView) findViewById(R.id.lvLlista);
			// Enables the long-press menu built in onCreateContextMenu on the article rows.
			registerForContextMenu(lvLlista);
			lvAjuda = (ListView) findViewById(R.id.lvAjuda);
			
			//llenar Combo Grupos
			OmplirComboGrups();
			// The spinner is filled first, and this first Mostrar also assigns tv1, which
			// CrearNouArticle and Guardar use later.
			Mostrar(findViewById(R.layout.activity_articles_llista) );
			
			ET1 = (EditText)findViewById(R.id.editText1);  
            // The watcher is attached only after the first load, so that load runs once and not
            // again through the watcher.
            ET1.addTextChangedListener(tw);
		  }
	     
	  	catch(Exception e)
		{
	  		 Toast toast1 =
		             Toast.makeText(this,
		        		 getString(R.string.error_art_llist_obrir)+e.getMessage(),
		             Toast.LENGTH_LONG);
		  toast1.show();
		}  
	        
	    }
	    
	  
	    
	    /**
	     * Fills tvTotal with "a/b": a is the number of rows on this list with non-zero units, b is
	     * the number of articles in the catalogue. For example, 3 articles with units out of 40
	     * known articles shows "3/40".
	     */
	    public void MostrarTotalArticles()
	    {
	    	  
		    	  
			 int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
			 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
		        SQLiteDatabase db = admin.getReadableDatabase(); 
		        
			    TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
			    String sNomLlista		= tvNomLlista.getText().toString();
		          
			  //Recuperar los registro
		        String SQL="";
		        SQL = SQL + " Select Count(*) Total ";
		        SQL = SQL + " From Articles_Llista ";
		        // Quotes are doubled so a list name such as O'Brien stays inside the SQL literal;
		        // rows set back to zero units stay on the list but are not counted.
		        SQL = SQL + " Where Llista = '"+sNomLlista.replace("'","''")+"' and unitats<>0 ";
		        
		        Cursor cc = db.rawQuery(SQL, null);
		        cc.moveToFirst();
		        
		        String sTotal=String.valueOf(cc.getLong(0));  
		        
		        
		        SQL="";
		        SQL = SQL + " Select Count(*) Total ";
		        SQL = SQL + " From Articles ";
		        
		        Cursor ccc = db.rawQuery(SQL, null);
		        ccc.moveToFirst();
		        
		        // The first count is appended before its cursor is closed; both cursors and the
		        // connection are closed only after both values have been read.
		        sTotal=sTotal +"/"+String.valueOf(ccc.getLong(0)) ;   
		        cc.close();
		        ccc.close();
		        db.close();
		        
		        TextView tvTotal = (TextView) findViewById(R.id.tvTotal);
		        tvTotal.setText(sTotal);
	    }
	    
	    
	    public Cursor LlegirGrups()
	    {
	    	
	        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
	        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
	        SQLiteDatabase db = admin.getReadableDatabase(); 
	        
	      
	        //Recuperar los registro
	        String SQL=""; 
	        // A blank row is unioned with the group names so the spinner can offer an empty group;
	        // column _id carries the text shown, and element2 is always an empty string.
	        SQL = SQL + " Select '' _id, '' as element2 "; 
	        SQL = SQL + " union all ";
	        SQL = SQL + " select Grup _id, '' as element2 from Grups Order by Grup; "; 
	        
	        return db.rawQuery(SQL, null);
	    	
	    }
	    
	    public void OmplirComboGrups() 
	    { 
	    	try
	    	{
	    		
	    		spGrup = (Spinner)findViewById(R.id.spinnerGrup);
	    		
	    		  // cursorG is kept in a field because the selection listener below reads from it.
	    		  cursorG = LlegirGrups();
	    		    SimpleCursorAdapter adapter2 = new SimpleCursorAdapter(this, 
	    		    android.R.layout.simple_spinner_item,
	    		    cursorG,
	    		   	  new String[] {"_id"}, 
	    		   	  new int[] {android.R.id.text1});       
	    		        
	    		    adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);   
	    		  
	    		// attaching data adapter to spinner 
	    		    spGrup.setAdapter(adapter2);
	    		    
		        spGrup.setOnItemSelectedListener(new OnItemSelectedListener()
		        {
		            @Override
		            public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
		            {
		    	        try
		    	        {
		    	        	// The value is taken from cursorG at whatever row it currently points
		    	        	// to, using the selected item id as the column index; any failure only
		    	        	// shows a toast and leaves GrupSeleccionat unchanged.
		    	        	GrupSeleccionat= cursorG.getString((int) spGrup.getSelectedItemId()); 
		    	        }
		    	        catch(Exception e)
		    	        {
		    	        	Toast toast1 =
		    	 	             Toast.makeText(parent.getContext(),
		    	 	        		 getString(R.string.error_art_llist_sel_zona)+e.getMessage(),
		    	 	             Toast.LENGTH_LONG);
		    	 	  toast1.show();
		    	        }
		            }

		            @Override
		            public void onNothingSelected(AdapterView<?> parent) {
		            }
		        });
	    		    
	    	   
	        }
	    	catch(Exception e)
	    	{
	    		Toast toast1 =
	 	             Toast.makeText(this,
	 	        		 getString(R.string.error_art_llist_ompl_zona)+e.getMessage(),
	 	             Toast.LENGTH_LONG);
	 	  toast1.show();
	    	}
	    }
	    
	    
	
	  /**
	   * Builds the article query for lvLlista, using the list name, the search text, the "selected
	   * only" checkbox and iOrdreLL. On any failure it shows a toast and returns null.
	   */
	  public Cursor LlegirArticles()
		{

		  
		  try
		  {
		    TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
	        String sNomLlista		= tvNomLlista.getText().toString();
	        
	        CheckBox chk= (CheckBox) findViewById(R.id.chkSelec);
	        
	           
	        tv1 = (TextView)findViewById(R.id.editText1);  	 
	        String NouArticle = tv1.getText().toString();

	        
	        //Conectar con la BD
	        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
	        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
	        SQLiteDatabase db = admin.getReadableDatabase(); 
	        
	          
	        //Recuperar los registro
	        String SQL="";
	        // First part: articles already on this list with their stored units. quants counts how
	        // many list rows in the whole database hold this article with non-zero units, which
	        // drives the "habituals" order.
	        SQL = SQL + " Select a.Article _id, a.Grup as Grup, al.Unitats as Unitats,  Upper(a.Article), IfNull(Favorit,'N') Favorit ";
	        SQL = SQL + "      , (select count(*) from Articles_Llista aa where aa.Article=a.Article and aa.Unitats<>0) as quants ";
	        SQL = SQL + " From Articles_Llista al ";
	        SQL = SQL + " Left Join Articles a on al.Article=a.Article ";
	        SQL = SQL + " Where al.Llista = '"+sNomLlista.replace("'", "''")+"' ";
	        // The search text is matched anywhere in the name, so typing "ma" keeps both "Tomates"
	        // and "Macarrons"; an empty box matches every article.
	        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
	         
	        // With the checkbox off, articles of the catalogue not yet on this list are appended
	        // with 0 units, so the user can tap them to add them.
	        if (!chk.isChecked())
	        {
	        	SQL = SQL+" UNION ALL ";
		        SQL = SQL + " Select a.Article _id, a.Grup, 0 as Unitats,  Upper(a.Article), IfNull(Favorit,'N') Favorit ";
		        SQL = SQL + "      , (select count(*) from Articles_Llista aa where aa.Article=a.Article and aa.Unitats<>0) as quants ";
		        SQL = SQL + " From Articles a ";
		        SQL = SQL + " Where a.Article Not In ("; 
		        SQL = SQL + " 						Select Article _id "; 
		        SQL = SQL + " 						From Articles_Llista "; 
		        SQL = SQL + " 						Where Llista = '"+sNomLlista.replace("'", "''")+"' "; 
		        SQL = SQL + "						 ) ";
		        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
	        }
	        else
	        {
	        	// With the checkbox on, no second part is added and this condition joins the first
	        	// part's WHERE, leaving only articles with units.
	        	SQL = SQL + " and al.Unitats<>0 ";
	        }
			
	            // Any value other than the two special orders falls back to alphabetical.
	            // oPreferits puts 'S' favourites before 'N', and oHabituals puts the most used
	            // articles first; both then sort by name.
	            switch (iOrdreLL) {
		        case oAlfa:
		        	 SQL = SQL + " Order by Upper(a.Article); ";
		            break;
		        case oPreferits :
		        	SQL = SQL + " Order by IfNull(Favorit,'N') DESC, Upper(a.Article); ";
		            break;
		        case oHabituals :
		        	SQL = SQL + " Order by quants desc, Upper(a.Article); ";
		            break;
		        default:
		        	SQL = SQL + " Order by Upper(a.Article); ";
		        	break;
		        }  	
	        	 
	        return db.rawQuery(SQL, null);
	        
		  }
		  
	    	catch(Exception e)
	    	{
	    		 Toast toast1 =
			             Toast.makeText(this,
			        		 getString(R.string.error_art_llist_carregar)+e.getMessage(),
			             Toast.LENGTH_LONG);
			  toast1.show();
			  
			  return null;
			  
			  
	    	}
		 
		}
	  
		/**
		 * Rebuilds the article list and then, through MostrarAjuda and MostrarTotalArticles, the
		 * initials list and the total. Any exception is shown as a toast and leaves the previous
		 * adapters in place.
		 */
		public void Mostrar(View view) {
		  
 

			try
			  {
		         
		        //Obtener la referencia al control
				lvLlista = (ListView) findViewById(R.id.lvLlista);
		         
				// The cursor is kept in the field so clicks and the context menu can read the row
				// at a given position; if LlegirArticles returns null, the adapter is built over
				// null.
				cursor = LlegirArticles();
				
		        String from[] = {"_id", "Grup",  "Unitats","quants"};
		        int[] to = {R.id.tvElement, R.id.tvElement2, R.id.tvUnitats, R.id.tvElement3};

		        
		        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
		        AdaptadorLlistaArticles adapter = new AdaptadorLlistaArticles(this,cursor,from,to, iVersioBBDD, true);

		        
		        lvLlista.setAdapter(adapter);
		        lvLlista.setOnItemClickListener(this);
		
	    	
		        MostrarAjuda();

		        // The total is refreshed here as well, so every path that calls Mostrar (start,
		        // typing, order change) keeps it current.
		        MostrarTotalArticles();
		      	
			  }
			 
				catch(Exception ea)
		    	{
			  
		    		 Toast toast1 =
				             Toast.makeText(this,
				        		 getString(R.string.error_art_llist_mostrar)+ea.getMessage(),
				             Toast.LENGTH_LONG);
				  toast1.show();
				  
				  
				    	}
		    		
		      	
		}
		
	    /**
	     * Returns the distinct upper-cased first letters of the articles that lvLlista would show,
	     * as _id, for the jump list; it is filtered the same way except for ordering.
	     */
	    public Cursor LlegirInicialsArticlesLlista()
		{
	        
			
		    TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
	        String sNomLlista		= tvNomLlista.getText().toString();
	        
	        
	        tv1 = (TextView)findViewById(R.id.editText1);  	 
	        String NouArticle = tv1.getText().toString();
	         
	        //Conectar con la BD
	        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
	        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
	        SQLiteDatabase db = admin.getReadableDatabase(); 
	        
	          
	        //Recuperar los registro
	        String SQL="";
	        // substr(...,1,1) takes the first character, so "pa" and "Poma" both give "P".
	        SQL = SQL + " Select Distinct Upper(substr (a.Article,1,1)) _id ";
	        SQL = SQL + " From Articles_Llista al ";
	        SQL = SQL + " Left Join Articles a on al.Article=a.Article ";
	        SQL = SQL + " Where al.Llista = '"+sNomLlista.replace("'", "''")+"' ";
	        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
	        
	          
	        switch (iOrdreLL) {
	        case oAlfa:
	        	 SQL = SQL + " ";
	            break;
	        case oPreferits :
	        	SQL = SQL + " 	and IfNull(Favorit,'N') = 'S' ";
	            break;
	        case oHabituals :
	        	// This condition is never true, so in the "habituals" order the part it is added
	        	// to returns no initials.
	        	SQL = SQL + "  and 'N' = 'S' ";
	            break;
	        default:
	        	SQL = SQL + " ";
	        break;
	        }
	        
	        CheckBox chk= (CheckBox) findViewById(R.id.chkSelec);
	        if (!chk.isChecked())
	        {
	        	// UNION, not UNION ALL, so a letter found in both parts appears once.
	        	SQL = SQL + " UNION ";
		        SQL = SQL + " Select Distinct Upper(substr (Article,1,1)) _id ";
		        SQL = SQL + " From Articles a ";
		        SQL = SQL + " Where a.Article Not In ("; 
		        SQL = SQL + " 						Select Article _id "; 
		        SQL = SQL + " 						From Articles_Llista "; 
		        SQL = SQL + " 						Where Llista = '"+sNomLlista.replace("'", "''")+"' "; 
		        SQL = SQL + "						 ) ";
		        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
		        
		        switch (iOrdreLL) {
		        case oAlfa:
		        	 SQL = SQL + " ";
		            break;
		        case oPreferits :
		        	SQL = SQL + " 	and IfNull(Favorit,'N') = 'S' ";
		            break;
		        case oHabituals :
		        	SQL = SQL + "  and 'N' = 'S' ";
		            break;
		        default:
		        	SQL = SQL + " ";
		        break;
		        }
			        
	        }
	        else
	        {
	        	// Same checkbox rule as in LlegirArticles: only articles with units give initials.
	        	SQL = SQL + " and al.Unitats<>0 ";
	        }
	        
	        
	        SQL = SQL + " Order by _id; ";
	        

	        
	        
	        return db.rawQuery(SQL, null);
			 
		}
		  
		
	  public void MostrarAjuda() {
		  
		  
		    
	    	cursorA = LlegirInicialsArticlesLlista();
	       
	        
		    
	        //instanciamos un formato simple de clase SimpleCursorAdapter.
	        String from[] = {"_id"};
	        int[] to = {R.id.tvInicial};

	        // FLAG_REGISTER_CONTENT_OBSERVER makes the adapter follow requery() calls made after a
	        // change.
	        SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.activity_list_view__ajuda,cursorA,from,to,SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);
	        lvAjuda.setAdapter(adapter);
	        lvAjuda.setOnItemClickListener(this);
	
	    }
	    
	    /**
	     * Returns the rows that would sort before sInicial (upper-cased name smaller than that
	     * letter) with the same filters as LlegirArticles. onItemClick uses only their count, as
	     * the position to scroll to.
	     */
	    public Cursor  LlegirPosicioArticlesLlista(String sInicial)
	    {
		   
	    	try {
	    		     
			    TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
		        String sNomLlista		= tvNomLlista.getText().toString();
		        
		        
		        tv1 = (TextView)findViewById(R.id.editText1);  	 
		        String NouArticle = tv1.getText().toString();
		         
		        //Conectar con la BD
		        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
		        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
		        SQLiteDatabase db = admin.getReadableDatabase(); 
		        
		          
		        //Recuperar los registro
		        String SQL="";
		        SQL = SQL + " Select a.Article _id, a.Grup as Grup, al.Unitats as Unitats,  Upper(a.Article), IfNull(Favorit,'N') Favorit ";
		        SQL = SQL + " From Articles_Llista al ";
		        SQL = SQL + " Left Join Articles a on al.Article=a.Article ";
		        SQL = SQL + " Where al.Llista = '"+sNomLlista.replace("'", "''")+"' ";
		        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
		        // String comparison against one letter: with sInicial "C", "APPLE" and "BANANA"
		        // pass, while "CHERRY" does not, since it is longer than "C".
		        SQL = SQL + " 	and Upper(a.Article)<'"+sInicial.replace("'", "''")+"'";
		        
		        
		        switch (iOrdreLL) {
				case oAlfa:
					 SQL = SQL + " ";
					break;
				case oPreferits :
					SQL = SQL + " 	and IfNull(Favorit,'N') = 'S' ";
					break;
				case oHabituals :
					SQL = SQL + "  and 'N' = 'S' ";
					break;
				default:
					SQL = SQL + " ";
				break;
				}
		        
		        CheckBox chk= (CheckBox) findViewById(R.id.chkSelec);
		        if (!chk.isChecked())
		        {
		        	SQL = SQL + " UNION ALL ";
			        SQL = SQL + " Select a.Article _id, a.Grup, 0 as Unitats,  Upper(a.Article), IfNull(Favorit,'N') Favorit ";
			        SQL = SQL + " From Articles a ";
			        SQL = SQL + " Where a.Article Not In ("; 
			        SQL = SQL + " 						Select Article _id "; 
			        SQL = SQL + " 						From Articles_Llista "; 
			        SQL = SQL + " 						Where Llista = '"+sNomLlista.replace("'", "''")+"' "; 
			        SQL = SQL + "						 ) ";
			        SQL = SQL + " 	And a.Article like '%"+NouArticle.replace("'", "''")+"%' ";
			        SQL = SQL + " 	and Upper(a.Article)<'"+sInicial.replace("'", "''")+"'";
			        
			        switch (iOrdreLL) {
						case oAlfa:
							 SQL = SQL + " ";
							break;
						case oPreferits :
							SQL = SQL + " 	and IfNull(Favorit,'N') = 'S' ";
							break;
						case oHabituals :
							SQL = SQL + "  and 'N' = 'S' ";
							break;
					default:
							SQL = SQL + " ";
						break;
					}
				        
		        }
		        else
		        {
		        	SQL = SQL + " and al.Unitats<>0 ";
		        }
	        // quants is not among the selected columns here, so in the "habituals" order this
	        // query fails and the catch returns null; in that order the initials list is empty
	        // anyway.
	        switch (iOrdreLL) {
	        case oAlfa:
	        	 SQL = SQL + " Order by Upper(a.Article); ";
	            break;
	        case oPreferits :
	        	SQL = SQL + " Order by IfNull(Favorit,'N') DESC, Upper(a.Article); ";
	            break;
	        case oHabituals :
	        	SQL = SQL + " Order by quants desc, Upper(a.Article); ";
	            break;
	        default:
	        	SQL = SQL + " Order by Upper(a.Article); ";
	        break;
	        }
	        

	        return db.rawQuery(SQL, null);
	        
	    	}
	    	  
	    	catch(Exception e)
	    	{
	    		 Toast toast1 =
			             Toast.makeText(this,
			        		 getString(R.string.error_art_llist_carregar)+e.getMessage(),
			             Toast.LENGTH_LONG);
			  toast1.show();
			  
			  return null;
			  
	    	}
	    }
	    
	    /**
	     * Both lists share this handler, and parent.getId() tells them apart.
	     */
	    public  void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
		//Obtener el Cursor posicionado en el registro correspondiente a la
		//fila pulsada
		 switch (parent.getId()){
             case R.id.lvLlista: try
	           		{
		        	 //Obtener el Cursor del elemento sobre el que se ha hecho click
		                 if(cursor.moveToPosition(posicion)){
		                    // Cursor.getString(indice) obtiene el valor almacenado en la
		                	//posicion indicada por indice, siendo la primera con índice
		                        //0
		                	
			                String sArticle = cursor.getString(0);
			                // A tap on an article adds one unit, inserting it on the list if it
			                // was not there.
			                Guardar(sArticle,"+","1");
		                 }
		             
		                
	                }
	           	 catch(Exception e)
               	 {
	                 Toast toast1 =
	                 Toast.makeText(this,
                		 getString(R.string.error_art_llist_clik_art_llista)+e.getMessage(),
                		 Toast.LENGTH_LONG);
                 toast1.show();	            		        	            		
               	}	 	
					 break;
             case R.id.lvAjuda: try
            		{
	            	 	 //Obtener el Cursor del elemento sobre el que se ha hecho click
	                     if(cursorA.moveToPosition(posicion)){
	                             // The tapped row's letter is turned into the count of rows before
	                             // it. For example, with Apple, Banana and Cherry in alphabetical
	                             // order, tapping "C" counts 2 and scrolls to position 2, which is
	                             // Cherry.
	                             Cursor cursorPos = LlegirPosicioArticlesLlista(cursorA.getString(0));     
	                    		
	                     	// If cursorPos is null, getCount throws and the catch shows the
	                     	// initials error toast.
	                     	lvLlista.setItemChecked(cursorPos.getCount(),true);
	                     	lvLlista.setSelection(cursorPos.getCount());
	      	             }
                 }
                 catch(Exception e)
                 {
	                 Toast toast1 =
	                 Toast.makeText(this,
                		 getString(R.string.error_art_llist_click_ini)+e.getMessage(),
                		 Toast.LENGTH_LONG);
              toast1.show();
              	} 
                 break;
         }

		}
	    
	    
		/**
		 * Returns every column of the row for this article on the current list; Guardar uses its
		 * row count to choose between insert and update.
		 */
		public Cursor LlegirArticle_Llista(String sArticle)
		{
	      	    TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
	              String sNomLlista		= tvNomLlista.getText().toString();
	              
		        //Conectar con la BD
		        int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
		        AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
		        SQLiteDatabase db = admin.getReadableDatabase(); 
		        
		          
		        //Recuperar los registro
		        String SQL="";
		        SQL = SQL + " Select * ";
		        SQL = SQL + " From Articles_Llista ";
		        SQL = SQL + " Where Llista = '"+sNomLlista.replace("'", "''")+"' ";
		        SQL = SQL + "   And Article= '"+sArticle.replace("'", "''")+"' ";
		              
		        return db.rawQuery(SQL, null);
			 
		}
		
		
		/**
		 * Creates a catalogue article from the search box text in the selected group, then adds
		 * one unit of it to the list. tv1 must already be set, which the first Mostrar in onCreate
		 * does.
		 */
		public void CrearNouArticle(View view) 
		{
			try
	        {
				//Conectamos con la base de datos
			    int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
	        	AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
	    		SQLiteDatabase bd = admin.getWritableDatabase();
	    		
	    		String Article = tv1.getText().toString();
	    		
	    		
	    		// A blank name only shows a toast; nothing is written.
	    		if(Article.equals("")){
	    			 Toast toast1 =
	    		             Toast.makeText(this,
	    		        		 getString(R.string.inf_art_llist_article_blanc),
	    		        		 Toast.LENGTH_LONG);
	    		  toast1.show();
	    			
	    		}
	    		else 
	    		{
	    			 
	    		    //Creamos el registro a insertar como objeto ContentValues
	    		    ContentValues registro = new ContentValues();
	    		    registro.put("Article", Article);
	                // GrupSeleccionat is null if the spinner has not yet reported a selection.
	                registro.put("Grup", GrupSeleccionat);
	    		    registro.put("Favorit", "N");
	    		    
	    		     
	    		    //Inserta el article
	    		    bd.insert("Articles", null, registro);
	    		     
	    		    //Cerramos la base de datos
	    		    bd.close();
	    		    
	    		    // Clearing the box fires the TextWatcher, so Mostrar reloads the lists before
	    		    // Guardar runs.
	    		    tv1.setText("");
	    		    	
	    		  
	    			// Goes through the same path as a tap, so the new article lands on the list
	    			// with 1 unit and the total is updated.
	    			Guardar(Article, "+", "1");
	    			
	    			
	    			Toast toast1 =
		    		             Toast.makeText(this,
		    		        		 getString(R.string.inf_art_llist_article_creat).replace("#Article#", Article).replace("#Zona#", GrupSeleccionat),
		    		        		 Toast.LENGTH_LONG);
		    		  toast1.show();
	    			
	    			// The spinner goes back to blank only after GrupSeleccionat has been read above,
	    			// since the reset may call the listener at once.
	    			spGrup = (Spinner)findViewById(R.id.spinnerGrup);
	    			spGrup.setSelection(0);
	    			
	    		    // Refreshes the lists with the new unit count written by Guardar.
	    		    cursor.requery();
	    	        cursorA.requery();
	    		}
	    		
	        	
	        }
			catch(Exception e){
	        	 Toast toast1 =
	        		             Toast.makeText(this,
	        		        		 getString(R.string.error_art_llist_crear)+e.getMessage(),
	        		             Toast.LENGTH_LONG);
	        		  toast1.show();
	        }
		}
		
		
		
		/**
		 * Applies sSimbol and sUnitats to this article's units on the current list. If the article
		 * is not on the list, a row is inserted only for "+"; otherwise the units are updated and
		 * clamped at zero. It then requeries both lists, clears any search text and redraws the
		 * total.
		 */
		public void Guardar(String sArticle, String sSimbol, String sUnitats) 
	    {
	        try
	        {
	          Cursor cursorArt = LlegirArticle_Llista(sArticle);
	    	  
	    	  TextView tvNomLlista 	= (TextView) findViewById(R.id.tvNomLlista);
	          String sNomLlista		= tvNomLlista.getText().toString();
	          
	          
	        	//Conectamos con la base de datos
			    int iVersioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
	        	AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, iVersioBBDD);
	    		SQLiteDatabase bd = admin.getWritableDatabase();
	    		
	    		
	    		// getCount 0 means the article is not yet on this list.
	    		if (cursorArt.getCount()==0)
	    		{
	    			if (sSimbol == "+")
	    				bd.execSQL(" Insert Into Articles_Llista (Llista, Article, Unitats) " +
	    						" Values('"+ sNomLlista.replace("'", "''") + "', '"+sArticle.replace("'", "''")+"', "+sUnitats+")");
	    		}
	    		else
	    		{
	    			// The symbol and amount are spliced into the expression, so ("*","0") sets
	    			// units to 0, ("-","5") subtracts five and ("+","1") adds one; a NULL unit
	    			// count is treated as 0 first.
	    			bd.execSQL(" Update Articles_Llista Set Unitats=IfNull(Unitats,0) "+ sSimbol + sUnitats +
                			 "  Where Article='" + sArticle.replace("'", "''") + "' and Llista ='" + sNomLlista.replace("'", "''") + "' " );
	    			
	    			// Clamps negatives: 3 units with "-","5" gives -2 in the previous update,
	    			// which this statement sets back to 0.
	    			bd.execSQL(" Update Articles_Llista Set Unitats=0 Where Article='" + sArticle.replace("'", "''") + "' and Llista ='" + sNomLlista.replace("'", "''") + "' and Unitats<0 " );
	    		}
	    		
	    		
			   	        // The requeries run before the connection is closed, reusing the cursors
			   	        // built by Mostrar.
			   	        cursor.requery();
			   	        cursorA.requery();
	    		
	    		 //Cerramos la base de datos
	    		 
	    		 bd.close();
	    		
	    		// After a pick made while filtering, the search is cleared; this fires the
	    		// TextWatcher, which rebuilds the lists, and the group spinner is reset as well.
	    		if (!tv1.getText().toString().equals(""))
	    		{
	    		    tv1.setText("");
	    		    spGrup.setSelection(0);
	    		  
	    		}
	    		 
	    		// The total is refreshed here because requery alone does not update tvTotal.
	    		MostrarTotalArticles();

				
	        }
	        
	    	catch(Exception e)
	    	{
	    		 Toast toast1 =
			             Toast.makeText(this,
			        		 getString(R.string.error_art_llist_guardar_qtt)+e.getMessage(),
			             Toast.LENGTH_LONG);
			  toast1.show();

	    	}
	    }
	    
	    
	    @Override
	    public void onCreateContextMenu(ContextMenu menu, View v, 
	                                  ContextMenuInfo menuInfo)
	    {
	      super.onCreateContextMenu(menu, v, menuInfo);
	      // The item ids 1 to 6 set here are the ones onContextItemSelected switches on, so both
	      // lists must be kept in step.
	      menu.add(0, 1, Menu.NONE, getString(R.string.menu_art_llist_qtt_0) );
	      menu.add(0, 2, Menu.NONE, "-1");
	      menu.add(0, 3, Menu.NONE, "-5");
	      menu.add(0, 4, Menu.NONE, "-10");
	      menu.add(0, 5, Menu.NONE, "+5");
	      menu.add(0, 6, Menu.NONE, "+10");
	      
	    }
	    
	    @Override
	    public boolean onContextItemSelected(MenuItem item)
	    {
	    	try
	        {
	      // The menu position indexes the same cursor that backs lvLlista; if the cursor cannot
	      // move there, element stays an empty string.
	      AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
	      
	      String element= "";
	      
	      if(cursor.moveToPosition(info.position))
	      {
	      // Obtiene el valor almacenado en la posición 0 (Article)
	      element = cursor.getString(0);
	      
	      }
	      
	    
	      // Id 1 multiplies by zero to empty the units; ids 2 to 6 subtract or add the amount
	      // shown in the menu label. Other ids go to the default handling below.
	      switch(item.getItemId())
	      {
	        case 1:
	        	Guardar(element, "*", "0");
	        	 
	          return true;
	          
	        case 2:
	        	Guardar(element, "-", "1");
			 	return true;
	        case 3:
	        	Guardar(element, "-", "5");
				return true;
	        case 4:
	        	Guardar(element, "-", "10");
	        	return true;
	        case 5:
	        	Guardar(element, "+", "5");
	        	return true;
	        case 6:
	        	Guardar(element, "+", "10");
	        	return true;
	      }
	    	}
			 
		    	catch(Exception e)
		    	{
		    		 Toast toast1 =
				             Toast.makeText(this,
				        		 getString(R.string.error_art_llist_selec_inc_qtt)+e.getMessage(),
				             Toast.LENGTH_LONG);
				  toast1.show();
				  return true;
		    	}
		   
	      return super.onContextItemSelected(item);
	      
	    }
	    
	    @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	    	getMenuInflater().inflate(R.menu.activity_articles_llista, menu);
	    	return true;
	    }
	    
	    @Override
		public boolean onOptionsItemSelected(MenuItem item) {
	    boolean bPaso=true;

	    // Each order choice stores the new order and rebuilds the lists so the new ORDER BY and
	    // filters take effect; unknown items go to the default handling.
	    switch (item.getItemId()) {
	        case R.id.menu_ordre_alfanumeric :
	        	iOrdreLL = oAlfa;
	        	Mostrar(findViewById(R.layout.activity_articles_llista) );
	        	MostrarAjuda();
	            break;
	        case R.id.menu_ordre_1er_preferits:
	        	iOrdreLL = oPreferits;
	        	Mostrar(findViewById(R.layout.activity_articles_llista) );
	        	MostrarAjuda();
	            break;
	        case R.id.menu_ordre_1er_habituals:
				iOrdreLL = oHabituals;
				Mostrar(findViewById(R.layout.activity_articles_llista) );
				MostrarAjuda();
	            break;
	        default:
	        	bPaso= super.onOptionsItemSelected(item);
	        	
	        	}
	    return bPaso;
	    
	    }
	    
}
