/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.crypto;

/** Holds a sensitive text. */
public class EncString {

    private final String text_;

    /** @param argText the sensitive text */
    public EncString(String argText) {
        text_ = argText;
    }

    /** @return true when the value is null or holds no text */
    public static boolean isEmpty(EncString argValue) {
        return argValue == null || argValue.text_ == null || argValue.text_.isEmpty();
    }

    /** @return the text held, or null */
    public static String getSensitiveData(EncString argValue) {
        return argValue == null ? null : argValue.text_;
    }

    @Override
    public String toString() {
        return "****";
    }
}
