/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.i18n;

import java.text.NumberFormat;

/** Gives the formatters of the locale. */
public final class FormatterFactory {

    private static final FormatterFactory INSTANCE = new FormatterFactory();

    private FormatterFactory() {
    }

    /** @return the factory */
    public static FormatterFactory getInstance() {
        return INSTANCE;
    }

    /** @return a formatter of amounts in the locale's currency */
    public IFormatter getMoneyFormatter() {
        return (argValue, argContext, argLocale) -> NumberFormat.getCurrencyInstance(argLocale).format(argValue);
    }
}
