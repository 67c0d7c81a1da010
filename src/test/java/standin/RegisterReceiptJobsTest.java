/*
 * Drives the example register through offline manual, online credit and debit sales. It checks the
 * receipt fields, which copy rules print, when an imprint is prompted and which auth log entries
 * are persisted with the transaction.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dtv.pos.common.TransactionHelper;
import dtv.tenderretail.TenderRetailConstants;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;
import dtv.xst.dao.ttr.ITenderAuthLog;

import java.io.IOException;
import java.util.List;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** What the register prints and persists for the receipt: fields, copy rules, imprint prompts, auth log. */
class RegisterReceiptJobsTest extends RegisterHarness {

    /**
     * "-" leaves card number and expiry out. The debit line then shows as swiped with a masked
     * 6000000000 number and a chequing account.
     */
    private static final String DEBIT_SALE = "sale DEBIT_CARD - - 20.00";

    @Test
    void receiptFieldsShowCardEntryDescriptionTenderAndManualAmount() throws IOException {
        open("allowNonSAF=true", NO_REINIT);
        manualWhileOffline();
        startServer();
        String receipt = run(VISA_SALE, "yes", DEBIT_SALE, "yes", "receipt");
        assertTrue(Pattern.compile("tender line 1\n(  .*\n){5}"
                + "  TRManualAuthOfflineField: MANUAL AUTHORIZATION \\D*12\\.50\n").matcher(receipt).find());
        assertTrue(receipt.contains("tender line 2\n  TRTenderLabelField: CARD\n  TRMaskedCardField: ************1111\n"
                + "  TRSwipeOrManualField: M\n  TRTenderDescriptionField: VISA PURCHASE\n  TRTlogTenderIdField: VISA\n"
                + "tender line 3\n"));
        assertTrue(receipt.contains("tender line 3\n  TRTenderLabelField: CARD\n  TRMaskedCardField: 6000000000******\n"
                + "  TRSwipeOrManualField: S\n  TRTenderDescriptionField: DEBIT CHEQUING PURCHASE\n"
                + "  TRTlogTenderIdField: DEBIT_CARD_CHEQUING\n"));
    }

    @Test
    void copyRulesFollowSignatureManualOfflineFlagAndReceiptText() throws IOException {
        open("allowNonSAF=true", NO_REINIT);
        manualWhileOffline();
        // A non-SAF manual authorization prints the store copy and the multi-offline copy. The
        // inverted rule and the customer TR copy do not print.
        String first = run("receipt", "no");
        assertTrue(first.contains("(TenderRetailStoreCopyRule): prints"));
        assertTrue(first.contains("(TenderRetailManualAuthMultiOfflineRule): prints"));
        assertTrue(first.contains("(TenderRetailManualAuthMultiOfflineInvertedRule): no"));
        assertTrue(first.contains("(TenderRetailCopyRule): no"));
        // the manual offline copy prints once: the rule clears the flag
        String second = run("receipt", "no");
        // On the second receipt the multi-offline copy is gone and the inverted rule prints
        // instead.
        assertTrue(second.contains("(TenderRetailManualAuthMultiOfflineRule): no"));
        assertTrue(second.contains("(TenderRetailManualAuthMultiOfflineInvertedRule): prints"));
        startServer();
        String debit = run("new", DEBIT_SALE, "yes", "receipt");
        assertTrue(debit.contains("(TenderRetailStoreCopyRule): no"));
        // An online debit sale skips the store copy. Its TR copy prints the receipt text returned
        // by the server.
        assertTrue(debit.contains("(TenderRetailCopyRule): prints\n  | DEBIT PURCHASE\n"));
    }

    @Test
    void imprintIsPromptedOnlyForANonVoidedLineApprovedWithoutSaf() throws IOException {
        open("allowNonSAF=true", NO_REINIT);
        manualWhileOffline();
        long tran = register_.getTransaction().getTransactionSequence();
        // The prompt names the transaction by its sequence number.
        String prompt = "prompt IMPRINT_NONSAF_CREDIT_CARD [transaction " + tran + "]";
        assertTrue(run("receipt").contains("PromptImprintNonSAFCreditCardOp: PROMPT " + prompt));
        run("no", "new");
        // The reprint of the completed transaction prompts for the same imprint.
        assertTrue(run("reprint").contains("PromptImprintNonSAFCreditCardOnReprintOp: PROMPT " + prompt));
        run("no");
        // Voiding the line on the completed transaction removes the reprint prompt.
        register_.getLastCompleted().getLineItems(ICreditDebitTenderLineItem.class).get(0).setVoid(true);
        assertTrue(run("reprint").contains("PromptImprintNonSAFCreditCardOnReprintOp: not applicable"));
        startServer();
        // An online approved VISA sale never needs the imprint.
        assertTrue(run(VISA_SALE, "yes", "receipt").contains("PromptImprintNonSAFCreditCardOp: not applicable"));
    }

    @Test
    void eachResponseIsPersistedAsAnAuthLogEntryWithTheTransaction() throws IOException {
        startServer();
        open(NO_REINIT);
        // One sale is approved, and a second card is declined and cancelled. "new" completes and
        // persists the transaction.
        String printed = run(VISA_SALE, "yes", "sale VISA 4111111111111112 1249 3.00", "cancel", "new");
        IRetailTransaction tran = register_.getLastCompleted();
        List<Object> persisted = TransactionHelper.getPersisted(tran);
        // The transaction is persisted first, followed by one auth log entry per response.
        assertSame(tran, persisted.get(0));
        List<ITenderAuthLog> entries = persisted.stream().filter(ITenderAuthLog.class::isInstance)
                .map(ITenderAuthLog.class::cast).collect(Collectors.toList());
        assertEquals(2, entries.size());
        // The printed output includes each entry's text.
        assertTrue(printed.contains("  " + entries.get(0)));
        assertTrue(entries.get(0).toString().contains("ApprovalCode=100001,"));
        assertTrue(entries.get(0).toString().contains("Success=true"));
        assertEquals("VISA [50]", TenderRetailConstants.AUTH_CARD_TYPE.getValue(entries.get(0)));
        assertEquals("00", TenderRetailConstants.AUTH_REQUEST_TYPE.getValue(entries.get(0)));
        // The declined entry has no approval code and stores the display line "INVALID CARD". It
        // is not marked successful.
        assertTrue(entries.get(1).toString().contains("ApprovalCode=null,"));
        assertEquals("INVALID CARD", TenderRetailConstants.AUTH_DISPLAY_LINE.getValue(entries.get(1)));
        assertFalse(entries.get(1).toString().contains("Success=true"));
    }
}
