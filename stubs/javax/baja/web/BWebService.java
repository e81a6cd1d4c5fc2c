// Stand-in for the javax.baja host framework: the station's web service on Jetty, 127.0.0.1 only; HTTP Basic login, then /NAME/... to the servlet NAME.
package javax.baja.web;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbstractService;
import javax.baja.sys.BComponent;
import javax.baja.sys.Sys;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.servlet.ServletContextHandler;
import org.eclipse.jetty.servlet.ServletHolder;

public class BWebService extends BAbstractService {
    private final int port;
    private Server server;

    /** Port 0 takes a free port. */
    public BWebService(int port) { this.port = port; }

    public int getLocalPort() { return ((ServerConnector) server.getConnectors()[0]).getLocalPort(); }

    @Override
    public void serviceStarted() throws Exception {
        server = new Server(new InetSocketAddress("127.0.0.1", port));
        ServletContextHandler context = new ServletContextHandler();
        context.addServlet(new ServletHolder(new HttpServlet() {
            @Override
            protected void service(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
                serve(req, res);
            }
        }), "/*");
        server.setHandler(context);
        server.start();
    }

    @Override
    public void serviceStopped() throws Exception {
        server.stop();
    }

    void serve(HttpServletRequest req, HttpServletResponse res) throws ServletException, IOException {
        BUser user = login(req.getHeader("Authorization"));
        if (user == null) {
            res.setHeader("WWW-Authenticate", "Basic realm=\"" + Sys.getStation().getStationName() + "\"");
            res.sendError(401);
            return;
        }
        BWebServlet servlet = servlet(req.getRequestURI().substring(1).split("/", 2)[0]);
        if (servlet == null) {
            res.sendError(404);
            return;
        }
        WebOp op = new WebOp(req, res, user);
        try {
            if (req.getMethod().equals("POST")) servlet.doPost(op);
            else servlet.doGet(op);
        } catch (Exception e) {
            throw new ServletException(e);
        }
        op.flush();
    }

    /** The user of the UserService whose name and password the Basic header gives, or null. */
    private BUser login(String header) {
        if (header == null || !header.startsWith("Basic ")) return null;
        String[] np = new String(Base64.getDecoder().decode(header.substring(6).trim()), StandardCharsets.UTF_8).split(":", 2);
        for (BUser u : Sys.getService(BUserService.TYPE).getChildren(BUser.class))
            if (np.length == 2 && u.getName().equals(np[0]) && u.getPassword().equals(BPassword.make(np[1]))) return u;
        return null;
    }

    /** The started, non-fatal servlet of the station named name, or null. */
    private BWebServlet servlet(String name) {
        for (BComponent c : Sys.getStation().subtree())
            if (c instanceof BWebServlet && c.isRunning() && c.getFatalCause() == null && ((BWebServlet) c).getServletName().equals(name))
                return (BWebServlet) c;
        return null;
    }
}
