/*
 * Tests the helper module's RegistrationManager through FlowEngine.run, which returns the project
 * objects constructed during a call. of() filters that list by type, and message() reads the
 * private message field by reflection. registerMe is checked for a first and then a repeat
 * registration of one email, and verifyMe for a wrong, a padded and a repeated code.
 */
package org.calmebex.pocit.helper.register;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.reflect.FieldUtils;
import org.junit.Test;

import stub.flowengine.FlowEngine;

public class RegistrationManagerTest {
    private final RegistrationManager manager = new RegistrationManager();

    private static <T> List<T> of(List<Object> created, Class<T> type) {
        List<T> ret = new ArrayList<T>();
        for (Object obj : created) {
            if (type.isInstance(obj)) ret.add(type.cast(obj));
        }
        return ret;
    }

    private static String message(Object obj) throws Exception {
        return (String) FieldUtils.readField(obj, "message", true);
    }

    @Test
    public void registerMeCreatesProfileAndEmailForANewEmailOnly() throws Exception {
        final Register register = new Register();
        FieldUtils.writeField(register, "email", "ann@acme.com", true);
        List<Object> created = FlowEngine.run(() -> {
            manager.registerMe(register, null);
            return null;
        });
        List<Profile> profiles = of(created, Profile.class);
        List<SendEmail> emails = of(created, SendEmail.class);
        assertEquals(1, profiles.size());
        assertEquals(1, emails.size());
        final Profile profile = profiles.get(0);
        assertEquals("ann@acme.com", profile.getEmail());
        // The new code is seven digits and appears in the email body as "Code: <code>" followed by
        // a newline.
        assertTrue(profile.getCode().matches("[0-9]{7}"));
        assertTrue(message(emails.get(0)).contains("Code: " + profile.getCode() + "\n"));

        created = FlowEngine.run(() -> {
            manager.registerMe(register, profile);
            return null;
        });
        // For a known profile, only the MessageResponse is constructed: no Profile and no
        // SendEmail.
        assertEquals(1, created.size());
        assertTrue(message(of(created, MessageResponse.class).get(0)).contains("already registered"));
    }

    private Verify verify(String code) throws Exception {
        Verify verify = new Verify();
        FieldUtils.writeField(verify, "code", code, true);
        return verify;
    }

    @Test
    public void verifyMeAcceptsTheProfilesCodeOnce() throws Exception {
        Profile profile = new Profile("ann@acme.com");
        String code = profile.getCode();
        // A leading 0 makes the input one digit longer, so it cannot equal the code.
        assertFalse(manager.verifyMe(verify("0" + code), profile));
        // The blanks are trimmed by Verify.setup() before the comparison, so the padded code is
        // accepted.
        assertTrue(manager.verifyMe(verify(" " + code + " "), profile));
        assertTrue(profile.isVerified());
        // The same code is refused once the profile is verified.
        assertFalse(manager.verifyMe(verify(code), profile));
    }
}
