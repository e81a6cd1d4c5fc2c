package com.valdalia.vykonProUser;

import javax.baja.naming.BOrd;
import javax.baja.sys.Action;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BBoolean;
import javax.baja.sys.BComponent;
import javax.baja.sys.BFacets;
import javax.baja.sys.BIMixIn;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BString;
import javax.baja.sys.Context;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;
import javax.baja.user.BUser;

public final class BUserPasswordExpiry extends BComponent implements BIMixIn {

////////////////////////////////////////////////////////////////
// Property "localExpireTime"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code localExpireTime} property.
     * If this is set you will have a local time for how
     * long your password is valid if not the global time
     * will be used to determine expiration of your password.
     * @see #getLocalExpireTime
     * @see #setLocalExpireTime
     */
    public static final Property localExpireTime = newProperty(0, false, BFacets.make("falseText", BString.make("global"), "trueText", BString.make("local")));

    /**
     * Get the {@code localExpireTime} property.
     * If this is set you will have a local time for how
     * long your password is valid if not the global time
     * will be used to determine expiration of your password.
     * @see #localExpireTime
     */
    public final boolean getLocalExpireTime() {
        return getBoolean(localExpireTime);
    }

    /**
     * Set the {@code localExpireTime} property.
     * If this is set you will have a local time for how
     * long your password is valid if not the global time
     * will be used to determine expiration of your password.
     * @see #localExpireTime
     */
    public final void setLocalExpireTime(boolean v) {
        setBoolean(localExpireTime, v, null);
    }

////////////////////////////////////////////////////////////////
// Property "expiryTime"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code expiryTime} property.
     * How long your password is valid. Set this to 0 to
     * disable password expiration.
     * @see #getExpiryTime
     * @see #setExpiryTime
     */
    public static final Property expiryTime = newProperty(0, BRelTime.makeHours(720), BFacets.make("showDay", BBoolean.TRUE, "showSeconds", BBoolean.FALSE, "min", BRelTime.makeSeconds(0)));

    /**
     * Get the {@code expiryTime} property.
     * How long your password is valid. Set this to 0 to
     * disable password expiration.
     * @see #expiryTime
     */
    public final BRelTime getExpiryTime() {
        return (BRelTime) get(expiryTime);
    }

    /**
     * Set the {@code expiryTime} property.
     * How long your password is valid. Set this to 0 to
     * disable password expiration.
     * @see #expiryTime
     */
    public final void setExpiryTime(BRelTime v) {
        set(expiryTime, v, null);
    }

////////////////////////////////////////////////////////////////
// Property "lastPasswordChangeTime"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code lastPasswordChangeTime} property.
     * Keep track of the users last password change time so
     * we can see if it is expired
     * @see #getLastPasswordChangeTime
     * @see #setLastPasswordChangeTime
     */
    public static final Property lastPasswordChangeTime = newProperty(1, BAbsTime.NULL, null);

    /**
     * Get the {@code lastPasswordChangeTime} property.
     * Keep track of the users last password change time so
     * we can see if it is expired
     * @see #lastPasswordChangeTime
     */
    public final BAbsTime getLastPasswordChangeTime() {
        return (BAbsTime) get(lastPasswordChangeTime);
    }

    /**
     * Set the {@code lastPasswordChangeTime} property.
     * Keep track of the users last password change time so
     * we can see if it is expired
     * @see #lastPasswordChangeTime
     */
    public final void setLastPasswordChangeTime(BAbsTime v) {
        set(lastPasswordChangeTime, v, null);
    }

////////////////////////////////////////////////////////////////
// Property "homeOrd"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code homeOrd} property.
     * When the user passes a password check then where
     * do you send the user.  If null, the station root
     * is used.
     * @see #getHomeOrd
     * @see #setHomeOrd
     */
    public static final Property homeOrd = newProperty(0, BOrd.NULL, null);

