package ad.splash.render;

import android.text.TextUtils;

import java.io.File;

public class FileUtils {

    /** Deletes the file at path; an empty path or a missing file is left alone. */
    public static void deleteFile(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }
}
