/*
 * Keeps one email's registration state. The constructor draws a random digit code, and verifyCode
 * marks the profile verified on an exact match and then blanks the code.
 */
package org.calmebex.pocit.helper.register;

import java.io.Serializable;
import java.security.SecureRandom;

import org.apache.commons.lang.RandomStringUtils;

public class Profile implements Serializable {
    private String email;
    /**
     * The value 1 means verified and 0 means unverified; isVerified tests only for 1.
     */
    private int verified;
    private String code;
    private String name;
    private String phone;
    private String companyDomain;

    public Profile(String email) {
        // New profile starts unverified with a 7-digit verification code.
        this.email = email;
        code = RandomStringUtils.random(7, 0, 0, false, true, null, new SecureRandom());
        verified = 0;
    }

    public String getEmail() {
        return this.email;
    }

    public String getCode() {
        return this.code;
    }

    public boolean isVerified() {
        return (verified == 1);
    }

    public boolean verifyCode(String pinCode) {
        // A second call after a success returns false, because the profile is already verified and
        // its code is now blank.
        if (!isVerified() && pinCode.equals(code)) {
            verified = 1;
            code = "";
            return true;
        }
        return false;
    }

    public void setName(String n) {
        name = n;
    }

    public void setPhone(String n) {
        phone = n;
    }

}
