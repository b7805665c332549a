package unnamed;

/**
 * Told when a download that asked to be followed has finished.
 */
public interface DownloadFinishListener {

    void onDownloadFinished();
}
