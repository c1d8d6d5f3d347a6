/*
 * Hashes a byte array with SHA-256; every Java platform must provide that algorithm, so the
 * checked exception is rethrown unchecked.
 */
package cyou.rimuru.mrityu.mc1211.vault;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/** The 32-byte digest the integrity check compares. */
final class II1I {
    private II1I() {
    }

    static byte[] do__75(byte[] data) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
