/*
 * Stand-in for Facebook Conceal (com.facebook.conceal), whose native library cannot load on this
 * JVM: names what is encrypted; its bytes are bound to the cipher text as associated data.
 */
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class Entity {

    final byte[] bytes;

    public Entity(String name) {
        this.bytes = name.getBytes(StandardCharsets.UTF_8);
    }
}
