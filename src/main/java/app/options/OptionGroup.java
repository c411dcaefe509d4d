package app.options;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Options shown together, with attributes such as a title.
 */
public class OptionGroup {
    private final Map attributes = new HashMap();
    private final List items = new ArrayList();

    /**
     * A later value under the same key replaces the earlier; items keep their order and may
     * repeat.
     */
    public void setAttribute(String key, Object value) {
        attributes.put(key, value);
    }

    public void addItem(OptionHandler.Item item) {
        items.add(item);
    }
}
