/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.common;

/** The status of a transaction. */
public enum TransactionStatus {
    /** Completed. */
    COMPLETE
}
