package go.welnext.welnnext.Services;

import android.os.Environment;

import java.io.File;

/**
 * Where a downloaded report is kept: the public Downloads folder, under the URL's file name.
 */
public class DownloadUtils {

    public static String existLocalFile(String url) {
        File folder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        folder.mkdirs();
        File file = new File(folder, url.substring(url.lastIndexOf('/') + 1));
        // A file of the same name is replaced by the new download.
        file.delete();
        return file.getAbsolutePath();
    }
}
