package unnamed;

import net.lingala.zip4j.ZipFile;
import net.lingala.zip4j.exception.ZipException;
import net.lingala.zip4j.model.enums.CompressionLevel;
import net.lingala.zip4j.model.enums.CompressionMethod;
import net.lingala.zip4j.model.enums.EncryptionMethod;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Writes files into an open zip stream for the app-command handlers, and, as an instance, into the
 * zip file at path (the feedback mail's zipped log) through zip4j.
 */
public class ZipArchiver {

    public final String path;

    public ZipArchiver(String path) {
        this.path = path;
    }

    /**
     * Adds a folder, or a single file, with the given parameters: method 8 deflates (else stored),
     * encryption method 0 is the standard zip encryption (else AES).
     */
    public void addFolder(File file, ZipParameters parameters) throws ProcessingException {
        net.lingala.zip4j.model.ZipParameters options = new net.lingala.zip4j.model.ZipParameters();
        options.setCompressionMethod(parameters.compressionMethod == 8 ? CompressionMethod.DEFLATE : CompressionMethod.STORE);
        for (CompressionLevel level : CompressionLevel.values()) {
            if (level.getLevel() == parameters.compressionLevel) {
                options.setCompressionLevel(level);
            }
        }
        options.setEncryptFiles(parameters.encryptFiles);
        options.setEncryptionMethod(parameters.encryptionMethod == 0 ? EncryptionMethod.ZIP_STANDARD : EncryptionMethod.AES);
        try (ZipFile zip = new ZipFile(path, parameters.password)) {
            if (file.isDirectory()) {
                zip.addFolder(file, options);
            } else {
                zip.addFile(file, options);
            }
        } catch (ZipException e) {
            throw new ProcessingException(e.getMessage());
        } catch (IOException e) {
            throw new ProcessingException(e.getMessage());
        }
    }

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
