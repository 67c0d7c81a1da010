/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.config;

/** A configured text. */
public class StringConfig implements IConfigObject {

    private final String value_;

    /** @param argValue the value */
    public StringConfig(String argValue) {
        value_ = argValue;
    }

    @Override
    public String getText() {
        return value_;
    }
}
