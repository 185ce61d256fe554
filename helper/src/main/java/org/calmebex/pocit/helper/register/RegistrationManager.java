package org.calmebex.pocit.helper.register;

public class RegistrationManager {

    /**
     * A null people means an unknown email; only then are a profile and code created.
     */
    public void registerMe(Register registration, Profile people) {

        if (people != null) {
            // We already know this user.
            MessageResponse msg = new MessageResponse("You have already registered. Please verify and login.");
        } else {
            // Set up a new profile with its verification code.
            people = new Profile(registration.getEmail());

            // Send an email to the requestor.
            MessageResponse msg = new MessageResponse("Please check your email. Verify your email before proceeding.");
            String subject = "Please verify you email";
            String message = "Thank you for registering. Please use this code to verify your email.\n";
            message += "Email: " + people.getEmail() + "\n";
            // The verification code travels in plain text in the email body.
            message += "Code: " + people.getCode() + "\n";
            message += "Thankyou from POC IT team";
            SendEmail email = new SendEmail(people.getEmail(), subject, message);
        }
    }

    public boolean verifyMe(Verify verification, Profile people) {
        verification.setup();
        // False for a wrong code or for a profile that is already verified.
        if (people.verifyCode(verification.getCode())) {
            return true;
        } else {
            return false;
        }

    }

}
