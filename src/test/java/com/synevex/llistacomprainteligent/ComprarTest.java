/*
 * Covers the shopping flow. Comprar lists the open lists next to a supermarket spinner and starts
 * Comprar_Llista with the list and supermarket names as extras. Comprar_Llista shows that list's
 * items, records the order in which they are picked up, can undo picks, and closes the list once
 * everything is picked. Tests seed the tables directly, then drive taps, context menus and dialog
 * answers. They check started intents, toasts, the wake lock and rows read back from the database.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** J8 i J9: triar supermercat i llista, marcar els articles agafats i tancar la llista. */
@RunWith(RobolectricTestRunner.class)
public class ComprarTest {

	/**
	 * Starts Comprar_Llista with the list name in NomLlista and the supermarket in NomSuper, the
	 * same extras Comprar puts on its intent. The controller is returned so the test can pause the
	 * activity later.
	 */
	private static ActivityController<Comprar_Llista> compra(String llista, String superm) {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), Comprar_Llista.class)
				.putExtra("NomLlista", llista).putExtra("NomSuper", superm);
		return Robolectric.buildActivity(Comprar_Llista.class, i).setup();
	}

	/**
	 * Text of the remaining counter, shown as pending/total.
	 */
	private static String restants(Comprar_Llista c) {
		return ((TextView) c.findViewById(R.id.tvRestants)).getText().toString();
	}

	@Test
	public void comprar_triarSupermercatObrirITancarLlista() {
		Prova.bd().execSQL("insert into Supermercats (Super) values ('Bonpreu'), ('Mercat')");
		Prova.bd().execSQL("insert into Llista (Llista, Super) values ('Casa', null), ('Festa', 'Mercat')");
		Comprar c = Robolectric.buildActivity(Comprar.class).setup().get();
		Spinner sp = (Spinner) c.findViewById(R.id.spinnerSuper);
		// The spinner holds one entry more than the two supermarkets. Item 1 is Mercat with its
		// list count, and item 2 is Bonpreu, as the later selection shows.
		assertEquals(3, sp.getAdapter().getCount());
		assertEquals("Mercat   (1)", ((Cursor) sp.getAdapter().getItem(1)).getString(1));
		ListView lv = (ListView) c.findViewById(R.id.lvLlista);
		assertEquals("Casa,Festa", Prova.files(lv));
		assertEquals("Mercat", Prova.fila(lv, 1, R.id.tvElement2));

		// Casa has no stored supermarket and none is selected yet, so tapping it shows a toast
		// instead of opening the list.
		Prova.toca(lv, 0);
		assertEquals(c.getString(R.string.inf_comprar_sel_super), ShadowToast.getTextOfLatestToast());
		sp.setSelection(2);
		ShadowLooper.idleMainLooper();
		// After Bonpreu is selected, tapping Casa starts Comprar_Llista with that list and the
		// selected supermarket.
		Prova.toca(lv, 0);
		Intent obert = shadowOf(c).getNextStartedActivity();
		assertEquals(Comprar_Llista.class.getName(), obert.getComponent().getClassName());
		assertEquals("Casa", obert.getStringExtra("NomLlista"));
		assertEquals("Bonpreu", obert.getStringExtra("NomSuper"));
		// Festa already stores Mercat, and that is what its intent carries even though Bonpreu is
		// selected.
		Prova.toca(lv, 1);
		assertEquals("Mercat", shadowOf(c).getNextStartedActivity().getStringExtra("NomSuper"));

		// Closing a list through the context menu needs confirmation. Afterwards Tancada is S,
		// Publicitat is started and the closed list leaves the view.
		Prova.menuContextual(lv, 0, c.getString(R.string.menu_comprar_tancar_llista));
		Prova.respon(true);
		assertEquals("S", Prova.consulta("select Tancada x from Llista where Llista='Casa'"));
		assertEquals(Publicitat.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertEquals("Festa", Prova.files(lv));
	}

	@Test
	public void exportarElsPendents() {
		Prova.bd().execSQL("insert into Llista (Llista) values ('Casa')");
		// Only Llet should count as pending. Pomes already has a purchase order and Sal has zero
		// units, and the expected clipboard text ends with the Llet line alone.
		Prova.bd().execSQL("insert into Articles_Llista (Llista, Article, Unitats, OrdreCompra) values "
				+ "('Casa', 'Llet', 2, null), ('Casa', 'Pomes', 1, 1), ('Casa', 'Sal', 0, null)");
		Comprar c = Robolectric.buildActivity(Comprar.class).setup().get();
		Prova.menuContextual((ListView) c.findViewById(R.id.lvLlista), 0, c.getString(R.string.menu_exportar_pendents_llista));
		assertEquals("S'han copiat els articles pendents de 'Casa' al porta-retalls.", ShadowToast.getTextOfLatestToast());
		String text = ((ClipboardManager) c.getSystemService(Context.CLIPBOARD_SERVICE)).getText().toString();
		// The exported text opens with a fixed banner and ends with the list-name section,
		// followed by one line per pending article.
		assertTrue(text.startsWith("___________________________\n*** Llista de la compra ***\n"));
		assertTrue(text.endsWith("--> Llista:\n    Casa\n___________________________\nLlet|||2|\n"));

		// With every quantity at zero, nothing is pending, so the menu reports that instead of
		// copying anything.
		Prova.bd().execSQL("update Articles_Llista set Unitats=0");
		Prova.menuContextual((ListView) c.findViewById(R.id.lvLlista), 0, c.getString(R.string.menu_exportar_pendents_llista));
		assertEquals("La llista 'Casa' no té articles pendents.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void compra_marcarDesferOrdreApresITancar() {
		Prova.bd().execSQL("insert into Grups (Grup) values ('Fruita'), ('Làctics')");
		Prova.bd().execSQL("insert into Articles (Article, Grup) values ('Iogurt', 'Làctics'), ('Llet', 'Làctics'), ('Pomes', 'Fruita'), ('Sal', '')");
		// Abans is a closed list at Bonpreu in which Pomes was picked first and Llet second. Altre
		// is at Mercat. Casa has no supermarket yet and nothing picked.
		Prova.bd().execSQL("insert into Llista (Llista, Super, Tancada) values ('Abans', 'Bonpreu', 'S'), ('Altre', 'Mercat', 'S'), ('Casa', null, null)");
		Prova.bd().execSQL("insert into Articles_Llista (Llista, Article, Unitats, OrdreCompra) values "
				+ "('Abans', 'Pomes', 1, 1), ('Abans', 'Llet', 1, 2), ('Altre', 'Sal', 1, 1), "
				+ "('Casa', 'Iogurt', 1, null), ('Casa', 'Llet', 2, null), ('Casa', 'Pomes', 1, null), ('Casa', 'Sal', 1, null)");
		ActivityController<Comprar_Llista> ctl = compra("Casa", "Bonpreu");
		Comprar_Llista c = ctl.get();
		// The shopping screen holds a wake lock while it runs. The end of the test checks that
		// pausing releases it.
		assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
		ListView lv = (ListView) c.findViewById(R.id.lvLlista);
		assertEquals("Iogurt,Llet,Pomes,Sal", Prova.files(lv));
		assertEquals("4/4", restants(c));

		ListView inicials = (ListView) c.findViewById(R.id.lvAjuda);
		// The initials index has P at row 2, and tapping it selects row 2 of the article list,
		// which is Pomes.
		assertEquals("P", Prova.fila(inicials, 2, R.id.tvInicial));
		Prova.toca(inicials, 2);
		assertEquals(2, lv.getSelectedItemPosition());

		// rbGrup orders the items by zone and hides the initials: Fruita first, then Làctics, then
		// Sal, whose zone is blank.
		c.findViewById(R.id.rbGrup).performClick();
		assertEquals(android.view.View.INVISIBLE, inicials.getVisibility());
		assertEquals("Pomes,Iogurt,Llet,Sal", Prova.files((ListView) c.findViewById(R.id.lvLlista)));
		// rbPosicio orders the items by the order recorded for Bonpreu in closed lists: Pomes then
		// Llet from Abans, then the rest. Altre, at Mercat, does not count. The list view is
		// fetched again before reading.
		c.findViewById(R.id.rbPosicio).performClick();
		lv = (ListView) c.findViewById(R.id.lvLlista);
		assertEquals("Pomes,Llet,Iogurt,Sal", Prova.files(lv));
		// Pomes shows 1, its recorded position at this supermarket.
		assertEquals("1", Prova.fila(lv, 0, R.id.tvElement3));

		Prova.toca(lv, 1);
		// The first pick links Casa to the supermarket it was opened with and stores today's date
		// from SQLite's date('now').
		assertEquals("Bonpreu/" + Prova.consulta("select date('now') x"), Prova.consulta("select Super || '/' || Data x from Llista where Llista='Casa'"));
		Prova.toca(lv, 0);
		// Picking Llet and then Pomes gives them OrdreCompra 1 and 2 in tap order, so 2 of the 4
		// items remain.
		assertEquals("Llet 1;Pomes 2", Prova.consulta("select Article || ' ' || OrdreCompra x from Articles_Llista where Llista='Casa' and OrdreCompra>0 order by 1"));
		assertEquals("2/4", restants(c));
		// The undo button reverses the latest pick, Pomes, which returns to the view. Llet stays
		// picked, so the counter reads 3/4.
		c.findViewById(R.id.imageButton1).performClick();
		assertEquals("Pomes,Iogurt,Sal", Prova.files(lv));
		assertEquals("3/4", restants(c));
		// Undoing the only remaining pick also unlinks Casa from the supermarket, with a toast,
		// and Super becomes null again.
		c.findViewById(R.id.imageButton1).performClick();
		assertEquals(c.getString(R.string.inf_compr_llist_desvincular_super), ShadowToast.getTextOfLatestToast());
		assertEquals("", Prova.consulta("select Super x from Llista where Llista='Casa' and Super is not null"));

		// Marking row 1, Llet, as relocated sets its recorded order in Abans to -1. The position
		// ordering then places it after Iogurt.
		Prova.menuContextual(lv, 1, c.getString(R.string.menu_compr_llist_reubicat));
		assertEquals("-1", Prova.consulta("select OrdreCompra x from Articles_Llista where Llista='Abans' and Article='Llet'"));
		assertEquals("Pomes,Iogurt,Llet,Sal", Prova.files(lv));

		// Tapping the top row four times picks each remaining item in turn. After the last pick,
		// the close dialog appears.
		for (int i = 0; i < 4; i++) {
			Prova.toca(lv, 0);
		}
		assertEquals(c.getString(R.string.dlg_compr_llist_tancar), shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// Confirming closes Casa, starts Publicitat and finishes the shopping screen.
		Prova.respon(true);
		assertEquals("S", Prova.consulta("select Tancada x from Llista where Llista='Casa'"));
		assertEquals(Publicitat.class.getName(), shadowOf(c).getNextStartedActivity().getComponent().getClassName());
		assertTrue(c.isFinishing());
		// Pausing the controller is what releases the wake lock.
		ctl.pause();
		assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
	}
}
