/*
 * Carries the email address submitted for registration, which is readable only through its getter.
 */
package org.calmebex.pocit.helper.register;

import java.io.Serializable;

public class Register implements Serializable {
    private String email;

    public String getEmail() {
        return email;
    }
}
