/*
 * Stateless spherical geometry helpers: great-circle distance, the smaller angle between two
 * headings, a bearing-style arctangent, and scaling of integer coordinates to radians.
 */
package com.gardaria.protocols.Gps;

abstract class GpsUtils
{
    /**
     * Applies the spherical law of cosines to radian inputs, using the mean Earth radius in
     * meters, then converts to km. A cosine at or above 1, as for identical points or after
     * rounding, returns 0 instead of letting acos produce NaN.
     */
    public static double GetDistanceInkm(double lat1, double lon1, double lat2, double lon2) {
        double sphd = Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lon1 - lon2);
        if (sphd >= 1.0) {
            return 0.0;
        } else {
            double dist = 6371000.79 * Math.acos(sphd);
            return dist * 0.001;
        }
    }

    /**
     * Wraps around the circle for inputs in 0..360: 350 and 10 give a raw difference of 340, then
     * min(340, 20) = 20.
     */
    public static double GetAngleDifferenceDeg(double deg1, double deg2) {
        double diff = Math.abs(deg1 - deg2);
        return Math.min(diff, 360.0 - diff);
    }

    /**
     * Measures the angle from the positive y axis toward positive x, so y=1, x=1 gives π/4 and
     * y=-1, x=0 gives π. Results run from -π/2 up to just below 3π/2, and the origin gives 0.
     */
    public static double Atan2(double y, double x) {
        if (y == 0.0) {
            if (x == 0.0) {
                return 0.0;
            }

            if (x > 0.0) {
                return 1.5707963267948966;
            }

            if (x < 0.0) {
                return -1.5707963267948966;
            }
        }

        if (x == 0.0) {
            if (y > 0.0) {
                return 0.0;
            }

            if (y < 0.0) {
                return Math.PI;
            }
        }

        if (y > 0.0) {
            if (x > 0.0) {
                return Math.atan(Math.abs(x / y));
            }

            return -Math.atan(Math.abs(x / y));
        } else {
            if (x > 0.0) {
                return Math.PI - Math.atan(Math.abs(x / y));
            }

            return Math.PI + Math.atan(Math.abs(x / y));
        }
    }

    private static final double EarthRadiusMean = 6371000.79;
    private static final double conv1 = 1.7453292519943294e-07;

    public static double ConvDegX100k2Rad(int coord) {
        return (double)coord * 1.7453292519943294e-07;
    }

    public static double ConvmMin2Rad(int coord) {
        return (double)coord * 1.7453292519943294e-07 / 0.6;
    }
}
