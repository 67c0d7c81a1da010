/*
 * Single-character response codes compared as char values: digits 0 to 2 carry the decline or
 * approval outcome, and letters name specific errors. Being constant expressions, they are inlined
 * into the code that uses them, so changing a value needs that code recompiled.
 */
package dtv.tenderretail.type;

public interface ResponseCodeType {
    /**
     * Equals the default value of a char field, so a field that has not been assigned reads as
     * UNKNOWN.
     */
    char UNKNOWN = '\000';
    char DECLINED = '0';
    char APPROVED = '1';
    char APPROVED_OFFLINE = '2';
    char INVALID_AMOUNT = 'C';
    char INVALID_EXP_DATE = 'E';
    char INVALID_CARD = 'F';
    char PINPAD_ERROR = 'G';
    char INVALID_CARD_NBR_FOR_VOID = 'H';
    char INVALID_DEBIT_TYPE_FOR_VOID = 'I';
    char TIME_OUT = 'J';
    char PINPAD_SWIPE_ERROR = 'K';
    char FID_MISSING = 'L';
    char RESTRICTED_CARD = 'M';
    char REFERAL = 'N';
    char INVALID_RESPONSE_MSG = 'O';
    char INVALID_TRAN_TYPE_FOR_BUS_TYPE = 'P';
    char PINPAD_NOT_READY = 'Q';
    char ERROR_INJECTING_KEYS = 'R';
    char INVALID_TRACK2 = 'S';
    char MAC_GENERATION_ERROR = 'T';
    char REQUEST_NOT_COMPLETE = 'U';
    char NOT_INITIALIZED = 'V';
    char MAC_VERIFICATION_FAILED = 'W';
    char FLOOR_LIMIT_DECLINED = 'X';
    /**
     * Lower case, so a char comparison tells it apart from REFERAL, which is upper-case 'N'.
     */
    char SAF_NO_RECORDS = 'n';
}
