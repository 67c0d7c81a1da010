/*
 * Codes for check verification and for terminal and server control requests. Apart from
 * CHECK_VERIFICATION, which ends in 5 like a tender family suffix, these are letter or symbol
 * pairs outside the numbered scheme.
 */
package dtv.tenderretail.type;

/**
 *  TENDER RETAIL MISC TRANSACTION TYPES
 */

public interface MiscTranType {
    // CHECK TRANS TYPES
    String CHECK_VERIFICATION = "05";

    // MISCELLANEOUS TRANS TYPES
    String GENERIC = "*G";

    String TRAN_TOTALS = "TT";

    String TRAN_SETTLE = "TS";

    String PINPAD_INIT = "TI";

    String REGISTER_CLERKS_ID = "RC";

    String SAF_CLEAR = "SC";

    String SAF_HEADER = "SH";

    String REMOTE_PINPAD = "PP";

    String SWIPE_CARD = "SW";

    String STOP_SERVER = "ZS";

    String SHOW_MESSAGE = "SM";

    String CHANGE_CCTAG = "CF";

    String PHONE_CARD = "*6";
}
