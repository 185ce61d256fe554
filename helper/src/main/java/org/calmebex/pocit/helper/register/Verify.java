package org.calmebex.pocit.helper.register;

import java.io.Serializable;

/**
 * Verification request: the code from the verification email and the address it was sent to.
 */
public class Verify implements Serializable {
    private String email;
    private String code;

    public String getCode() {
        return code;
    }

    public void setup() {
        // The code as typed may carry blanks around it.
        code = code.trim();
    }
}
