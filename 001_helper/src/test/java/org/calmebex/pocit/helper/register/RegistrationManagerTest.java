package org.calmebex.pocit.helper.register;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.apache.commons.lang.reflect.FieldUtils;
import org.junit.Test;

public class RegistrationManagerTest {
    private final RegistrationManager manager = new RegistrationManager();

    private Verify verify(String code) throws Exception {
        Verify verify = new Verify();
        FieldUtils.writeField(verify, "code", code, true);
        return verify;
    }

    @Test
    public void verifyMeAcceptsTheProfilesCodeOnce() throws Exception {
        Profile profile = new Profile("ann@acme.com");
        String code = profile.getCode();
        assertFalse(manager.verifyMe(verify("0" + code), profile));
        assertTrue(manager.verifyMe(verify(" " + code + " "), profile));
        assertTrue(profile.isVerified());
        assertFalse(manager.verifyMe(verify(code), profile));
    }
}
