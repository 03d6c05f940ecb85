/*
 * Covers the backup and restore buttons of Configuracio, the three export actions of Sincronitzar,
 * and the Ajuda and Publicitat screens. It also checks that the two row-layout screens start. Each
 * test builds its activity with Robolectric, drives it by clicks or direct calls, and checks
 * toasts, written files and database rows. The backup test points Environment's data directory at
 * a temporary folder for its own run and restores it afterwards.
 */
package com.synevex.llistacomprainteligent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Environment;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** J10, J11 i J12: còpia de seguretat, Sincronitzar, Ajuda i Publicitat. */
@RunWith(RobolectricTestRunner.class)
public class AltresPantallesTest {

	@Test
	public void copiaDeSeguretatIRestauracio() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Prova.bd().execSQL("insert into Articles (Article) values ('Llet'), ('Pomes')");
		// Environment.getDataDirectory() és /data: s'apunta a una carpeta on data/<paquet> és la de l'app.
		File dades = Files.createTempDirectory("dades").toFile();
		new File(dades, "data").mkdir();
		// The symbolic link makes data/<package> under the temporary folder resolve to the app's
		// real data directory. Paths built from the redirected data directory therefore reach the
		// live database.
		Files.createSymbolicLink(new File(dades, "data/" + app.getPackageName()).toPath(), new File(app.getApplicationInfo().dataDir).toPath());
		// The previous value is kept so the finally block can put it back, so later tests see
		// Environment as it was.
		File abans = ReflectionHelpers.getStaticField(Environment.class, "DIR_ANDROID_DATA");
		ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", dades);
		try {
			Configuracio conf = Robolectric.buildActivity(Configuracio.class).setup().get();
			// Restore is tried before any backup exists. After the dialog is confirmed, the
			// failure message is expected.
			conf.findViewById(R.id.Restore).performClick();
			Prova.respon(true);
			assertEquals(conf.getString(R.string.inf_conf_restore_KO), ShadowToast.getTextOfLatestToast());

			conf.findViewById(R.id.Backup).performClick();
			Prova.respon(true);
			assertEquals(conf.getString(R.string.inf_conf_backup_OK), ShadowToast.getTextOfLatestToast());
			// The backup is expected as BACKUP_SmartBuyList.db in the public download folder.
			assertTrue(new File(Environment.getExternalStoragePublicDirectory("download"), "BACKUP_SmartBuyList.db").exists());
			// Llet is deleted after the backup so that restore has something to bring back. The
			// next check confirms the deletion took effect before restoring.
			Prova.bd().execSQL("delete from Articles where Article='Llet'");
			assertEquals("Pomes", Prova.consulta("select Article x from Articles order by 1"));

			conf.findViewById(R.id.Restore).performClick();
			Prova.respon(true);
			assertEquals(conf.getString(R.string.inf_conf_restore_OK), ShadowToast.getTextOfLatestToast());
			// Both articles are back after the restore, which shows the live database was replaced
			// from the backup file.
			assertEquals("Llet;Pomes", Prova.consulta("select Article x from Articles order by 1"));
		} finally {
			// Runs even when an assertion fails, so the redirection never leaks into other tests.
			ReflectionHelpers.setStaticField(Environment.class, "DIR_ANDROID_DATA", abans);
		}
	}

	@Test
	public void sincronitzar_exportaAFitxers() throws Exception {
		Prova.bd().execSQL("insert into Articles (Article, Grup, Favorit) values ('Pomes', 'Fruita', 'S'), ('Llet', null, 'N')");
		Sincronitzar s = Robolectric.buildActivity(Sincronitzar.class).setup().get();
		// Exportar is expected to show one toast per article. The 'N' row must appear among the
		// toasts, and the 'S' row must be the last one.
		s.Exportar(null);
		assertTrue(ShadowToast.showedToast("ARTICLES: Article2; GRUP: ; FAVORIT: N. "));
		assertEquals("ARTICLES: Article5; GRUP: ; FAVORIT: S. ", ShadowToast.getTextOfLatestToast());

		// With external storage reported as unmounted, Exportar_A_Fitxer must show a message and
		// write nothing. The state is switched back to mounted before the real export.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		s.Exportar_A_Fitxer(null);
		assertEquals("L'emmagatzament extern no està disponible.", ShadowToast.getTextOfLatestToast());
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		s.Exportar_A_Fitxer(null);
		File fitxer = new File(Environment.getExternalStorageDirectory(), "Fitxers_XRS/Articles_XRS.txt");
		// Each line is Article|Grup|Favorit in article order. A null zone is written as the text
		// null.
		assertEquals("Llet|null|N\nPomes|Fruita|S\n", new String(Files.readAllBytes(fitxer.toPath()), StandardCharsets.UTF_8));

		// Exportar_1 writes the same content to the app's private file ProvaArticles_LlCIxrs.xml,
		// which is read back through getFileStreamPath.
		s.Exportar_1(null);
		assertEquals("Llet|null|N\nPomes|Fruita|S\n",
				new String(Files.readAllBytes(s.getFileStreamPath("ProvaArticles_LlCIxrs.xml").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void ajudaIPublicitat() {
		Ajuda ajuda = Robolectric.buildActivity(Ajuda.class).setup().get();
		// Two help texts are sampled, the zones heading and a late description, to show the layout
		// is bound to its strings from start to end.
		assertEquals(ajuda.getString(R.string.inf_ajuda_zones_titol), ((TextView) ajuda.findViewById(R.id.tvZonesT)).getText().toString());
		assertEquals(ajuda.getString(R.string.inf_ajuda_comprllist_desc53d), ((TextView) ajuda.findViewById(R.id.tvComprLlistD53D)).getText().toString());

		Publicitat p = Robolectric.buildActivity(Publicitat.class).setup().get();
		assertEquals(p.getString(R.string.inf_publicitat_desc), ((TextView) p.findViewById(R.id.textView2)).getText().toString());
		// Pressing button2 on Publicitat is expected to finish the screen.
		p.findViewById(R.id.button2).performClick();
		assertTrue(p.isFinishing());

		// ListView_Ajuda and List_view_preferit are only checked to start and inflate their row
		// views, tvInicial and bPreferit.
		assertTrue(Robolectric.buildActivity(ListView_Ajuda.class).setup().get().findViewById(R.id.tvInicial) != null);
		assertTrue(Robolectric.buildActivity(List_view_preferit.class).setup().get().findViewById(R.id.bPreferit) != null);
	}
}
