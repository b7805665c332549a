/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: here the cipher work is the JDK's javax.crypto, so nothing is loaded.
 */
package com.facebook.crypto.util;

public class SystemNativeCryptoLibrary implements NativeCryptoLibrary {
}
