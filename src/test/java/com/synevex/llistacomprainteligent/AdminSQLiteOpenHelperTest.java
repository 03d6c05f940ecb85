/*
 * Checks that a database left at schema version 7 is upgraded in place when AdminSQLiteOpenHelper
 * opens it at version 10. The test builds the version 7 tables and rows by hand under the app's
 * database name, stamps the version and closes the file. It then reopens the file through the
 * helper so the upgrade runs. Finally it reads the joined rows back and starts the Articles screen
 * on the upgraded file.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J13: una base de dades de la versió 7 s'actualitza a la 10 i conserva les files. */
@RunWith(RobolectricTestRunner.class)
public class AdminSQLiteOpenHelperTest {

	@Test
	public void unaBaseDeDadesDeLaVersio7PassaALa10() {
		Application app = RuntimeEnvironment.getApplication();
		// getDatabasePath only resolves a path, so the parent folder is created first; otherwise
		// openOrCreateDatabase has nowhere to write the file.
		app.getDatabasePath("x").getParentFile().mkdirs();
		SQLiteDatabase v7 = SQLiteDatabase.openOrCreateDatabase(app.getDatabasePath("BBDD_LlistaCompresInteligent"), null);
		v7.execSQL("create table Grups (Grup text primary key)");
		v7.execSQL("create table Articles (Article text primary key, Grup text)");
		v7.execSQL("create table Supermercats (Super text primary key, Direccio text)");
		v7.execSQL("create table Llista (Llista text primary key, Super text, Tancada text)");
		v7.execSQL("create table Articles_Llista (Llista text, Article text, Unitats integer, OrdreCompra integer)");
		v7.execSQL("insert into Articles (Article, Grup) values ('Pomes', 'Fruita'), ('Llet', '')");
		v7.execSQL("insert into Llista (Llista, Tancada) values ('Casa', 'N')");
		v7.execSQL("insert into Articles_Llista (Llista, Article, Unitats) values ('Casa', 'Pomes', 2)");
		// Stamping user version 7 makes the helper see the file as older than 10, so
		// SQLiteOpenHelper runs its upgrade instead of a fresh create.
		v7.setVersion(7);
		v7.close();

		// The helper must be given the same database name that the hand-built file uses, or it
		// would create a new empty database.
		SQLiteDatabase bd = new AdminSQLiteOpenHelper(app, "BBDD_LlistaCompresInteligent", null, 10).getReadableDatabase();
		assertEquals(10, bd.getVersion());
		// The query reads Data and Favorit, which the version 7 tables lack, so it only succeeds
		// if the upgrade added those columns. The expected row keeps the old values, a fixed value
		// in Data and null in Favorit.
		Cursor c = bd.rawQuery("select l.Llista, l.Tancada, l.Data, al.Article, al.Unitats, a.Favorit from Llista l "
				+ "join Articles_Llista al on al.Llista=l.Llista join Articles a on a.Article=al.Article", null);
		c.moveToFirst();
		assertEquals("Casa|N|2013-10-15|Pomes|2|null", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2) + "|"
				+ c.getString(3) + "|" + c.getString(4) + "|" + c.getString(5));

		// Articles must open on the upgraded file without any toast and list both rows, including
		// Llet, whose zone was stored as blank.
		Articles articles = Robolectric.buildActivity(Articles.class).setup().get();
		assertNull(ShadowToast.getTextOfLatestToast());
		assertEquals("Llet,Pomes", Prova.files((ListView) articles.findViewById(R.id.lvLlista)));
	}
}
