/*
 * Reads a zip archive one entry at a time and writes each one under a folder, copying through a
 * single 8 KB buffer.
 */
package ad.splash.render;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtils {

    /**
     * Unpacks the zip file into dir, keeping its folders; false when it can't be read or written, or an entry would land
     * outside dir.
     */
    public static boolean unzip(String zipPath, String dir) {
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zipPath))) {
            byte[] buffer = new byte[8192];
            // Computed once so that each entry can be checked against it: with dir /data/a, an
            // entry named ../b/x resolves to /data/b/x, fails the check and ends the unpack.
            String canonicalDir = new File(dir).getCanonicalPath();
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File target = new File(dir, entry.getName());
                String targetPath = target.getCanonicalPath();
                // The separator on the prefix stops a sibling such as /data/ab from passing as
                // inside /data/a.
                if (!targetPath.equals(canonicalDir) && !targetPath.startsWith(canonicalDir + File.separator)) {
                    // Files written before this entry stay on disk.
                    return false;
                }
                if (entry.isDirectory()) {
                    target.mkdirs();
                    continue;
                }
                // An entry's folder may have no entry of its own, so its parent is made before
                // each file.
                target.getParentFile().mkdirs();
                try (OutputStream out = new FileOutputStream(target)) {
                    int read;
                    // read returns -1 at the end of the current entry, not the whole archive, so
                    // this loop copies one file.
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                    }
                }
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
