/*
 * Backs up and restores the app's SQLite database file from a settings screen. Backup and Restore
 * take a View and show a yes/no dialog, and only the yes button calls BackupBBDD or RestoreBBDD.
 * Those two copy the whole file, with FileChannel.transferFrom, between the app data directory and
 * one fixed file in the public download folder. Each copy needs the download folder to be writable
 * and the live database file to exist. Failures are reported only as a toast.
 */
package com.synevex.llistacomprainteligent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.View;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;

public class Configuracio extends Activity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_configuracio);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.configuracio, menu);
		return true;
	}

	/**
	 * Demana confirmació per fer la còpia de seguretat
	 */
	public void Backup(View view) {
	        // Acceptar que es faci la còpia de seguretat
	        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
	        dialogo1.setTitle(getString(R.string.dlg_atencio));

			dialogo1.setMessage(getString(R.string.dlg_conf_backup));

	        // With setCancelable(false), back or an outside tap cannot dismiss the dialog, so the
	        // user must answer yes or no.
	        dialogo1.setCancelable(false);
			dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogo1, int id) {
                BackupBBDD();
	        }
	        });
			dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialogo1, int id) {
	        }
	        });
	        dialogo1.show();
	}

    /**
     * Copia la base de dades a la carpeta de descàrregues
     */
    public void BackupBBDD() {
		try{
			File sd_Download = Environment.getExternalStoragePublicDirectory("download");
			File data = Environment.getDataDirectory();

			// If the download folder is not writable, the method ends with no toast at all, and so
			// does a missing database file below.
			if (sd_Download.canWrite()) {
				// The path is resolved under Environment.getDataDirectory(). The file name matches
				// the database name that the other screens pass to AdminSQLiteOpenHelper.
				String currentDBPath = "//data//com.synevex.llistacomprainteligent//databases//BBDD_LlistaCompresInteligent";
				String backupDBPath = "BACKUP_SmartBuyList.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd_Download, backupDBPath);

				if (currentDB.exists()) {
					FileChannel src = new FileInputStream(currentDB).getChannel();
					// FileOutputStream creates the backup file or truncates an earlier one, so
					// each backup replaces the last.
					FileChannel dst = new FileOutputStream(backupDB).getChannel();
					// Copies src.size() bytes starting at position 0 of the destination, which is
					// the whole database file.
					dst.transferFrom(src, 0, src.size());
					src.close();
					dst.close();
					Toast.makeText(getApplicationContext(), getString(R.string.inf_conf_backup_OK),
						Toast.LENGTH_SHORT).show();
				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_conf_backup) +  e.getMessage(),
				Toast.LENGTH_SHORT).show();
		}

    }



    /**
     * Demana confirmació per restaurar la còpia de seguretat
     */
    public void Restore(View view) {
        // Acceptar que es restauri la còpia de seguretat
        AlertDialog.Builder dialogo1 = new AlertDialog.Builder(this);
        dialogo1.setTitle(getString(R.string.dlg_atencio));

		dialogo1.setMessage(getString(R.string.dlg_conf_restore));

        dialogo1.setCancelable(false);
		dialogo1.setPositiveButton(getString(R.string.dlg_si), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogo1, int id) {
            RestoreBBDD();
        }
        });
		dialogo1.setNegativeButton(getString(R.string.dlg_no), new DialogInterface.OnClickListener() {
        public void onClick(DialogInterface dialogo1, int id) {
        }
        });
        dialogo1.show();
    }

    public void RestoreBBDD() {
		try{
			File sd_Download = Environment.getExternalStoragePublicDirectory("download");
			File data = Environment.getDataDirectory();

			if (sd_Download.canWrite()) {
				String currentDBPath = "//data//com.synevex.llistacomprainteligent//databases//BBDD_LlistaCompresInteligent";
				String backupDBPath = "BACKUP_SmartBuyList.db";
				File currentDB = new File(data, currentDBPath);
				File backupDB = new File(sd_Download, backupDBPath);

				// Restore needs both files. A missing backup shows the restore_KO toast, while a
				// missing live database skips the copy silently.
				if (currentDB.exists()) {
					if (backupDB.exists()) {
						FileChannel src = new FileInputStream(backupDB).getChannel();
						// Opening the live database file for output truncates it before the backup
						// bytes are written in.
						FileChannel dst = new FileOutputStream(currentDB).getChannel();
						dst.transferFrom(src, 0, src.size());
						src.close();
						dst.close();
						Toast.makeText(getApplicationContext(), getString(R.string.inf_conf_restore_OK),
							Toast.LENGTH_SHORT).show();
					} else {
						Toast.makeText(getApplicationContext(), getString(R.string.inf_conf_restore_KO),
							Toast.LENGTH_SHORT).show();
					}

				}
			}
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(), getString(R.string.error_conf_restore) +  e.getMessage(),
				Toast.LENGTH_SHORT).show();
		}
    }


}
