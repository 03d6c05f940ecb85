/*
 * Lets a shopper tick off the items of one shopping list in a store, and learns the order in which
 * items are picked up in that store. The list and store names come in as intent extras and are
 * kept in two TextViews, which every query reads back to build its SQL. Mostrar fills the main
 * list with items still to buy in the order set by the radio buttons, fills a list of initials
 * that jumps the main list, and refreshes a "remaining/total" counter. Tapping an item gives it
 * the next purchase number through MarcarArticle, and DesmarcarUltimArticleMarcat clears the
 * highest one. When nothing is left, a dialog can close the list. A dim-screen wake lock is held
 * from onResume to onPause.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.AdapterContextMenuInfo;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class Comprar_Llista extends Activity implements OnItemClickListener {

	/**
	 * Row position picked through the initials list; set to -1 whenever an item is marked.
	 */
	private int iUltimaPos = -1;

	/**
	 * Main list of items still to buy; it is also the only view registered for the context menu.
	 */
	private ListView lvLlista;

	/**
	 * List of initials shown beside the main list; visible only in alphabetical mode.
	 */
	private ListView lvAjuda;

	/**
	 * Backs lvLlista; column 0 holds the article name, which click and context-menu handlers read
	 * at the tapped position.
	 */
	private Cursor cursor;
	/**
	 * Backs lvAjuda, with one row per distinct uppercase initial of the items still to buy.
	 */
	private Cursor cursorA;


	// Radio button definition
	private RadioButton rbAlfabetic;

	/**
	 * With rbAlfabetic, chooses the order code that LlegirArticlesLlista_Ordenat passes on: G for
	 * group, P for learned store position, A otherwise.
	 */
	private RadioButton rbGrup;

	private RadioButton rbPosicio;

	/**
	 * Created in onCreate, acquired in onResume and released in onPause, so it is held only while
	 * the activity is in front.
	 */
	private WakeLock wl;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Setup runs inside one try, so any failure, such as missing extras, ends in a toast with
		// the error text instead of a crash.
		try{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_comprar__llista);
			AdView ad = (AdView) this.findViewById(R.id.ad);
		    @SuppressWarnings("unused")
			AdRequest adRequest = new AdRequest();
			// The resource string is parsed as an int and passed straight to setVisibility, so it
			// must hold one of the View visibility values (0 visible, 4 invisible, 8 gone).
			int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
			ad.setVisibility(PubliVisible);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
			// SCREEN_DIM_WAKE_LOCK keeps the screen on at least dimmed while shopping.
			wl = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "CompraInteligent");

			Bundle bundle = this.getIntent().getExtras();
			TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
			TextView tvNomSuper = (TextView) findViewById(R.id.tvNomSuper);

			rbAlfabetic = (RadioButton) findViewById(R.id.rbAlfabetic);
			rbGrup = (RadioButton) findViewById(R.id.rbGrup);
			rbPosicio = (RadioButton) findViewById(R.id.rbPosicio);

			// From here on these TextViews are where the list and store names live; every query
			// and update below reads them back.
			tvNomLlista.setText(bundle.getString("NomLlista"));
			tvNomSuper.setText(bundle.getString("NomSuper"));

			lvLlista = (ListView) findViewById(R.id.lvLlista);
			registerForContextMenu(lvLlista);

			//Mostrar els articles restants
			TextView tvRestants = (TextView) findViewById(R.id.tvRestants);
			// Left blank until MostrarArticlesRestants fills it at the end of Mostrar.
			tvRestants.setText("");
			
			//Definir el listView de l'ajuda de l'holder
			lvAjuda = (ListView) findViewById(R.id.lvAjuda);

			// Mostrar never reads its View argument, so the value looked up here has no effect.
			Mostrar(this.findViewById(R.layout.activity_comprar__llista));	
		}catch (Exception e) {
			Toast.makeText(this,getString(R.string.error_compr_llist_obrir)+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	//Opcions de menú superior
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_comprar__llista, menu);
		return true;
	}

	protected void onPause() {
		super.onPause();
		wl.release();
	}
	
	protected void onResume() {
		super.onResume();
		wl.acquire();
	}
	
	/**
	 * Shows "remaining/total". Remaining counts rows with no purchase number (null or 0) and units
	 * above 0. Total counts rows with units other than 0. Example: five rows with positive units,
	 * two of them numbered 1 and 2, gives "3/5".
	 */
	public void MostrarArticlesRestants(){
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();		
		
		Cursor cc;
		//Obtenim TextView
		TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
		String sNomLlista = tvNomLlista.getText().toString();

		//Calcular numero articles restants
		String SQL="";
		SQL=SQL + " Select Count(*) Total ";
		SQL=SQL + " From Articles_Llista al ";
		// Apostrophes are doubled so that names such as "Mary's" stay inside the SQL string
		// literal; every query below does the same.
		SQL=SQL + " Where Llista = '" + sNomLlista.replace("'", "''") + "'";
		SQL=SQL + " 	and IfNull(al.OrdreCompra,0)=0 ";
		SQL=SQL + " 	and al.Unitats>0 ";
		cc = db.rawQuery(SQL, null);
		// Count(*) always returns exactly one row, so moving to the first row and reading column 0
		// is enough.
		cc.moveToFirst();
		String sTotal = String.valueOf(cc.getLong(0));

		//Calcular numero totals
		SQL="";
		SQL=SQL + " Select Count(*) Total ";
		SQL=SQL + " From Articles_Llista ";
		SQL=SQL + " Where Llista = '" + sNomLlista.replace("'", "''") + "' and unitats<>0 ";
		Cursor ccc = db.rawQuery(SQL, null);
		ccc.moveToFirst();
		sTotal=sTotal + "/" + String.valueOf(ccc.getLong(0));
		cc.close();
		ccc.close();
		db.close();
		
		//Mostrar el valor al TextView
		TextView tvRestants = (TextView) findViewById(R.id.tvRestants);
		tvRestants.setText(sTotal);		
	}

	/**
	 * Returns the items still to buy. The article name is aliased as _id because
	 * SimpleCursorAdapter needs that column. The shown callers pass A, G or P; any other code, GPS
	 * included, sorts by name.
	 */
	public Cursor LlegirArticlesLlista(String sOrdre){
		//Obtenim articles de la llista
		TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
		String sNomLlista = tvNomLlista.getText().toString();
		
		TextView tvNomSuper = (TextView) findViewById(R.id.tvNomSuper);
		String sNomSuper = tvNomSuper.getText().toString();
	
		//Obtenir la versio de la base de dades
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		String SQL = "";
		SQL=SQL + " Select al.Article _id, a.Grup, al.Unitats,  Upper(al.Article), Upper(IfNull(a.Grup,'ZZZZZ')), ";
		// In P mode OrdreC is the average purchase number this article got in other lists bought
		// at the same store, rounded to 2 places. For example, 3rd in one list and 6th in another
		// gives 4.5. It is null when the article has no history there.
		if(sOrdre=="P"){
			SQL=SQL + " 	   		(select Round(AVG(cast(al2.OrdreCompra as decimal(20,10))),2) ";
			SQL=SQL + "				 from Llista ll2 ";
			// The join only keeps stamps above 0, so the -1 written by ReposicionarArticle drops a
			// row out of the average.
			SQL=SQL + "				 left join Articles_Llista al2 on al2.Llista = ll2.Llista and ifNull(al2.OrdreCompra,0)>0 ";
			SQL=SQL + "				 where ll2.Super='" + sNomSuper.replace("'", "''") + "' ";
			SQL=SQL + "					and ll2.Llista <> al.Llista ";
			SQL=SQL + "				 group by al2.Article ";
			SQL=SQL + "				 having al2.Article=al.Article ";
			SQL=SQL + "				 ) as OrdreC ";
		}else{
			SQL=SQL + " null as OrdreC ";
		}
		SQL=SQL + " From Articles_Llista al ";
		SQL=SQL + " Left Join Articles a on a.Article=al.Article ";
		SQL=SQL + " left join Llista ll on ll.Llista =al.Llista ";
		SQL=SQL + " Where al.Llista = '" + sNomLlista.replace("'", "''") + "' ";
		// Same filter as the counter's remaining count: not yet picked and units above 0.
		SQL=SQL + " 	and IfNull(al.OrdreCompra,0)=0 ";
		SQL=SQL + " 	and al.Unitats>0 ";
		if(sOrdre=="A")
			SQL = SQL + " Order by Upper(al.Article); ";
		else if(sOrdre=="G")
			SQL = SQL + " Order by Upper(case when IfNull(a.Grup,'')='' then 'ZZZZZ' else IfNull(a.Grup,'ZZZZZ') end),  Upper(al.Article) ; ";
		else if(sOrdre=="P"){
			// Orders by the same average without rounding. Items with no history get 999999 and go
			// last. Averages 2.0, 4.5 and none therefore sort in that order, with ties broken by
			// name.
			SQL = SQL + " Order by IfNull((	select AVG(cast(al2.OrdreCompra as decimal(20,10))) ";
			SQL=SQL + "						from Llista ll2 ";
			SQL=SQL + "						left join Articles_Llista al2 on al2.Llista = ll2.Llista and ifNull(OrdreCompra,0)>0 ";
			SQL=SQL + "						where ll2.Super='" + sNomSuper.replace("'", "''") + "' ";
			SQL=SQL + "							and ll2.Llista <> al.Llista ";
			SQL=SQL + "						group by al2.Article ";
			SQL=SQL + "						having al2.Article=al.Article ";
			SQL=SQL + "				 ),999999), Upper(al.Article)	 "; 
		}
		else if(sOrdre=="GPS")
			SQL = SQL + " Order by Upper(al.Article); ";
		else
			SQL = SQL + " Order by Upper(al.Article); ";
		
		return db.rawQuery(SQL, null);
	}
	
	/**
	 * Counts the remaining items whose uppercase name sorts before sInicial. That count is the
	 * alphabetical index of the first item with that initial: with APPLE, BREAD, BUTTER, CHEESE
	 * and initial B, one row comes back and the jump lands on index 1, BREAD.
	 */
	public Cursor LlegirPosicioArticlesLlista(String sInicial){
		//Obtenim articles de la llista
		TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
		String sNomLlista = tvNomLlista.getText().toString();
		
		//Obtenir la versio de la base de dades
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		
		String SQL = "";
		SQL=SQL + " Select al.Article _id, a.Grup, al.Unitats,  Upper(al.Article) ";
		SQL=SQL + " From Articles_Llista al ";
		SQL=SQL + " Left Join Articles a on a.Article=al.Article ";
		SQL=SQL + " Where al.Llista = '" + sNomLlista.replace("'", "''") + "' ";
		SQL=SQL + " 	and IfNull(al.OrdreCompra,0)=0 ";
		SQL=SQL + " 	and al.Unitats>0 ";
		// The comparison uses the same uppercase names that the A order sorts by, so the count
		// lines up with rows in alphabetical mode.
		SQL=SQL + " 	and Upper(al.Article)<'" + sInicial.replace("'", "''") + "'";
		SQL = SQL + " Order by Upper(al.Article); ";
		
		return db.rawQuery(SQL, null);
	}

	/*
	 * Funció per llegir les inicials dels articles restants a comprar de la llista
	 */
	public Cursor LlegirInicialsArticlesLlista(){
		//Obtenim articles de la llista
		TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
		String sNomLlista = tvNomLlista.getText().toString();
		
		//Obtenir la versio de la base de dades
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
		
		//Obrir conexio amb base de dades
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		
		//Obtenir les inicials dels articles de la llista que no estan presos
		String SQL = "";
		// The first letter is aliased as _id so it can back a SimpleCursorAdapter.
		SQL=SQL + " Select Distinct Upper(substr (Article,1,1)) _id ";
		SQL=SQL + " From Articles_Llista ";
		SQL=SQL + " Where Llista = '" + sNomLlista.replace("'", "''") + "' ";
		SQL=SQL + " 	and IfNull(OrdreCompra,0)=0 ";
		SQL=SQL + " 	and Unitats>0 ";
		SQL=SQL + " Order by Upper(substr (Article,1,1)); ";
		
		return db.rawQuery(SQL, null);
	}
	

	public Cursor LlegirArticlesLlista_Ordenat(){

		Cursor cursorM;
		//En el cas de tindre marcada l'opcio de mostrat per ordre alfabetic mostram el map de ajuda
		if(rbAlfabetic.isChecked()){
			// The initials only match alphabetical order, because the jump index counts names that
			// sort earlier, so the list is shown only in that mode.
			lvAjuda.setVisibility(View.VISIBLE);
			cursorM = LlegirArticlesLlista("A");
		}else{
			// INVISIBLE rather than GONE keeps the space the initials list takes in the layout.
			lvAjuda.setVisibility(View.INVISIBLE);
		}
		// Group is checked before position; with neither checked, the alphabetical query runs.
		if (rbGrup.isChecked())
			cursorM = LlegirArticlesLlista("G");
		else if (rbPosicio.isChecked())
			cursorM = LlegirArticlesLlista("P");
		else {
			cursorM = LlegirArticlesLlista("A");
		}
		return cursorM;
	}

	/*
	 * Metode per mostrar el contingut
	 */
	public void Mostrar(View v) {
		lvLlista = (ListView) findViewById(R.id.lvLlista);
		cursor = LlegirArticlesLlista_Ordenat();

		// Maps the article name, group, learned position and units to the row views; OrdreC is
		// empty outside P mode.
		String[] from = new String[] { "_id", "Grup", "OrdreC","Unitats" };
		int[] to = new int[] { R.id.tvElement, R.id.tvElement2, R.id.tvElement3, R.id.tvUnitats };

		// FLAG_REGISTER_CONTENT_OBSERVER lets the later requery calls on this cursor refresh the
		// list.
		SimpleCursorAdapter adapter = new SimpleCursorAdapter(this,R.layout.activity_list_view, cursor, from, to,CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		lvLlista.setAdapter(adapter);
		lvLlista.setOnItemClickListener(this);
		
		// The initials list and the counter are rebuilt after the main list, so all three reflect
		// the same data.
		MostrarAjuda();
		//Mostrar els articles restants
		MostrarArticlesRestants();
	}
	
	
	/*
	 * Metode per mostrar el contingut de l'ajuda
	 */
	public void MostrarAjuda(){
		cursorA = LlegirInicialsArticlesLlista();
		String[] from = new String[] { "_id" };
		int[] to = new int[] { R.id.tvInicial };
		
		SimpleCursorAdapter adapterA = new SimpleCursorAdapter(this,R.layout.activity_list_view__ajuda, cursorA, from, to,CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);

		lvAjuda.setAdapter(adapterA);
		// Both lists share this activity as click listener; onItemClick tells them apart by the
		// parent view id.
		lvAjuda.setOnItemClickListener(this);		
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View v, final int posicion,final long id) {
		try{
			switch (parent.getId()) {
			case R.id.lvLlista:
				try{
					// The adapter wraps this same cursor, so the tapped position is also the
					// cursor row holding the article name.
					if (cursor.moveToPosition(posicion)) {
						final String sArticle = cursor.getString(0);
						// Checking row 0 and then unchecking it clears, in single-choice mode, the
						// highlight left by an initials jump.
						lvLlista.setItemChecked(0, true);
						lvLlista.setItemChecked(0, false);
						iUltimaPos=-1;
						MarcarArticle(sArticle);
					}
				}catch (Exception e) {
					Toast.makeText(this,getString(R.string.error_compr_llist_marcar_art)+e.getMessage(),Toast.LENGTH_LONG).show();
				}
				break;
			case R.id.lvAjuda:
				try{
					//Si ha clicat en la llista d'ajuda (l'holder) ha de seleccionar la primera posicio del llistat d'articles restants que comenci per la inicial actual
					if (cursorA.moveToPosition(posicion)) {
						// The number of earlier names is the index of the first item with this
						// initial, which the next lines highlight and scroll to.
						Cursor cursorPos = LlegirPosicioArticlesLlista(cursorA.getString(0));
						lvLlista.setItemChecked(cursorPos.getCount(), true);
						iUltimaPos=cursorPos.getCount();
						lvLlista.setSelection(cursorPos.getCount());
					}					
				}catch (Exception e) {
					Toast.makeText(this,getString(R.string.error_compr_llist_click_ini)+e.getMessage(),Toast.LENGTH_LONG).show();
				}
				break;

			}
		}catch(Exception e){
			Toast.makeText(
					this, 
					getString(R.string.error_compr_llist_una_llista)+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}


	/**
	 * Returns one row with the highest purchase number in the list (null counted as 0) plus 1,
	 * which is the next number to give out. With nothing picked this is 1; with three picked it is
	 * 4.
	 */
	public Cursor Llegir_Maxima_OrdreC_Llista(){
		//Obtenim articles de la llista
		TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
		String sNomLlista = tvNomLlista.getText().toString();
		
		//Obtenir la versio de la base de dades
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
	
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase db = admin.getReadableDatabase();
		String SQL = "";
		SQL=SQL + " Select Max(IfNull(OrdreCompra,0))+1 Ordre ";
		SQL=SQL + " From Articles_Llista ";
		SQL=SQL + " Where Llista = '" + sNomLlista.replace("'", "''") + "' ";
		
		return db.rawQuery(SQL, null);
	}


	public void MarcarArticle(String sArticle){
		try{
			Cursor cursorMaxOC=Llegir_Maxima_OrdreC_Llista();
			cursorMaxOC.moveToFirst();
			
			//Obtenim TextView
			TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
			final String sNomLlista = tvNomLlista.getText().toString();
	
			//Obtenir la versio de la base de dades
			int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
			
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase bd = admin.getWritableDatabase();
	
			//En el cas de ser el primer article a marcar de la llista l'entitzam al super que ha escollit
			if(cursorMaxOC.getInt(0)==1){
				TextView tvNomSuper = (TextView) findViewById(R.id.tvNomSuper);
				String sNomSuper = tvNomSuper.getText().toString();
				bd.execSQL(" Update Llista Set Super='"+ sNomSuper.replace("'", "''") + "' Where Llista ='" + sNomLlista.replace("'", "''") + "' ");
				bd.execSQL(" Update Llista Set Data=date('now') Where Llista ='" + sNomLlista.replace("'", "''") + "' ");
			}
			// Numbers the picked article, which drops it from every remaining-items query.
			bd.execSQL(" Update Articles_Llista Set OrdreCompra="+cursorMaxOC.getInt(0) + " Where Llista ='" + sNomLlista.replace("'", "''") + "' and Article='"+sArticle.replace("'", "''")+"' ");	
			// Requerying both cursors refreshes both adapters in place; the counter is recomputed
			// separately.
			cursor.requery();
			cursorA.requery();
			MostrarArticlesRestants();
			
			//En el cas d'haver agafat l'últim article mostram directament l'alerta per tancar la la llista
			if(cursor.getCount()==0){

				AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);  
				dialogo1.setTitle(getString(R.string.dlg_atencio));  
				dialogo1.setMessage(getString(R.string.dlg_compr_llist_tancar));  
				dialogo1.setCancelable(false);  
				dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialogo1, int id) {
						TancarLlista(sNomLlista);
					}  
				});  
				dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialogo1, int id) {
						Cancelar();
					}  
				});  
				dialogo1.show();							
			}
			bd.close();
		}catch(Exception e){
			Toast.makeText(this,getString(R.string.error_compr_llist_marcar)+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Marks the list closed with Tancada 'S', may open the advertising screen, and then ends this
	 * activity.
	 */
	public void TancarLlista(String sNomLlista){
		//Obtenir la versio de la base de dades
		int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
		
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase bd = admin.getWritableDatabase();
		bd.execSQL(" Update Llista Set Tancada='S' Where Llista ='"+ sNomLlista.replace("'", "''") + "' ");
		bd.close();
		
		int PubliVisible = Integer.parseInt(getString(R.string.app_admob_visible));
		// The advertising screen opens only when the ad setting is View.VISIBLE, the same value
		// that shows the banner.
		if (PubliVisible==View.VISIBLE){
			Mostrar_pantalla_publicitat();
		}
		this.finish();
	}
		
	public void Mostrar_pantalla_publicitat() {
		Intent i = new Intent(this, Publicitat.class);
		startActivity(i);
	}	
	
	public void Cancelar() {
		finish();
	}

	/**
	 * Clears the highest purchase number so that item shows up again.
	 */
	public void DesmarcarUltimArticleMarcat(View v){
		try{
			Cursor cursorMaxOC=Llegir_Maxima_OrdreC_Llista();
			cursorMaxOC.moveToFirst();

			//Obtenim TextView Nom llista
			TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
			String sNomLlista = tvNomLlista.getText().toString();
	
			//Obtenir la versio de la base de dades
			int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
			
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase bd = admin.getWritableDatabase();
			
			// The next number minus 1 is the highest one given out: with numbers 1 to 3, the next
			// is 4 and 3 is cleared. With nothing picked this is 0, which only turns rows numbered
			// 0 into null, and both values count as not picked.
			int iUltimOrdreC=cursorMaxOC.getInt(0)-1;
			//En el cas de quedar sense articles marcats a la llista desvinculam la llista del super
			if(iUltimOrdreC==1){
				bd.execSQL(" Update Llista Set Super=null Where Llista ='" + sNomLlista.replace("'", "''") + "' ");
				Toast.makeText(this, getString(R.string.inf_compr_llist_desvincular_super),Toast.LENGTH_LONG).show();
			}
			bd.execSQL(" Update Articles_Llista Set OrdreCompra=null Where Llista ='" + sNomLlista.replace("'", "''") + "' and OrdreCompra="+iUltimOrdreC+"  ");	
			cursor.requery();
			cursorA.requery();
			bd.close();
			MostrarArticlesRestants();
		}catch(Exception e){
			Toast.makeText(this,getString(R.string.error_compr_llist_desmarcar)+e.getMessage(),Toast.LENGTH_LONG).show();
		}		
	}
	
	//Definició dades del menú contextual
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Adds one entry with id 1, which onContextItemSelected sends to ReposicionarArticle.
		menu.add(0, 1, 0, getString(R.string.menu_compr_llist_reubicat));
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		boolean result = true;
		try{
			AdapterContextMenuInfo info = (AdapterContextMenuInfo) item.getMenuInfo();
			String element="";
			// The long-pressed position is read from the main cursor, the same way as in the click
			// handler.
			if (cursor.moveToPosition(info.position)) {
				element = cursor.getString(0);
			}
			switch (item.getItemId()) {
			case 1:
				ReposicionarArticle(element);
				break;
			default:
				result = super.onContextItemSelected(item);
				break;
			}
		}catch(Exception e){
			Toast.makeText(
					this, 
					getString(R.string.error_compr_llist_selec_reubicar)+e.getMessage(),
					Toast.LENGTH_LONG).show();
		}
		return result;
	}


	/**
	 * Sets to -1 the positive purchase numbers this article has in other lists bought at the same
	 * store. The P-mode average skips those values, so the article's learned position is forgotten
	 * and it sorts with the unknown items until it is bought again.
	 */
	public void ReposicionarArticle(String Article){
		try{
			//Obtenim TextView
			TextView tvNomLlista = (TextView) findViewById(R.id.tvNomLlista);
			String sNomLlista = tvNomLlista.getText().toString();

			TextView tvNomSuper = (TextView) findViewById(R.id.tvNomSuper);
			String sNomSuper = tvNomSuper.getText().toString();
			
			//Obtenir la versio de la base de dades
			int versioBBDD= Integer.parseInt(getString(R.string.app_versio_BBDD));
			
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase bd = admin.getWritableDatabase();
			
			String SQL = "";
			SQL=SQL + " Update Articles_Llista  ";
			SQL=SQL + " Set OrdreCompra=-1 ";
			SQL=SQL + " Where Article='" + Article.replace("'", "''") + "' ";
			SQL=SQL + "  and Llista <>'" + sNomLlista.replace("'", "''") + "' ";
			SQL=SQL + "  and OrdreCompra>0 ";
			SQL=SQL + "  and Llista in (";
			SQL=SQL + " 					Select Llista ";
			SQL=SQL + " 					From Llista ";
			SQL=SQL + " 					where Super ='" + sNomSuper.replace("'", "''") + "' )";

			bd.execSQL(SQL);
			bd.close();
			// Only the main cursor is requeried, because the set of remaining items and their
			// initials does not change; in P mode this recomputes OrdreC and the order.
			cursor.requery();
		}catch (Exception e) {
			Toast.makeText(this,getString(R.string.error_compr_llist_desubicar).replace("#Article#", Article)+e.getMessage(),Toast.LENGTH_LONG).show();
		}
	}

	
}
