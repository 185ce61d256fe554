/*
 * Tracks one user's email, a random verification code and whether that code has been confirmed,
 * with verifyCode as the only way to flip the verified flag.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;
import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

public class Profile implements Serializable {
    private String email;
    private int verified;
    private String code;
    private String name;
    private String phone;
    private int isPrimary;
    private String companyDomain;

    public Profile(String email) {
        this.email = email;
        // 7-digit verification code
        this.code = RandomStringUtils.random(7, 0, 0, false, true, null, new SecureRandom());
        this.verified = 0;
        // Both flags use 1 for true, so a new profile starts unverified and primary.
        this.isPrimary = 1;
    }

    public String getEmail() {
        return this.email;
    }

    public String getCode() {
        return code;
    }

    public boolean isVerified() {
        return verified == 1;
    }

    public boolean verifyCode(String theCode) {
        // Succeeds at most once: a match sets verified to 1 and clears the code, so a repeat call
        // with the same code returns false. While unverified, a null argument throws
        // NullPointerException.
        if (!isVerified() && theCode.equals(this.code)) {
            verified = 1;
            code = "";
            return true;
        }
        return false;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
