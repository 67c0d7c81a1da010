/*
 * Checks the credit/debit request string. This covers its field layout, when card data enters it,
 * the two-character transaction type before and after an offline authorization number is set, and
 * which waiting message is chosen. The helper puts each line in a transaction with workstation 7
 * and sequence 1234, and both values appear in the layout.
 */
package dtv.tenderretail.request;

import static org.junit.jupiter.api.Assertions.assertEquals;

import dtv.data2.access.DataFactory;
import dtv.i18n.FormattableFactory;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.tenderauth.AuthRequestType;
import dtv.util.crypto.EncString;
import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

class TRCreditDebitRequestTest {

    /**
     * The card field is 40 blanks whenever no sensitive data is loaded.
     */
    private static final String NO_CARD = " ".repeat(40);

    private static ICreditDebitTenderLineItem line(String argTenderId, String argAmount) {
        ITender tender = DataFactory.createObject("T", ITender.class);
        tender.setTenderId(argTenderId);
        ICreditDebitTenderLineItem line = DataFactory.createObject("L", ICreditDebitTenderLineItem.class);
        line.setTender(tender);
        line.setAmount(new BigDecimal(argAmount));
        IRetailTransaction trans = DataFactory.createObject("X", IRetailTransaction.class);
        trans.setWorkstationId(7);
        trans.setTransactionSequence(1234);
        trans.addLineItem(line);
        return line;
    }

    private static TRCreditDebitRequest request(ICreditDebitTenderLineItem argLine, TenderUsageCodeType argUsage) {
        return new TRCreditDebitRequest(AuthRequestType.AUTHORIZE, argLine, argUsage);
    }

    private static String card(TRCreditDebitRequest argRequest) {
        // The card field sits at 3..43, right after the 3-character type.
        return argRequest.getRequestString().substring(3, 43);
    }

    @Test
    void fieldLayout() {
        ICreditDebitTenderLineItem line = line("VISA", "-12.5");
        line.setExpirationDateString("1229");
        line.setAuthorizationCode("AB12");
        line.setCid("123");
        // Trace: "001", a blank card field, expiry "1229", and amount -12.5 written without sign
        // as "12.50" padded to 10. Then sequence 1234 and workstation 7, each padded to 12, and
        // auth code "AB12" padded to 10. Last comes the tail " 1123 ", which carries CID 123.
        assertEquals("001" + NO_CARD + "1229" + "12.50     " + String.format("%-12s%-12s%-10s", "1234", "7", "AB12")
                + " 1123 ", request(line, TenderUsageCodeType.SALE).getRequestString());
        // Without auth code or CID the string ends after the workstation field: 3+40+4+10+12+12 =
        // 81.
        assertEquals(81, request(line("VISA", "5"), TenderUsageCodeType.SALE).getRequestString().length());
    }

    @Test
    void sensitiveDataLoadedOnlyForCredit() {
        ICreditDebitTenderLineItem line = line("VISA", "5");
        line.setAccountNumber("4111");
        line.setTrack2(new EncString("T2=DATA"));
        TRCreditDebitRequest request = request(line, TenderUsageCodeType.SALE);
        // The request string is built without card data until loadSensitiveData is called, and
        // unloadSensitiveData blanks the field again.
        assertEquals(NO_CARD, card(request));
        request.loadSensitiveData();
        assertEquals(String.format("%-40s", "T2=DATA"), card(request));
        request.unloadSensitiveData();
        assertEquals(NO_CARD, card(request));

        // An empty track 2 falls back to the account number.
        line.setTrack2(new EncString(""));
        request.loadSensitiveData();
        assertEquals(String.format("%-40s", "4111"), card(request));

        // A debit line never gets card data in the field, even with track 2 set.
        ICreditDebitTenderLineItem debit = line("DEBIT_CARD", "5");
        debit.setTrack2(new EncString("T2=DATA"));
        TRCreditDebitRequest debitRequest = request(debit, TenderUsageCodeType.SALE);
        debitRequest.loadSensitiveData();
        assertEquals(NO_CARD, card(debitRequest));
    }

    /**
     * Returns the online type and the type after setAuthorizationNumber, for example "00/K0". It
     * also checks that the authorization number lands at 81..91 padded to 10.
     */
    private static String types(String argTenderId, TenderUsageCodeType argUsage, String argAmount) {
        TRCreditDebitRequest request = request(line(argTenderId, argAmount), argUsage);
        String online = request.getRequestString().substring(0, 2);
        request.setAuthorizationNumber("OFF1");
        assertEquals("OFF1      ", request.getRequestString().substring(81, 91));
        return online + "/" + request.getRequestString().substring(0, 2);
    }

    @Test
    void creditTransactionTypes() {
        // Credit types are: sale 00/K0, refund 40/C0, void of zero 30/B0 and void of a negative
        // amount 50/D0. A null usage with a positive amount is treated as type 30/B0.
        assertEquals("00/K0", types("VISA", TenderUsageCodeType.SALE, "5"));
        assertEquals("40/C0", types("VISA", TenderUsageCodeType.REFUND, "5"));
        assertEquals("30/B0", types("VISA", TenderUsageCodeType.VOID, "0"));
        assertEquals("50/D0", types("VISA", TenderUsageCodeType.VOID, "-0.01"));
        assertEquals("30/B0", types("VISA", null, "5"));
    }

    @Test
    void debitTransactionTypes() {
        // Debit types end in '1' instead of '0' and have no offline type, so the first two
        // characters become blanks.
        assertEquals("01/  ", types("DEBIT_CARD", TenderUsageCodeType.SALE, "5"));
        assertEquals("41/  ", types("DEBIT_CARD", TenderUsageCodeType.REFUND, "5"));
        assertEquals("31/  ", types("DEBIT_CARD", TenderUsageCodeType.VOID, "0"));
        assertEquals("51/  ", types("DEBIT_CARD", null, "-5"));
    }

    /**
     * An empty track 2 or account is set as given, while null track 2 is stored as null. The SAF
     * flag sets an authorization number before the message is read.
     */
    private static String waiting(String argTenderId, TenderUsageCodeType argUsage, String argTrack2,
            String argAccount, boolean argSaf) {
        ICreditDebitTenderLineItem line = line(argTenderId, "5");
        line.setTrack2(argTrack2 == null ? null : new EncString(argTrack2));
        line.setAccountNumber(argAccount);
        TRCreditDebitRequest request = request(line, argUsage);
        if (argSaf) {
            request.setAuthorizationNumber("OFF1");
        }
        return request.getMessage("WAITING").toString();
    }

    private static String text(String argKey) {
        return FormattableFactory.getInstance().getTranslatable(argKey).toString();
    }

    @Test
    void waitingMessages() {
        String base = text("_trCommunicatorWaiting");
        String credit = text("_trCommunicatorWaitingCredit");
        assertEquals(base, waiting("VISA", TenderUsageCodeType.SALE, "T2", null, false));
        assertEquals(base, waiting("VISA", TenderUsageCodeType.REFUND, null, "4111", false));
        assertEquals(credit, waiting("VISA", TenderUsageCodeType.SALE, "", "", false));
        assertEquals(credit, waiting("VISA", TenderUsageCodeType.VOID, "T2", "4111", false));
        assertEquals(text("_trCommunicatorWaitingDebit"),
                waiting("DEBIT_CARD", TenderUsageCodeType.SALE, "T2", null, false));
        assertEquals(text("_trCommunicatorProcessingSAF"),
                waiting("DEBIT_CARD", TenderUsageCodeType.SALE, "T2", null, true));
    }
}
