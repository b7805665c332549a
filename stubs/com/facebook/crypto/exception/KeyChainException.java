/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: thrown when the key chain cannot give a key.
 */
package com.facebook.crypto.exception;

public class KeyChainException extends Exception {

    public KeyChainException(String message) {
        super(message);
    }
}
