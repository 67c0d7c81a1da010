/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

import java.util.Locale;

/** A text that is rendered for a context and a locale. */
public interface IFormattable {

    /** @return the text for the context and locale */
    String toString(OutputContextType argContext, Locale argLocale);

    /** @return the text for the context in the default locale */
    default String toString(OutputContextType argContext) {
        return toString(argContext, Locale.getDefault());
    }
}
