/*
 * Builds GPX 1.1 XML text in a StringBuilder that the caller supplies. Callers append PrintHeader
 * first, then any tracks or waypoints, and finish with Terminate, which closes the gpx element the
 * header opened. CreateGpx runs that sequence for one track and returns the string. Coordinates
 * are written with seven decimals, speed and heading with two, and every time goes through
 * Utilities.DateTimePrint with the same pattern.
 */
package com.gardaria.protocols.Gps;

import com.gardaria.protocols.Utils.Utilities;

import java.util.Date;
import java.util.List;

public class GpxUtils {
    /**
     * Format string for the root element. Its single %s receives the creator, and the element
     * stays open until Terminate appends the closing tag.
     */
    private static final String GPX_TAG="<gpx version=\"1.1\" creator=\"%s\"\r\n" +
            "\txmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"\r\n" +
            "\txmlns=\"http://www.topografix.com/GPX/1/1\"\r\n" +
            "\txsi:schemaLocation=\"http://www.topografix.com/GPX/1/1 http://www.topografix.com/GPX/1/1/gpx.xsd\"\r\n" +

            "\txmlns:gpxtpx=\"http://www.garmin.com/xmlschemas/TrackPointExtension/v1\">";
    /**
     * Writes the XML declaration, the root element and a document-level time taken from now, each
     * line ended with CRLF.
     */
    public static void PrintHeader(StringBuilder sb,String creator,Date now)
    {
        sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\r\n");
        sb.append(String.format(GPX_TAG,creator));
        sb.append("\r\n");
        sb.append(String.format("\t<time>%s</time>\r\n", Utilities.DateTimePrint(now,"yyyy-MM-ddTHH:mm:ssZ")));
    }
    /**
     * Emits one wpt element per argument, each holding a time and a name, with no line break
     * between elements; an empty argument list appends nothing. The description goes through
     * Utilities.StringPrint with "" as its second argument.
     */
    public static void PrintWayPoint(StringBuilder sb,IGpsPosition... wp) {

        for(int i=0;i< wp.length;i++)
        {
            sb.append(String.format("\t<wpt lat=\"%.7f\" lon=\"%.7f\"><time>%s</time><name>%s</name></wpt>",
                    wp[i].Latitude_deg(),
                    wp[i].Longitude_deg(),
                    Utilities.DateTimePrint(wp[i].GpsTime(), "yyyy-MM-ddTHH:mm:ssZ"),
                    Utilities.StringPrint(wp[i].Description(), "")));

        }
    }

    /**
     * Wraps all positions in a single trk holding one trkseg. The name is inserted exactly as
     * given, and an empty list still produces an empty segment.
     */
    public static void PrintTrack(StringBuilder sb,String name,boolean printTime,boolean printSpeed,boolean printCourse,List<IGpsPosition> positions)
    {
        sb.append("\t<trk>\r\n");
        sb.append("\t\t<name>"+name+"</name>\r\n");
        sb.append("\t\t<trkseg>\r\n");
        for(int i=0;i<positions.size();i++)
            PrintPosition(  sb,printTime,printSpeed,printCourse,positions.get(i));
        sb.append("\t\t</trkseg>\r\n");
        sb.append("\t</trk>\r\n");
    }

    /**
     * Latitude and longitude are always written. Time, speed and heading are added inside the
     * trkpt only when their flag is set, and in that order.
     */
    private static void PrintPosition(StringBuilder sb,boolean printTime,boolean printSpeed,boolean printCourse,IGpsPosition position)
    {
        sb.append(String.format("\t\t\t<trkpt lat=\"%.7f\" lon=\"%.7f\">",position.Latitude_deg(),position.Longitude_deg()));
        if(printTime)
            sb.append(String.format("<time>%s</time>", Utilities.DateTimePrint(position.GpsTime(),"yyyy-MM-ddTHH:mm:ssZ")));
        if(printSpeed)
            sb.append(String.format("<speed>%.2f</speed>", position.Speed_ms()));
        if(printCourse)
            sb.append(String.format("<heading>%.2f</heading>",position.Heading_deg()));
        sb.append("</trkpt>\r\n");
    }
    /**
     * Produces the same output as the List overload, but takes an array of positions.
     */
    public static void PrintTrack(StringBuilder sb,String name,boolean printTime,boolean printSpeed,boolean printCourse,IGpsPosition... positions)
    {
        sb.append("\t<trk>\r\n");
        sb.append("\t\t<name>"+name+"</name>\r\n");
        sb.append("\t\t<trkseg>\r\n");
        for(int i=0;i<positions.length;i++)
            PrintPosition(  sb,printTime,printSpeed,printCourse,positions[i]);
        sb.append("\t\t</trkseg>\r\n");
        sb.append("\t</trk>\r\n");
    }

    /**
     * Writes a coordinate-only track for positions that carry no time, speed or heading, so each
     * trkpt element is empty.
     */
    public static void PrintTrack(StringBuilder sb,String name,IGeoPosition... positions)
    {
        sb.append("\t<trk>\r\n");
        sb.append("\t\t<name>"+name+"</name>\r\n");
        sb.append("\t\t<trkseg>\r\n");
        for(int i=0;i<positions.length;i++)
            sb.append(String.format("\t\t\t<trkpt lat=\"%.7f\" lon=\"%.7f\"></trkpt>\r\n",positions[i].Latitude_deg(),positions[i].Longitude_deg()));
        sb.append("\t\t</trkseg>\r\n");
        sb.append("\t</trk>\r\n");
    }

    public static void Terminate(StringBuilder sb)
    {
        sb.append("</gpx>");
    }

    /**
     * Writes the track with times only; speed and heading are left out.
     */
    public static String CreateGpx(String creator, Date now,List<IGpsPosition> track, String trackName) {
        StringBuilder sb = new StringBuilder();
        PrintHeader(sb,creator,now);
        PrintTrack(sb,trackName,true,false,false,track);
        Terminate(sb);
        return sb.toString();
    }
    public static String CreateGpx(String creator, Date now,List<IGpsPosition> track, String trackName,boolean printTime,boolean printSpeed,boolean printCourse) {
        StringBuilder sb = new StringBuilder();
        PrintHeader(sb,creator,now);
        PrintTrack(sb,trackName,printTime,printSpeed,printCourse,track);
        Terminate(sb);
        return sb.toString();
    }

}
