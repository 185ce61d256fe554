/*
 * Holds one outgoing email's recipient, subject and body; the constructor stores them and sets the
 * copy address to the same recipient.
 */
package org.calmebex.pocit.helper.register;

import java.io.Serializable;

public class SendEmail implements Serializable {
    private String ccemail;
    private String subject;
    private String email;
    private String message;

    public SendEmail(String toEmail, String subject, String message) {
        this.subject = subject;
        this.email = toEmail;
        this.message = message;
        ccemail = toEmail;
    }
}
