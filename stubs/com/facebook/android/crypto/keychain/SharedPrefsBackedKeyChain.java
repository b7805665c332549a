/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: keeps a random 256-bit AES key in the app's shared preferences, made on first use.
 */
package com.facebook.android.crypto.keychain;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.facebook.crypto.exception.KeyChainException;

import java.security.SecureRandom;

public class SharedPrefsBackedKeyChain {

    private static final String PREFS_NAME = "crypto";
    private static final String CIPHER_KEY = "cipher_key";

    private final SharedPreferences prefs;

    public SharedPrefsBackedKeyChain(Context context) {
        this.prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public synchronized byte[] getCipherKey() throws KeyChainException {
        String stored = prefs.getString(CIPHER_KEY, null);
        if (stored != null) {
            return Base64.decode(stored, Base64.NO_WRAP);
        }
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        if (!prefs.edit().putString(CIPHER_KEY, Base64.encodeToString(key, Base64.NO_WRAP)).commit()) {
            throw new KeyChainException("Could not store the cipher key.");
        }
        return key;
    }
}
