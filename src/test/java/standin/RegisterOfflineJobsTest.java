/*
 * Drives the example register through the harness, with the TR server started only partway through
 * most tests so that earlier steps run offline. The close-batch-failed and SAF-outstanding flags
 * live in the shared state helper. Failed close batch and clear-SAF jobs set these flags, and the
 * workstation-open ops read them to decide whether to prompt. The last test calls those ops
 * directly with chosen parameters.
 */
package standin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import dtv.pos.common.TransactionHelper;
import dtv.pos.framework.op.Operation;
import dtv.pos.iframework.op.IOpResponse;
import dtv.tenderretail.TenderRetailConstants;
import dtv.tenderretail.TenderRetailStateHelper;
import dtv.tenderretail.TrConditionalStackChainOp;
import dtv.tenderretail.TrWorkstationOpenCheckSAFOp;
import dtv.tenderretail.TrWorkstationOpenCheckSettleOp;
import dtv.util.config.ConfigException;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.io.IOException;
import java.util.List;

import org.junit.jupiter.api.Test;

/** Offline and manual authorizations, close batch, clear SAF and the workstation-open checks. */
class RegisterOfflineJobsTest extends RegisterHarness {

    /**
     * The prompt text the register shows when nothing listens on the port.
     */
    private static final String OFFLINE = "AUTH_FAILED [The payment server can't be reached]";
    private static final TenderRetailStateHelper STATE = TenderRetailStateHelper.getInstance();

    @Test
    void manualAuthorizationAfterAnOfflineSaleIsSentAsStoreAndForward() throws IOException {
        open(NO_REINIT);
        // An offline sale offers retry, manual authorization and cancel.
        assertTrue(run(VISA_SALE).contains(OFFLINE + " actions [RETRY, MANUAL_AUTH, CANCEL]"));
        // The server is up before "manual", so the manual authorization is sent as
        // store-and-forward. That gives request type K0, adjudication "2" and the entered code.
        startServer();
        run("manual 123456");
        ICreditDebitTenderLineItem line = card(0);
        assertEquals("K0", TenderRetailConstants.REQUEST_TYPE.getValue(line));
        assertEquals("2", line.getAdjudicationCode());
        assertEquals("123456", line.getAuthorizationCode());
        // the host counts it only once the stored transactions are forwarded
        assertEquals("0", batchTotal("hostPurchaseCount", "yes", "close-batch"));
        assertEquals("1", register_.getLastCompleted().getStringProperty("RegisterPurchaseCount"));
        // A second offline sale is stored. After clear-saf forwards it, the next close batch
        // reports 1 host purchase.
        stopServers();
        run(VISA_SALE);
        startServer();
        assertEquals("1", batchTotal("hostPurchaseCount", "manual 654321", "yes", "clear-saf", "close-batch"));
    }

