// Stand-in for the javax.baja host framework: a module's texts, read from its module.lexicon (Java properties).
package javax.baja.util;

import java.io.InputStream;
import java.net.URL;
import java.util.Properties;
import javax.baja.sys.Sys;

public final class Lexicon {
    private final Properties texts = new Properties();

    private Lexicon(String module) {
        try (InputStream in = new URL(Sys.getModuleRoot(module), "module.lexicon").openStream()) {
            texts.load(in);
        } catch (Exception e) {
            throw new IllegalArgumentException("no lexicon for module " + module, e);
        }
    }

    public static Lexicon make(String module) { return new Lexicon(module); }

    /** The lexicon of the module that registers cls. */
    public static Lexicon make(Class<?> cls) { return make(Sys.loadType(cls).toString().split(":")[0]); }

    public String getText(String key) { return texts.getProperty(key, key); }
}
