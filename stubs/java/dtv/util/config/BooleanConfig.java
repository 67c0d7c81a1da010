/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.config;

/** A configured true or false. */
public class BooleanConfig implements IConfigObject {

    private final boolean value_;

    /** @param argValue the value */
    public BooleanConfig(boolean argValue) {
        value_ = argValue;
    }

    /** @return the value */
    public boolean getBoolean() {
        return value_;
    }

    @Override
    public String getText() {
        return String.valueOf(value_);
    }
}