    @Test
    void manualAuthorizationWhileOfflineIsApprovedWithoutSafOnlyWhenAllowed() {
        // With allowNonSAF=true, a manual authorization while offline completes without the
        // server. It marks the line APPROVED_NON_SAF with entry method NON_SAF, the manual amount,
        // a receipt line and the imprint flag, and it flags the transaction for the multi-offline
        // copy.
        open("allowNonSAF=true");
        assertTrue(manualWhileOffline().contains("ENTER_AUTH_NUMBER []\nTRAuthorizeTenderOp: COMPLETE\n"));
        ICreditDebitTenderLineItem line = card(0);
        assertEquals("APPROVED_NON_SAF", line.getAdjudicationCode());
        assertEquals("123456", line.getAuthorizationCode());
        assertEquals("12.50", line.getStringProperty("MANUAL_AUTH_AMOUNT"));
        assertEquals("NON_SAF", line.getEntryMethodCode());
        assertEquals("MANUALLY AUTHORIZED - NOT SENT TO THE HOST", TenderRetailConstants.RECEIPT_LINE.getValue(line));
        assertTrue(line.getImprint());
        assertTrue(register_.getTransaction().getBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE"));

        // Without that parameter, the same manual entry prompts with the offline error again and
        // leaves the line unadjudicated and without imprint.
        open();
        run(VISA_SALE);
        assertTrue(run("manual 123456").contains("TRAuthorizeTenderOp: PROMPT prompt " + OFFLINE));
        assertNull(card(0).getAdjudicationCode());
        assertFalse(card(0).getImprint());
    }

    @Test
    void closeBatchStoresTheTotalsAndCompletesTheTransaction() throws IOException {
        open(NO_REINIT);
        // An offline close batch prompts with the error and sets the failed flag.
        assertTrue(run("close-batch").contains("CloseBatchOp: PROMPT prompt " + OFFLINE));
        assertTrue(STATE.getCloseBatchFailed());
        run("cancel");
        startServer();
        run(VISA_SALE, "yes");
        IRetailTransaction tran = register_.getTransaction();
        // An online close batch clears the flag and completes the transaction, which is persisted
        // first. A new transaction is then opened. Batch, register and host totals are stored as
        // string properties, for example 1 purchase of 12.50 for VISA and 0 for MasterCard.
        assertTrue(run("close-batch").contains("CloseBatchOp: COMPLETE"));
        assertFalse(STATE.getCloseBatchFailed());
        assertSame(tran, register_.getLastCompleted());
        assertSame(tran, TransactionHelper.getPersisted(tran).get(0));
        assertEquals("COMPLETE", tran.getTransactionStatusCode());
        assertNotSame(tran, register_.getTransaction());
        assertEquals("1", tran.getStringProperty("BatchNumber"));
        assertEquals("12.50", tran.getStringProperty("RegisterPurchaseAmount"));
        assertEquals("1", tran.getStringProperty("hostPurchaseCount"));
        assertEquals("12.50", tran.getStringProperty("HostVisaAmount"));
        assertEquals("0", tran.getStringProperty("HostMasterCardCount"));
    }

    @Test
    void clearSafRecordsWhetherStoredTransactionsAreOutstanding() throws IOException {
        open();
        // An offline clear-saf sets the SAF-outstanding flag, and an online one clears it.
        assertTrue(run("clear-saf").contains(
                "PROMPT prompt AUTH_FAILED [The payment server can't be reached to forward the stored transactions]"));
        assertTrue(STATE.areAnySAFOutstanding());
        run("cancel");
        startServer();
        assertTrue(run("clear-saf").contains("ClearStoreAndForwardBacklogOp: COMPLETE"));
        assertFalse(STATE.areAnySAFOutstanding());
    }

    @Test
    void workstationOpenOffersTheCloseBatchAndClearSafThatFailed() throws IOException {
        open();
        // Both jobs fail offline, so both flags are set before the workstation opens online.
        run("close-batch", "cancel", "clear-saf", "cancel");
        startServer();
        assertTrue(run("open-station").contains("TrWorkstationOpenCheckSettleOp: PROMPT prompt PROMPT_CLOSE_BATCH []"));
        // "no" completes the settle check without running a close batch, then the SAF check
        // prompts.
        String no = run("no");
        assertTrue(no.contains("TrWorkstationOpenCheckSettleOp: COMPLETE\n"));
        assertFalse(no.contains("CloseBatchOp: "));
        assertTrue(no.contains("TrWorkstationOpenCheckSAFOp: PROMPT prompt PROMPT_CLEAR_SAF []"));
        run("no", "open-station");
        // "yes" stacks the CLOSE_BATCH chain, which runs at once. The next "yes" clears SAF.
        String yes = run("yes");
        assertTrue(yes.contains("TrWorkstationOpenCheckSettleOp: COMPLETE stack chain CLOSE_BATCH"));
        assertTrue(yes.contains("CloseBatchOp: COMPLETE"));
        assertTrue(run("yes").contains("ClearStoreAndForwardBacklogOp: COMPLETE"));
        // With both flags now clear, opening the workstation completes both checks with no prompt.
        assertEquals("> open-station\nTrWorkstationOpenCheckSettleOp: COMPLETE\n"
                + "TrWorkstationOpenCheckSAFOp: COMPLETE\n", run("open-station"));
    }

    @Test
    void workstationOpenChecksNeedTheirConfigurationAndATenderOfTheAuthMethod() {
        open();
        // The flags are set directly, so each op's result depends only on its parameters.
        STATE.setCloseBatchFailed(true);
        STATE.areAnySAFOutstanding(true);
        for (Class<? extends TrConditionalStackChainOp> type : List.of(TrWorkstationOpenCheckSettleOp.class,
            TrWorkstationOpenCheckSAFOp.class)) {
            // An auth method used by a tender gives the configured prompt.
            assertNotNull(start(type, "AuthMethodCode", ExampleRegister.AUTH_METHOD, "OpChain", "X", "PromptKey", "P")
                    .getPromptKey());
            // An auth method that no tender uses completes with neither prompt nor chain.
            IOpResponse unused = start(type, "AuthMethodCode", "NO_TENDER_USES_IT", "OpChain", "X", "PromptKey", "P");
            assertTrue(unused.isComplete());
            assertNull(unused.getPromptKey());
            assertNull(unused.getStackChainKey());
            // Leaving out OpChain or AuthMethodCode, with PromptKey also absent, fails with
            // ConfigException.
            assertThrows(ConfigException.class, () -> start(type, "AuthMethodCode", ExampleRegister.AUTH_METHOD));
            assertThrows(ConfigException.class, () -> start(type, "OpChain", "X"));
        }
    }

    /** Runs the commands (the last a close batch) and returns the total of the batch closed. */
    private String batchTotal(String argTotal, String... argCommands) {
        // The total is read from the last completed transaction, which is the closed batch only
        // when the last command is a close batch.
        run(argCommands);
        return register_.getLastCompleted().getStringProperty(argTotal);
    }

    /**
     * The parameters are name/value pairs, so their count must be even. The op is run from its
     * start event.
     */
    private IOpResponse start(Class<? extends TrConditionalStackChainOp> argType, String... argParameters) {
        TrConditionalStackChainOp op = register_.getInjector().getInstance(argType);
        for (int ii = 0; ii < argParameters.length; ii += 2) {
            op.setParameter(argParameters[ii], argParameters[ii + 1]);
        }
        return op.handleOpExec(Operation.START_EVENT);
    }
}
