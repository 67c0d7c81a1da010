/*
 * Holds the two-character transaction type codes for credit and debit card requests as implicitly
 * public static final Strings. Credit codes end in 0 and debit codes in 1, and the first character
 * names the operation, for example purchase 0, correction 3 and refund 4.
 */
package dtv.tenderretail.type;

public interface CreditDebitCardTranType {
    String CC_PURCHASE = "00";

    String CC_PREAUTH = "10";

    String CC_PURCHASE_SAF = "20";

    String CC_PURCHASE_CORRECTION = "30";

    String CC_REFUND = "40";

    String CC_REFUND_CORRECTION = "50";

    String CC_PREAUTH_COMPLETION = "60";

    String CC_PURCHASE_CORRECTION_SAF = "70";

    String CC_REFUND_SAF = "80";

    String CC_REFUND_CORRECTION_SAF = "90";

    String CC_PURCHASE_OFFLINE = "A0";

    String CC_PURCHASE_CORRECTION_OFFLINE = "B0";

    String CC_REFUND_OFFLINE = "C0";

    String CC_REFUND_CORRECTION_OFFLINE = "D0";

    String CC_MOTO_PURCHASE = "E0";

    String CC_PURCHASE_SAF_VOICE_AUTH = "F0";

    String CC_AUTH_ONLY = "G0";

    String CC_PURCHASE_SAF_VOICE_AUTH_OFFLINE = "K0";

    String CC_ADDR_VERIFICATION = "L0";

    String CC_REVERSAL = "R0";

    // DEBIT CARD TRANS TYPES
    String DC_PURCHASE = "01";

    String DC_PURCHASE_CORRECTION = "31";

    String DC_REFUND = "41";

    String DC_REFUND_CORRECTION = "51";

    String DC_REVERSAL = "R1";

    /**
     * Ends in G, so it fits neither the credit nor the debit suffix; its REFUND partner differs
     * only in the first character, 0 against 4.
     */
    String PURCHASE = "0G";

    String REFUND = "4G";
}
