/*
 * Keeps one file manager's encryption settings in two mutable fields: a flag that starts as true
 * and a password that starts as null. The setters accept any value, null included, without checks,
 * and the provider name is always the fixed string "Conceal".
 */
package com.priralor.android.libs.nfilemanager.conceal;

import com.priralor.android.libs.nfilemanager.NCryptoContext;

public class NConcealCryptoContext implements NCryptoContext {

    private boolean encryptionEnabled = true;
    private String encryptionPassword = null;

    @Override
    public String getEncryptionPassword() {
        return encryptionPassword;
    }


    @Override
    public boolean isEncryptionEnabled() {
        return encryptionEnabled;
    }

    @Override
    public void setEncryptionEnabled(boolean encryptionEnabled) {
        this.encryptionEnabled = encryptionEnabled;
    }

    @Override
    public void setEncryptionPassword(String encryptionPassword) {
        this.encryptionPassword = encryptionPassword;
    }

    @Override
    public String getEncryptionProviderName() {
        return "Conceal";
    }

    @Override
    public String toString() {
        return "NConcealCryptoContext{" +
                "encryptionEnabled=" + encryptionEnabled +
                ", encryptionPassword=" + (encryptionPassword == null ? "null" : "'****'") +
                '}';
    }
}
