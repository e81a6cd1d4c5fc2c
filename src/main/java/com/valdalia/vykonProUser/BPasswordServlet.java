package com.valdalia.vykonProUser;

import javax.baja.file.BIFile;
import javax.baja.file.FileUtil;
import javax.baja.io.Base64;
import javax.baja.io.HtmlWriter;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIcon;
import javax.baja.sys.BRelTime;
import javax.baja.sys.Clock;
import javax.baja.sys.Property;
import javax.baja.sys.Slot;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.util.Lexicon;
import javax.baja.util.TextUtil;
import javax.baja.web.BWebServlet;
import javax.baja.web.WebOp;

public final class BPasswordServlet extends BWebServlet {

    //region Property "servletName"
    /**
     * This will setup the servlet's web alias in navigation and ord
     * queries to follow
     */
    public static final Property servletName = newProperty(1, "userPwdExp", null);

    public final String getServletName() {
        return getString(servletName);
    }

    public final void setServletName(String v) {
        setString(servletName, v, null);
    }
    //endregion

    //region Property "expiryTime"
    /**
     * This is the global setting of the time that the users
     * password expire with the user's local times taking
     * precedence.
     */
    public static final Property expiryTime = newProperty(0, BRelTime.makeHours(720),
            BFacets.make("showDay", BBoolean.TRUE, "showSeconds", BBoolean.FALSE));

    public final BRelTime getExpiryTime() {
        return (BRelTime) get(expiryTime);
    }

    public final void setExpiryTime(BRelTime v) {
        set(expiryTime, v, null);
    }
    //endregion

    //region Property "expiryAlertTime"
    /**
     * This is the time before the users password expires that
     * the password expiration screen will display
     */
    public static final Property expiryAlertTime = newProperty(0, BRelTime.makeHours(24),
            BFacets.make("showDay", BBoolean.TRUE, "showSeconds", BBoolean.FALSE));

    public final BRelTime getExpiryAlertTime() {
        return (BRelTime) get(expiryAlertTime);
    }

    public final void setExpiryAlertTime(BRelTime v) {
        set(expiryAlertTime, v, null);
    }
    //endregion

    //region Property "minPasswordAge"
    /**
     * Slot for the {@code minPasswordAge} property.
     * @see #getMinPasswordAge
     * @see #setMinPasswordAge
     */
    public static final Property minPasswordAge = newProperty(0, BRelTime.makeHours(720),
            BFacets.make("showDay", BBoolean.TRUE, "showSeconds", BBoolean.FALSE));

    /**
     * Get the {@code minPasswordAge} property.
     * Old passwords cannot be reused within this time span.
     * @see #minPasswordAge
     */
    public final BRelTime getMinPasswordAge() {
        return (BRelTime) get(minPasswordAge);
    }

    /**
     * Set the {@code minPasswordAge} property.
     * Old passwords cannot be reused within this time span.
     * @see #minPasswordAge
     */
    public final void setMinPasswordAge(BRelTime v) {
        set(minPasswordAge, v, null);
    }
    //endregion

    ////////////////////////////////////////////////////////////////
    // Type
    ////////////////////////////////////////////////////////////////

    /**
     * The type for the {@code vykonProUser:PasswordServlet} component.
     */
    public static final Type TYPE = Sys.loadType(BPasswordServlet.class);

    /**
     * Get the type for the {@code vykonProUser:PasswordServlet} component.
     */
    public final Type getType() {
        return TYPE;
    }

    ////////////////////////////////////////////////////////////////
    // BWebServlet override
    ////////////////////////////////////////////////////////////////

    /**
     * Ensure only one password servlet is running.
     */
    @Override
    public final void started() throws Exception {
        if (INSTANCE != this) {
            configFatal("duplicate password servlet");
        }
    }

    @Override
    public final void serviceStarted() throws Exception {
        if (INSTANCE == null) {
            getComponentSpace().enableMixIn(BUserPasswordExpiry.TYPE);
            INSTANCE = this;
        }
    }

    @Override
    public final void serviceStopped() throws Exception {
        getComponentSpace().disableMixIn(BUserPasswordExpiry.TYPE);
        INSTANCE = null;
    }

    @Override
    public final boolean isParentLegal(BComponent parent) {
        return parent.getType().is(BUserService.TYPE);
    }

