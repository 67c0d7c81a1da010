/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.config;

/** A configuration that can't be used. */
public class ConfigException extends RuntimeException {

    private static final long serialVersionUID = 1;

    /** @param argMessage what is wrong */
    public ConfigException(String argMessage) {
        super(argMessage);
    }
}
