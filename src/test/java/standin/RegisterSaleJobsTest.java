/*
 * Drives a register through typed commands against a payment server and checks both the prompts it
 * prints and the fields an authorization leaves on card and check tender lines. Most tests start a
 * server, open the register and feed commands with run, then read the lines through card and the
 * last server reply through lastReply. The index given to card counts tender lines in the order
 * the commands added them within the open transaction.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dtv.tenderretail.TenderRetailConstants;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.io.IOException;
import java.math.BigDecimal;

import org.junit.jupiter.api.Test;

/** Card and check authorizations through the register: sale, decline, refund, void, debit, NAK, check, training. */
class RegisterSaleJobsTest extends RegisterHarness {

    /**
     * The first approved sale of a transaction prompts with the signature variant of the success
     * message, and its line carries the code, adjudication, entry method, card type, request type
     * "00", terminal and receipt text the server returned.
     */
    @Test
    void creditSaleIsApprovedOnlineAndFillsTheLine() throws IOException {
        startServer();
        open();
        assertTrue(run(VISA_SALE).contains("TRAuthorizeTenderOp: PROMPT prompt AUTH_SUCCESS_MESSAGE_SIG [Approved]"));
        ICreditDebitTenderLineItem line = card(0);
        assertEquals("100001", line.getAuthorizationCode());
        assertEquals("1", line.getAdjudicationCode());
        assertEquals("VISA", line.getTender().getTenderId());
        assertEquals("MANUAL [48]", line.getEntryMethodCode());
        assertEquals("VISA [50]", TenderRetailConstants.CARD_TYPE.getValue(line));
        assertEquals("00", TenderRetailConstants.REQUEST_TYPE.getValue(line));
        assertEquals("1", TenderRetailConstants.TERMINAL_ID.getValue(line));
        assertEquals("APPROVED - THANK YOU", TenderRetailConstants.RECEIPT_LINE.getValue(line));
        // Answering the signature prompt with "yes" is what lets the operation complete.
        assertTrue(run("yes").contains("TRAuthorizeTenderOp: COMPLETE"));
        // the signature is asked once a transaction; the tender follows the card type the server names
        String second = run("sale MASTERCARD 4111111111111111 1249 1.00");
        assertTrue(second.contains("prompt AUTH_SUCCESS_MESSAGE [Approved]"));
        // Although MASTERCARD is keyed, the line's tender is VISA, the type named for this number,
        // which is the same as in the first sale.
        assertEquals("VISA", card(1).getTender().getTenderId());
        // The answer and the next sale go in one call; the new line is the third, at index 2, so
        // lines accumulate in the same transaction.
        run("yes", "sale DISCOVER 8000000000000003 1249 2.00");
        assertEquals("1", card(2).getAdjudicationCode());
        assertEquals("DISCOVER", card(2).getTender().getTenderId());
    }

    @Test
    void declineOffersRetryAndCancelAbortsOrVoidsInAManualOfflineTransaction() throws IOException {
        startServer();
        open(NO_REINIT);
        String declined = "PROMPT prompt AUTH_FAILED [Declined] actions [RETRY, MANUAL_AUTH, CANCEL]";
        // The amount 6000.00 is one the server declines, so each attempt below ends on the
        // declined prompt.
        String over = "sale VISA 4111111111111111 1249 6000.00";
        assertTrue(run(over).contains(declined));
        // A decline leaves no authorization code and sets adjudication "0" on the line.
        assertNull(card(0).getAuthorizationCode());
        assertEquals("0", card(0).getAdjudicationCode());
        String sequence = TenderRetailConstants.SEQ_NUMBER.getValue(card(0));
        assertTrue(run("retry").contains(declined));
        // A retry goes out with a new sequence number rather than resending the old one.
        assertNotEquals(sequence, TenderRetailConstants.SEQ_NUMBER.getValue(card(0)));
        // Without the offline flag, cancelling ends silently and leaves the declined line
        // unvoided.
        assertTrue(run("cancel").contains("TRAuthorizeTenderOp: SILENT_ERROR"));
        assertFalse(card(0).getVoid());
        // as after a manual authorization that found the server offline
        register_.getTransaction().setBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE", true);
        run(over);
        // With the flag set, cancelling completes into the MANUAL_AUTH_MULTI_OFFLINE chain and
        // voids the second declined line, at index 1.
        assertTrue(run("cancel").contains("TRAuthorizeTenderOp: COMPLETE stack chain MANUAL_AUTH_MULTI_OFFLINE"));
        assertTrue(card(1).getVoid());
    }

    @Test
    void refundKeepsItsNegativeAmountAndNamesTheReturn() throws IOException {
        startServer();
        open(NO_REINIT);
        // The return item is rung first so that the refund follows a return and the success prompt
        // names it.
        run("item 5.00 return");
        String out = run("refund VISA 4111111111111111 1249 5.00");
        assertTrue(out.contains("TRAuthorizeTenderOp: PROMPT prompt AUTH_SUCCESS_MESSAGE_WITH_RETURN [Approved]"));
        ICreditDebitTenderLineItem line = card(0);
        // The refund is keyed as 5.00 but the line holds -5.00, sent with request type "40".
        assertEquals(new BigDecimal("-5.00"), line.getAmount());
        assertEquals("40", TenderRetailConstants.REQUEST_TYPE.getValue(line));
        assertEquals("1", line.getAdjudicationCode());
    }

