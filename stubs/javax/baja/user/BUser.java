// Stand-in for the javax.baja host framework: a user of the station, named by its slot in the UserService.
package javax.baja.user;

import javax.baja.security.BPassword;
import javax.baja.sys.BComponent;
import javax.baja.sys.Property;

public class BUser extends BComponent {
    public static final Property password = newProperty(0, BPassword.make(""), null);

    public BPassword getPassword() { return (BPassword) get(password); }

    public void setPassword(BPassword v) { set(password, v, null); }
}
