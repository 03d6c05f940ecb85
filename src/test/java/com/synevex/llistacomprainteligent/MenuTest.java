/*
 * Checks that the launcher intent resolves to Menu and that the five main buttons use the bundled
 * Gabriola font. Each of eight controls must start its matching screen, which then starts without
 * any toast. The Sincronitzar control is found by its visible title text rather than by id.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;
import org.robolectric.shadows.ShadowToast;

/** J1: el Menu s'obre com l'entrada del llançador i cada botó obre la seva pantalla. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

	@Test
	public void elMenuObreCadaPantalla() {
		// The package manager builds the launch intent from the manifest's launcher entry, so this
		// checks that the entry points at Menu.
		Intent inici = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.synevex.llistacomprainteligent");
		assertEquals(Menu.class.getName(), inici.getComponent().getClassName());
		Menu menu = Robolectric.buildActivity(Menu.class, inici).setup().get();
		assertNull(ShadowToast.getTextOfLatestToast());

		for (int id : new int[] { R.id.bGrups, R.id.bArticles, R.id.bSupers, R.id.bLlistes, R.id.bComprar }) {
			// Robolectric's legacy typeface shadow records the asset path the font was loaded
			// from, and that path is what gets compared.
			ShadowLegacyTypeface font = Shadow.extract(((Button) menu.findViewById(id)).getTypeface());
			assertEquals("fonts/GABRIOLA.TTF", font.getFontDescription().getFamilyName());
		}

		ArrayList<View> sincronitzar = new ArrayList<View>();
		// findViewsWithText searches the whole window. Requiring exactly one match ensures the
		// click lands on the intended view.
		menu.getWindow().getDecorView().findViewsWithText(sincronitzar,
				menu.getString(R.string.title_activity_sincronitzar), View.FIND_VIEWS_WITH_TEXT);
		assertEquals(1, sincronitzar.size());

		Object[][] pantalles = {
				{ menu.findViewById(R.id.bGrups), Grups.class }, { menu.findViewById(R.id.bArticles), Articles.class },
				{ menu.findViewById(R.id.bSupers), Supers.class }, { menu.findViewById(R.id.bLlistes), Llistes.class },
				{ menu.findViewById(R.id.bComprar), Comprar.class }, { menu.findViewById(R.id.bAjuda), Ajuda.class },
				{ menu.findViewById(R.id.bConf), Configuracio.class }, { sincronitzar.get(0), Sincronitzar.class } };
		// performClick must report a handled click, and the next started intent must name the
		// expected class. That same intent then starts the screen, so it starts exactly as it
		// would from the menu.
		for (Object[] p : pantalles) {
			assertTrue(((View) p[0]).performClick());
			Intent i = shadowOf(menu).getNextStartedActivity();
			assertEquals(((Class<?>) p[1]).getName(), i.getComponent().getClassName());
			@SuppressWarnings("unchecked")
			Class<? extends Activity> pantalla = (Class<? extends Activity>) p[1];
			Robolectric.buildActivity(pantalla, i).setup();
			// No toast is expected when a screen starts from the menu's intent.
			assertNull(ShadowToast.getTextOfLatestToast());
		}
	}
}
