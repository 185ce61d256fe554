/*
 * Carries company details entered during setup and copies them onto a Company.
 */
package org.calmebex.pocit.register;

import java.io.Serializable;

public class SetupCompany implements Serializable {
    private String companyDomain;
    private String companyWebsite;
    private String companyName;
    private String companyAddress;
    private String companyPhone;

    /**
     * A new Company is built from companyDomain only when none is passed. An existing one keeps
     * its domain, while name, phone, address and website are overwritten, even with null.
     */
    public Company createCompany(String email, Company company) {
        if (company == null) {
            company = new Company(this.companyDomain);
        }
        company.setCompanyName(this.companyName);
        company.setCompanyPhone(this.companyPhone);
        company.setCompanyAddress(this.companyAddress);
        company.setCompanyWebsite(this.companyWebsite);
        company.setEmail(email);
        return company;
    }
}
