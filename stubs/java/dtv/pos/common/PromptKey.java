/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.common;

/** The key of a prompt to the operator. */
public final class PromptKey {

    private final String name_;

    private PromptKey(String argName) {
        name_ = argName;
    }

    /** @return the key of the name */
    public static PromptKey valueOf(String argName) {
        return new PromptKey(argName);
    }

    @Override
    public boolean equals(Object argOther) {
        return argOther instanceof PromptKey && name_.equals(((PromptKey) argOther).name_);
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
