package com.evrevio.oscarDriver.GeoFencing;

import java.util.List;

/**
 * Tests whether a point lies inside the polygon in geoFencePoints, taken in list order, with the
 * last point joined back to the first.
 */
public class GeoFenceCalculations {
    // Define the polygon points
    private List<Point> geoFencePoints ;

    public List<Point> getGeoFencePoints() {
        return geoFencePoints;
    }

    public void setGeoFencePoints(List<Point> geoFencePoints) {
        this.geoFencePoints = geoFencePoints;
    }

    public GeoFenceCalculations(List<Point> geoFencePoints) {
        this.geoFencePoints = geoFencePoints;
    }

    // Orientation of the ordered triplet (p, q, r)
    private int orientation(Point p, Point q, Point r) {
        // Sign of the cross product: 0 means the three points lie on one line, and the two other
        // signs mean opposite turn directions, coded as 1 and 2.
        double val = (q.y - p.y) * (r.x - q.x) - (q.x - p.x) * (r.y - q.y);
        if (val == 0) return 0;  // collinear
        return (val > 0) ? 1 : 2; // clock or counterclock wise
    }

    /**
     * Only a bounding-box check, so it means "on the segment" only when q is already known to be
     * collinear with p and r.
     */
    private boolean onSegment(Point p, Point q, Point r) {
        return q.x <= Math.max(p.x, r.x) && q.x >= Math.min(p.x, r.x) &&
                q.y <= Math.max(p.y, r.y) && q.y >= Math.min(p.y, r.y);
    }

    // Ray-casting algorithm to determine if a point is inside a polygon
    public  boolean isPointInsidePolygon(Point point) {
        // Create a point far to the right of the given point
        Point extreme = new Point(Double.MAX_VALUE, point.y);

        // Count intersections of the above line with sides of polygon
        int count = 0, i = 0;
        while (i < geoFencePoints.size()) {
            Point current = geoFencePoints.get(i);
            // The modulo wraps the last index back to 0, which closes the polygon. With an empty
            // list the loop never runs, so the result is false.
            Point next = geoFencePoints.get((i + 1) % geoFencePoints.size());

            // Check if the line segment 'point - extreme' intersects with
            // the current side of the polygon. A side counts only when one of its ends lies above
            // the ray's line and the other does not, so a corner on that line counts once and a
            // side along it not at all.
            if ((current.y > point.y) != (next.y > point.y) && doIntersect(point, extreme, current, next)) {
                count++;
            }
            i++;
        }

        // If the count of intersections is odd, then the point is inside the polygon
        return (count % 2 != 0 && count > 0);
    }

    /**
     * True whenever the two segments share any point, including touching at an endpoint or
     * overlapping along a line.
     */
    private boolean doIntersect(Point p1, Point q1, Point p2, Point q2) {
        int o1 = orientation(p1, q1, p2);
        int o2 = orientation(p1, q1, q2);
        int o3 = orientation(p2, q2, p1);
        int o4 = orientation(p2, q2, q1);

        // General case
        if (o1 != o2 && o3 != o4) {
            return true;
        }

        // Special cases
        // p1, q1 and p2 are collinear and p2 lies on segment p1q1
        if (o1 == 0 && onSegment(p1, p2, q1)) return true;

        // p1, q1 and q2 are collinear and q2 lies on segment p1q1
        if (o2 == 0 && onSegment(p1, q2, q1)) return true;

        // p2, q2 and p1 are collinear and p1 lies on segment p2q2
        if (o3 == 0 && onSegment(p2, p1, q2)) return true;

        // p2, q2 and q1 are collinear and q1 lies on segment p2q2
        return o4 == 0 && onSegment(p2, q1, q2);
    }

}
