/*
 * Private label card transaction type codes, all ending in 2, whose first characters 0 through D
 * match the credit card operation codes one for one.
 */
package dtv.tenderretail.type;

/**
 * TENDER RETAIL PRIVATE LABEL TRANSACTION TYPES
 */

public interface PrivateLabelTranType {
    String PURCHASE = "02";

    String PREAUTH = "12";

    String PURCHASE_SAF = "22";

    String PURCHASE_CORRECTION = "32";

    String REFUND = "42";

    String REFUND_CORRECTION = "52";

    String PREAUTH_COMPLETION = "62";

    String PURCHASE_CORRECTION_SAF = "72";

    String REFUND_SAF = "82";

    String REFUND_CORRECTION_SAF = "92";

    String PURCHASE_OFFLINE = "A2";

    String PURCHASE_CORRECTION_OFFLINE = "B2";

    String REFUND_OFFLINE = "C2";

    String REFUND_CORRECTION_OFFLINE = "D2";

    /**
     * These three codes, H2 to J2, have no counterpart among the credit card codes.
     */
    String PAYMENT = "H2";

    String PAYMENT_REVERSAL = "I2";

    String CREDIT_APP = "J2";
}
