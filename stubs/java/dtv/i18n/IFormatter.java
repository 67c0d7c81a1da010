/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

import java.util.Locale;

/** Formats values. */
public interface IFormatter {

    /** @return the value formatted for the context and locale */
    String format(Object argValue, OutputContextType argContext, Locale argLocale);
}
