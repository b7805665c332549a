package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * Stores the application path and file to /sdcard or its data path
 */
public final class FileStorage {
	public static AppLogger log = new AppLogger(FileStorage.class);

	public String externalRootPath = null;
	public boolean externalStorageAvailable;
	public Context context;

	public FileStorage(Context context) {
		this.context = context;
	}

	/**
	 * Returns the result of mkdirs. It is false for a null path, for a folder that already exists,
	 * or when creation fails. Exceptions are logged, not thrown.
	 */
	public static boolean createFolder(String FileFolderPath) {
		boolean flag = false;
		if (FileFolderPath != null) {
			try {

				File file = new File(FileFolderPath);
				flag = file.mkdirs();
			} catch (Exception exception) {
				log.logger.error("Error while Creating folder." + exception);
			}
		} else {
			log.logger.info("FileFolderPath is null.");
		}
		return flag;
	}

	/**
	 * Deletes depth-first. A null or missing file does nothing, and the result is true whatever
	 * happened.
	 */
	public static boolean deleteRecursively(File file) {
		if (file != null && file.exists()) {
			if (file.isDirectory()) {
				if (file.list().length == 0) {
					// empty directory, delete it directly
					file.delete();

				} else {
					// Recursively delete each item.
					for (String child : file.list()) {
						deleteRecursively(new File(file, child));
					}

					// Checks the listing again because a child that could not be deleted keeps the
					// directory in place.
					if (file.list().length == 0) {
						// delete the now empty directory.
						file.delete();
					}
				}
			} else {
				// delete the file
				file.delete();
			}
		}
		return true;
	}

	public static void deleteFolderIfExists(String folderPath) {
		// Null or blank paths do nothing.
		if (AndroidUtility.isNotBlank(folderPath)) {
			deleteRecursively(new File(folderPath));
		}
	}

	/**
	 * True for any existing path, file or directory alike. A null path gives false.
	 */
	public static boolean doesFolderExist(String DirectoryFilePath) {
		boolean flag = false;
		if (DirectoryFilePath != null) {

			try {
				File file = new File(DirectoryFilePath);
				flag = file.exists();

			} catch (Exception exception) {
				log.logger.error("Exception in doesFolderExist" + exception);

			}
		}
		return flag;
	}

	/**
	 * Utility method to get a file(with name supplied in parameter fileName)
	 * under folder(folderName).
	 * 
	 * @param folderName
	 *            - The folder name under which the file belongs
	 * @param fileName
	 *            - The file name that's to be retrieved
	 * @return The File Object created
	 */
	public static File getFileInFolder(Context context, String folderName, String fileName) {
		// A throwaway instance. Calling reset afterwards clears the storage fields that
		// getRootPath set.
		FileStorage fileStorage = new FileStorage(context);
		String stopProofPath = fileStorage.getFilePath(fileName, folderName);
		fileStorage.reset();
		return new File(stopProofPath);

	}

	public static File getTouFile(String touID, String companyID, Context context) {
		// For example, companyID "c1" and touID "t9" give "downloads/c1/tou/t9/", which is
		// resolved under the docs root.
		String touFolder = String.format("downloads/%s/tou/%s/", companyID, touID);
		String touFileName = "TOU.html";
		return getFileInFolder(context, touFolder, touFileName);
	}

	/**
	 * reset the folder path and the externalStorageAvailable fields to its
	 * pristine state.
	 */
	public void reset() {
		externalRootPath = null;
		externalStorageAvailable = false;
	}

