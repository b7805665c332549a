/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: thrown when a cipher cannot be set up.
 */
package com.facebook.crypto.exception;

public class CryptoInitializationException extends Exception {

    public CryptoInitializationException(Throwable cause) {
        super(cause);
    }
}
