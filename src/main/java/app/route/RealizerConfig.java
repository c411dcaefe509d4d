/*
 * Holds a configuration's fixed name and one package-visible field per part interface, so each
 * part slot holds at most one object. Every field starts null until something assigns it.
 */
package app.route;

import app.route.style.StyleHandle;

/**
 * A named set of realizer parts, at most one per part interface.
 */
class RealizerConfig {
    /**
     * Set only by the constructor; nothing checks it for null.
     */
    final String name;
    NodeRealizerKey nodeRealizerKey;
    EdgeRealizerKey edgeRealizerKey;
    LabelRealizerKey labelRealizerKey;
    PortRealizerKey portRealizerKey;
    BendRealizerKey bendRealizerKey;
    ShapeRealizerKey shapeRealizerKey;
    GroupRealizerKey groupRealizerKey;
    FillRealizerKey fillRealizerKey;
    DecorationRealizerKey decorationRealizerKey;
    ItemVisitor itemVisitor;
    ImageRealizerKey imageRealizerKey;
    StyleHandle styleHandle;
    StrokeRealizerKey strokeRealizerKey;
    NodeUpdater nodeUpdater;
    NodeLayoutKey nodeLayoutKey;
    ShadowRealizerKey shadowRealizerKey;
    NodeBoundsKey nodeBoundsKey;

    RealizerConfig(String name) {
        this.name = name;
    }
}
