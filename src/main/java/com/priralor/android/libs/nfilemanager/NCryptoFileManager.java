package com.priralor.android.libs.nfilemanager;

/**
 * The file manager that an encryption manager works for; it holds the file manager's settings.
 */
public class NCryptoFileManager {

    private NFileManagerContext fileManagerContext;

    public NCryptoFileManager(NFileManagerContext fileManagerContext) {
        this.fileManagerContext = fileManagerContext;
    }

    public NFileManagerContext getFileManagerContext() {
        return fileManagerContext;
    }
}
