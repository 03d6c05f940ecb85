/*
 * Screen whose methods take a View, so they can be wired as click handlers, that move
 * shopping-list articles into or out of pipe-separated text. Exportar parses a built-in sample and
 * shows each article, group and favourite flag as a toast. Exportar_A_Fitxer reads the Articles
 * table ordered by name and writes one Article|Grup|Favorit line per row to a file on external
 * storage. Exportar_1 appends the same lines to a private app file. Each handler opens and closes
 * its own database connection and reports results or errors only through toasts.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;

public class Sincronitzar extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sincronitzar);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.sincronitzar, menu);
		return true;
	}
	
	
	public void Exportar(View v) {

		//Defineix les dades del text a importar
		try {
			String Importar = "______\n";
			Importar += "Ll C I\n";
			Importar += "______\n";
			Importar += "---> Articles\n";
			Importar += "______\n";
			Importar += "Article1|grup1|S|\n";
			Importar += "Article2|||\n";
			Importar += "Article3|grup1|N|\n";
			Importar += "Article4|grup4|S|\n";
			Importar += "Article5||S|\n";

			String[] Linies = Importar.split("\n");

			// --> Importa Articles
			int nGuions = Linies[3].split(">")[0].length(); 
			Toast.makeText(getBaseContext(), "guions: " + Linies[3].split(">")[0].length(), Toast.LENGTH_LONG).show();
			
			if (nGuions == 3) {

				for(int i=5;  i<Linies.length; i++) {

					// String.replace does not overlap matches, so one pass turns "|||" into "|~||"
					// and a second pass is needed to reach "|~|~|". The "~" keeps empty fields
					// from vanishing, since split also drops trailing empty fields. For example,
					// "Article2|||" becomes ["Article2","~","~"], which gives an empty group and a
					// favourite of "N".
					String[] Lin = Linies[i].replace("||","|~|").replace("||","|~|").split("\\|");

					String Article = Lin[0]; 
					// A "~" means the field was empty, so the group defaults to "" and the
					// favourite to "N".
					String Grup = ""; if (!Lin[1].equals("~")) { Grup = Lin[1];  }
					String Favorit = "N"; if (!Lin[2].equals("~")) { Favorit = Lin[2]; }

					Toast.makeText(getBaseContext(), "ARTICLES: " + Article + "; GRUP: " + Grup +"; FAVORIT: " + Favorit + ". ", Toast.LENGTH_LONG).show();

				}
			}
			else {
				Toast.makeText(getBaseContext(), "La estructura de les dades a importar no son correctes per la importació d'Articles.", Toast.LENGTH_LONG).show();
			}


		}
		catch(Exception e) {
			// Any parse failure lands here, such as a line with fewer than three fields causing an
			// index error.
			Toast.makeText(getBaseContext(), "Error importar. Causa: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}

	}
	

	public void Exportar_A_Fitxer(View v) {

		try {
			//si el dispositiu es capaç de llegir i escriure
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                // Writing happens only when the external volume is mounted, and the file goes in a
                // Fitxers_XRS folder under its root.
                File sd = Environment.getExternalStorageDirectory();
				String Contingut = "";
				String Guardar_Rebre = "Guardar";
				if (Guardar_Rebre.equals("Guardar")) {
	
					//llegir articles
					String SQL = "select Article, Grup, Favorit from Articles Order by Article;";
					// The database version comes from a string resource, so it must hold an
					// integer or parseInt throws into the outer catch.
					int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
					AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
					SQLiteDatabase db = admin.getReadableDatabase();
					Cursor Registres = db.rawQuery(SQL, null); 

					//composar string per guardar a fitxer
					if (Registres.moveToFirst()) {
						do {
							String Article = Registres.getString(0);
							String Grup = Registres.getString(1);
							String Favorit = Registres.getString(2);
							// A null column is concatenated as the text "null". An empty table
							// leaves Contingut empty, and an empty file is still written.
							Contingut = Contingut + Article + "|" + Grup + "|" + Favorit + "\n";
						} 
						while (Registres.moveToNext());
					}
					Registres.close();
					db.close();

					//escriure fitxer
					try 
					{
                        File directory = new File (sd.getAbsolutePath() + "/Fitxers_XRS");
                        // The result of mkdirs is not checked; when the folder already exists it
                        // just returns false.
                        directory.mkdirs();

                        File archivo = new File(directory, "Articles_XRS.txt");
                        // Without append mode the stream truncates the file, so each export
                        // replaces the previous one.
                        FileOutputStream fout = new FileOutputStream(archivo);
                        OutputStreamWriter ows = new OutputStreamWriter(fout);
                        ows.write(Contingut);
                        ows.flush();
                        ows.close();
                        Toast.makeText(getBaseContext(), "S'ha creat el fitxer.", Toast.LENGTH_SHORT).show();  

                    } catch (IOException errorES) {
						// Write errors are printed to the log and told to the user; other
						// exceptions reach the outer catch.
						errorES.printStackTrace();
						Toast.makeText(getBaseContext(), "Error al manipular fitxers. Causa: " + errorES.getMessage(), Toast.LENGTH_LONG).show();
					}


				}
			}
    		else {
				Toast.makeText(getBaseContext(), "L'emmagatzament extern no està disponible.", Toast.LENGTH_LONG).show();
    		}
    	}
    	catch(Exception e) {
			Toast.makeText(getBaseContext(), "Error al manipular fitxers. Causa: " + e.getMessage(), Toast.LENGTH_LONG).show();
    	}	

	}



	public void Exportar_1(View v) {

		try {

			//llegir articles
			String SQL = "select Article, Grup, Favorit from Articles Order by Article;";
			int versioBBDD = Integer.parseInt(getString(R.string.app_versio_BBDD));
			AdminSQLiteOpenHelper admin = new AdminSQLiteOpenHelper(this, "BBDD_LlistaCompresInteligent", null, versioBBDD);
			SQLiteDatabase db = admin.getReadableDatabase();
			Cursor QArticles = db.rawQuery(SQL, null); 

			//composar string per guardar a fitxer
			if (QArticles.moveToFirst()) {
				// MODE_APPEND keeps earlier contents, so each run adds the whole table again. The
				// writer is opened only when the query returns at least one row, so an empty table
				// leaves the file untouched.
				OutputStreamWriter fout = new OutputStreamWriter(openFileOutput("ProvaArticles_LlCIxrs.xml", Context.MODE_APPEND));

				do {
					String Article = QArticles.getString(0);
					String Grup = QArticles.getString(1);
					String Favorit = QArticles.getString(2);

                    String Linia = Article + "|" + Grup + "|" + Favorit;

                    // Each record is written once, ending in a newline as in Exportar_A_Fitxer.
					fout.write(Linia + "\n");

				} while (QArticles.moveToNext());

				fout.close();

			}
			QArticles.close();
			db.close();

			Toast.makeText(this, "Acabat!", Toast.LENGTH_LONG).show();

		}catch (Exception e){
			Toast.makeText(this, "Error al exportar. Causa: " + e.getMessage(), Toast.LENGTH_LONG).show();
		}
	}



}
