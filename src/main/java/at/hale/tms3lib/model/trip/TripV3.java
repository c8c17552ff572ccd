/*
 * Models a trip response carrying one trip body with sequence number, fare, distance, extras,
 * start and end times and detail rows. The body counts as valid only when both start and end are
 * present, and getTrip hides an invalid body by returning null. parseTime turns the start and end
 * strings into a Calendar, accepting either a date-time containing T or a count of seconds, and
 * each result is cached in its own field.
 */
package at.hale.tms3lib.model.trip;

import android.annotation.SuppressLint;

import at.hale.tms3lib.model.MessageTag;
import at.hale.tms3lib.model.MessageV3;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

@SuppressWarnings({"unused", "WeakerAccess"})
public class TripV3 extends MessageV3 {
    private TripBody trip;

    public TripV3() {

    }

    private TripV3(TripBody trip) {
        this.trip = trip;
    }
    
    // Unlike getSeq, which reads the body even when invalid, this returns null when start or end
    // is missing.
    public TripBody getTrip() {
        if (isValid()) {
            return trip;
        }
        return null;
    }

    public boolean isValid() {
        return trip != null && trip.isValid();
    }

    public MessageTag getRequestTag() {
        return MessageTag.GET_TRIP_TAG;
    }

    // Gives 0 when no body was parsed, so this cannot be told apart from a real sequence number of
    // 0.
    public int getSeq() {
        if (trip != null) {
            return trip.seq;
        } else {
            return 0;
        }
    }

    public String getName() {
        return "TripV3";
    }

    // Builds sample raw text: a JSON trip wrapped in extra leading and trailing characters, with
    // fare drawn at random from 0 to 19999 so repeated calls differ.
    public static String getMockRawData(){
        Random r = new Random();
        return "XXXX{\"trip\":{\"details\":[{\"dinc\":98,\"dist\":98,\"dtariff\":2000,\"flags\":1,\"inc\":200,\"tinc\":2,\"tlid\":\"1\",\"tpdisp\":0,\"ttariff\":30000},{\"dinc\":0,\"dist\":0,\"dtariff\":0,\"flags\":3,\"inc\":200,\"tinc\":0,\"tlid\":\"C\",\"tpdisp\":0,\"ttariff\":0}],\"dist\":0,\"end\":1615534260,\"extras\":0,\"fare\":"+r.nextInt(20000)+",\"flags\":{\"minFare\":false,\"nhActive\":false,\"seatSns\":true},\"flgdrp\":4700,\"maxspd\":55000,\"seq\":1,\"start\":1615534260,\"type\":\"hired\"}}XX";
    }



    public class TripBody {
        public Long num;
        public int seq;
        public String type;
        public TripFlags flags;
        public int dist;
        public int fare;
        public int extras;
        public int flgdrp;
        public String end;
        private Calendar endCalendar;
        public String start;
        private Calendar startCalendar;
        public int maxspd;
        public List<Details> details;

        /**
         * Each of these divides the stored integer by 1000, e.g. dist 98000 gives 98.0.
         */
        public double getDistanceInMeters() {
            return dist / 1000.0;
        }

        public double getFareInCents() {
            return fare / 1000.0;
        }

        public double getExtrasInCents() {
            return extras / 1000.0;
        }

        public boolean isValid() {
            return start != null && end != null;
        }

        /**
         * Only a successful parse is cached; when parsing yields null, the next call tries again.
         */
        public Long getStartTimeMs() {
            if (startCalendar == null) {
                startCalendar = parseTime(start);
            }
            if (startCalendar != null) {
                return startCalendar.getTimeInMillis();
            }
            return null;

        }

        public Long getEndTimeMs() {
            if (endCalendar == null) {
                endCalendar = parseTime(end);
            }
            if (endCalendar != null) {
                return endCalendar.getTimeInMillis();
            }
            return null;
        }

        @SuppressLint("SimpleDateFormat")
        private Calendar parseTime(String timeString) {
            // Two patterns cover times with and without seconds; both interpret the text in the
            // default time zone.
            DateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            DateFormat shortFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm");
            if (timeString != null) {
                Calendar calendar = Calendar.getInstance();
                //Format: 2015-01-15T21:45:09
                if (timeString.contains("T")) {
                    try {
                        // A 16-character string matches yyyy-MM-ddTHH:mm exactly, so the short
                        // pattern is used; any other string with a T must match the full pattern,
                        // or a stack trace is printed and null returned.
                        if (timeString.length() == 16) {
                            calendar.setTime(shortFormat.parse(timeString));
                        } else {
                            calendar.setTime(format.parse(timeString));
                        }
                        return calendar;
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                //Format: 1420305525
                else {
                    try {
                        // Plain numbers are taken as epoch seconds and scaled to milliseconds,
                        // e.g. 60 becomes 60000; non-numeric text prints a stack trace and yields
                        // null.
                        calendar.setTimeInMillis(Long.parseLong(timeString) * 1000);
                        return calendar;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }

        public class TripFlags {
            public boolean minFare;
            public boolean seatSns;
        }

        private class Details {
            String tpdisp;
            Long dinc;
            Long dist;
            Long dtariff;
            String flags;
            Long inc;
            Long tinc;
            String tlid;
            Long ttariff;
        }
    }
}
