/*
 * Exercises the Grups and Supers screens. Names are added through the shared text box and button,
 * listed in the order the assertions fix, and removed from the context menu. A supermarket that a
 * list still references must survive deletion.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J2 i J3: zones i supermercats, afegir, llistar i eliminar. */
@RunWith(RobolectricTestRunner.class)
public class GrupsSupersTest {

	/**
	 * Works for both screens because they use the same view ids, editText1 and bAfegir.
	 */
	private static void afegeix(android.app.Activity a, String nom) {
		((EditText) a.findViewById(R.id.editText1)).setText(nom);
		a.findViewById(R.id.bAfegir).performClick();
	}

	@Test
	public void zones() {
		Grups g = Robolectric.buildActivity(Grups.class).setup().get();
		afegeix(g, "verdura");
		afegeix(g, "Fruita");
		assertEquals("S'ha creat la Zona 'Fruita'.", ShadowToast.getTextOfLatestToast());
		// After a successful add, the text box is cleared for the next name.
		assertEquals("", ((EditText) g.findViewById(R.id.editText1)).getText().toString());
		ListView lv = (ListView) g.findViewById(R.id.lvLlista);
		assertEquals("Fruita,verdura", Prova.files(lv));

		// Row 1 is verdura in the expected order, so that is the zone deleted.
		Prova.menuContextual(lv, 1, g.getString(R.string.menu_grup_eliminar));
		assertEquals("S'ha eliminat la Zona 'verdura'.", ShadowToast.getTextOfLatestToast());
		assertEquals("Fruita", Prova.files((ListView) g.findViewById(R.id.lvLlista)));
	}

	@Test
	public void supermercats() {
		Supers s = Robolectric.buildActivity(Supers.class).setup().get();
		afegeix(s, "mercat");
		afegeix(s, "Bonpreu");
		ListView lv = (ListView) s.findViewById(R.id.lvLlista);
		assertEquals("Bonpreu,mercat", Prova.files(lv));

		// Row 0 is Bonpreu, so mercat is what remains.
		Prova.menuContextual(lv, 0, s.getString(R.string.menu_super_eliminar));
		assertEquals("S'ha eliminat el supermercat 'Bonpreu'.", ShadowToast.getTextOfLatestToast());
		assertEquals("mercat", Prova.files((ListView) s.findViewById(R.id.lvLlista)));
	}

	@Test
	public void unSupermercatQueUsaUnaLlistaNoS_elimina() {
		Supers s = Robolectric.buildActivity(Supers.class).setup().get();
		afegeix(s, "Bonpreu");
		// A list referencing Bonpreu is written straight to the database. The delete therefore has
		// to detect the reference itself.
		Prova.bd().execSQL("insert into Llista (Llista, Super) values (?, ?)", new Object[] { "Dissabte", "Bonpreu" });

		Prova.menuContextual((ListView) s.findViewById(R.id.lvLlista), 0, s.getString(R.string.menu_super_eliminar));
		// The delete is refused with a toast and the row stays listed.
		assertEquals("El supermercat 'Bonpreu' s'utilitza en alguna llista i no es pot eliminar.", ShadowToast.getTextOfLatestToast());
		assertEquals("Bonpreu", Prova.files((ListView) s.findViewById(R.id.lvLlista)));
	}
}
