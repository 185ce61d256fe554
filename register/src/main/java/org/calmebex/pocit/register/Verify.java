package org.calmebex.pocit.register;

import java.io.Serializable;

/**
 * Carries the code from the verification email, and the address it was sent to.
 */
public class Verify implements Serializable {
    private String email;
    private String code;

    public String getCode() {
        return code;
    }

    /**
     * Drops the blanks around the code as typed, before it is compared.
     */
    public void setup() {
        this.code = code.trim();
    }
}
