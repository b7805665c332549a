/*
 * Shared constants for the file-manager classes: the junk-name list that extraction skips and
 * purges, the 2048-byte copy buffer, and assorted folder and file names.
 */
package com.priralor.android.libs.nfilemanager;

import java.util.Arrays;
import java.util.List;

public interface NFileManagerConstants {
    public static final String FOLDERNAME_APP_DOCS_ROOT = "docs";
    public static final String MAC_UNUSED_FOLDER_NAME = "__MACOSX";

    public static final List<String> JUNK_FILES_NAMES = Arrays.asList(MAC_UNUSED_FOLDER_NAME);

    public static final int BUFFER_SIZE = 2048;
    public static final int DISK_BYTES_UNIT_MULTIPLIER = 1024;

    public static final int MAX_BUFFER_SIZE_KB = 8;
    public static final String TEMP_FILE_NAME = ".nvtemp";
}
