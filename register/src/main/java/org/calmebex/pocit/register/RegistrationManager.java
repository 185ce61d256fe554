/*
 * Drives sign-up. registerMe creates a Profile and builds a verification message holding its code.
 * verifyMe checks a submitted code against that profile. setupCompany fills a Company from setup
 * data, stamped with the profile's email.
 */
package org.calmebex.pocit.register;

public class RegistrationManager {
    public void registerMe(Register register, Profile profile) {
        // A non-null profile means the user has already registered, so no new code is generated.
        if (profile != null) {
            new MessageResponse("You have already registered. Please verify and login.");
            return;
        }
        profile = new Profile(register.getEmail());
        // Send a verification email
        new MessageResponse("Please check your email. Verify your email before proceeding.");
        String emailSubject = "Please verify you email with POC It";
        String emailBody = "Thank you for registering in the POC It. Please use this code to verify your email.\n";
        emailBody += "Email: " + profile.getEmail() + "\n";
        // The freshly generated code goes into the body so the user can return it through
        // verifyMe.
        emailBody += "Code: " + profile.getCode() + "\n";
        emailBody += "Thankyou from POC IT team";
        new SendEmail(profile.getEmail(), emailSubject, emailBody);
    }

    public boolean verifyMe(Verify verify, Profile profile) {
        verify.setup();
        // This returns false for a wrong code or for a profile that is already verified.
        return profile.verifyCode(verify.getCode());
    }

    public void setupCompany(SetupCompany setupCompany, Profile profile, Company company) {
        setupCompany.createCompany(profile.getEmail(), company);
    }
}
