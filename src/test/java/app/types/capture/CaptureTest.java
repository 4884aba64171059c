/*
 * Tests two capture types. ApproximationBounds is expected to cover both of its values in equality
 * and in the hash. CapturedTypeArgument is expected to be trivial only when its two projections
 * are structurally equal types, and to reject a null out projection.
 */
package app.types.capture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import descriptors.TypeParameterDescriptor;
import types.KotlinType;

public class CaptureTest {

    @Test
    public void boundsCompareAndHashBothFields() {
        ApproximationBounds bounds = new ApproximationBounds("a", null);
        assertEquals(new ApproximationBounds("a", null), bounds);
        assertNotEquals(new ApproximationBounds("a", "b"), bounds);
        // The hash is first times 31 plus second, with a null second counting as 0; for 2 and 5
        // that gives 67.
        assertEquals("a".hashCode() * 31, bounds.hashCode());
        assertEquals(2 * 31 + 5, new ApproximationBounds(2, 5).hashCode());
    }

    @Test
    public void aCapturedArgumentIsTrivialOnlyForEqualProjections() {
        TypeParameterDescriptor t = new TypeParameterDescriptor("T");
        KotlinType list = new KotlinType("List", false, new KotlinType("String", false));
        assertTrue(new CapturedTypeArgument(t, list, new KotlinType("List", false, new KotlinType("String", false))).isTrivial());
        // Nullability is compared at every level, so either a nullable argument or a nullable
        // outer List makes the argument non-trivial.
        assertFalse(new CapturedTypeArgument(t, list, new KotlinType("List", false, new KotlinType("String", true))).isTrivial());
        assertFalse(new CapturedTypeArgument(t, list, new KotlinType("List", true, new KotlinType("String", false))).isTrivial());

        NullPointerException missing = assertThrows(NullPointerException.class, () -> new CapturedTypeArgument(t, list, null));
        assertTrue(missing.getMessage().endsWith("outProjection"));
    }
}
