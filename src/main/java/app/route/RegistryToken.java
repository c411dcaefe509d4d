package app.route;

/**
 * Selects the constructor of RouteRegistry that RouteSupport calls; never made.
 */
final class RegistryToken {
    /**
     * Private and never called, so null is the only value of this type.
     */
    private RegistryToken() {
    }
}
