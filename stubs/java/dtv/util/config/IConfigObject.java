/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.config;

/** A configured value. */
public interface IConfigObject {

    /** @return the value as it was configured */
    String getText();
}
