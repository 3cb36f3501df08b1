package com.evrevio.oscarDriver.interfaces;

/**
 * Lets a list row ask its screen to call a phone number.
 */
public interface MakeCallInterface {

    void makePhoneCall(String phoneNumber);
}
