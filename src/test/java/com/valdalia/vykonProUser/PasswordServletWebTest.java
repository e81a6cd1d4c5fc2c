/*
 * Drives the password servlet over real HTTP, as the user alice, against a started station with a
 * web service. request() sends one GET or POST with Basic credentials and keeps the connection in
 * c. The helpers that follow read status, headers and body from that latest request. The tests
 * cover the redirect or expiry page after a login, serving of bundled resources, accepted changes
 * with their history, and refused changes with their messages.
 */
package com.valdalia.vykonProUser;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import javax.baja.naming.BOrd;
import javax.baja.security.BPassword;
import javax.baja.sys.BAbsTime;
import javax.baja.sys.BRelTime;
import javax.baja.sys.BStation;
import javax.baja.user.BUser;
import javax.baja.user.BUserService;
import javax.baja.web.BWebService;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Jobs 3, 4 and 5 over HTTP against a started station. */
public class PasswordServletWebTest {
    private final BStation station = new BStation("testStation");
    private final BUserService users = new BUserService();
    private final BUser alice = new BUser();
    private final BPasswordServlet servlet = new BPasswordServlet();
    /**
     * Port 0 lets the service take a free port, which getLocalPort reads back.
     */
    private final BWebService web = new BWebService(0);
    private HttpURLConnection c;

    @Before
    public void start() {
        station.add("UserService", users);
        alice.setPassword(BPassword.make("Alice2026x"));
        users.add("alice", alice);
        users.add("PasswordServlet", servlet);
        station.add("WebService", web);
        station.start();
    }

    @After
    public void stop() throws Exception {
        station.stop();
    }

