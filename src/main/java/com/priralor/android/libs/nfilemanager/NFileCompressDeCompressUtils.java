/*
 * Extracts zip archives into folders and builds zip archives from the working directory, with
 * optional Adler-32 checksums over the archive bytes. deCompress is the static entry point for a
 * given target folder. It streams entries out and skips names in JUNK_FILES_NAMES. It can then
 * flatten a wrapping folder and purge junk names through NFileUtils. The other two decompress
 * methods and the two zip methods work relative to the process's working directory. Every entry
 * that gets written is first passed through checkInsideFolder against its base folder.
 */
package com.priralor.android.libs.nfilemanager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.Adler32;
import java.util.zip.CheckedInputStream;
import java.util.zip.CheckedOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import unnamed.StringHelpers;

public class NFileCompressDeCompressUtils implements NFileManagerConstants {

    private static Logger logger = LoggerFactory.getLogger(NFileCompressDeCompressUtils.class);

    // this method uncompresses the files with specific parent file name & path.
    public static boolean deCompress(File zipFile, File newFile, boolean deleteIt, boolean excludeParantFolder) {

        FileInputStream zippedAppUpdateFIS = null;
        ZipInputStream zipInputStream = null;
        ZipEntry zipEntry;

        // flag becomes true only after the entry loop and the optional cleanup finish without an
        // escaping exception; while it is false, the finally block deletes newFile with all its
        // contents.
        boolean flag = false;

        try {

            zippedAppUpdateFIS = new FileInputStream(zipFile);
            zipInputStream = new ZipInputStream(zippedAppUpdateFIS);

            while ((zipEntry = zipInputStream.getNextEntry()) != null) {

                // Matching is on the whole entry name, so only an entry named exactly "__MACOSX"
                // is skipped; entries nested under it are extracted and removed later only if
                // excludeParantFolder runs the junk cleanup.
                if (!JUNK_FILES_NAMES.contains(zipEntry.getName())) {

                    if (zipEntry.isDirectory()) {
                        // This check sits outside the inner try, so a directory entry resolving
                        // outside newFile aborts the whole extraction and, with flag still false,
                        // deletes newFile.
                        checkInsideFolder(newFile, new File(newFile + File.separator + zipEntry.getName()));
                        NFileUtils.createMissingParentDirectoriesForFolder(newFile, zipEntry.getName());

                        continue;
                    }

                    try {
                        String fname = newFile + File.separator + zipEntry.getName();
                        // For file entries the check throws into the inner catch, so an escaping
                        // entry is logged and skipped while the rest of the archive is still
                        // extracted.
                        checkInsideFolder(newFile, new File(fname));
                        // Missing parent folders are created here, so a file entry listed before
                        // its directory entry, or with no directory entry at all, is still written.
                        new File(fname).getParentFile().mkdirs();
                        FileOutputStream fileOutStr = new FileOutputStream(fname);

                        // closeInputStream is false so the ZipInputStream stays open for
                        // getNextEntry; the helper closes fileOutStr itself.
                        NFileUtils.writeToOutputStreamUsingBuffer(zipInputStream, fileOutStr, BUFFER_SIZE, false);
                        zipInputStream.closeEntry();
                    } catch (Exception e) {
                        logger.error("Exception occured while reading zipEntry.", e);
                    }

                }

            }

            // The archive's full file name, extension included, is the folder name that
            // manageFolderHierarchy looks for among newFile's children.
            String parentFilename = zipFile.getName();

            if (excludeParantFolder) {

                try {
                    NFileUtils.manageFolderHierarchy(newFile.getAbsolutePath(), parentFilename, true, true);
                    NFileUtils.deleteJunkFilesInFolder(newFile.getAbsolutePath(), JUNK_FILES_NAMES);
                } catch (Exception e) {
                    logger.error("Exception occurred while unzipping the file in deCompress method.", e);
                }
            }

            if (deleteIt) {
                zipFile.delete();
            }

            flag = true;
        } catch (Exception ex) {
            logger.error("Exception occurred while unzipping the file in deCompress method.", ex);
        } finally {
            try {

                if (zippedAppUpdateFIS != null) {
                    zippedAppUpdateFIS.close();
                }
                if (zipInputStream != null) {
                    zipInputStream.close();
                }

                // a failed extraction removes the target folder
                if (!flag)
                    NFileUtils.deleteFile(newFile);

            } catch (Exception e) {
                logger.error("Exception while closing zipInputStream/zippedAppUpdateFIS in deCompress method.", e);
            }
        }

        return flag;
    }

    /**
     * Extracts every entry to paths relative to the working directory while an Adler32
     * CheckedInputStream totals the bytes read from the archive file, then logs that checksum.
     * Unlike deCompress, nothing is caught: an IOException propagates after the stream is closed,
     * and files already extracted stay on disk.
     */
    public boolean decompresseZipFilewithCheckSum(String filename, String zipPath) throws IOException {
        FileInputStream fi = new FileInputStream(filename);
        CheckedInputStream checksum = new CheckedInputStream(fi, new Adler32());
        ZipInputStream zis = new ZipInputStream(
                new BufferedInputStream(checksum));
        ZipEntry entry;
        try {
            while ((entry = zis.getNextEntry()) != null) {
                System.out.println("Extracting: " + entry);
                int count;
                byte data[] = new byte[BUFFER_SIZE];
                // write the files to the disk
                checkInsideFolder(new File("."), new File(entry.getName()));
                if (entry.isDirectory()) {
                    new File(entry.getName()).mkdirs();
                    continue;
                }
                // Parents are created for file entries whose directory entry comes later or is
                // absent; getParentFile is null for a bare name like "a.txt".
                File parent = new File(entry.getName()).getParentFile();
                if (parent != null) {
                    parent.mkdirs();
                }
                FileOutputStream fos = new FileOutputStream(entry.getName());
                BufferedOutputStream dest = new BufferedOutputStream(fos,
                        BUFFER_SIZE);
                try {
                    while ((count = zis.read(data, 0, BUFFER_SIZE)) != -1) {
                        dest.write(data, 0, count);
                    }
                    dest.flush();
                } finally {
                    dest.close();
                }
            }
        } finally {
            zis.close();
        }
        logger.info(StringHelpers.newBuilderOf("Checksum:")
                .append(checksum.getChecksum().getValue()).toString());
        return true;
    }

