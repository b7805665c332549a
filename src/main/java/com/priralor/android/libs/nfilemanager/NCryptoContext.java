package com.priralor.android.libs.nfilemanager;

/**
 * Crypto settings of a file manager: whether files are encrypted, the password and the provider.
 */
public interface NCryptoContext {

    String getEncryptionPassword();

    boolean isEncryptionEnabled();

    void setEncryptionEnabled(boolean encryptionEnabled);

    void setEncryptionPassword(String encryptionPassword);

    String getEncryptionProviderName();
}
