package types;

import java.util.Arrays;
import java.util.List;

/**
 * A type: its constructor's name with its type arguments, and whether it is nullable.
 */
public final class KotlinType {
    private final String constructor;
    private final List<KotlinType> arguments;
    private final boolean nullable;

    public KotlinType(String constructor, boolean nullable, KotlinType... arguments) {
        this.constructor = constructor;
        this.nullable = nullable;
        this.arguments = Arrays.asList(arguments);
    }

    public String getConstructor() {
        return constructor;
    }

    public List<KotlinType> getArguments() {
        return arguments;
    }

    public boolean isMarkedNullable() {
        return nullable;
    }
}
