// Stand-in for the javax.baja host framework: the host's start; builds a station, starts it and serves until stopped.
package station;

import com.valdalia.vykonProUser.BPasswordServlet;
import javax.baja.security.BPassword;
import javax.baja.sys.BStation;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.web.BWebService;

/** Arguments: the port, then the users as name:password. */
public final class Start {
    private Start() {
    }

    public static void main(String[] args) throws Exception {
        BStation station = new BStation("demoStation");
        BUserService users = new BUserService();
        station.add("UserService", users);
        for (int i = 1; i < args.length; i++) {
            String[] np = args[i].split(":", 2);
            BUser user = new BUser();
            user.setPassword(BPassword.make(np[1]));
            users.add(np[0], user);
        }
        users.add("PasswordServlet", new BPasswordServlet());
        BWebService web = new BWebService(Integer.parseInt(args[0]));
        station.add("WebService", web);
        station.start();
        System.out.println("Station " + station.getStationName() + " serves http://127.0.0.1:" + web.getLocalPort() + "/userPwdExp");
        Thread.currentThread().join();
    }
}
