package app.layout.router;

/**
 * Switches of the layout modules.
 */
public final class LayoutModuleFlags {
    /** With bends, the organic edge router runs once more on the whole graph after the subgraph pass. */
    public static boolean enabled;

    /**
     * Never made; enabled is a static field shared by all modules, false by default.
     */
    private LayoutModuleFlags() {
    }
}
