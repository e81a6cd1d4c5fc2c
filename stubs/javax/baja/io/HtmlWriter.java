// Stand-in for the javax.baja host framework: a writer of an HTML response.
package javax.baja.io;

import java.io.PrintWriter;
import java.io.Writer;

public class HtmlWriter extends PrintWriter {
    public HtmlWriter(Writer out) { super(out); }
}
