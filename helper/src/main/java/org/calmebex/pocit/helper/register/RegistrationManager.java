package org.calmebex.pocit.helper.register;

public class RegistrationManager {

    /**
     * A null profile means an unknown email; only then are a profile and code created.
     */
    public void registerMe(Register registration, Profile profile) {

        if (profile != null) {
            // We already know this user.
            MessageResponse msg = new MessageResponse("You have already registered. Please verify and login.");
        } else {
            // Set up a new profile with its verification code.
            profile = new Profile(registration.getEmail());

            // Send an email to the requestor.
            MessageResponse msg = new MessageResponse("Please check your email. Verify your email before proceeding.");
            String subject = "Please verify you email";
            String message = "Thank you for registering. Please use this code to verify your email.\n";
            message += "Email: " + profile.getEmail() + "\n";
            // The verification code travels in plain text in the email body.
            message += "Code: " + profile.getCode() + "\n";
            message += "Thankyou from POC IT team";
            SendEmail email = new SendEmail(profile.getEmail(), subject, message);
        }
    }

    public boolean verifyMe(Verify verification, Profile profile) {
        verification.setup();
        // False for a wrong code or for a profile that is already verified.
        if (profile.verifyCode(verification.getCode())) {
            return true;
        } else {
            return false;
        }

    }

}
