/*
 * Ties a type parameter to the in and out projection types captured for it. The constructor passes
 * each argument to ObjectUtils.checkNotNullParameter before storing it, and the fields never
 * change afterwards.
 */
package app.types.capture;

import runtime.ObjectUtils;

import types.KotlinType;

import typechecker.TypeEquality;

import descriptors.TypeParameterDescriptor;

final class CapturedTypeArgument {
    private final KotlinType inProjection;
    private final KotlinType outProjection;
    private final TypeParameterDescriptor typeParameter;

    public CapturedTypeArgument(TypeParameterDescriptor typeParameter, KotlinType inProjection, KotlinType outProjection) {
        ObjectUtils.checkNotNullParameter(typeParameter, "typeParameter");
        ObjectUtils.checkNotNullParameter(inProjection, "inProjection");
        ObjectUtils.checkNotNullParameter(outProjection, "outProjection");
        this.typeParameter = typeParameter;
        this.inProjection = inProjection;
        this.outProjection = outProjection;
    }

    public final KotlinType getInProjection() {
        return this.inProjection;
    }

    public final KotlinType getOutProjection() {
        return this.outProjection;
    }

    public final TypeParameterDescriptor getTypeParameter() {
        return this.typeParameter;
    }

    /**
     * True when TypeEquality.Companion.equalTypes finds the in and out projections equal, meaning
     * both bounds name the same type.
     */
    public final boolean isTrivial() {
        return TypeEquality.Companion.equalTypes(this.inProjection, this.outProjection);
    }
}
