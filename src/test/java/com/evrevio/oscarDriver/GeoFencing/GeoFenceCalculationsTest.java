package com.evrevio.oscarDriver.GeoFencing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

/** A point against a zone of several corners. */
public class GeoFenceCalculationsTest {

    @Test
    public void pointInZone() {
        // An L-shaped zone (latitude, longitude): the notch at its top right lies outside it.
        GeoFenceCalculations zone = new GeoFenceCalculations(Arrays.asList(
                new Point(30.00, 31.20), new Point(30.00, 31.30), new Point(30.05, 31.30),
                new Point(30.05, 31.25), new Point(30.10, 31.25), new Point(30.10, 31.20)));
        assertTrue(zone.isPointInsidePolygon(new Point(30.02, 31.27)));
        assertTrue(zone.isPointInsidePolygon(new Point(30.08, 31.22)));
        assertFalse(zone.isPointInsidePolygon(new Point(30.08, 31.28)));
        assertFalse(zone.isPointInsidePolygon(new Point(29.90, 31.22)));
        assertFalse(zone.isPointInsidePolygon(new Point(30.03, 31.35)));
        assertFalse(new GeoFenceCalculations(new ArrayList<>()).isPointInsidePolygon(new Point(30.02, 31.27)));
    }
}
