package app.route.style;

/**
 * The style part of a realizer configuration, registered and looked up by this interface.
 */
public interface StyleHandle {
}