    @Override
    public final void doPost(WebOp op) throws Exception {
        op.setContentType("text/html");
        HtmlWriter out = op.getHtmlWriter();

        //Get current user and extract the mixIn I need for password expiration
        BUser u = op.getUser();
        BUserPasswordExpiry upe = (BUserPasswordExpiry) u.get("vykonProUser_UserPasswordExpiry");

        //Get the users current password to prevent the reuse of a current password or previously used
        BPassword userPass = u.getPassword();

        BAbsTime expTime;
        upe.lease();

        //Gets the users expire time at the global level or the local level depending
        //on the user's local setting
        if (upe.getLocalExpireTime()) {
            expTime = upe.getLastPasswordChangeTime().add(upe.getExpiryTime());
        } else {
            expTime = upe.getLastPasswordChangeTime().add(getExpiryTime());
        }

        //Set the message to be inserted in the html template
        String screenMessage = "Your password is expiring on " + expTime.toString();

        // Load the template in use
        String templateOrd = lex.getText("template.ord");

        //Decoding the passwords in order to be processed for strong enforcement and set new password
        String token = Base64.decodeToString(op.getRequest().getParameter("token"));
        String token1 = Base64.decodeToString(op.getRequest().getParameter("token1"));
        BPassword newPassword = BPassword.make(token);

        //if there is an error in changing the password a message will display that the password didn't change
        boolean notChanged = false;
        String error = "";
        BUserService userServiceInstance = null;
        boolean requireStrongPassword = false;

        //attempts to get the user service itself
        try {
            userServiceInstance = (BUserService) Sys.getService(BUserService.TYPE);
        } catch (Exception e) {

        }

        //sets the strong password requirement from the user service
        if (userServiceInstance != null) {
            requireStrongPassword = userServiceInstance.getRequireStrongPasswords();
        }

        //if new passwords match the next section is followed
        if (token.equals(token1))
            if (newPassword.equals(userPass)) {
                error = "New password must be different than current password";
                notChanged = true;
            }
            //the new password differs from the current one
            else {
                BPasswordHistory[] passHistory = upe.getChildren(BPasswordHistory.class);
                BAbsTime oldestKept = Clock.time().subtract(getMinPasswordAge());
                if (passHistory.length > 0)
                    for (int i = 0; i < passHistory.length; i++)
                        if (oldestKept.isAfter(passHistory[i].getTimestamp())) {
                            upe.remove(passHistory[i].getName());
                        } else if (passHistory[i].getPassword().equals(newPassword)) {
                            error = "Entered password has been used within the last " + getMinPasswordAge();
                            notChanged = true;
                        }
                if (!notChanged) {
                    if (requireStrongPassword) {
                        try {
                            BUserService.checkStrongPassword(token);
                            u.setPassword(newPassword);
                            upe.add("passwordHistory?", new BPasswordHistory(userPass, Clock.time()));
                        /*LastPasswordChange updates itself as a actionLink passwordChanged to BUser*/
                            BPasswordHistory[] oldPasswords = upe.getChildren(BPasswordHistory.class);
                            if (oldPasswords.length > 0)
                                for (int i = 0; i < oldPasswords.length; i++) {
                                    Slot pwSlot = upe.getSlot(oldPasswords[i].getName());
                                    upe.setFlags(pwSlot, upe.getFlags(pwSlot) | 4);
                                }
                        } catch (Exception e) {
                            error = e.getLocalizedMessage();
                            notChanged = true;
                        }
                    } else {
                        try {
                            u.setPassword(newPassword);
                            upe.add("passwordHistory?", new BPasswordHistory(userPass, Clock.time()));
                        /*LastPasswordChange updates itself as a actionLink passwordChanged to BUser*/
                            BPasswordHistory[] oldPasswords = upe.getChildren(BPasswordHistory.class);
                            if (oldPasswords.length > 0)
                                for (int i = 0; i < oldPasswords.length; i++) {
                                    Slot pwSlot = upe.getSlot(oldPasswords[i].getName());
                                    upe.setFlags(pwSlot, upe.getFlags(pwSlot) | 4);
                                }
                        } catch (Exception e) {
                            error = e.getLocalizedMessage();
                            notChanged = true;
                        }
                    }
                }
            }
        else {
            error = "The passwords you entered didn't match";
            notChanged = true;
        }
        if (notChanged) {
            String template = FileUtil.readString((BIFile) BOrd.make(templateOrd).get());
            // Build image tag
            String replacementString = "<img src='/userPwdExp/keys.png' alt='logo' />";

            String stationName = Sys.getStation().getStationName();

            out.print(TextUtil.replace(
                    TextUtil.replace(TextUtil.replace(TextUtil.replace(template, TEMPLATE_MESSAGE, screenMessage), TEMPLATE_FAILED, error), STATION_NAME, stationName), IMAGE_TAG, replacementString));
        } else {
            String base;
            if (upe.getHomeOrd() != BOrd.NULL) {
                base = "/ord?" + upe.getHomeOrd().toString();
            } else {
                base = "/ord?station:|slot:/";
            }
            op.getResponse().sendRedirect(base);

        }

    }