    private int request(String path, String password, String token, String token1) throws Exception {
        c = (HttpURLConnection) new URL("http://127.0.0.1:" + web.getLocalPort() + path).openConnection();
        // Redirects are not followed, so the 302 and its Location header stay visible.
        c.setInstanceFollowRedirects(false);
        String login = "alice:" + password;
        // With no password no Authorization header is sent, which gives 401.
        if (password != null) c.setRequestProperty("Authorization", "Basic " + encode(login));
        // A token turns the request into a POST of a form. Its token and token1 fields each hold a
        // password Base64-encoded and then URL-encoded, since Base64 output can contain '+', '/'
        // and '='.
        if (token != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(("token=" + URLEncoder.encode(encode(token), "UTF-8") + "&token1=" + URLEncoder.encode(encode(token1), "UTF-8")).getBytes());
            }
        }
        // Asking for the code sends the request; c is kept for body() and header reads.
        return c.getResponseCode();
    }

    private static String encode(String s) { return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8)); }

    /**
     * Reads the body of the last request; for an error status HttpURLConnection's getInputStream
     * throws instead.
     */
    private byte[] bytes() throws Exception {
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    private String body() throws Exception { return new String(bytes(), StandardCharsets.UTF_8); }

    /**
     * Finds the mix-in by type, whereas PasswordExpiryTest finds it by slot name.
     */
    private BUserPasswordExpiry mixIn() { return (BUserPasswordExpiry) alice.getMixIn(BUserPasswordExpiry.TYPE); }

    @Test
    public void expiryPageWhenExpiringElseRedirectHome() throws Exception {
        assertEquals(401, request("/userPwdExp", null, null, null));
        assertEquals(401, request("/userPwdExp", "wrong", null, null));
        // With the right password and no expiry near, the servlet redirects to the user's home,
        // which defaults to the station root ord.
        assertEquals(302, request("/userPwdExp", "Alice2026x", null, null));
        assertTrue(c.getHeaderField("Location").endsWith("/ord?station:|slot:/"));
        mixIn().setHomeOrd(BOrd.make("station:|slot:/Home"));
        request("/userPwdExp", "Alice2026x", null, null);
        assertTrue(c.getHeaderField("Location").endsWith("/ord?station:|slot:/Home"));

        // A 1 h expiry against the 24 h alert gives a threshold of 1 − 24 = −23 h. Any age passes
        // that, so the page is served.
        servlet.setExpiryTime(BRelTime.makeHours(1));
        assertEquals(200, request("/userPwdExp", "Alice2026x", null, null));
        String page = body();
        // The heading carries the station name, and the page must not hold the marker a failed
        // template leaves.
        assertTrue(page.contains("<h1>testStation</h1>"));
        assertTrue(page.contains("Your password is expiring on "));
        assertTrue(page.contains("<img src='/userPwdExp/keys.png'"));
        assertTrue(page.contains("name=\"token1\""));
        assertFalse(page.contains("<TEMPLATE_FAILED>"));
    }

    @Test
    public void resourcesOfTheRcFolderOnly() throws Exception {
        // The resource comes with its content type and a length equal to its body, and it matches,
        // byte for byte, the file in the rc folder of the classpath.
        assertEquals(200, request("/userPwdExp/keys.png", "Alice2026x", null, null));
        assertEquals("image/png", c.getContentType());
        byte[] png = bytes();
        assertEquals(c.getContentLength(), png.length);
        try (InputStream in = getClass().getResourceAsStream("/rc/keys.png")) {
            assertArrayEquals(in.readAllBytes(), png);
        }
        // Each name must fail: climbing out of the folder plainly or percent-encoded, a leading ./
        // or an encoded slash, an encoded '|' or backslash, a missing file, and an empty name.
        for (String name : new String[] { "../module.lexicon", "%2e%2e/module.lexicon", "..%2Fmodule.lexicon", "./keys.png", "%2Fkeys.png", "a%7Cb", "a%5Cb", "nope.png", "" })
            assertEquals(name, 404, request("/userPwdExp/" + name, "Alice2026x", null, null));
        // Paths that no servlet claims give 404 too.
        assertEquals(404, request("/nosuchservlet", "Alice2026x", null, null));
    }

    @Test
    public void goodChangeSetsThePasswordAndKeepsTheOldOneHidden() throws Exception {
        // A matching pair sets the password and redirects; from then on only the new password
        // authenticates.
        assertEquals(302, request("/userPwdExp", "Alice2026x", "New2026pass", "New2026pass"));
        assertEquals(401, request("/userPwdExp", "Alice2026x", null, null));
        assertEquals(302, request("/userPwdExp", "New2026pass", null, null));
        // The old password moves into a single history child whose slot carries flag bit 4.
        BPasswordHistory[] history = mixIn().getChildren(BPasswordHistory.class);
        assertEquals(1, history.length);
        assertEquals(BPassword.make("Alice2026x"), history[0].getPassword());
        assertEquals(4, mixIn().getFlags(mixIn().getSlot(history[0].getName())) & 4);

        // Reusing a password that is still in history is refused with the page and status 200, not
        // with a redirect.
        assertEquals(200, request("/userPwdExp", "New2026pass", "Alice2026x", "Alice2026x"));
        assertTrue(body().contains("Entered password has been used within the last 720h"));
        // older than minPasswordAge: dropped, and the password may be used again
        history[0].setTimestamp(BAbsTime.now().subtract(BRelTime.makeHours(721)));
        // With the entry 721 h old, the change back is accepted, the stale entry is dropped, and
        // the replaced password becomes the only entry.
        assertEquals(302, request("/userPwdExp", "New2026pass", "Alice2026x", "Alice2026x"));
        history = mixIn().getChildren(BPasswordHistory.class);
        assertEquals(1, history.length);
        assertEquals(BPassword.make("New2026pass"), history[0].getPassword());
    }

    @Test
    public void refusedChangesShowThePageWithTheError() throws Exception {
        // Turns on the strength rule, so the third case is refused.
        users.setRequireStrongPasswords(true);
        // The mismatch case differs only in the case of its last letter, so the comparison must be
        // case-sensitive.
        String[][] cases = {
            { "New2026pass", "New2026pasS", "The passwords you entered didn't match" },
            { "Alice2026x", "Alice2026x", "New password must be different than current password" },
            { "weakpass", "weakpass", "A strong password needs at least a digit, an upper-case letter" },
        };
        for (String[] k : cases) {
            // Each refusal answers 200 and shows the message in a red paragraph rather than
            // redirecting.
            assertEquals(200, request("/userPwdExp", "Alice2026x", k[0], k[1]));
            assertTrue(k[2], body().contains("<p style=\"color: red\">" + k[2] + "</p>"));
        }
        // No refused change alters the password or records history.
        assertEquals(BPassword.make("Alice2026x"), alice.getPassword());
        assertEquals(0, mixIn().getChildren(BPasswordHistory.class).length);
    }
}
