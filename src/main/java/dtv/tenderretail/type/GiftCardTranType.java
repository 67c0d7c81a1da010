/*
 * Gift card transaction type codes, each a two-character String ending in 3. Unlike the credit,
 * loyalty and private label families, the first character follows no shared operation scheme:
 * ACTIVATE is 23 and REDEMPTION 33, and the letter codes run from A3 up to Z3.
 */
package dtv.tenderretail.type;

public interface GiftCardTranType {
    /**
     * PURCHASE and REFUND are also declared, with other values, in the credit/debit, loyalty and
     * private label interfaces, so a class implementing more than one must qualify them, as in
     * GiftCardTranType.PURCHASE, or the bare name is ambiguous and will not compile.
     */
    String PURCHASE = "03";

    String PREAUTH = "13";

    String ACTIVATE = "23";

    String REDEMPTION = "33";

    String REFUND = "43";

    String DEACTIVATE = "53";

    String PREAUTH_COMPLETION = "63";

    String FORCED_REDEMPTION = "73";

    String REDEMPTION_CASHBACK = "83";

    String REGISTER = "93";

    String INFORMATION = "A3";

    String CANCEL = "B3";

    String CORRECTION = "C3";

    String BALANCE_INQUIRY = "D3";

    String BALANCE_TRANSFER = "E3";

    String POINTS = "F3";

    String POINTS_REDEMPTION = "G3";

    String POINTS_CANCEL = "H3";

    String ADD_MODIFY = "I3";

    String TERMINAL_REGISTER = "J3";

    String CASH_OUT = "K3";

    String REPORT_REQUEST = "L3";

    String REPORT_CONTINUATION = "M3";

    String TRAN_HIST = "N3";

    String OPEN_BATCH = "O3";

    String BALANCE_INQUIRY_LOCK = "P3";

    String BALANCE_INQUIRY_LOCK_PARTIAL = "Q3";

    String VOID_REDEMPTION = "R3";

    String VOID_ADJUSTMENT = "S3";

    String VOID_ACTIVATION = "T3";

    String VOID_BALANCE_MERGE = "U3";

    String CLOSE_BATCH_INQUIRY = "W3";

    String CLOSE_BATCH_TOTALS = "X3";

    String RELOAD = "Y3";

    String MERCHANT_TOTALS_INQUIRY = "Z3";
}
