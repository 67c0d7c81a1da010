/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.config;

/** A named parameter of a configured component. */
public class ParameterConfig {

    private final String name_;
    private final IConfigObject value_;

    /**
     * @param argName the parameter name
     * @param argValue the parameter value
     */
    public ParameterConfig(String argName, IConfigObject argValue) {
        name_ = argName;
        value_ = argValue;
    }

    /** @return the parameter name */
    public String getName() {
        return name_;
    }

    /** @return the parameter value */
    public IConfigObject getValue() {
        return value_;
    }
}
