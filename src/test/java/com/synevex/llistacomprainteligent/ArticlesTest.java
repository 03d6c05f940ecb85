/*
 * Drives the Articles screen. It saves articles with a zone picked in the spinner, filters the
 * list through the text box, toggles the favourite star, deletes through the context menu, and
 * copies the catalogue to and from the clipboard. The helpers read the activity stored in the
 * articles field, so obre must run before any of them. cataleg reads the table back as
 * Article/Grup/Favorit rows, joined by semicolons, for comparison.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J4 i J5: el catàleg d'articles i la seva exportació i importació pel porta-retalls. */
@RunWith(RobolectricTestRunner.class)
public class ArticlesTest {

	/**
	 * The activity under test. Each call to obre replaces it.
	 */
	private Articles articles;

	private Articles obre() {
		articles = Robolectric.buildActivity(Articles.class).setup().get();
		return articles;
	}

	/**
	 * The main looper is idled after the selection so that the spinner's posted selection callback
	 * has run before the save click. It is idled again after the click so any work the click
	 * posted also finishes.
	 */
	private void desa(String nom, int zona) {
		Spinner sp = (Spinner) articles.findViewById(R.id.spinnerGrup);
		sp.setSelection(zona);
		ShadowLooper.idleMainLooper();
		((EditText) articles.findViewById(R.id.editText1)).setText(nom);
		articles.findViewById(R.id.bAfegir).performClick();
		ShadowLooper.idleMainLooper();
	}

	private String cataleg() {
		// IfNull turns a missing zone into '' and a missing favourite into 'N'. A null column and
		// an explicit default therefore compare the same.
		return Prova.consulta("select Article || '/' || IfNull(Grup,'') || '/' || IfNull(Favorit,'N') x from Articles order by Article");
	}

	private ListView llista() {
		return (ListView) articles.findViewById(R.id.lvLlista);
	}

	/**
	 * Places plain text on the system clipboard, where the import menu item reads it.
	 */
	private void portaRetalls(String text) {
		((ClipboardManager) articles.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("l", text));
	}

	@Test
	public void cataleg_desarFiltrarPreferitIEliminar() {
		obre();
		Prova.bd().execSQL("insert into Grups (Grup) values ('Fruita'), ('Làctics')");
		// The screen is reopened so its zone spinner is built from the two zones just inserted. In
		// the spinner, index 1 is Fruita and index 2 is Làctics.
		obre();
		// A blank name is refused with a toast and stores nothing, as the later catalogue check
		// shows.
		desa("", 1);
		assertEquals(articles.getString(R.string.inf_articles_article_blanc), ShadowToast.getTextOfLatestToast());
		desa("Pomes", 1);
		desa("Llet", 2);
		// Saving Pomes again with zone 2 updates the existing row instead of adding a second one,
		// so both articles end up in Làctics.
		desa("Pomes", 2);
		assertEquals("Llet/Làctics/N;Pomes/Làctics/N", cataleg());

		Prova.bd().execSQL("insert into Llista (Llista) values ('L1')");
		Prova.bd().execSQL("insert into Articles_Llista (Llista, Article, Unitats) values ('L1', 'Pomes', 3)");
		((EditText) articles.findViewById(R.id.editText1)).setText("om");
		assertEquals("Pomes", Prova.files(llista()));
		// After Pomes is placed in one list, L1, its row is expected to show (1) next to the zone.
		assertEquals("(1)", Prova.fila(llista(), 0, R.id.tvElement3));
		assertEquals("Làctics", Prova.fila(llista(), 0, R.id.tvElement2));
		// Tapping a row copies its name into the text box.
		Prova.toca(llista(), 0);
		assertEquals("Pomes", ((EditText) articles.findViewById(R.id.editText1)).getText().toString());

		((EditText) articles.findViewById(R.id.editText1)).setText("");
		// Clearing the filter and idling lets the list rebuild with both rows before its child
		// views are read. Row 1 is then Pomes.
		ShadowLooper.idleMainLooper();
		ImageButton estrella = (ImageButton) llista().getChildAt(1).findViewById(R.id.bPreferit);
		assertEquals(R.drawable.no_preferit, shadowOf(estrella.getDrawable()).getCreatedFromResId());
		estrella.performClick();
		ShadowLooper.idleMainLooper();
		assertEquals("Llet/Làctics/N;Pomes/Làctics/S", cataleg());
		// A fresh row view is taken from the adapter, so the drawable reflects the favourite flag
		// now stored.
		estrella = (ImageButton) llista().getAdapter().getView(1, null, llista()).findViewById(R.id.bPreferit);
		assertEquals(R.drawable.preferit, shadowOf(estrella.getDrawable()).getCreatedFromResId());

		// Row 0 is Llet, so the delete removes it and the toast names it.
		Prova.menuContextual(llista(), 0, articles.getString(R.string.menu_articles_eliminar));
		assertEquals("S'ha eliminat l'article 'Llet'.", ShadowToast.getTextOfLatestToast());
		assertEquals("Pomes", Prova.files(llista()));
	}

	@Test
	public void exportarIImportarPelPortaRetalls() {
		obre();
		Prova.bd().execSQL("insert into Grups (Grup) values ('Fruita'), ('Làctics')");
		Prova.bd().execSQL("insert into Articles (Article, Grup, Favorit) values ('Pomes', 'Fruita', 'S'), ('Llet', 'Làctics', 'N')");
		// The export copies the catalogue to the clipboard. The catalogue snapshot taken next is
		// what the import must rebuild.
		shadowOf(articles).clickMenuItem(R.id.menu_exportar_articles);
		assertEquals(articles.getString(R.string.inf_articles_exportats), ShadowToast.getTextOfLatestToast());
		String abans = cataleg();

		// Both tables are emptied so that the import alone must recreate the articles and their
		// zones.
		Prova.bd().execSQL("delete from Articles");
		Prova.bd().execSQL("delete from Grups");
		shadowOf(articles).clickMenuItem(R.id.menu_importar_articles);
		// The import asks for confirmation. Answering yes runs it and reports how many articles
		// and zones it added.
		Prova.respon(true);
		assertEquals("S'han importat 2 articles i 2 zones.", ShadowToast.getTextOfLatestToast());
		assertEquals(abans, cataleg());
		assertEquals("Llet,Pomes", Prova.files(llista()));
		assertEquals("Fruita;Làctics", Prova.consulta("select Grup x from Grups order by 1"));
	}

	@Test
	public void importarSenseCapcaleraEsRefusa() {
		obre();
		shadowOf(articles).clickMenuItem(R.id.menu_importar_articles);
		// The first attempt only checks the dialog text and is answered no, so nothing is
		// imported.
		assertEquals(articles.getString(R.string.dlg_articles_importar), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		Prova.respon(false);
		// The first three lines stand where a header would be. The test expects the import to
		// refuse this text with the generic message and leave the catalogue empty.
		portaRetalls("a\nb\nc\n-- Articles\n_____\nPomes|Fruita|S|\n");
		shadowOf(articles).clickMenuItem(R.id.menu_importar_articles);
		Prova.respon(true);
		assertEquals(articles.getString(R.string.inf_articles_importar), ShadowToast.getTextOfLatestToast());
		assertEquals("", cataleg());
	}
}
