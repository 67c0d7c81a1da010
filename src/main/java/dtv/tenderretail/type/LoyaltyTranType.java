/*
 * Loyalty transaction type codes, all ending in 4, whose first character gives the operation with
 * the same values as the credit and private label codes, so refund is 44 beside 40 and 42.
 */
package dtv.tenderretail.type;

public interface LoyaltyTranType {
    String PURCHASE = "04";

    String PREAUTH = "14";

    String PURCHASE_SAF = "24";

    String PURCHASE_CORRECTION = "34";

    String REFUND = "44";

    String REFUND_CORRECTION = "54";

    String PREAUTH_COMPLETION = "64";

    String PURCHASE_CORRECTION_SAF = "74";

    String REFUND_SAF = "84";

    String REFUND_CORRECTION_SAF = "94";

    String PURCHASE_OFFLINE = "A4";
}
