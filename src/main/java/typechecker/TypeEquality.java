/*
 * One shared instance, Companion, serves all callers. equalTypes recurses through the argument
 * lists, so List<String> and List<String?> agree at the top level but differ in their nested
 * argument, and compare unequal.
 */
package typechecker;

import java.util.List;

import types.KotlinType;

/**
 * Structural type equality: same constructor, same nullability, pairwise equal arguments.
 */
public final class TypeEquality {
    public static final TypeEquality Companion = new TypeEquality();

    private TypeEquality() {
    }

    public boolean equalTypes(KotlinType a, KotlinType b) {
        // Identical references match without walking their arguments.
        if (a == b) {
            return true;
        }
        if (!a.getConstructor().equals(b.getConstructor()) || a.isMarkedNullable() != b.isMarkedNullable()) {
            return false;
        }
        List<KotlinType> first = a.getArguments();
        List<KotlinType> second = b.getArguments();
        if (first.size() != second.size()) {
            return false;
        }
        for (int i = 0; i < first.size(); i++) {
            if (!equalTypes(first.get(i), second.get(i))) {
                return false;
            }
        }
        return true;
    }
}
