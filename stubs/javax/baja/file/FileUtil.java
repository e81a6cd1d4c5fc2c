// Stand-in for the javax.baja host framework: file helpers.
package javax.baja.file;

import java.nio.charset.StandardCharsets;

public final class FileUtil {
    private FileUtil() {
    }

    public static String readString(BIFile f) throws Exception { return new String(f.read(), StandardCharsets.UTF_8); }
}
