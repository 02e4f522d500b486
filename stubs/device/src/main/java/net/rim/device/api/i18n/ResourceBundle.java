// Stand-in for the BlackBerry device API: a compiled resource bundle. The stand-in reads the plain
// properties file <name with dots as slashes>.properties from the classpath; its keys are the
// integer resource keys as decimal text.
package net.rim.device.api.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public class ResourceBundle {
    private final Properties strings;

    private ResourceBundle(Properties strings) {
        this.strings = strings;
    }

    public static ResourceBundle getBundle(long id, String name) {
        Properties strings = new Properties();
        String path = name.replace('.', '/') + ".properties";
        InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
        if (in != null) {
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                strings.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException("cannot read resource bundle " + path, e);
            }
        }
        return new ResourceBundle(strings);
    }

    // The string for key, or "" when the bundle has none.
    public String getString(int key) {
        return strings.getProperty(Integer.toString(key), "");
    }
}
