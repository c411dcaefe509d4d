package app.config;

import java.util.Enumeration;
import java.util.Properties;

/**
 * The configuration of a module; its source is the name it was loaded from, null until loaded.
 */
public class Config {
    private final Properties values = new Properties();
    private String source;

    public String getSource() {
        return source;
    }

    public void load(ConfigReader reader) {
        for (Enumeration keys = reader.getKeys(); keys.hasMoreElements();) {
            String key = (String) keys.nextElement();
            // Keys from a later load overwrite equal keys and leave the rest.
            values.setProperty(key, reader.getString(key));
        }
        // Set only after every key is read, so a failed read keeps the old source.
        source = reader.getName();
    }

    public String getProperty(String key) {
        return values.getProperty(key);
    }
}