	/**
	 * Returns the root path of the application.
	 * <p>
	 * If applicationDocsOnly is false and external storage is available it
	 * returns the external storage root path.
	 * </p>
	 * <p>
	 * else it returns the app's local "docs" data folder.
	 * </p>
	 * 
	 * @param applicationDocsOnly
	 *            whether to retrieve the app docs folder
	 */
	public String getRootPath(boolean applicationDocsOnly) {
		String applicationRootPath = "";
		// The external storage state is probed and the fields are updated even when
		// applicationDocsOnly is true.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

			externalStorageAvailable = false;
			externalRootPath = null;
		} else {
			externalStorageAvailable = true;
			externalRootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

			// Just confirm that the folder ends with a slash..
			if (!externalRootPath.endsWith("/")) {
				externalRootPath = StringHelpers.builderAppendTwo(new StringBuilder(), externalRootPath, "/");
			}

		}
		// Falls back to the docs folder when it is requested or when external storage is not
		// mounted.
		if (applicationDocsOnly || !externalStorageAvailable) {
			// use the application docs folder
			applicationRootPath = getRootDocsPath();
		} else {
			// Else use external storage
			applicationRootPath = externalRootPath != null ? externalRootPath : getRootDocsPath();

		}
		return applicationRootPath;

	}

	/**
	 * Using the application root path returned by getRootPath(true), add the
	 * folder named subFolder inside and return the constructed path.
	 * 
	 * @param subFolder
	 *            The folder name to be appended to the root path
	 */
	public String getSubFolderPath(String subFolder) {
		StringBuffer builder = new StringBuffer();
		// Always uses the docs root. The root is created if missing, but subFolder itself is never
		// created.
		builder.append(getRootPath(true));
		if (!builder.toString().endsWith("/"))
			builder.append("/");

		if (!doesFolderExist(builder.toString()))
			FileStorage.createFolder(builder.toString());

		// Append the sub folder to the root path if given
		if (subFolder != null) {
			if (!builder.toString().endsWith("/"))
				builder.append("/");
			builder.append(subFolder);
		}
		return builder.toString();
	}

	/**
	 * Using the application root path returned by getRootPath(true), checks if
	 * the folder named folderName is present inside and if it isn't already
	 * present, it creates the folder. Then it adds the fileName parameter to
	 * the end and returns this constructed path.
	 * 
	 * @param fileName
	 *            The file name to be appended to the final element of folder
	 *            path
	 * @param folderName
	 *            The folder name(containing '/') which is to be appended to the
	 *            root directory(to be created if not already present)
	 * @return The path to the file inside the folder named folderName(which is
	 *         created inside the root folder, in case it is not already
	 *         present).
	 */
	public String getFilePath(String fileName, String folderName) {
		// Creates the root and the folder (nested names such as "a/b" too, through mkdirs), but
		// never the file itself.
		StringBuffer builder = new StringBuffer();
		builder.append(getRootPath(true));
		if (!builder.toString().endsWith("/")) {
			builder.append("/");
		}

		if (!doesFolderExist(builder.toString())) {
			FileStorage.createFolder(builder.toString());
		}
		builder.append(folderName + "/");
		if (!doesFolderExist(builder.toString())) {
			FileStorage.createFolder(builder.toString());
		}

		// Append the file to the folder path if given
		if (fileName != null) {
			if (!builder.toString().endsWith("/")) {
				builder.append("/");
			}

			builder.append(fileName);
		}

		return builder.toString();

	}

	/**
	 * Returns the app's "docs" folder path, initializing it on first use.
	 */
	public String getRootDocsPath() {
		// Cached in the static SyncConstants.rootDocsPath, so every instance shares it once it is
		// set. With a null context it stays null.
		String rootDocsFolderPath = SyncConstants.rootDocsPath;
		if (rootDocsFolderPath == null) {
			log.logger.info("App Root Docs folder path is null going to initialize.");
			if (context != null) {
				File directory = context.getFileStreamPath("docs");
				SyncConstants.rootDocsPath = directory.getAbsolutePath();
				rootDocsFolderPath = SyncConstants.rootDocsPath;
				log.logger.info(StringHelpers.newBuilderOf("App Root Docs folder path is :").append(rootDocsFolderPath).toString());
			} else {
				log.logger.info("Context is NULL, we can not fetch root directory.");
			}
		}
		return rootDocsFolderPath;
	}
}
