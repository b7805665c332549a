/*
 * Receives either a downloaded file or the exception that ended the download.
 */
package unnamed;

import java.io.File;

public interface DownloadListener<T> {
    void onError(Exception exception);

    void onFile(File file) throws Exception;
}
