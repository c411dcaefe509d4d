package app.route;

/**
 * Selects the constructor of ItemPainterAdapter that ItemRenderer calls; never made.
 */
final class AdapterToken {
    /**
     * Private and never called, so only null can be passed as the token.
     */
    private AdapterToken() {
    }
}
