/*
 * Holds the recipient, subject and body of an outgoing email, with the copy address set to the
 * recipient itself.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;

public class SendEmail implements Serializable {
  private String subject;
  private String email;
  private String message;
  private String ccemail;
  public SendEmail(String email, String subject, String message){
    this.subject = subject;
    this.email = email;
    this.message = message;
    ccemail = email;
  }
}
