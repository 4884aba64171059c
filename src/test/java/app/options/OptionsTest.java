/*
 * Checks app.options.Options against two Glide disk options whose updaters feed key=value, encoded
 * as UTF-8, into the digest. The tests check that lookups fall back to an option's default, that
 * stored values drive putAll, equality and the hash, and that the digest receives only the entries
 * that were put.
 */
package app.options;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.bumptech.glide.load.Option;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private static final Option<Integer> SIZE = Option.disk("size", 10,
            (keyBytes, value, digest) -> digest.update((new String(keyBytes, StandardCharsets.UTF_8) + "=" + value).getBytes(StandardCharsets.UTF_8)));
    private static final Option<String> NAME = Option.disk("name", "none",
            (keyBytes, value, digest) -> digest.update((new String(keyBytes, StandardCharsets.UTF_8) + "=" + value).getBytes(StandardCharsets.UTF_8)));

    @Test
    public void getFallsBackToTheDefaultButKeepsAStoredNull() {
        Options options = new Options();
        // Nothing has been put yet, so the default of SIZE, 10, comes back.
        assertEquals(10, options.get(SIZE));
        options.put(SIZE, 3).put(NAME, null);
        assertEquals(3, options.get(SIZE));
        // An explicit null is kept as the value instead of being replaced by the default none.
        assertNull(options.get(NAME));
    }

    @Test
    public void putAllReplacesAndEqualityFollowsTheStoredValues() {
        Options first = new Options().put(SIZE, 1);
        Options second = new Options().put(SIZE, 2).put(NAME, "b");
        first.putAll(second);
        assertEquals(2, first.get(SIZE));
        assertEquals(second, first);
        assertEquals(second.hashCode(), first.hashCode());
        // An Options holding only SIZE 2 is not equal, because first also gained NAME from second.
        assertNotEquals(new Options().put(SIZE, 2), first);
    }

    @Test
    public void updateDigestFeedsOnlyExplicitlyPutEntries() throws Exception {
        MessageDigest digest = MessageDigest.getInstance("SHA-256");
        new Options().put(NAME, "b").updateDigest(digest);
        MessageDigest expected = MessageDigest.getInstance("SHA-256");
        // SIZE was never put, so its default of 10 must not reach the digest; only the bytes of
        // name=b do.
        expected.update("name=b".getBytes(StandardCharsets.UTF_8));
        assertArrayEquals(expected.digest(), digest.digest());
    }
}
