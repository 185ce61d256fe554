/*
 * Holds a company's contact details keyed by the domain given at construction; the other fields
 * start null until their setters run, which is how SetupCompany.createCompany fills it and
 * attaches the owner's email.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;

public class Company implements Serializable {
    private String companyDomain;
    private String companyWebsite;
    private String companyName;
    private String companyAddress;
    private String companyPhone;
    private String email;

    /**
     * The domain can only be set here, since no setter exists for it.
     */
    public Company(String companyDomain) {
        this.companyDomain = companyDomain;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public void setCompanyPhone(String companyPhone) {
        this.companyPhone = companyPhone;
    }

    public void setCompanyWebsite(String companyWebsite) {
        this.companyWebsite = companyWebsite;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }
}