    /**
     * Get the {@code homeOrd} property.
     * When the user passes a password check then where
     * do you send the user.  If null, the station root
     * is used.
     * @see #homeOrd
     */
    public final BOrd getHomeOrd() {
        return (BOrd) get(homeOrd);
    }

    /**
     * Set the {@code homeOrd} property.
     * When the user passes a password check then where
     * do you send the user.  If null, the station root
     * is used.
     * @see #homeOrd
     */
    public final void setHomeOrd(BOrd v) {
        set(homeOrd, v, null);
    }

////////////////////////////////////////////////////////////////
// Action "passwordChanged"
////////////////////////////////////////////////////////////////

    /**
     * Slot for the {@code passwordChanged} action.
     * Reset time for password with change so the password
     * expire is reset
     * @see #passwordChanged()
     */
    public static final Action passwordChanged = newAction(4, null);

    /**
     * Genericly invoke the {@code passwordChanged} action.
     * Reset time for password with change so the password
     * expire is reset
     * @see #passwordChanged
     */
    public final void passwordChanged() {
        invoke(passwordChanged, null, null);
    }

////////////////////////////////////////////////////////////////
// Type
////////////////////////////////////////////////////////////////

    /**
     * The type for the {@code vykonProUser:UserPasswordExpiry} component.
     */
    public static final Type TYPE = Sys.loadType(BUserPasswordExpiry.class);

    /**
     * Get the type for the {@code vykonProUser:UserPasswordExpiry} component.
     */
    public final Type getType() {
        return TYPE;
    }

    @Override
    public final String getDisplayNameInParent(Context context)
    {
        return "User Password Expiry";
    }

    /**
     * This mixIn will be automatically mounted onto BUser objects
     * when {@link com.valdalia.vykonProUser.BPasswordServlet com.valdalia.vykonProUser.BPasswordServlet}
     * is started.
     */
    public BUserPasswordExpiry() {
    }

    @Override
    public final boolean isParentLegal(BComponent t) {
        return t instanceof BUser;
    }

    @Override
    public final void started() throws Exception {
        if (getLinks(passwordChanged).length == 0)
            linkTo((BUser) getParent(), BUser.password, passwordChanged);
        //On creation check if a new time is needed - otherwise we lose our expire time
        if (getLastPasswordChangeTime().isNull())
            setLastPasswordChangeTime(BAbsTime.now());
    }

    @Override
    public final void clockChanged(BRelTime timeDiff) throws Exception {
        //shift the last change time along with the system clock change
        if (!getLastPasswordChangeTime().isNull())
            setLastPasswordChangeTime(getLastPasswordChangeTime().add(timeDiff));
    }

    public final void doPasswordChanged() {
        //reset the valid time domain for password expire
        setLastPasswordChangeTime(BAbsTime.now());
    }

    protected final boolean isPasswordExpired() {
        BRelTime expTime = (BRelTime) BRelTime.DEFAULT;
        BRelTime resTime = (BRelTime) BRelTime.DEFAULT;
        //if the last pwchanged was never changed then we have a legacy
        //user who must then change his/her password immediately
        if (getLastPasswordChangeTime().isNull()) {
            return true;
        } else {
            //Get the alert time and the local or global expire time
            BPasswordServlet servlet = BPasswordServlet.getInstance();
            BRelTime alertTime = servlet.getExpiryAlertTime();
            if (getLocalExpireTime()) {
                expTime = getExpiryTime();
            } else {
                expTime = servlet.getExpiryTime();
            }
            //disabled expire if expire time is  0
            if (expTime.getMillis() == 0)
                return false;
            else {
                resTime = BRelTime.make(expTime.getMillis() - alertTime.getMillis());
                BAbsTime timeDiff = getLastPasswordChangeTime().add(resTime);
                //compare it with current station time
                if (timeDiff.isBefore(BAbsTime.now()))
                    return true;
                else return false;
            }
        }
    }

}
