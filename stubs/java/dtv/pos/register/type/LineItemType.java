/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.register.type;

/** The types of transaction lines. */
public enum LineItemType {
    /** An item sold or returned. */
    ITEM,
    /** A tender. */
    TENDER;

    /** @return the type code */
    public String getName() {
        return name();
    }
}
