package com.evrevio.oscarDriver.models;

/**
 * Request body of TheJetDriverInterface.callDriver. The app reads none of its members.
 */
public class DriverPostModel {
}
