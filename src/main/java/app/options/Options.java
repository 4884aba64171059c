/*
 * Maps Glide Option keys to values for one load. Unset keys read as the key's default value.
 * updateDigest hands each stored pair to its key's update method, so the key decides how its value
 * is written into the digest. Equality and hashCode delegate to the backing map, so two instances
 * with the same pairs are equal.
 */
package app.options;

import java.security.MessageDigest;

import androidx.collection.ArrayMap;
import androidx.collection.SimpleArrayMap;

import com.bumptech.glide.load.Option;

public final class Options implements DigestUpdatable {
    private final SimpleArrayMap values = new ArrayMap();

    private static void updateEntry(Option optionKey, Object obj, MessageDigest messageDigest) {
        optionKey.update(obj, messageDigest);
    }

    @Override // app.options.DigestUpdatable
    public void updateDigest(MessageDigest digest) {
        for (int i = 0; i < this.values.size(); i++) {
            updateEntry((Option) this.values.keyAt(i), this.values.valueAt(i), digest);
        }
    }

    public Object get(Option optionKey) {
        // containsKey is checked first, so a key stored with an explicit null returns null rather
        // than its default.
        return this.values.containsKey(optionKey) ? this.values.get(optionKey) : optionKey.getDefaultValue();
    }

    public void putAll(Options other) {
        // Entries from other overwrite entries here that have the same key.
        this.values.putAll(other.values);
    }

    /**
     * Returns this, so several put calls can be chained.
     */
    public Options put(Option key, Object obj) {
        this.values.put(key, obj);
        return this;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Options) {
            return this.values.equals(((Options) obj).values);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.values.hashCode();
    }

    @Override
    public String toString() {
        return "Options{values=" + this.values + '}';
    }
}
