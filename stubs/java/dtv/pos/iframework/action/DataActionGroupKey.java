/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.action;

/** The key of a group of actions offered together. */
public final class DataActionGroupKey {

    /** The default group. */
    public static final DataActionGroupKey DEFAULT = new DataActionGroupKey("DEFAULT");

    private final String name_;

    private DataActionGroupKey(String argName) {
        name_ = argName;
    }

    /** @return the key of the name */
    public static DataActionGroupKey createForName(String argName) {
        return new DataActionGroupKey(argName);
    }

    @Override
    public String toString() {
        return name_;
    }
}
