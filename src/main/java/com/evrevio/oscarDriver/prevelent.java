/*
 * Static holder shared app-wide: the signed-in Driver read when accepting orders, and two key
 * names.
 */
package com.evrevio.oscarDriver;

import com.evrevio.oscarDriver.models.Driver;

public class prevelent {

    public static final String UserPhoneKey ="UserPhone";
    public static final String UserPasswordKey ="UserPassword";
    public static Driver currentonlileuser;
}
