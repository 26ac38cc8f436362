// Stand-in for the ManamPDUltimate Persian date library (ir.anamsoftware.persiandateultimate), which no
// reachable registry serves: the Solar Hijri date of a Gregorian day, computed by ICU4J's PersianCalendar.
package ir.anamsoftware.persiandateultimate;

import com.ibm.icu.text.SimpleDateFormat;
import com.ibm.icu.util.GregorianCalendar;
import com.ibm.icu.util.PersianCalendar;
import com.ibm.icu.util.ULocale;

public class ManamPDUltimate {

    private static final ULocale PERSIAN = new ULocale("fa_IR");
    private final GregorianCalendar gregorian;

    // month is 1 to 12, as Utils.getYMD gives it
    public ManamPDUltimate(int year, int month, int day) {
        gregorian = new GregorianCalendar(year, month - 1, day);
    }

    // weekday, day, month name and year, e.g. "جمعه ۱۹ آذر ۱۴۰۵"
    public String getPersianLongDate() {
        SimpleDateFormat format = new SimpleDateFormat("EEEE d MMMM y", PERSIAN);
        format.setCalendar(new PersianCalendar(PERSIAN));
        return format.format(gregorian.getTime());
    }
}