    @Override
    public final void doGet(WebOp op) throws Exception {
        // We have to handle the case where we want the text/html page
        // or a resource that is being requested
        op.setContentType("text/html");
        // Pull out the name of the file being requested, which follows the servlet path
        String requestURI = op.getRequest().getRequestURI();
        String fileName = requestURI;
        String servletPath = "/userPwdExp";
        // Check to make sure we've actually got a file name
        if (fileName.length() > servletPath.length()) {
            // Strip off our URL info and the following slash
            // Get just the file name
            fileName = fileName.substring(servletPath.length() + 1);
            // Only plain names below the module's rc folder may be served
            if (!isResourceName(fileName)) {
                op.getResponse().sendError(404);
                return;
            }
            BOrd fileOrd = BOrd.make("module://vykonProUser/rc/" + fileName);
            try {
                // See if we can resolve this file and return it to the caller
                BIFile file = (BIFile) fileOrd.get();
                // Get the file as a bytes array
                byte[] bytes = file.read();
                // Set the mime type so the browser knows how to handle this file
                op.getResponse().setContentType(file.getMimeType());
                // Set the length so the browser knows when it has it all
                op.getResponse().setContentLength(bytes.length);
                // Send it back
                op.getResponse().getOutputStream().write(bytes);
                // And quick return out
                return;
            }
            // Otherwise the resource could not be loaded
            catch (Exception ignored) {
                op.getResponse().sendError(404);
                return;
            }
        }
        //No resource was requested, so show the expiration page or redirect home
        BUserPasswordExpiry upe = (BUserPasswordExpiry) op.getUser().getMixIn(BUserPasswordExpiry.TYPE);
        if (upe.isPasswordExpired()) {

            HtmlWriter out = op.getHtmlWriter();


            BAbsTime expTime;

            //Gets the users expire time at the global level or the local level depending
            //on the user's local setting
            if (upe.getLocalExpireTime()) {
                expTime = upe.getLastPasswordChangeTime().add(upe.getExpiryTime());
            } else {
                expTime = upe.getLastPasswordChangeTime().add(getExpiryTime());
            }

            //Set the message to be inserted in the html template
            String screenMessage = "Your password is expiring on " + expTime.toString();

            //start the path for the message template file
            String template = FileUtil.readString((BIFile) BOrd.make(lex.getText("template.ord")).get());

            //the image tag for the logo
            String replacementString = "<img src='/userPwdExp/keys.png' alt='logo' />";

            //building the completed template
            String stationName = Sys.getStation().getStationName();
            out.print(TextUtil.replace(
                    TextUtil.replace(TextUtil.replace(TextUtil.replace(template, TEMPLATE_MESSAGE, screenMessage), TEMPLATE_FAILED, ""), STATION_NAME, stationName), IMAGE_TAG, replacementString));
        } else {
            String base;
            if (upe.getHomeOrd() != BOrd.NULL) {
                base = "/ord?" + upe.getHomeOrd().toString();
            } else {
                base = "/ord?station:|slot:/";
            }
            op.getResponse().sendRedirect(base);

        }


    }

    ////////////////////////////////////////////////////////////////
    // Misc
    ////////////////////////////////////////////////////////////////

    /**
     * Return the running instance; only one may be started.
     */
    public static final BPasswordServlet getInstance() {
        return INSTANCE;
    }

    /**
     * Check that a requested resource name stays inside the rc folder
     * and does not carry further ord queries.
     */
    private static boolean isResourceName(String name) {
        String decoded;
        try {
            decoded = java.net.URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return false;
        }
        for (String candidate : new String[] { name, decoded }) {
            if (candidate.indexOf('|') >= 0 || candidate.indexOf('\\') >= 0 || candidate.startsWith("/")) {
                return false;
            }
            for (String part : candidate.split("/")) {
                if (part.equals("..") || part.equals(".")) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public final BIcon getIcon() {
        return icon;
    }

    ////////////////////////////////////////////////////////////////
    // Attributes
    ////////////////////////////////////////////////////////////////

    private static final BIcon icon = BIcon.std("keys.png");

    private static final String STATION_NAME = "<STATION_NAME>";
    private static final String TEMPLATE_MESSAGE = "<TEMPLATE_MESSAGE>";
    private static final String TEMPLATE_FAILED = "<TEMPLATE_FAILED>";
    private static final String IMAGE_TAG = "<IMAGE_TAG>";
    private static BPasswordServlet INSTANCE = null;
    protected static final Lexicon lex = Lexicon.make(BPasswordServlet.class);

}
