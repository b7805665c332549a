/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: the library that does the cipher work.
 */
package com.facebook.crypto.util;

public interface NativeCryptoLibrary {
}
