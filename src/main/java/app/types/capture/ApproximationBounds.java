/*
 * Holds an immutable lower and upper pair, and either one may be null. Equality compares both
 * parts with ObjectUtils.areEqual. hashCode treats null as 0 and combines the parts as lower times
 * 31 plus upper, so hashes of 2 and 5 give 67. component1 and component2 return the same fields as
 * the getters and allow destructuring in positional order.
 */
package app.types.capture;

import runtime.ObjectUtils;

public final class ApproximationBounds {
    private final Object lower;
    private final Object upper;

    public ApproximationBounds(Object obj, Object obj2) {
        this.lower = obj;
        this.upper = obj2;
    }

    public final Object getLower() {
        return this.lower;
    }

    public final Object getUpper() {
        return this.upper;
    }

    public final Object component1() {
        return this.lower;
    }

    public final Object component2() {
        return this.upper;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ApproximationBounds)) {
            return false;
        }
        ApproximationBounds approximationBounds = (ApproximationBounds) other;
        return ObjectUtils.areEqual(this.lower, approximationBounds.lower) && ObjectUtils.areEqual(this.upper, approximationBounds.upper);
    }

    @Override
    public int hashCode() {
        Object obj = this.lower;
        int iHashCode = (obj == null ? 0 : obj.hashCode()) * 31;
        Object obj2 = this.upper;
        return iHashCode + (obj2 != null ? obj2.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "ApproximationBounds(lower=" + this.lower + ", upper=" + this.upper + ')';
    }
}
