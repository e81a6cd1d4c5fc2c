// Stand-in for the javax.baja host framework: the service that holds the station's users.
package javax.baja.user;

import javax.baja.sys.BAbstractService;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

public class BUserService extends BAbstractService {
    public static final Property requireStrongPasswords = newProperty(0, false, null);
    public static final Type TYPE = Sys.loadType(BUserService.class);

    public boolean getRequireStrongPasswords() { return getBoolean(requireStrongPasswords); }

    public void setRequireStrongPasswords(boolean v) { setBoolean(requireStrongPasswords, v, null); }

    /** Strong: at least 8 characters, with a digit, a lower-case and an upper-case letter; the exception names what is missing. */
    public static void checkStrongPassword(String p) throws Exception {
        String missing = (p.length() < 8 ? ", 8 characters" : "") + (p.matches(".*[0-9].*") ? "" : ", a digit")
                + (p.matches(".*[a-z].*") ? "" : ", a lower-case letter") + (p.matches(".*[A-Z].*") ? "" : ", an upper-case letter");
        if (!missing.isEmpty()) throw new Exception("A strong password needs at least" + missing.substring(1));
    }
}
