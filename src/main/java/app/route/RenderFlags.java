package app.route;

/**
 * An edge item as painters and visitors receive it, with the flag that makes the view code strict.
 */
public class RenderFlags {
    /**
     * Static and mutable: one setting shared by every view in the process.
     */
    public static boolean strictMode;
}
