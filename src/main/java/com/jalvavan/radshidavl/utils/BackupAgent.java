/*
 * Copies the app's database file into a repository folder on external storage under a timestamped
 * name and returns the copy's path, or null. Before copying, it deletes the .db files and
 * subdirectories already in that folder, so the new copy replaces earlier backups.
 */
package com.jalvavan.radshidavl.utils;

import android.content.Context;
import android.os.Environment;

import com.jalvavan.radshidavl.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BackupAgent {

    private static final String DATABASE_FILE_NAME = "jalvavanAvl.db";

    public static String backup(Context context) {

        // Old backups and subdirectories in the repository are removed first
        FilenameFilter filter = new FilenameFilter() {
            // Holds the file for the current name so that non-.db entries can be tested as
            // directories.
            File sel;

            public boolean accept(File dir, String name) {
                if (name.endsWith(".db"))
                    return true;
                else {
                    sel = new File(dir.getAbsolutePath() + "/" + name);
                    return sel.isDirectory();
                }
            }
        };

        String repositoryPath = Utils.initRepositoryPath();
        File[] listFile = new File(repositoryPath).listFiles(filter);
        // none when the repository folder could not be made
        if (listFile != null) {
            for (File file : listFile) {
                file.delete();
            }
        }

        try {
            File sd = Environment.getExternalStorageDirectory();
            File data = Environment.getDataDirectory();

            // With no writable external storage, nothing is copied and the method returns null.
            if (sd.canWrite()) {
                // The live database path is built from the package name resource and resolved
                // under Environment.getDataDirectory.
                String currentDBPath = "//data//" + context.getString(R.string.pakage_name) + "//databases//" + DATABASE_FILE_NAME;
                SimpleDateFormat df = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.getDefault());
                Date date = new Date();
                // The timestamp has one-second resolution and fields run from year to second, so
                // backup names sort by time as plain text.
                String backupDBPath = "jalvavanAvl_" + df.format(date) + ".db";
                File currentDB = new File(data, currentDBPath);
                File backupDB = new File(Utils.getRepositoryPath(), backupDBPath);

                if (currentDB.exists()) {
                    // try-with-resources closes both channels even when the transfer throws, and
                    // transferFrom copies source.size() bytes starting at position 0.
                    try (FileChannel source = (new FileInputStream(currentDB)).getChannel();
                         FileChannel destination = (new FileOutputStream(backupDB)).getChannel()) {
                        destination.transferFrom(source, 0, source.size());
                    }
                    return backupDB.getPath();
                }
            }
        } catch (Exception ex) {
            // I/O and security failures also return null, the same as a missing database file or
            // unwritable storage.
            return null;
        }
        return null;
    }

    public static boolean restoreLastBackup() {
        return false;
    }
}
