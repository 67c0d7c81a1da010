/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

import java.text.DateFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Makes texts. A translatable text is the translation of its key in the resource bundle
 * "translations" for the locale, with {0}, {1}... replaced by its arguments, or the key itself
 * when the bundle has none.
 */
public final class FormattableFactory {

    private static final String BUNDLE = "translations";
    private static final FormattableFactory INSTANCE = new FormattableFactory();

    private FormattableFactory() {
    }

    /** @return the factory */
    public static FormattableFactory getInstance() {
        return INSTANCE;
    }

    /** @return true when the bundle holds a translation of the key */
    public boolean isTranslatable(String argKey) {
        return translate(argKey, Locale.getDefault()) != null;
    }

    /** @return the translatable text of the key */
    public IFormattable getTranslatable(String argKey) {
        return getTranslatable(argKey, new IFormattable[0]);
    }

    /** @return the translatable text of the key with its arguments */
    public IFormattable getTranslatable(String argKey, IFormattable[] argArgs) {
        return new Text((argContext, argLocale) -> {
            String text = translate(argKey, argLocale);
            if (text == null) {
                return argKey;
            }
            for (int ii = 0; ii < argArgs.length; ii++) {
                String arg = argArgs[ii] == null ? "" : argArgs[ii].toString(argContext, argLocale);
                text = text.replace("{" + ii + "}", arg);
            }
            return text;
        });
    }

    /** @return a text that is the same in every locale */
    public IFormattable getLiteral(String argText) {
        return new Text((argContext, argLocale) -> argText);
    }

    /** @return the value formatted as the type says, in the locale */
    public IFormattable getSimpleFormattable(Object argValue, FormatterType argType) {
        return new Text((argContext, argLocale) -> {
            DateFormat format = argType == FormatterType.DATE_MEDIUM
                    ? DateFormat.getDateInstance(DateFormat.MEDIUM, argLocale)
                    : DateFormat.getTimeInstance(DateFormat.MEDIUM, argLocale);
            return format.format(argValue);
        });
    }

    private static String translate(String argKey, Locale argLocale) {
        try {
            return ResourceBundle.getBundle(BUNDLE, argLocale).getString(argKey);
        } catch (MissingResourceException ex) {
            return null;
        }
    }

    /** A text that prints in the default locale. */
    private static final class Text implements IFormattable {
        private final IFormattable renderer_;

        Text(IFormattable argRenderer) {
            renderer_ = argRenderer;
        }

        @Override
        public String toString(OutputContextType argContext, Locale argLocale) {
            return renderer_.toString(argContext, argLocale);
        }

        @Override
        public String toString() {
            return toString(OutputContextType.DEFAULT);
        }
    }
}
