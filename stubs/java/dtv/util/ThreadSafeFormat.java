/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.Format;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;

/** A format that can be shared between threads: each use is synchronized on the wrapped one. */
public final class ThreadSafeFormat extends Format {

    private static final long serialVersionUID = 1;

    private final Format format_;

    private ThreadSafeFormat(Format argFormat) {
        format_ = argFormat;
    }

    /** @return a decimal format for the pattern and symbols */
    public static Format getDecimalInstance(String argPattern, DecimalFormatSymbols argSymbols) {
        return new ThreadSafeFormat(new DecimalFormat(argPattern, argSymbols));
    }

    /** @return a date format for the pattern */
    public static Format getDateInstance(String argPattern) {
        return new ThreadSafeFormat(new SimpleDateFormat(argPattern));
    }

    @Override
    public StringBuffer format(Object argObj, StringBuffer argTo, FieldPosition argPos) {
        synchronized (format_) {
            return format_.format(argObj, argTo, argPos);
        }
    }

    @Override
    public Object parseObject(String argSource, ParsePosition argPos) {
        synchronized (format_) {
            return format_.parseObject(argSource, argPos);
        }
    }
}
