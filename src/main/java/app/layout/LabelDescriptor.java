package app.layout;

/**
 * What a candidate is a candidate for.
 */
public interface LabelDescriptor {
}
