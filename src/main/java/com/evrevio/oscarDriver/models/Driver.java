/*
 * Holds one driver's profile as strings, with a no-argument constructor and a getter and setter
 * for each field. This lets it be read from the database and round-tripped through Gson as JSON in
 * "MyPref". BaseActivity shows the first name, phone number and profile image, and
 * OngoingTaskAdapter takes the id to build its database paths.
 */
package com.evrevio.oscarDriver.models;

/**
 * A driver node under users/<company>/drivers/<driverId>, also kept as JSON under "driver" in
 * "MyPref". Property names are the database keys (driverPhoneNumber, driverPassword ...).
 */
public class Driver {

    /**
     * The seven-value constructor does not fill this, so it stays null until set;
     * OngoingTaskAdapter uses it as a path segment.
     */
    private String driverId;
    private String driverFirstName;
    private String driverLastName;
    private String driverUsername;
    private String driverAddress;
    private String driverEmail;
    /**
     * Shown in the drawer header under the first name.
     */
    private String driverPhoneNumber;
    private String driverPassword;
    /**
     * Picasso loads this into the drawer header; a failed load shows image_not_found instead.
     */
    private String driverProfileImage;
    /**
     * "0" marks a driver who may open the drivers list.
     */
    private String driverRole;

    /**
     * Needed by Gson and getter-based mappers, which create the object before filling it.
     */
    public Driver() {
    }

    /**
     * Parameters come in alphabetical order, not field order, so swapping two string arguments
     * still compiles. The id, profile image and role stay null.
     */
    public Driver(String driverAddress, String driverEmail, String driverFirstName, String driverLastName,
                  String driverPassword, String driverPhoneNumber, String driverUsername) {
        this.driverAddress = driverAddress;
        this.driverEmail = driverEmail;
        this.driverFirstName = driverFirstName;
        this.driverLastName = driverLastName;
        this.driverPassword = driverPassword;
        this.driverPhoneNumber = driverPhoneNumber;
        this.driverUsername = driverUsername;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverFirstName() {
        return driverFirstName;
    }

    public void setDriverFirstName(String driverFirstName) {
        this.driverFirstName = driverFirstName;
    }

    public String getDriverLastName() {
        return driverLastName;
    }

    public void setDriverLastName(String driverLastName) {
        this.driverLastName = driverLastName;
    }

    public String getDriverUsername() {
        return driverUsername;
    }

    public void setDriverUsername(String driverUsername) {
        this.driverUsername = driverUsername;
    }

    public String getDriverAddress() {
        return driverAddress;
    }

    public void setDriverAddress(String driverAddress) {
        this.driverAddress = driverAddress;
    }

    public String getDriverEmail() {
        return driverEmail;
    }

    public void setDriverEmail(String driverEmail) {
        this.driverEmail = driverEmail;
    }

    public String getDriverPhoneNumber() {
        return driverPhoneNumber;
    }

    public void setDriverPhoneNumber(String driverPhoneNumber) {
        this.driverPhoneNumber = driverPhoneNumber;
    }

    public String getDriverPassword() {
        return driverPassword;
    }

    public void setDriverPassword(String driverPassword) {
        this.driverPassword = driverPassword;
    }

    public String getDriverProfileImage() {
        return driverProfileImage;
    }

    public void setDriverProfileImage(String driverProfileImage) {
        this.driverProfileImage = driverProfileImage;
    }

    public String getDriverRole() {
        return driverRole;
    }

    public void setDriverRole(String driverRole) {
        this.driverRole = driverRole;
    }
}
