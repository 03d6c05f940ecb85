package com.synevex.llistacomprainteligent;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Classe auxialiar per a un correcte funcionament de les SQLite

//SQLiteOpenHelper realitza funcions molt utils, entre el que es pot destacar:
//-Ofereix la generacio de la BBDD si no existeix.
//-Proporciona dos metodes (onUpgrade i onCreate) utils per executar operacions de setup.
//-Tambe ofereix versions de tots els diversos metodes d'acces a la BBDD amb el mateix nom pero fixant al primera crida que la base de dades estigui oberta o endarrerint-se si son necessaris i altres funcions utils.
//onCreate: S'executa cada vegada que es crea una BBDD per primera vegada. Aqui s'haurien d'inserir totes les partes estructurals de la BBDD (CREATE TABLE como bé INSERT INTO de dades inicials).
//onUpgrade: S'executa si la versio subministrada en el constructor es POSTERIOR a l’emmagatzemada en el moment de creació de la base de dades.

//Classe que hereda de SQLiteOpenHelper

public class AdminSQLiteOpenHelper extends SQLiteOpenHelper
{

	//Constructor
	public AdminSQLiteOpenHelper (Context contexto, String nombre, SQLiteDatabase.CursorFactory factory, int version)
	{
		super (contexto, nombre, factory, version);
	}

	//onCreate: S'executa cada vegada que es crea una BBDD per primera vegada. Aqui s'haurien d'inserir totes les partes estructurals de la BBDD (CREATE TABLE como bé INSERT INTO de dades inicials).
	@Override
	public void onCreate(SQLiteDatabase bd) 
	{
		//Crear les taules 
		bd.execSQL("create table Grups (Grup text primary key)"); //Grup: primary key
		// Favorit holds 'S' or 'N'; new rows rely on the adapter treating anything but 'S' as not
		// favourite.
		bd.execSQL("create table Articles (Article text primary key, Grup text, Favorit text)"); //Article: primary key , Favorit: S o N
		bd.execSQL("create table Supermercats (Super text primary key, Direccio text)"); //Super: primary key
		// Data holds ISO text dates such as 2013-08-18, which sort correctly as strings.
		bd.execSQL("create table Llista (Llista text primary key, Super text, Tancada text, Data date)"); //Llista: primary key ; Tancada: S/N (True/False), Data (2013-08-18)
		bd.execSQL("create table Articles_Llista (Llista text, Article text, Unitats integer, OrdreCompra integer, " +
													"Foreign Key (Llista) REFERENCES Llista, Foreign Key (Article) REFERENCES Articles)"); //Foreign Key, OrdreCompra: entra de compra

	}
	
	//onUpgrade: S'executa si la versio subministrada en el constructor es POSTERIOR a l’emmagatzemada en el moment de creació de la base de dades.
	@Override
	public void onUpgrade(SQLiteDatabase bd, int versionAnte, int versionNue) 
	{
		//6
		if (versionAnte < 6) 
		{
			// Dropping this table loses every list line; it runs only for databases older than
			// version 6.
			bd.execSQL("drop table if exists Articles_Llista");
			bd.execSQL("create table Articles_Llista (Llista text, Article text, Unitats integer, OrdreCompra integer, " +
					"Foreign Key (Llista) REFERENCES Llista, Foreign Key (Article) REFERENCES Articles)");
		}

		//7
		if (versionAnte < 7) 
		{
			// Removes lines whose list no longer exists, because the declared foreign keys are not
			// enforced by default.
			bd.execSQL("delete From Articles_Llista Where Llista not in (Select Llista From Llista)"); //Eliminar llistes esborrades

			//Afegir nous camps als objectes existents
			bd.execSQL("Alter Table Llista add Column Tancada text ");
		}
		
		//8
		if (versionAnte < 8) 
		{
			//Afegir nous camps als objectes existents
			bd.execSQL("Alter Table Articles add Column Favorit text ");
		}
	
		//9
		if (versionAnte < 9) 
		{
			//Afegir nous camps als objectes existents
			bd.execSQL("Alter Table Llista add Column Data date ");
			// Rows that existed before the column was added get a fixed date instead of null.
			bd.execSQL("Update Llista set Data='2013-10-15' ");
		}
	
		//10
		if (versionAnte < 10) 
		{ 
			// Repeats the version 9 step for databases that skipped it. When the column already
			// exists the ALTER throws and is ignored, so the UPDATE is skipped too.
			try
			{
				//Afegir nous camps als objectes existents
				bd.execSQL("Alter Table Llista add Column Data date ");
				bd.execSQL("Update Llista set Data='2013-10-15' ");
			}
			catch(Exception ex)
			{
				//S'ignora l'error (per exemple si la columna ja existeix)
			}
		}
	
	}
 

}
