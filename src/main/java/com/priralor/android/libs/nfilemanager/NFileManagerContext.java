/*
 * Holds what a file-manager caller supplies: an Android Context, internal and external root folder
 * paths, two flags and an NCryptoContext. Each field is set once in the constructor and there are
 * no setters, so the values stay fixed; the getters return the stored references unchanged.
 */
package com.priralor.android.libs.nfilemanager;

import android.content.Context;

public class NFileManagerContext {

    private Context context;
    private String internalMemoryAppRootFolder;
    private String externalMemoryAppRootFolder;
    private boolean sandboxFileAccessOnly;
    private boolean encryptionRequired;
    private NCryptoContext cryptoContext;

    /**
     * Arguments are stored without checks, so null paths or a null cryptoContext are accepted
     * here.
     */
    public NFileManagerContext(Context context,
                               String internalMemoryAppRootFolder, String externalMemoryAppRootFolder,
                               boolean sandboxFileAccessOnly, boolean encryptionRequired,
                               NCryptoContext cryptoContext) {

        this.context = context;
        this.internalMemoryAppRootFolder = internalMemoryAppRootFolder;
        this.externalMemoryAppRootFolder = externalMemoryAppRootFolder;
        this.sandboxFileAccessOnly = sandboxFileAccessOnly;
        this.encryptionRequired = encryptionRequired;
        this.cryptoContext = cryptoContext;
    }

    public Context getContext() {
        return context;
    }

    public NCryptoContext getCryptoContext() {
        return cryptoContext;
    }

    public String getExternalMemoryAppRootFolder() {
        return externalMemoryAppRootFolder;
    }

    public String getInternalMemoryAppRootFolder() {
        return internalMemoryAppRootFolder;
    }

    public boolean isEncryptionRequired() {
        return encryptionRequired;
    }

    public boolean isSandboxFileAccessOnly() {
        return sandboxFileAccessOnly;
    }

}
