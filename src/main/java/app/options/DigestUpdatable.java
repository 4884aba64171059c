package app.options;

import java.security.MessageDigest;

/**
 * Something that feeds its identity into a digest, e.g. for a cache key.
 */
public interface DigestUpdatable {
    void updateDigest(MessageDigest digest);
}
