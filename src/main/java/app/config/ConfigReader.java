package app.config;

import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Reads a configuration from the properties named after a class.
 */
public class ConfigReader {
    private String name;
    private ResourceBundle bundle;

    /** @throws MissingResourceException when no properties have that name */
    public void open(String name) throws MissingResourceException {
        // If the lookup throws, neither field changes. open must succeed before the other reads
        // are used.
        this.bundle = ResourceBundle.getBundle(name);
        this.name = name;
    }

    String getName() {
        return name;
    }

    Enumeration getKeys() {
        return bundle.getKeys();
    }

    String getString(String key) {
        return bundle.getString(key);
    }
}
