// Stand-in for the javax.baja host framework: an object resolution descriptor; get() resolves module://M/path to a file of module M.
package javax.baja.naming;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLConnection;
import javax.baja.file.BIFile;
import javax.baja.sys.BObject;
import javax.baja.sys.BSimple;
import javax.baja.sys.Context;
import javax.baja.sys.Sys;

public final class BOrd extends BSimple {
    public static final BOrd NULL = new BOrd("null");
    public static final BOrd DEFAULT = NULL;
    private static final String MODULE = "module://";
    private final String ord;

    private BOrd(String ord) { this.ord = ord; }

    public static BOrd make(String s) { return new BOrd(s); }

    /** The file that this ord names; fails for anything but a file of a module. */
    public BObject get() throws Exception {
        int slash = ord.indexOf('/', MODULE.length());
        URL root = slash < 0 || !ord.startsWith(MODULE) ? null : Sys.getModuleRoot(ord.substring(MODULE.length(), slash));
        if (root == null) throw new IllegalArgumentException("cannot resolve " + ord);
        URL u = new URL(root, ord.substring(slash + 1));
        URLConnection c = u.openConnection();
        if (c instanceof JarURLConnection ? ((JarURLConnection) c).getJarEntry().isDirectory() : !new File(u.toURI()).isFile())
            throw new IllegalArgumentException("not a file: " + ord);
        return new ModuleFile(u);
    }

    public String toString(Context cx) { return ord; }

    /** A file inside a module's folder or jar. */
    private static final class ModuleFile extends BObject implements BIFile {
        private final URL url;

        ModuleFile(URL url) { this.url = url; }

        public byte[] read() throws Exception {
            try (var in = url.openStream()) {
                return in.readAllBytes();
            }
        }

        public String getMimeType() {
            String t = URLConnection.guessContentTypeFromName(url.getPath());
            return t == null ? "application/octet-stream" : t;
        }
    }
}
