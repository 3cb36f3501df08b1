/*
 * Holds the four values of a contact message. The full constructor takes them in name, email,
 * phone, message order, and the empty one lets a mapper create the object before filling it
 * through the setters.
 */
package com.evrevio.oscarDriver.models;

/**
 * A message sent from the form, pushed under Drivers_messages/<company>/<driver phone>.
 */
public class ContactForm {

    private String name;
    private String email;
    private String phone;
    private String message;

    public ContactForm() {
    }

    /**
     * All four strings are stored as given, with no checks, so null or empty values pass through
     * unchanged.
     */
    public ContactForm(String name, String email, String phone, String message) {
        this.name = name;
        this.email = email;
        this.phone = phone;
        this.message = message;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
