/*
 * Answers date questions for document rules by comparing a date against fixed cut-over days. Every
 * check except needsAtcudForDate uses LocalDate.now(), which reads the system clock in the default
 * time zone. Each "on or after" test is written as isEqual or isAfter, so the cut-over day itself
 * counts as reached.
 */
package pt.dorririx.zsposmobile.rules;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Month;

import pt.dorririx.zsposmobile.helpers.Logger;

public class ATDates {

    public static final LocalDateTime startDateXMLCIUS = LocalDate.of(2021, Month.JULY, 1).atStartOfDay();

    private ATDates() {}

    private static final LocalDate optionalQRCodeDay = LocalDate.of(2021, Month.JANUARY, 1);
    private static final LocalDate mandatoryQRCodeDay = LocalDate.of(2022, Month.JANUARY, 1);
    private static final LocalDate optionalATCUDDay = LocalDate.of(2022, Month.JANUARY, 1);
    private static final LocalDate mandatoryATCUDDay = LocalDate.of(2023, Month.JANUARY, 1);
    private static final LocalDate mandatorySignPDFDate = LocalDate.of(2025, Month.JANUARY, 1);
    public static final LocalDateTime DEFAULT_DATA_INICIO_COMM_DOCS_AT = LocalDateTime.of(2023, Month.JANUARY, 1, 0,0, 0);


    /**
     * Expects an ISO date string in yyyy-MM-dd form. A null, malformed or otherwise unparseable
     * string is logged and yields false instead of throwing.
     */
    public static boolean  needsAtcudForDate(String dateStr){
        try {
            LocalDate date = LocalDate.parse(dateStr);
            return date.isEqual(mandatoryATCUDDay) || date.isAfter(mandatoryATCUDDay);
        }catch (Exception e){
            Logger.e("needsAtcudForDate",e);
        }
        return false;
    }

    public static boolean needsAtcudInDocument(){
        LocalDate date = LocalDate.now();
        return  date.isEqual(mandatoryATCUDDay) || date.isAfter(mandatoryATCUDDay) ;
    }

    public static boolean mayCommunicateATCUD(){
        LocalDate date = LocalDate.now();
        return date.isEqual(optionalATCUDDay) || date.isAfter(optionalATCUDDay);
    }

    public static boolean isAtcudInsertDate(){
        LocalDate date = LocalDate.now();
        // This is the same calendar day that startDateXMLCIUS starts at.
        LocalDate date1 = LocalDate.of(2021, Month.JULY,1);
        return  date.isEqual(date1) || date.isAfter(date1) ;
    }

    public static boolean isOptionalQrCodeDate(){
        LocalDate date = LocalDate.now();
        // Half-open window that is true from optionalQRCodeDay up to the day before
        // mandatoryQRCodeDay. From the mandatory day on, this returns false while
        // isMandatoryQrCodeDate returns true, so the two never hold together.
        return (date.isEqual(optionalQRCodeDay) || date.isAfter(optionalQRCodeDay)) && (date.isBefore(mandatoryQRCodeDay));
    }

    public static boolean isMandatoryQrCodeDate(){
        LocalDate date = LocalDate.now();
        return  date.isEqual(mandatoryQRCodeDay) || date.isAfter(mandatoryQRCodeDay) ;
    }
}