    @Test
    void voidKeepsItsOwnAuthorizationOnTheLine() throws IOException {
        startServer();
        open(NO_REINIT);
        run(VISA_SALE, "yes");
        assertTrue(run("void 1").contains("TRAuthorizeTenderOp: COMPLETE"));
        assertTrue(card(0).getVoid());
        // The sale took 100001, so 100002 is the void's own authorization, which replaces the
        // sale's on the voided line; the void request type is "30".
        assertEquals("100002", card(0).getAuthorizationCode());
        assertEquals("1", card(0).getAdjudicationCode());
        assertEquals("30", lastReply().getRequestType());
        // a second void sends that authorization, which is no purchase: not found, the line unchanged
        assertTrue(run("void 1").contains("AUTH_FAILED [The original transaction of the void was not found]"));
        assertEquals("100002", card(0).getAuthorizationCode());
    }

    @Test
    void debitSaleReinitializesThePinPadUnlessTurnedOff() throws IOException {
        startServer();
        open();
        // The dashes stand for the card number and expiry, which a debit sale does not key.
        assertTrue(run("sale DEBIT_CARD - - 20.00").contains("prompt AUTH_SUCCESS_MESSAGE [Approved]"));
        ICreditDebitTenderLineItem line = card(0);
        assertEquals("DEBIT_CARD", line.getTender().getTenderId());
        assertEquals("1", line.getAdjudicationCode());
        assertEquals("CHEQUING [49]", TenderRetailConstants.ACCOUNT_TYPE.getValue(line));
        // With the default open, the first debit reply asks for reinitialization ("1") and the
        // next reply does not ("0").
        assertEquals("1", lastReply().getReinitFlag());
        run("yes", "sale DEBIT_CARD - - 5.00");
        assertEquals("0", lastReply().getReinitFlag());

        // A new port and server give a fresh start for the NO_REINIT run.
        newPort();
        startServer();
        open(NO_REINIT);
        run("sale DEBIT_CARD - - 20.00", "yes", "sale DEBIT_CARD - - 5.00");
        // Under NO_REINIT the second debit reply still asks for reinitialization.
        assertEquals("1", lastReply().getReinitFlag());
    }

    @Test
    void pinPadInitializationEndsTheReinitRequests() throws IOException {
        startServer();
        open(NO_REINIT);
        // After the PIN pad is initialized, even under NO_REINIT, the next sale's reply has the
        // reinit flag "0".
        assertTrue(run("init-pinpad").contains("InitializePINPadOp: COMPLETE"));
        run(VISA_SALE);
        assertEquals("0", lastReply().getReinitFlag());
    }

    @Test
    void unknownTerminalIsNakedAndNamedOnTheManualPath() throws IOException {
        startServer("2");
        open("allowNonSAF=true", "TerminalID=2");
        // The first reply gives only a general error; the manual attempt that follows names the
        // unknown terminal.
        assertTrue(run(VISA_SALE).contains("AUTH_FAILED [The payment server reported an error]"));
        assertTrue(run("manual 123456").contains(
                "AUTH_FAILED [The payment server does not know this terminal id; check the configuration]"));
        // The failed manual path stores neither an adjudication code nor the MANUAL_AUTH_AMOUNT
        // property.
        assertNull(card(0).getAdjudicationCode());
        assertNull(card(0).getStringProperty("MANUAL_AUTH_AMOUNT"));
        // command ops send the TerminalID parameter, which the server knows
        assertTrue(run("cancel", "close-batch").contains("CloseBatchOp: COMPLETE"));
    }

    @Test
    void checkIsApprovedWithMicrOrLicenceOnly() throws IOException {
        startServer();
        open();
        // The first check gives MICR only; the second gives "-" for MICR plus a province and
        // licence; the third gives neither and comes back not approved with code L.
        assertTrue(run("check 0123456789").contains("check line 1: approved 1 APPROVED, authorization 100001"));
        assertTrue(run("check - ON D1234567").contains("check line 2: approved 1 APPROVED, authorization 100002"));
        assertTrue(run("check -").contains("check line 3: not approved L FID MISSING, authorization null"));
    }

    @Test
    void trainingModeDoesNotContactTheServer() {
        // No server is started, so a completed sale here shows the register never tried to reach
        // one.
        open();
        run("training on");
        assertTrue(run(VISA_SALE).contains("TRAuthorizeTenderOp: COMPLETE"));
        assertNull(card(0).getAdjudicationCode());
        // Each command operation still completes, but only with the prompt that training mode does
        // not offer the function.
        for (String command : new String[] {"close-batch", "clear-saf", "init-pinpad"}) {
            assertTrue(run(command).contains("Op: COMPLETE prompt TRAINING_MODE_FUNCTION_NOT_AVAILABLE"), command);
        }
    }
}
