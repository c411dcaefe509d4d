package app.route;

/**
 * A node item as painters receive it.
 */
public class PaintItem {
}
