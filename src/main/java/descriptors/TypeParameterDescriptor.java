package descriptors;

/**
 * A declared type parameter, named by its declaration.
 */
public final class TypeParameterDescriptor {
    private final String name;

    public TypeParameterDescriptor(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
