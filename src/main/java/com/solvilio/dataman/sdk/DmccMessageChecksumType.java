/*
 * Checksum choices: none, or an XOR value placed at the footer.
 */
package com.solvilio.dataman.sdk;

public enum DmccMessageChecksumType {
    NoChecksum,
    XorAtFooter
}