    /**
     * Same extraction into the working directory, but through ZipFile, which opens a separate
     * stream per entry; that stream and its output are closed in the inner finally before the next
     * entry.
     */
    public boolean decompresseZipFilewithoutCheckSum(String filename, String zipPath) throws IOException {

        ZipFile zf = new ZipFile(new File(filename));
        try {
        Enumeration<? extends ZipEntry> entries = zf.entries();
        ZipEntry entry;
        while (entries.hasMoreElements()) {
            entry = entries.nextElement();
            logger.info("Extracting: " + entry);
            checkInsideFolder(new File("."), new File(entry.getName()));
            if (entry.isDirectory()) {
                new File(entry.getName()).mkdirs();
                continue;
            }
            File parent = new File(entry.getName()).getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            BufferedInputStream bis = new BufferedInputStream(
                    zf.getInputStream(entry));
            int count;
            byte data[] = new byte[BUFFER_SIZE];
            FileOutputStream fos = new FileOutputStream(entry.getName());
            BufferedOutputStream dest = new BufferedOutputStream(fos,
                    BUFFER_SIZE);
            try {
                while ((count = bis.read(data, 0, BUFFER_SIZE)) != -1) {
                    dest.write(data, 0, count);
                }
                dest.flush();
            } finally {
                dest.close();
                bis.close();
            }

        }
        String zipName = zf.getName();
        } finally {
            zf.close();
        }
        return true;
    }

    /**
     * Compares canonical paths, which resolve ".." and symlinks, so a target passes only if it
     * lies under folder or is folder itself. The appended separator keeps a sibling like
     * "/data/outer" from passing as inside "/data/out"; a target of "/data/out" matches the second
     * test and is accepted.
     */
    private static void checkInsideFolder(File folder, File target) throws IOException {
        String basePath = folder.getCanonicalPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        String targetPath = target.getCanonicalPath();
        if (!targetPath.startsWith(basePath) && !(targetPath + File.separator).equals(basePath)) {
            throw new IOException("Zip entry is outside of the target folder: " + target);
        }
    }

    /**
     * Zips every name listed in the working directory into filename, passing the compressed output
     * through an Adler32 CheckedOutputStream and printing the checksum once the zip is closed and
     * flushed.
     */
    public boolean zipWithCheckSum(String filename) throws IOException {
        FileOutputStream fos = new FileOutputStream(filename);
        CheckedOutputStream checksum = new CheckedOutputStream(fos,
                new Adler32());
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(
                checksum));

        int count;
        byte data[] = new byte[BUFFER_SIZE];
        // The output file already exists, so it shows up in the listing; comparing canonical files
        // skips it when filename points into the working directory.
        File archive = new File(filename).getCanonicalFile();
        try {
            // add the files of the current directory
            String files[] = new File(".").list();
            for (int i = 0; i < files.length; i++) {
                if (new File(files[i]).getCanonicalFile().equals(archive)) {
                    continue;
                }
                System.out.println(StringHelpers.newBuilderOf("Adding: ")
                        .append(files[i]).toString());
                FileInputStream fi = new FileInputStream(files[i]);
                BufferedInputStream orgin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    // Entry names are the plain listing names, so the archive holds only the
                    // working directory's top level.
                    zos.putNextEntry(new ZipEntry(files[i]));
                    while ((count = orgin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    orgin.close();
                }
            }
        } finally {
            // close it
            zos.close();
        }
        System.out.println(StringHelpers.newBuilderOf("checksum:")
                .append(checksum.getChecksum().getValue()).toString());
        return true;
    }

    /**
     * Same as zipWithCheckSum, without the checksum stream.
     */
    public boolean zipWithOutCheckSum(String filename) throws IOException {
        FileOutputStream fos = new FileOutputStream(filename);
        ZipOutputStream zos = new ZipOutputStream(new BufferedOutputStream(fos));

        int count;
        byte data[] = new byte[BUFFER_SIZE];
        File archive = new File(filename).getCanonicalFile();
        try {
            // add the files of the current directory
            String files[] = new File(".").list();
            for (int i = 0; i < files.length; i++) {
                if (new File(files[i]).getCanonicalFile().equals(archive)) {
                    continue;
                }
                System.out.println(StringHelpers.newBuilderOf("Adding: ")
                        .append(files[i]).toString());
                FileInputStream fi = new FileInputStream(files[i]);
                BufferedInputStream orgin = new BufferedInputStream(fi, BUFFER_SIZE);
                try {
                    zos.putNextEntry(new ZipEntry(files[i]));
                    while ((count = orgin.read(data, 0, BUFFER_SIZE)) != -1) {
                        zos.write(data, 0, count);
                    }
                } finally {
                    orgin.close();
                }
            }
        } finally {
            // close it
            zos.close();
        }
        return true;
    }
}
