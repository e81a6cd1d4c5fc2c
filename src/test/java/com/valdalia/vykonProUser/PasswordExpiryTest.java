/*
 * Checks, against a started station, that the password servlet mounts the expiry mix-in on the
 * users of the user service, and that the mix-in stamps, shifts and judges the last password
 * change. JUnit builds a new instance for each test, so every test gets its own station. start()
 * builds it as service, then users, then servlet, and then starts it; stop() tears it down.
 * mixIn() finds the mix-in by the slot name the station gives it. age() measures the stamp against
 * the wall clock, which is why the age checks allow a 5 s margin.
 */
package com.valdalia.vykonProUser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 1 and 2: the station mounts the mix-in on its users, and the mix-in keeps the password's age. */
public class PasswordExpiryTest {
    private final BStation station = new BStation("test");
    private final BUserService users = new BUserService();
    private final BUser alice = new BUser(), bob = new BUser();
    private final BPasswordServlet servlet = new BPasswordServlet();

    @Before
    public void start() {
        // The servlet goes under the user service, because a servlet added directly under the
        // station is refused (see servletOutsideTheUserServiceIsRefused).
        station.add("UserService", users);
        users.add("alice", alice);
        users.add("bob", bob);
        users.add("PasswordServlet", servlet);
        station.start();
    }

    @After
    public void stop() throws Exception {
        station.stop();
    }

    private static BUserPasswordExpiry mixIn(BUser u) {
        // Gives null when the user has no mix-in, as the check on users added after the station
        // stops relies on.
        return (BUserPasswordExpiry) u.get("vykonProUser_UserPasswordExpiry");
    }

    private static long age(BUserPasswordExpiry m) {
        return System.currentTimeMillis() - m.getLastPasswordChangeTime().getMillis();
    }

    @Test
    public void startMountsAStartedMixInOnEveryUserAndRefusesASecondServlet() throws Exception {
        // Each user present at start has a running mix-in whose stamp lies within the last 5 s, so
        // it was stamped rather than left NULL.
        for (BUser u : new BUser[] { alice, bob }) {
            assertTrue(mixIn(u).isRunning());
            assertTrue(age(mixIn(u)) < 5000);
        }
        // A user added to a running station is mounted at once, and with a stamp that is set.
        BUser carol = new BUser();
        users.add("carol", carol);
        assertTrue(mixIn(carol).isRunning());
        assertFalse(mixIn(carol).getLastPasswordChangeTime().isNull());

        BPasswordServlet second = new BPasswordServlet();
        // The trailing '?' makes add pick a free name (PasswordServlet1 here). The second servlet
        // is therefore added and only then refused by configFatal, while the first stays the
        // instance.
        users.add("PasswordServlet?", second);
        assertEquals("duplicate password servlet", second.getFatalCause());
        assertNull(servlet.getFatalCause());
        assertSame(servlet, BPasswordServlet.getInstance());

        // Stopping clears the instance, and users added afterwards get no mix-in.
        station.stop();
        assertNull(BPasswordServlet.getInstance());
        BUser dave = new BUser();
        users.add("dave", dave);
        assertNull(mixIn(dave));
    }

    @Test(expected = IllegalArgumentException.class)
    public void servletOutsideTheUserServiceIsRefused() {
        // Thrown by add: the station holds no other PasswordServlet, so the name is free and the
        // refusal comes from the servlet's isParentLegal.
        station.add("PasswordServlet", new BPasswordServlet());
    }

    @Test
    public void passwordChangeAndClockJumpMoveTheStamp() throws Exception {
        BUserPasswordExpiry m = mixIn(alice);
        // A restart must not link the mix-in a second time; exactly one link still feeds its
        // passwordChanged action.
        station.stop();
        station.start();
        assertEquals(1, m.getLinks(BUserPasswordExpiry.passwordChanged).length);
        // The stamp is first put far in the past, so the age check below proves that setPassword
        // reset it to now.
        m.setLastPasswordChangeTime(BAbsTime.make(1000));
        alice.setPassword(BPassword.make("Alice2026x"));
        assertTrue(age(m) < 5000);

        long before = m.getLastPasswordChangeTime().getMillis();
        // A clock jump of -3 h moves the stamp by the same amount: before minus 3 × 3,600,000 =
        // 10,800,000 ms.
        station.clockJumped(BRelTime.makeHours(-3));
        assertEquals(before - 3 * 3_600_000L, m.getLastPasswordChangeTime().getMillis());
    }

    @Test
    public void expiryFollowsTheGlobalOrLocalTimeLessTheAlertTime() {
        BUserPasswordExpiry m = mixIn(alice);
        // A freshly stamped password is far from expiry.
        assertFalse(m.isPasswordExpired());
        // 720h expiry, 24h alert: the page shows from 696h on
        m.setLastPasswordChangeTime(BAbsTime.now().subtract(BRelTime.makeHours(697)));
        assertTrue(m.isPasswordExpired());
        m.setLastPasswordChangeTime(BAbsTime.now().subtract(BRelTime.makeHours(695)));
        assertFalse(m.isPasswordExpired());
        // A 100 h alert lowers the threshold to 720 − 100 = 620 h, which 695 h passes.
        servlet.setExpiryAlertTime(BRelTime.makeHours(100));
        assertTrue(m.isPasswordExpired());

        // With localExpireTime set, the mix-in's own expiry replaces the servlet's, while the
        // servlet's 100 h alert still applies. 800 − 100 = 700 h lies above 695 h; 700 − 100 = 600
        // h lies below it.
        m.setLocalExpireTime(true);
        m.setExpiryTime(BRelTime.makeHours(800));
        assertFalse(m.isPasswordExpired());
        m.setExpiryTime(BRelTime.makeHours(700));
        assertTrue(m.isPasswordExpired());
        // A zero expiry turns expiry off, even for a stamp at 1000 ms and even though 0 − 100 h
        // would be negative.
        m.setExpiryTime(BRelTime.make(0));
        m.setLastPasswordChangeTime(BAbsTime.make(1000));
        assertFalse(m.isPasswordExpired());

        // A zero global expiry behaves the same way, but a NULL stamp counts as expired
        // regardless.
        m.setLocalExpireTime(false);
        servlet.setExpiryTime(BRelTime.make(0));
        assertFalse(m.isPasswordExpired());
        m.setLastPasswordChangeTime(BAbsTime.NULL);
        assertTrue(m.isPasswordExpired());
    }
}
