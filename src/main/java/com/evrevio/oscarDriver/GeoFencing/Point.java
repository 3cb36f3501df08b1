package com.evrevio.oscarDriver.GeoFencing;

/**
 * A point of a zone or of the driver's position: x is the latitude and y the longitude, the
 * order NotificationActivity builds it in.
 */
public class Point {

    public double x;
    public double y;

    public Point(double x, double y) {
        this.x = x;
        this.y = y;
    }
}
