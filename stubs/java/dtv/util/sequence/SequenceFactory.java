/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.sequence;

import java.util.HashMap;
import java.util.Map;

/** Counters by name. */
public final class SequenceFactory {

    private static final Map<String, Long> VALUES = new HashMap<>();

    private SequenceFactory() {
    }

    /** @return the next value of the named counter, starting at 1 */
    public static synchronized long getNextLongValue(String argName) {
        long next = VALUES.getOrDefault(argName, 0L) + 1;
        VALUES.put(argName, next);
        return next;
    }
}
