package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into an open zip stream for the app-command handlers.
 */
public class ZipArchiver {

    /**
     * Adds each file, and the contents of each folder, under "folder/name", leaving out those in
     * excluded. Returns the same stream so that callers go on writing to it.
     */
    public static ZipOutputStream addFilesToZip(File[] files, ZipOutputStream zip, List<File> excluded) throws IOException {
        for (File file : files) {
            if (excluded.contains(file)) {
                continue;
            }
            if (file.isDirectory()) {
                addFilesToZip(file.listFiles(), zip, excluded);
            } else {
                zip.putNextEntry(new ZipEntry(file.getParentFile().getName() + "/" + file.getName()));
                Files.copy(file.toPath(), zip);
                zip.closeEntry();
            }
        }
        return zip;
    }
}
