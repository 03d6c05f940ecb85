/*
 * Covers Llistes and ArticlesLlista. Llistes creates, opens, deletes, exports and imports lists
 * through the clipboard. ArticlesLlista manages one list's contents: unit counts, new articles, a
 * selected-only filter, a text filter, three sort orders and an initials index. The helpers act on
 * the llistes field, so each test assigns it first. Lists open in ArticlesLlista with their name
 * in the NomLlista extra.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** J6 i J7: les llistes i el seu contingut. */
@RunWith(RobolectricTestRunner.class)
public class LlistesTest {

	/**
	 * The activity the helpers read from. Each test assigns it before calling them.
	 */
	private Llistes llistes;

	private String camp() {
		return ((EditText) llistes.findViewById(R.id.editText1)).getText().toString();
	}

	private void desa(String nom) {
		((EditText) llistes.findViewById(R.id.editText1)).setText(nom);
		llistes.findViewById(R.id.bAfegir).performClick();
	}

	private ListView lv() {
		return (ListView) llistes.findViewById(R.id.lvLlista);
	}

	/**
	 * Starts ArticlesLlista the way Llistes does, passing the list name in NomLlista.
	 */
	private ArticlesLlista obreContingut(String llista) {
		Intent i = new Intent(llistes, ArticlesLlista.class).putExtra("NomLlista", llista);
		return Robolectric.buildActivity(ArticlesLlista.class, i).setup().get();
	}

	@Test
	public void llistes_desarEliminarExportarImportar() {
		llistes = Robolectric.buildActivity(Llistes.class).setup().get();
		desa("");
		assertEquals(llistes.getString(R.string.inf_llista_en_blanc), ShadowToast.getTextOfLatestToast());
		// After a blank save, the text box is filled with today's date in yyyy-MM-dd form as a
		// suggested name.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date()), camp());
		desa("Casa");
		desa("Casa");
		assertEquals(llistes.getString(R.string.inf_llista_ja_existeix), ShadowToast.getTextOfLatestToast());
		// A repeated name is refused, and the box offers it with a (1) suffix. The bare click that
		// follows saves that suggestion.
		assertEquals("Casa (1)", camp());
		llistes.findViewById(R.id.bAfegir).performClick();
		desa("Altra");
		assertEquals("Altra,Casa,Casa (1)", Prova.files(lv()));

		// Row 1 is Casa in the expected order. Tapping it starts ArticlesLlista for that list.
		Prova.toca(lv(), 1);
		Intent obert = shadowOf(llistes).getNextStartedActivity();
		assertEquals(ArticlesLlista.class.getName(), obert.getComponent().getClassName());
		assertEquals("Casa", obert.getStringExtra("NomLlista"));

		// Deleting needs confirmation. Row 2 is Casa (1).
		Prova.menuContextual(lv(), 2, llistes.getString(R.string.menu_llista_eliminar));
		Prova.respon(true);
		assertEquals("S'ha eliminat la llista 'Casa (1)'.", ShadowToast.getTextOfLatestToast());
		assertEquals("Altra,Casa", Prova.files(lv()));

		Prova.bd().execSQL("insert into Articles (Article, Grup, Favorit) values ('Pomes', 'Fruita', 'S'), ('Llet', '', 'N')");
		Prova.bd().execSQL("insert into Articles_Llista (Llista, Article, Unitats) values ('Casa', 'Pomes', 3), ('Casa', 'Llet', 2)");
		// Casa is exported, every article is deleted, and the text is imported into Altra. The
		// import must recreate the articles with their zone and favourite flag and add them with
		// their units.
		Prova.menuContextual(lv(), 1, llistes.getString(R.string.menu_exportar_llista));
		assertEquals("S'ha copiat la llista 'Casa' al porta-retalls.", ShadowToast.getTextOfLatestToast());
		Prova.bd().execSQL("delete from Articles");
		Prova.menuContextual(lv(), 0, llistes.getString(R.string.menu_importar_llista));
		Prova.respon(true);
		assertEquals("S'han afegit 2 articles a la llista, 2 articles nous i 2 zones noves.", ShadowToast.getTextOfLatestToast());
		assertEquals("Llet 2;Pomes 3", Prova.consulta("select Article || ' ' || Unitats x from Articles_Llista where Llista='Altra' order by 1"));
		// Llet's blank zone comes back as an empty string, since the concatenation would yield
		// null if it were null.
		assertEquals("Llet//N;Pomes/Fruita/S", Prova.consulta("select Article || '/' || Grup || '/' || Favorit x from Articles order by 1"));
	}

