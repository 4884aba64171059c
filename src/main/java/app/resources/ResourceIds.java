/*
 * Holds a single compile-time int constant, themeId, and no state.
 */
package app.resources;

public abstract class ResourceIds {
    public static final int themeId = 2130969491;
}
