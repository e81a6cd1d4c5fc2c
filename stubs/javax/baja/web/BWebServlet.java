// Stand-in for the javax.baja host framework: a service that answers the web requests under /servletName.
package javax.baja.web;

import javax.baja.sys.BAbstractService;

public abstract class BWebServlet extends BAbstractService {
    public abstract String getServletName();

    public abstract void doGet(WebOp op) throws Exception;

    public abstract void doPost(WebOp op) throws Exception;
}
