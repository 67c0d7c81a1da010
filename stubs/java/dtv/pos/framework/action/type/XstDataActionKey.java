/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.action.type;

import dtv.pos.iframework.action.IXstActionKey;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** Action keys; one instance a name, so they compare with ==. */
public final class XstDataActionKey implements IXstActionKey {

    private static final Map<String, XstDataActionKey> KEYS = new ConcurrentHashMap<>();

    /** Accept the prompt. */
    public static final XstDataActionKey ACCEPT = valueOf("ACCEPT");
    /** Answer yes. */
    public static final XstDataActionKey YES = valueOf("YES");
    /** Cancel. */
    public static final XstDataActionKey CANCEL = valueOf("CANCEL");

    private final String name_;

    private XstDataActionKey(String argName) {
        name_ = argName;
    }

    /** @return the key of the name */
    public static XstDataActionKey valueOf(String argName) {
        return KEYS.computeIfAbsent(argName, XstDataActionKey::new);
    }

    @Override
    public String toString() {
        return name_;
    }
}
