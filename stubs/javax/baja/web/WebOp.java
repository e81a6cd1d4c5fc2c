// Stand-in for the javax.baja host framework: one web request of a logged-in user, over the real servlet request and response.
package javax.baja.web;

import java.io.IOException;
import javax.baja.io.HtmlWriter;
import javax.baja.user.BUser;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class WebOp {
    private final HttpServletRequest request;
    private final HttpServletResponse response;
    private final BUser user;
    private HtmlWriter out;

    WebOp(HttpServletRequest request, HttpServletResponse response, BUser user) {
        this.request = request;
        this.response = response;
        this.user = user;
    }

    public HttpServletRequest getRequest() { return request; }

    public HttpServletResponse getResponse() { return response; }

    public BUser getUser() { return user; }

    public void setContentType(String type) { response.setContentType(type); }

    /** Made on first use, so that a servlet that writes bytes may take the output stream instead. */
    public HtmlWriter getHtmlWriter() throws IOException {
        if (out == null) out = new HtmlWriter(response.getWriter());
        return out;
    }

    void flush() {
        if (out != null) out.flush();
    }
}
