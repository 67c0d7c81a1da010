/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.type;

/** What a tender is used for. */
public enum TenderUsageCodeType {
    /** Paying for a sale. */
    SALE,
    /** Paying back a refund. */
    REFUND,
    /** Taking back an earlier tender. */
    VOID
}
