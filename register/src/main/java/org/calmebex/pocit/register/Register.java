/*
 * Carries the email submitted at registration, which registerMe reads.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;

public class Register implements Serializable {
    private String email;

    public String getEmail() {
        return email;
    }
}
