package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/** Ajudes dels tests: fer servir les pantalles com un usuari (files, premut llarg, diàlegs). */
final class Prova {

	private Prova() {
	}

	/** La base de dades de l'app, oberta com l'obre el codi. */
	static SQLiteDatabase bd() {
		return new AdminSQLiteOpenHelper(RuntimeEnvironment.getApplication(), "BBDD_LlistaCompresInteligent", null, 10).getWritableDatabase();
	}

	/** Els valors de la columna x de la consulta, separats per ';' ("" si no n'hi ha cap). */
	static String consulta(String sql) {
		// group_concat gives NULL rather than an empty string when the inner query has no rows.
		// The inner query must name its column x.
		Cursor cur = bd().rawQuery("select group_concat(x, ';') from (" + sql + ")", null);
		cur.moveToFirst();
		return cur.isNull(0) ? "" : cur.getString(0);
	}

	/** El text de la vista idVista a la fila posicio de la llista, tal com es mostra. */
	static String fila(ListView lv, int posicio, int idVista) {
		// A null convertView makes the adapter build a new row view instead of reusing one.
		View v = lv.getAdapter().getView(posicio, null, lv);
		return ((TextView) v.findViewById(idVista)).getText().toString();
	}

	/** Els noms (tvElement) de totes les files de la llista. */
	static String files(ListView lv) {
		StringBuilder sb = new StringBuilder();
		ListAdapter a = lv.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			sb.append(i == 0 ? "" : ",").append(fila(lv, i, R.id.tvElement));
		}
		return sb.toString();
	}

	/** Toca la fila posicio de la llista. */
	static void toca(ListView lv, int posicio) {
		// Queued main-thread work runs first so the rows are laid out, and runs again afterwards
		// so the click's effects have finished.
		ShadowLooper.idleMainLooper();
		// getChildAt counts only rows on screen, so the list position is shifted by the first
		// visible one. A row off screen gives null.
		lv.performItemClick(lv.getChildAt(posicio - lv.getFirstVisiblePosition()), posicio, lv.getItemIdAtPosition(posicio));
		ShadowLooper.idleMainLooper();
	}

	/** Prem llargament la fila posicio i tria l'opció del menú contextual que té aquest títol. */
	static void menuContextual(ListView lv, int posicio, String opcio) {
		ShadowLooper.idleMainLooper();
		// Scrolls to the row and lays it out, so it has a child view before the menu is opened.
		lv.setSelection(posicio);
		ShadowLooper.idleMainLooper();
		assertTrue(lv.showContextMenuForChild(lv.getChildAt(posicio - lv.getFirstVisiblePosition())));
		AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
		ListAdapter items = menu.getListView().getAdapter();
		for (int i = 0; i < items.getCount(); i++) {
			if (items.getItem(i).toString().equals(opcio)) {
				shadowOf(menu).clickOnItem(i);
				ShadowLooper.idleMainLooper();
				return;
			}
		}
		throw new AssertionError("No hi ha l'opció " + opcio);
	}

	/** Respon "Sí" (true) o "No" (false) al darrer diàleg obert. */
	static void respon(boolean si) {
		AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
		d.getButton(si ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
	}
}
