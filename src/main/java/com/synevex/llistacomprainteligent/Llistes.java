/*
 * Shows the open shopping lists from the local SQLite database, lets the user add a list by name,
 * and through a long-press menu delete, export or import a list. Every database access opens its
 * own helper, with the database name and version taken from resources. Mostrar runs the query into
 * the cursor field that backs the ListView, and the click and context-menu handlers read list
 * names from that same cursor by row position, so Mostrar must run again after any change to the
 * Llista table. Export writes a text block to the clipboard, and import parses the same layout
 * back into Articles_Llista, Articles and Grups.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.SimpleCursorAdapter;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Acts as its own item-click listener, so a tap on a row opens that list's articles.
 */
public class Llistes extends Activity implements AdapterView.OnItemClickListener {

	private android.widget.ListView lvLlista;
	/**
	 * Shared by the adapter and by the click and context-menu handlers; each Mostrar call replaces
	 * it.
	 */
	private Cursor cursor;
	private SimpleCursorAdapter dataAdapter;
	/**
	 * Name input field; Guardar, ExisteixLlista and LlistesIguals all read the list name from it.
	 */
	private TextView tv1;
	/**
	 * Holds the name picked in the context menu in a field because the dialog callbacks read it
	 * after onContextItemSelected has returned.
	 */
	private String sLlistaSelec = "";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.activity_llistes);
		
		//***************************************************************************
		//PUBLICITAT ADMOB - INICI
		//***************************************************************************		
		AdView ad = (AdView)this.findViewById(R.id.ad);
		AdRequest request = new AdRequest();
		int PubliVisible = Integer.parseInt(this.getString(R.string.app_admob_visible)); //0 = Visible, 8 = No visible.
		ad.setVisibility(PubliVisible);
		//***************************************************************************
		//PUBLICITAT ADMOB - FI
		//***************************************************************************	
		
		lvLlista = (ListView)findViewById(R.id.lvLlista);
		
		// A long-press on a row then builds the menu in onCreateContextMenu and dispatches the
		// choice to onContextItemSelected.
		registerForContextMenu(lvLlista);

		Mostrar();
	}
	
	@SuppressWarnings("static-access")
	public Cursor LlegirLlistes(){
		
		// The helper name and version match every other database access here, so all of them open
		// the same schema.
		int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));
		AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		SQLiteDatabase bd = admin.getReadableDatabase();
		// Llista is aliased to _id because SimpleCursorAdapter needs an _id column; the empty
		// element2 and null Unitats fill the other two views of the shared row layout. IfNull
		// makes a null Tancada count as open, so only lists marked 'S' are hidden.
		return bd.rawQuery(
		    "select Llista _id, '' as element2, null Unitats from Llista Where IfNull(Tancada,'')<>'S' Order by Upper(Llista);", null);
	}
	
	public void Mostrar() {	
	 try {
			//1. Obtenim el ListView
			lvLlista = (ListView)findViewById(R.id.lvLlista);
			
			tv1=(TextView)findViewById(R.id.editText1);
			//2. Obtenim el Cursor
			cursor = LlegirLlistes();
		 
			//3. Especifiquem columnes i controls
			String[] from = new String[] { "_id", "element2", "Unitats" };
			// Pairs by position: _id goes to tvElement, element2 to tvElement2, Unitats to
			// tvUnitats.
			int[] to = new int[] { R.id.tvElement, R.id.tvElement2, R.id.tvUnitats };

			//4. Presentem en el listview	
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.activity_list_view, cursor, from, to, SimpleCursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER);			
			lvLlista.setAdapter(adapter);
			lvLlista.setOnItemClickListener(this);

			
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_llista_mostrar) + e.getMessage(), Toast.LENGTH_LONG).show();
		}		    
	}

	//Metode onItemClick:
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int posicion, long id) {
		try {
			// Adapter rows map one-to-one to cursor rows, so the tapped position selects the list
			// name in column 0.
			if (cursor.moveToPosition(posicion)){
				Articles_Llista(cursor.getString(0)); //Passem el nom de la llista a mostrar 		
			}   
		} catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_llista_click) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}
	
	public void Articles_Llista(String Llista){
	 try {	 
		 Intent i = new Intent(this, ArticlesLlista.class);
		  
		 // ArticlesLlista receives the list name in the NomLlista extra.
		 i.putExtra("NomLlista", Llista);
		  
		 startActivity(i);
		 
	 } catch (Exception e) {
			Toast.makeText(this, getString(R.string.error_llista_obrir_articles_llista).replace("#Llista#", Llista) + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}	
	
	@SuppressWarnings("static-access")
	public Cursor LlistesIguals(){
		 //Es compten les llistes amb un nom semblant.		 
		 //Utilitza substr per mirar si el nom de la llista s'assembla a un altre ==> es el tipic nom de llista duplicada amb el n.º entre ().
		 String sLlista = tv1.getText().toString();
		 int iLenLlista = sLlista.length();
		 
		 String SQL = "";
		 SQL = SQL + " Select count(*) ";
		 SQL = SQL + " From Llista ";
		 // Both sides take the same leading length, so every stored name that shares the typed
		 // name's prefix is counted, the exact match included. Example: typing Super with rows
		 // Super and Super (1) gives a count of 2. Apostrophes are doubled to keep them inside the
		 // SQL literal.
		 SQL = SQL + " Where substr(Llista,0," + iLenLlista + ") = substr('" + sLlista.replace("'", "''") + "',0," + iLenLlista + ") ";
		 
	     int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));		 
		 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		 SQLiteDatabase db = admin.getReadableDatabase();			
		 return db.rawQuery(SQL, null);
	}	
	
	@SuppressWarnings("static-access")
	public Cursor ExisteixLlista(){
		 String sLlista = tv1.getText().toString();
		 
		 String SQL = "";
		 //Es mira si existeix una llista igual
		 SQL = SQL + " Select count(*) ";
		 SQL = SQL + " From Llista ";
		 // Exact, case-sensitive match; a count of 0 means the name is free.
		 SQL = SQL + " Where Llista = '" + sLlista.replace("'", "''") + "' ";

		 int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));
		 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		 SQLiteDatabase db = admin.getReadableDatabase();			
		 return db.rawQuery(SQL, null);
	}	
	

	private String DateToString(Date aDate, String sFormat) {
		// Builds a new formatter on each call, using the default locale.
		SimpleDateFormat dateFormat = new SimpleDateFormat(sFormat);
		return dateFormat.format(aDate);
	}
	 
	@SuppressWarnings("static-access")
	public void Guardar(View v) {
	 try {
		 String Llista = tv1.getText().toString();
		
		 // An empty name is not saved; the field is filled with today's date in year-month-day
		 // form, which the user can save with a second tap.
		 if (Llista.equals("")){			 
			 Toast.makeText(this, this.getString(R.string.inf_llista_en_blanc), Toast.LENGTH_LONG).show();
			 tv1.setText(DateToString(new Date(),"yyyy-MM-dd"));
			 //Es proposa la data d'avui com a nom de la llista.
		 } else {
	
		   Cursor cExistLlist = ExisteixLlista();
		   cExistLlist.moveToFirst();
		   // Inserts only when no list of this exact name exists yet.
		   if (cExistLlist.getInt(0)==0){
			   int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));
			   AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			   SQLiteDatabase bd = admin.getWritableDatabase();
	
			   ContentValues registro = new ContentValues();  //Es un vector associatiu de tipus clau-valor, es per desar les dades a la taula a través de clau=Camp, Valor=Valor.	   
			   registro.put("Llista", Llista);
			   
			   bd.insert("Llista", null, registro);
			   bd.close();
			   
			   // Clearing the field and calling Mostrar gives the new list its row in the view.
			   tv1.setText("");
			   
			   Mostrar();
		   } else {
				Cursor cLlistesIguals = LlistesIguals();
				cLlistesIguals.moveToFirst();		
				Toast.makeText(this, this.getString(R.string.inf_llista_ja_existeix), Toast.LENGTH_LONG).show();
				// Proposes a numbered name built from the count of similar names; if that name is
				// also taken, the next save comes back through this branch.
				tv1.setText(Llista + " ("+ cLlistesIguals.getInt(0) + ")"); //Es posa el número de llistes que ja existeixen.
				//Existia una llista amb el mateix nom.
		   }
		 }
	 } catch (Exception e) {
			 Toast.makeText(this, getString(R.string.error_llista_guardar) + e.getMessage(), Toast.LENGTH_LONG).show();
	 }
	}		
	
	@Override
	public void onCreateContextMenu(ContextMenu menu, 
									    View v,ContextMenu.ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		// Item ids 1 to 3 are the cases handled in onContextItemSelected.
		menu.add(0, 1, 0, getString(R.string.menu_llista_eliminar));
		menu.add(0, 2, 0, getString(R.string.menu_exportar_llista));
		menu.add(0, 3, 0, getString(R.string.menu_importar_llista));
	}	
	
	/**
	 * Returns true when the list's Super column holds a non-empty value, with a null read as empty
	 * through IfNull. The first row is read without checking, so the name must exist in Llista.
	 */
	public boolean Te_Super_Vinculat(String sLlista){
	  boolean bReturn = false;
	     int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));		 
		 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		 SQLiteDatabase db = admin.getReadableDatabase();
		 Cursor cSuper = db.rawQuery("Select IfNull(Super,'') from Llista Where Llista='" + sLlista.replace("'", "''") + "';" , null);		
		 cSuper.moveToFirst();
		 if (cSuper.getString(0).equals("")){
			 bReturn = false; //No hi ha vinculat.
		 } else {
			bReturn = true; //Si hi ha vinculat.
		 }
		 cSuper.close();
		 db.close();
	
	  return bReturn;
	}

	
	@Override
	public boolean onContextItemSelected(MenuItem item) {
	    boolean bReturn = true;	
	 try {
		 AdapterView.AdapterContextMenuInfo info= (AdapterView.AdapterContextMenuInfo)item.getMenuInfo();
		    // If the position can't be reached, sLlistaSelec keeps its previous value.
		    if (cursor.moveToPosition(info.position)){	    	
		    	sLlistaSelec = cursor.getString(0); //Recuperem el nom de la llista
		    	}
		    switch (item.getItemId()) {
			    case 1: //Eliminar la llista escollida
			    	
			     // A list linked to a Super is not deleted; the user only gets a message.
			     if (Te_Super_Vinculat(sLlistaSelec)){
				    Toast.makeText(this, getString(R.string.inf_llista_eliminar).replace("#Llista#", sLlistaSelec), Toast.LENGTH_LONG).show();			    	
			    } else {
			    	AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
				
				    dialogo1.setTitle(getString(R.string.dlg_atencio));
					dialogo1.setMessage(getString(R.string.dlg_llista_eliminar).replace("#LlistaSelec#", sLlistaSelec));
					dialogo1.setCancelable(false);
					// Deletion runs only after the user confirms.
					dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo1, int id) {
							Eliminar(sLlistaSelec);
						}
				    });
					dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialogo1, int id) {
							}
					});
					dialogo1.show();  
			    }
			    break;
			    case 2:
			     Exportar_Llista(sLlistaSelec); //Exportem la llista seleccionada
			    break;
			    case 3:
			     // Shows the clipboard text under the question, so the user sees what will be
			     // imported into the selected list.
			     AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);		    	
			     dialogo1.setTitle(getString(R.string.dlg_atencio));
			     String str;
			     if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){			
					ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					str = "\n" + clipboard.getText().toString();	
			     }else{
					android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					str = "\n" + clipboard.getText().toString();	
			     }
			     dialogo1.setMessage(getString(R.string.dlg_llista_importar) + str);
			     dialogo1.setCancelable(false);
			     dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialogo1, int id) {
						Importar_Llista(sLlistaSelec); //Importem a la llista seleccionada
					}
			     });
				 dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialogo1, int id) {
						}
				 });
				 dialogo1.show();  
			    break;
			    default:
			    	// Ids not added by this activity go to the default handling.
			    	bReturn = super.onContextItemSelected(item);
			}
		 } catch (Exception e) {
			 Toast.makeText(this, "Hi ha hagut algun problema al seleccionar la acció. Causa: " + e.getMessage(), Toast.LENGTH_LONG).show();
		 }
			return bReturn;
	 }	
	
	
	@SuppressWarnings("static-access")
	public void Eliminar(String Llista){
	 try {
		 int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));
		 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		 SQLiteDatabase bd = admin.getWritableDatabase();
		 
		 // cant és el número de registres eliminats.
		 int cant = bd.delete("Llista", " Llista='" + Llista.replace("'", "''") + "' ", null);
		 // Articles are removed only when exactly one list row was deleted, so an unknown name
		 // leaves Articles_Llista untouched.
		 if (cant == 1){ //Eliminarem els articles de la llista.
			 bd.execSQL("delete From Articles_Llista Where Llista ='" + Llista.replace("'", "''") + "' ");
		 }
		 bd.close();
	
		 if (cant == 1){
		 	Toast.makeText(this, getString(R.string.inf_llista_eliminada).replace("#Llista#", Llista), Toast.LENGTH_LONG).show();
		 } else {
		    Toast.makeText(this, getString(R.string.inf_llista_no_existeix).replace("#Llista#", Llista), Toast.LENGTH_LONG).show();
		 }
		 
		 // The refresh is needed because the old cursor still holds the deleted row.
		 Mostrar(); //Ja s'ha eliminat, es refresca el llistat

	 } catch (Exception e) {
		 Toast.makeText(this, getString(R.string.error_llista_eliminar).replace("#Llista#", Llista) + e.getMessage(), Toast.LENGTH_LONG).show();
	 }
	}		
	
	/**
	 * Concatenates string "times" times; zero or a negative count gives an empty string. Example:
	 * Repetir("_", 3) gives ___.
	 */
	String Repetir(String string, int times){	
	  String r ="";	
	  while (times > 0){
		r = r + string;
		times--;
	  }
		
	  return r;
	}
		
	@SuppressWarnings("static-access")
	public void Exportar_Llista(String sLlista){
	 try {
	     int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));		 
		 AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
		 SQLiteDatabase db = admin.getReadableDatabase();		
			
		 // The left join keeps articles that are missing from Articles; their group and favourite
		 // come back null.
		 Cursor cursor = db.rawQuery("select al.Article, a.Grup, a.Favorit, al.Unitats from Articles_Llista al left join Articles a on al.Article=a.Article where al.Llista='" + sLlista.replace("'", "''") + "' Order by Upper(al.Article);", null);		 
		 String str = "";
		    if (cursor.moveToFirst()) {
		     do {
			    String sArticle = cursor.getString(0);
			    String sGrup 	= cursor.getString(1);
			    String sFavorit	= cursor.getString(2);
			    int    iUnitats = cursor.getInt(3);
			    
			    // The header is written once, before the first article, so a list with no articles
			    // leaves str empty.
			    if (str.equals("")){
				    // The underline is the app name's length plus 8, the width of the
				    // four-character "*** " and " ***" around it; a 10-character name gives 18
				    // underscores. The header is six lines: Importar_Llista skips exactly six and
				    // checks the fourth for the --> marker.
				    str = str + Repetir("_", this.getString(R.string.app_name).length() + 8) + "\n";
				    str = str + "*** " + this.getString(R.string.app_name) +  " ***" + "\n";
				    str = str + Repetir("_", this.getString(R.string.app_name).length() + 8) + "\n";
				    str = str + "" + "--> " + this.getString(R.string.inf_llista) + "\n";
				    str = str + "    "   + sLlista + "\n";
				    str = str + Repetir("_", this.getString(R.string.app_name).length() + 8) + "\n";
			    }			    
			    
			    // Each article becomes four pipe-terminated fields: article, group, favourite,
			    // units. A null group or favourite is written as an empty field, which import
			    // reads as "" and "N".
			    str = str + sArticle + "|" + (sGrup == null ? "" : sGrup) + "|" + (sFavorit == null ? "" : sFavorit) + "|" + iUnitats + "|";
			    str = str + "\n";
			    
		     } while (cursor.moveToNext());
		    
		     //Per versions 11 o superiors s'utilitza android.content.ClipboardManager; per les anteriors, android.text.ClipboardManager.
		     if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				 ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				 // The label is never read back; import uses only the text.
				 ClipData clip = ClipData.newPlainText("label", str);
				 clipboard.setPrimaryClip(clip);
		     } else {
				 android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
				 clipboard.setText(str);
		     }
		     Toast.makeText(this, this.getString(R.string.inf_llista_exportada).replace("#Llista#", sLlista), Toast.LENGTH_LONG).show();
		    }
		    
		     //Amb aquesta clausola comprobo si llistes exportada ha estat buida
		    if (str.equals("")){
			     //Per versions 11 o superiors s'utilitza android.content.ClipboardManager; per les anteriors, android.text.ClipboardManager.
			     if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
					 ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					 ClipData clip = ClipData.newPlainText("label", str);
					 clipboard.setPrimaryClip(clip);
			     } else {
					 android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
					 clipboard.setText(str);
			     }
			     Toast.makeText(this, this.getString(R.string.inf_llista_buida).replace("#Llista#", sLlista), Toast.LENGTH_LONG).show();
		    }
		    cursor.close();
		    db.close();

	   } catch (Exception e) {
		        Toast.makeText(getBaseContext(), "Error al Exportar. Causa: " + e.getMessage(),
		                Toast.LENGTH_LONG).show();
      }			
	}	
	
	@SuppressWarnings("static-access")
	public void Importar_Llista(String sLlista){
		
       int iCountArticles     =0; //Es el conteig d´articles que s´insereixen a Articles (Articles nous).
       int iCountArtLlista    =0; //Es el conteig d´articles que s´insereixen a Articles_Llista (Articles nous i Articles ja existents que ja no existeixen en aquesta llista)
       int iCountGrups	      =0; //Es el conteig de grups que s´insereixen. 
       
       boolean bError		  =false;
		
	 try {	   	
	   //*****************************************************************
	   //Comprobar el text dipositat en el portapapers: Ha de ser text.
	   //*****************************************************************	   	
	   String str;	     	
	   if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){		     
			//Per versions 11 o superiors s'utilitza android.content.ClipboardManager
			ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
			// If the clipboard holds no text, this line fails and the outer catch shows the error.
			str = clipboard.getText().toString();	
	   }else{
			//Per versions anteriors a 11 s'utilitza android.text.ClipboardManager
			android.text.ClipboardManager clipboard = (android.text.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		    str = clipboard.getText().toString();	
	   }
	   // Splits on \n, the separator that export writes.
	   String[] Linies = str.split("\n"); 
	   // Fewer than four lines can't hold the header, so the text is rejected.
	   if (Linies.length < 4)
		   bError = true;
	   else {
	   	  // Takes the text before the first '>' on the fourth line; export writes "--> " there, so
	   	  // exactly two characters are required.
	   	  int iGuions = Linies[3].split(">")[0].length(); //El text ha de ser del tipus: (--> Llista:)
		  if (iGuions != 2){	
			bError = true;
		  }	   
	   }
	   if (!bError){
		   	//*****************************************************************
		   	//Importar si es correcte
		   	//*****************************************************************	
			int versioBBDD = Integer.parseInt(this.getString(R.string.app_versio_BBDD));		   
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			// Reads go through db and inserts through bdW, both opened from the same helper.
			SQLiteDatabase db = admin.getReadableDatabase();	
			
			SQLiteDatabase bdW = admin.getWritableDatabase();		
				
			// Indexes 0 to 5 are the six header lines written by Exportar_Llista.
			int Inici = 6; //Primer registre.
			for (int i=Inici; i<Linies.length; i++){
				
				String Linia = Linies[i];
				String Lin[];
				
				String sArticle;
				String sGrup;
				String sFavorit;
				String sUnitats;
				
				// String.replace works on non-overlapping matches, so runs of empty fields need
				// repeated passes to mark each one with ~. Example: Pa|||2| becomes Pa|~||2| and
				// then Pa|~|~|2|, which splits into Pa, ~, ~, 2, giving group "", favourite N and
				// units 2.
				Linia = Linia.replace("||", "|~|");
				
				Linia = Linia.replace("||", "|~|");
				Linia = Linia.replace("||", "|~|");
				
				// Each line needs at least four fields, else Lin[3] throws and the outer catch
				// ends the import; rows inserted before that line stay, since no transaction wraps
				// the loop.
				Lin = Linia.split("\\|");
				
				//Camps:
				sArticle = Lin[0];
				
				if (!Lin[1].equals("~"))
					sGrup = Lin[1];
				else
					sGrup =	"";
				
				if (!Lin[2].equals("~"))
					sFavorit = Lin[2];	
				else
					sFavorit = "N";
				
				if (!Lin[3].equals("~"))
					sUnitats = Lin[3];
				else
					sUnitats = "0";
				
				// The case-insensitive lookup reuses an existing article's stored spelling rather
				// than adding a variant.
				Cursor cursorAB = db.rawQuery("select Article from Articles Where upper(Article)=upper('" + sArticle.replace("'", "''") + "');", null);
				if (cursorAB.getCount()>0){
					cursorAB.moveToFirst();
					sArticle = cursorAB.getString(0);
				}
				cursorAB.close();
				
				String SQL = "";

				//Només s´afegeixen els articles que no existeixin en la llista.
				//NO MIRAR QUE NO EXISTEIXI EN TAULA ARTICLES.
				//S´HA DE MIRAR QUE NO EXISTEIXI EN ARTICLES_LLISTA.
				Cursor cursorAL = db.rawQuery("select * from Articles_Llista Where Llista='" + sLlista.replace("'", "''") + "' and Article='" + sArticle.replace("'", "''") + "' and Unitats>0;", null);
				// Inserts only when this list has no row for the article with positive units.
				if (cursorAL.getCount() == 0){					
					
					SQL = "";
					SQL = SQL + " Insert Into Articles_Llista (Llista, Article, Unitats) ";
					SQL = SQL + " Values(";
					SQL = SQL + "'" + sLlista.replace("'", "''") + "', ";
					SQL = SQL + "'" + sArticle.replace("'", "''") + "', ";
					// A non-numeric units field makes parseInt throw, which ends the import
					// through the outer catch.
					SQL = SQL + "" + Integer.parseInt(sUnitats) + ")";
					bdW.execSQL(SQL);		
					iCountArtLlista++;
					
					Cursor cursorA = db.rawQuery("select * from Articles Where Article='" + sArticle.replace("'", "''") + "';", null);
					// Articles and Grups get rows only for articles new to Articles; the group and
					// favourite of an existing article are left as they are.
					if (cursorA.getCount() == 0){
						SQL = "";
						SQL = SQL + " Insert into Articles (Article, Grup, Favorit) values ('" + sArticle.replace("'", "''") + "','" + sGrup.replace("'", "''") + "','" + sFavorit.replace("'", "''") + "')";					    	 
					    bdW.execSQL(SQL);
					    iCountArticles++;						    
					    
					    Cursor cursorG = db.rawQuery("select * from Grups Where Grup='" + sGrup.replace("'", "''") + "';", null);
					    if (cursorG.getCount() == 0){
							SQL = "";
							SQL = SQL + " Insert into Grups (Grup) values ('" + sGrup.replace("'", "''") + "')";						    	 
							bdW.execSQL(SQL);
							iCountGrups++;
					    }
					    cursorG.close();
					}
					cursorA.close();
				}
				cursorAL.close();
			}		
			// Mostrar re-reads Llista; the three counts then fill the toast placeholders.
			Mostrar(); //Es torna a llegeir la llistas.
			bdW.close();
			db.close();
			
			Toast.makeText(this, this.getString(R.string.inf_llista_importada).replaceAll("#QttArtLlist#", Integer.toString(iCountArtLlista)).replaceAll("#QttArticles#",  Integer.toString(iCountArticles)).replaceAll("#QttZones#", Integer.toString(iCountGrups)), Toast.LENGTH_LONG).show();
	   } else {
		   // Shown when the clipboard text lacks the exported header.
		   Toast.makeText(this, this.getString(R.string.inf_llista_importar), Toast.LENGTH_LONG).show();		
	   }
	   
	 } catch (Exception e) {
		   Toast.makeText(getBaseContext(), "Error importar. Causa: " + e.getMessage(),
                   Toast.LENGTH_LONG).show();
	 }
		
	}		
	
	@Override
	public boolean onCreateOptionsMenu(android.view.Menu menu) {
		getMenuInflater().inflate(R.menu.activity_llistes, menu);
		return true;
	}
}