	@Test
	public void unaLlistaAmbSupermercatNoS_eliminaINomesS_importaAmbCapcalera() {
		llistes = Robolectric.buildActivity(Llistes.class).setup().get();
		Prova.bd().execSQL("insert into Llista (Llista, Super) values ('Casa', 'Bonpreu')");
		desa("Altra");
		// Casa, row 1, is linked to Bonpreu, so deletion is refused and both lists remain.
		Prova.menuContextual(lv(), 1, llistes.getString(R.string.menu_llista_eliminar));
		assertEquals("La llista 'Casa' està vinculada a un supermercat i no es pot eliminar.", ShadowToast.getTextOfLatestToast());
		assertEquals("Altra,Casa", Prova.files(lv()));

		((ClipboardManager) llistes.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(
				ClipData.newPlainText("l", "_\n*** x ***\n_\n---> Articles\n_\nPomes|Fruita|S|\n"));
		// The clipboard text does not have the form the export produces. The import is expected to
		// refuse it with the generic message and add nothing to any list.
		Prova.menuContextual(lv(), 0, llistes.getString(R.string.menu_importar_llista));
		Prova.respon(true);
		assertEquals(llistes.getString(R.string.inf_llista_importar), ShadowToast.getTextOfLatestToast());
		assertEquals("", Prova.consulta("select Article x from Articles_Llista"));
	}

	@Test
	public void contingut_unitatsNouArticleSeleccionatsIOrdre() {
		llistes = Robolectric.buildActivity(Llistes.class).setup().get();
		Prova.bd().execSQL("insert into Llista (Llista) values ('Casa'), ('Altra'), ('Tercera')");
		Prova.bd().execSQL("insert into Grups (Grup) values ('Fruita')");
		Prova.bd().execSQL("insert into Articles (Article, Grup, Favorit) values ('Arròs', '', 'N'), ('Llet', '', 'N'), ('Pomes', 'Fruita', 'S')");
		// Llet sits in two other lists, which makes it the only habitual article in the ordering
		// checked later.
		Prova.bd().execSQL("insert into Articles_Llista (Llista, Article, Unitats) values ('Altra', 'Llet', 1), ('Tercera', 'Llet', 1)");
		ArticlesLlista al = obreContingut("Casa");
		ListView lv = (ListView) al.findViewById(R.id.lvLlista);
		assertEquals("Arròs,Llet,Pomes", Prova.files(lv));
		// Casa starts empty, but the screen shows every article, with 0 of 3 chosen.
		assertEquals("0/3", ((TextView) al.findViewById(R.id.tvTotal)).getText().toString());

		Prova.toca(lv, 1);
		// Each tap adds one unit, so two taps give 2. Then +5 gives 7, the first -5 gives 2, and
		// the second -5 stops at 0 instead of going negative.
		Prova.toca(lv, 1);
		assertEquals("2", Prova.fila(lv, 1, R.id.tvUnitats));
		Prova.menuContextual(lv, 1, "+5");
		assertEquals("7", Prova.fila(lv, 1, R.id.tvUnitats));
		Prova.menuContextual(lv, 1, "-5");
		Prova.menuContextual(lv, 1, "-5");
		assertEquals("0", Prova.fila(lv, 1, R.id.tvUnitats));
		Prova.toca(lv, 0);
		// One tap on Arròs gives it a unit, so 1 of 3 articles now has units.
		assertEquals("1/3", ((TextView) al.findViewById(R.id.tvTotal)).getText().toString());

		((EditText) al.findViewById(R.id.editText1)).setText("");
		al.findViewById(R.id.bAfegir).performClick();
		// A blank name is refused with a toast.
		assertEquals(al.getString(R.string.inf_art_llist_article_blanc), ShadowToast.getTextOfLatestToast());
		((Spinner) al.findViewById(R.id.spinnerGrup)).setSelection(1);
		ShadowLooper.idleMainLooper();
		((EditText) al.findViewById(R.id.editText1)).setText("Maduixes");
		al.findViewById(R.id.bAfegir).performClick();
		assertEquals("S'ha creat l'article 'Maduixes' a la zona 'Fruita'.", ShadowToast.getTextOfLatestToast());
		// The new article goes into the list with 1 unit. Llet keeps its row even at 0 units.
		assertEquals("Arròs 1;Llet 0;Maduixes 1", Prova.consulta("select Article || ' ' || Unitats x from Articles_Llista where Llista='Casa' order by 1"));
		assertEquals("Fruita", Prova.consulta("select Grup x from Articles where Article='Maduixes'"));

		// chkSelec keeps only articles with units above zero, so Llet at 0 is hidden. A second
		// click turns the filter off.
		al.findViewById(R.id.chkSelec).performClick();
		assertEquals("Arròs,Maduixes", Prova.files((ListView) al.findViewById(R.id.lvLlista)));
		al.findViewById(R.id.chkSelec).performClick();
		((EditText) al.findViewById(R.id.editText1)).setText("es");
		assertEquals("Maduixes,Pomes", Prova.files((ListView) al.findViewById(R.id.lvLlista)));
		((EditText) al.findViewById(R.id.editText1)).setText("");

		shadowOf(al).clickMenuItem(R.id.menu_ordre_1er_preferits);
		// Favourites come first, so Pomes leads and the rest follow alphabetically.
		assertEquals("Pomes,Arròs,Llet,Maduixes", Prova.files((ListView) al.findViewById(R.id.lvLlista)));
		shadowOf(al).clickMenuItem(R.id.menu_ordre_1er_habituals);
		// Habitual articles come first, so Llet, used in two other lists, leads.
		assertEquals("Llet,Arròs,Maduixes,Pomes", Prova.files((ListView) al.findViewById(R.id.lvLlista)));
		shadowOf(al).clickMenuItem(R.id.menu_ordre_alfanumeric);
		ListView inicials = (ListView) al.findViewById(R.id.lvAjuda);
		// Alphabetical order brings back the initials index, one row per initial A, L, M and P.
		// Tapping M selects Maduixes at row 2.
		assertEquals(4, inicials.getAdapter().getCount());
		assertEquals("M", Prova.fila(inicials, 2, R.id.tvInicial));
		Prova.toca(inicials, 2);
		assertEquals(2, ((ListView) al.findViewById(R.id.lvLlista)).getSelectedItemPosition());
	}
}
