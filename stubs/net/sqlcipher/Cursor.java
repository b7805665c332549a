/*
 * Stand-in for SQLCipher's net.sqlcipher.Cursor (the served AAR's native library cannot load on this
 * JVM). It is a plain android.database.Cursor; nothing here encrypts.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
