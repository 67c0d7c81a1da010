/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util;

/** Named values. */
public interface IValueContainer {

    /** @return the value under the key, or argDefault when there is none */
    Object get(String argKey, Object argDefault);
}
