// Stand-in for the save restorer. Rule: when the app's external files hold backup/shared_prefs/,
// each .xml file there is moved into the app's shared_prefs folder (replacing the file of that
// name), so a backup is restored once; with no such folder nothing happens.
package com.savegame;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SavesRestoring {
    private SavesRestoring() {
    }

    public static void DoSmth(Context context) {
        File external = context.getExternalFilesDir(null);
        if (external == null) return;
        File[] files = new File(external, "backup/shared_prefs").listFiles();
        if (files == null) return;
        File prefs = new File(context.getApplicationInfo().dataDir, "shared_prefs");
        prefs.mkdirs();
        for (File file : files) {
            if (!file.getName().endsWith(".xml")) continue;
            try (InputStream in = new FileInputStream(file);
                 OutputStream out = new FileOutputStream(new File(prefs, file.getName()))) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            } catch (IOException e) {
                continue;
            }
            file.delete();
        }
    }
}
