/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n.formatter.output;

import java.util.Locale;

/** Formats the text of a document field. */
public interface IOutputFormatter {

    /** @return the text formatted for the locale */
    String format(String argValue, Locale argLocale);
}
