/*
 * Static file helpers used by extraction and cleanup: creating folders, deleting files and trees,
 * purging junk names, lifting a wrapping folder's contents into its parent, and copying streams
 * into files. Several helpers return true whatever happens, and some log errors instead of
 * throwing. The recursive deletes remove children before their parent, since File.delete cannot
 * remove a non-empty directory.
 */
package com.priralor.android.libs.nfilemanager;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

import com.priralor.android.libs.microapp.MicroAppUtility;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class NFileUtils {

	private static Logger logger = LoggerFactory.getLogger(NFileUtils.class);

	/**
	 * Returns the result of mkdirs, so the result is false when the folder already exists as well
	 * as for a null path.
	 */
	public static boolean createFolder(String folderPathStr) {
		File folder = null;
		try {
			if (folderPathStr != null) {

				folder = new File(folderPathStr);
				return folder.mkdirs();
			}
		} catch (Exception e) {
			logger.error("Error while Creating folder." + e);
		}
		return false;
	}

	public static void createMissingParentDirectoriesForFolder(
			File rootParentDirectory, String relativeChildDirectoryStructure) {

		File folder = new File(rootParentDirectory + File.separator
				+ relativeChildDirectoryStructure);

		if (!folder.isDirectory()) {
			folder.mkdirs();
		}

	}

	/**
	 * Removes a file or a directory together with its contents. Always returns
	 * true.
	 */
	public static boolean deleteFile(File file) {

		if (file != null && (file.exists())) {
			if (file.isDirectory()) {
				if (file.list().length == 0) {
					file.delete();
				} else {
					String files[] = file.list();

					for (String temp : files) {
						File fileDelete = new File(file, temp);
						deleteFile(fileDelete);
					}

					// Re-listed after the recursive pass; if a child could not be deleted, the
					// folder is still non-empty and is kept.
					if (file.list().length == 0) {
						file.delete();
					}
				}
			} else {
				file.delete();
			}

		}
		return true;
	}

	public static void deleteFileWithPath(String filePath) {
		if (MicroAppUtility.isValidString(filePath)) {
			deleteFile(new File(filePath));
		}
	}

	/**
	 * Walks the folder depth-first and removes each item whose name equals a junk name, ignoring
	 * case; a matching directory is deleted whole through Commons IO, and other directories are
	 * searched recursively. A missing folder is a no-op.
	 */
	public static boolean deleteJunkFilesInFolder(String absoluteFolderPath, List<String> junkFilesNames) throws IOException {

		File folder = new File(absoluteFolderPath);

		if (folder.exists()) {

			String[] fileList = folder.list();

			for (String fileItemName : fileList) {

				for (String junkFile : junkFilesNames) {

					File targetFile = new File(absoluteFolderPath, fileItemName);

					// Re-checked for each junk name because an earlier name may already have
					// deleted this item; with several junk names, a non-junk directory is searched
					// once per name.
					if (targetFile.exists()) {

						if (targetFile.isDirectory()) {


							if (fileItemName.equalsIgnoreCase(junkFile)) {
								FileUtils.deleteDirectory(targetFile);
							} else {
								deleteJunkFilesInFolder(targetFile.getAbsolutePath(), junkFilesNames);
							}

						} else {

							if (fileItemName.equalsIgnoreCase(junkFile)) {
								FileUtils.deleteQuietly(targetFile);
							}
						}
					}

				}

			}
		}


		return true;
	}

	public static boolean doesFolderExist(String folderPathStr) {
		if (folderPathStr != null) {
			File folder = null;
			try {
				folder = new File(folderPathStr);
				return folder.exists();
			} catch (Exception e) {
				logger.error("Exception in doesFolderExist" + e);
			}
		}
		return false;
	}

	public static File getAbsoluteFileObject(String folderPath) {
		if (!doesFolderExist(folderPath)) {
			createFolder(folderPath);
        }

		return new File(folderPath);
	}

	/**
	 * For each child whose name equals targetFolderName, ignoring case: a matching folder's files,
	 * and its subfolders when deleteOptionChecking is set, move up into the parent; a file named
	 * like the folder is deleted when deleteInnerFolders is set; then the folder is deleted. For
	 * example, /out/pkg/{a.txt, sub/} becomes /out/a.txt and /out/sub. Returns false only when the
	 * parent is missing.
	 */
	public static boolean manageFolderHierarchy(String absoluteParentFolderPath, String targetFolderName, boolean deleteOptionChecking, boolean deleteInnerFolders) {

		File parentFolder = new File(absoluteParentFolderPath);

		if (parentFolder.exists()) {

			String[] fileList = parentFolder.list();
			for (String fileAsString : fileList) {
				File targetFile = new File(parentFolder, fileAsString);
				String replacementCriteria = targetFile.getName();

				if (targetFolderName.equalsIgnoreCase(replacementCriteria)) {

					if (targetFile.isDirectory()) {

						logger.info("Unnecessary folder available in target folder..with same name");

						for (File f : targetFile.listFiles()) {
							try {
								if (f.isDirectory()) {

									if (deleteOptionChecking)
										FileUtils.moveDirectoryToDirectory(f,
												parentFolder, true);

								} else if (f.getName().equals(fileAsString)) {
									if (deleteInnerFolders)
										f.delete();
								} else {
									FileUtils.moveFileToDirectory(f, parentFolder, true);
								}
							} catch (IOException e) {
								logger.error("Exception while moving file/folder in target folder", e);
							}
						}

						targetFile.delete();
					} else {
						if (deleteInnerFolders)
							targetFile.delete();
					}

				} else {

					logger.info("No Unnecessary folder in target folder");
				}

			}
		} else {
			logger.error("target folder doesn't exist");

			return false;
		}


		return true;
	}
	
	/**
	 * Copies until the end of the stream, then always closes fileOutStr; the input is closed only
	 * on request, so a ZipInputStream can move on to its next entry.
	 */
	public static boolean writeToOutputStream(InputStream zipInputStream,
                                              OutputStream fileOutStr, int bufferSize, boolean closeInputStream) throws IOException {
		byte []buffer = new byte[bufferSize];
		int fileRead;
		while ((fileRead = zipInputStream.read(buffer, 0, bufferSize)) != -1) {

			fileOutStr.write(buffer, 0, fileRead);
		}

		fileOutStr.close();
		if (closeInputStream) {
			zipInputStream.close();
		}

		return true;
	}

	public static boolean writeToOutputStreamUsingBuffer(
			InputStream zipInputStream, OutputStream fileOutStr, int bufferSize, boolean closeInputStream)
			throws IOException {

		byte[] bytesIn = new byte[bufferSize];
		int read;
		// Closing os flushes its last partial buffer into fileOutStr before that stream is closed.
		BufferedOutputStream os = new BufferedOutputStream(fileOutStr);

		while ((read = zipInputStream.read(bytesIn)) != -1) {

			os.write(bytesIn, 0, read);
		}

		os.close();
		fileOutStr.close();
		if (closeInputStream) {
			zipInputStream.close();
		}

		return true;
	}

	/**
	 * Deletes children before the folder itself; a failed delete is not reported.
	 */
	public void deleteDirectory(File file) {
		if (file.isDirectory()) {
			File[] entries = file.listFiles();
			for (File entry : entries) {
				deleteDirectory(entry);
			}
		}
		file.delete();
	}

	/**
	 * Returns the text before the last separator: "/a/b/c.txt" gives "/a/b" and "/c.txt" gives "".
	 * A non-empty path with no separator makes lastIndexOf return -1, and substring then throws
	 * StringIndexOutOfBoundsException.
	 */
	public String getParentFolderPathFromFilePath(String filePath) {

		if ((filePath != null) && (filePath.length() > 0)) {
			return filePath.substring(0, filePath.lastIndexOf(File.separator));
		} else {
			return null;
		}
	}
}
