/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.common;

/** The key of a chain of operations. */
public final class OpChainKey {

    private final String name_;

    private OpChainKey(String argName) {
        name_ = argName;
    }

    /** @return the key of the name */
    public static OpChainKey valueOf(String argName) {
        return new OpChainKey(argName);
    }

    @Override
    public boolean equals(Object argOther) {
        return argOther instanceof OpChainKey && name_.equals(((OpChainKey) argOther).name_);
    }

    @Override
    public int hashCode() {
        return name_.hashCode();
    }

    @Override
    public String toString() {
        return name_;
    }
}
