package com.evrevio.oscarDriver.models;

/**
 * A company node users/<companyId>, also kept as JSON under "company" in "MyPref". The id is the
 * node key, set by the code after reading.
 */
public class Company {

    private String companyId;
    private String companyName;
    private String email;

    public Company() {
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
