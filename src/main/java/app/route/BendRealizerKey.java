package app.route;

/**
 * A part of a realizer configuration, registered and looked up by this interface.
 */
public interface BendRealizerKey {
}
