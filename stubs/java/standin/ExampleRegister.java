/*
 * Stand-in for the point-of-sale host's register, written for this project: the example that
 * wires the plug-in's classes as the host's configuration would and runs its jobs from commands
 * typed one a line. It is not the host.
 */
package standin;

import com.google.inject.Guice;
import com.google.inject.Injector;

import dtv.data2.access.DataFactory;
import dtv.data2.access.StringDataPropertyAccessor;
import dtv.docbuilding.AbstractDocBuilderField;
import dtv.docbuilding.types.DocBuilderAlignmentType;
import dtv.hardware.rcptbuilding.copyrules.AbstractRcptCopyRule;
import dtv.hardware.types.HardwareType;
import dtv.i18n.formatter.output.IOutputFormatter;
import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;
import dtv.pos.common.TransactionHelper;
import dtv.pos.common.TransactionStatus;
import dtv.pos.framework.StationState;
import dtv.pos.framework.action.XstDataAction;
import dtv.pos.framework.action.type.XstDataActionKey;
import dtv.pos.framework.op.Operation;
import dtv.pos.framework.scope.TransactionScope;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.type.TenderUsageCodeType;
import dtv.pos.register.type.LineItemType;
import dtv.pos.spring.ValueKeys;
import dtv.pos.tender.TenderHelper;
import dtv.tenderauth.AuthFactory;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.ClearStoreAndForwardBacklogOp;
import dtv.tenderretail.CloseBatchOp;
import dtv.tenderretail.InitializePINPadOp;
import dtv.tenderretail.LogEntryHelper;
import dtv.tenderretail.PosLogEntryHelper;
import dtv.tenderretail.PromptImprintNonSAFCreditCardOnReprintOp;
import dtv.tenderretail.PromptImprintNonSAFCreditCardOp;
import dtv.tenderretail.TRAuthorizeTenderOp;
import dtv.tenderretail.TRManualAuthOfflineField;
import dtv.tenderretail.TRMaskedCardField;
import dtv.tenderretail.TRSwipeOrManualField;
import dtv.tenderretail.TRTenderDescriptionField;
import dtv.tenderretail.TRTenderLabelField;
import dtv.tenderretail.TRTlogTenderIdField;
import dtv.tenderretail.TenderRetailAuthProcess;
import dtv.tenderretail.TenderRetailCommunicator;
import dtv.tenderretail.TenderRetailConstants;
import dtv.tenderretail.TenderRetailCopyRule;
import dtv.tenderretail.TenderRetailManualAuthMultiOfflineInvertedRule;
import dtv.tenderretail.TenderRetailManualAuthMultiOfflineRule;
import dtv.tenderretail.TenderRetailRequestConverter;
import dtv.tenderretail.TenderRetailResponseConverter;
import dtv.tenderretail.TenderRetailStoreCopyRule;
import dtv.tenderretail.TrWorkstationOpenCheckSAFOp;
import dtv.tenderretail.TrWorkstationOpenCheckSettleOp;
import dtv.tenderretail.request.TRCheckRequest;
import dtv.tenderretail.request.TRCreditDebitRequest;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.util.config.BooleanConfig;
import dtv.util.config.ParameterConfig;
import dtv.util.config.StringConfig;
import dtv.util.crypto.EncString;
import dtv.util.sequence.SequenceFactory;
import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.tnd.ITenderOptions;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.trl.ISaleReturnLineItem;
import dtv.xst.dao.ttr.ICheckTenderLineItem;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;
import dtv.xst.dao.ttr.IIdentityVerification;
import dtv.xst.dao.ttr.ITenderLineItem;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Date;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The example register: {@code ExampleRegister HOST:PORT [name=value...]}, then one command a
 * line on standard input (see the README).
 */
public class ExampleRegister {

    /** The auth method of the plug-in. */
    public static final String AUTH_METHOD = "TENDER_RETAIL";

    private static final String[] CREDIT_TENDERS = {"VISA", "MASTERCARD", "AMERICAN_EXPRESS", "DISCOVER",
        "DINERS_CLUB", "JCB", "PRIVATE_LABEL"};
    private static final String DEBIT_TENDER = "DEBIT_CARD";
    private static final String CHECK_TENDER = "CHECK";
    private static final String NO_CARD = "-";
    private static final OpChainKey CLOSE_BATCH = OpChainKey.valueOf("CLOSE_BATCH");
    private static final OpChainKey CLEAR_SAF = OpChainKey.valueOf("CLEAR_SAF");
    private static final PromptKey ENTER_AUTH_NUMBER = PromptKey.valueOf("ENTER_AUTH_NUMBER");
    private static final List<String> ANSWERS = List.of("retry", "manual", "cancel", "yes", "no");
    private static final IOutputFormatter PLAIN = (argValue, argLocale) -> argValue;

    private final Injector injector_ = Guice.createInjector();
    private final TransactionScope scope_ = injector_.getInstance(TransactionScope.class);
    private final StationState station_ = injector_.getInstance(StationState.class);
    private final TenderHelper tenders_ = injector_.getInstance(TenderHelper.class);
    private final TenderRetailAuthProcess process_ = injector_.getInstance(TenderRetailAuthProcess.class);
    private final TenderRetailCommunicator communicator_ = new TenderRetailCommunicator();
    private final Map<ITenderLineItem, IAuthRequest> requests_ = new HashMap<>();
    private final Deque<Operation> pending_ = new ArrayDeque<>();
    private final PrintStream out_;
    private Operation current_;
    private IRetailTransaction lastCompleted_;

    /**
     * Wires the plug-in as the host's configuration would.
     *
     * @param args the TR server's "host:port", then auth process parameters as name=value
     * @param argOut where the register prints
     */
    public ExampleRegister(String[] args, PrintStream argOut) {
        out_ = argOut;
        // LogEntryHelper.SYSTEM_PROPERTY is its class name; reading the constant would load the class too early
        System.setProperty(LogEntryHelper.class.getName(), PosLogEntryHelper.class.getName());
        process_.setAuthMethodCode(AUTH_METHOD);
        communicator_.setParameter("HostList", args[0]);
        communicator_.setAuthProcess(process_);
        communicator_.setRequestConverter(new TenderRetailRequestConverter());
        communicator_.setResponseConverter(new TenderRetailResponseConverter());
        process_.setAuthCommunicator(communicator_);
        for (int ii = 1; ii < args.length; ii++) {
            String[] pair = args[ii].split("=", 2);
            boolean isBoolean = "true".equalsIgnoreCase(pair[1]) || "false".equalsIgnoreCase(pair[1]);
            process_.setParameter(new ParameterConfig(pair[0],
                    isBoolean ? new BooleanConfig(Boolean.parseBoolean(pair[1])) : new StringConfig(pair[1])));
        }
        injector_.getInstance(AuthFactory.class).addAuthMethod(process_, TRCreditDebitRequest.class);
        for (String id : CREDIT_TENDERS) {
            addTender(id, true);
        }
        addTender(DEBIT_TENDER, false);
        addTender(CHECK_TENDER, false);
        newTransaction();
    }

    /**
     * Starts the register on standard input and output.
     *
     * @param args the TR server's "host:port", then auth process parameters as name=value
     * @throws Exception when standard input can't be read
     */
    public static void main(String[] args)
            throws Exception {
        if (args.length < 1) {
            System.err.println("usage: ExampleRegister HOST:PORT [name=value...]");
            System.exit(2);
        }
        ExampleRegister register = new ExampleRegister(args, System.out);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            register.execute(line);
        }
    }

    /** @return the open transaction */
    public IRetailTransaction getTransaction() {
        return (IRetailTransaction) scope_.getTransaction();
    }

    /** @return the transaction the last {@code new} completed, or null */
    public IRetailTransaction getLastCompleted() {
        return lastCompleted_;
    }

    /** @return the injector that wires the host's parts */
    public Injector getInjector() {
        return injector_;
    }

    /**
     * Runs one command line; a problem is printed, not thrown.
     *
     * @param argLine the command
     */
    public void execute(String argLine) {
        String[] words = argLine.trim().split("\\s+");
        if (words[0].isEmpty()) {
            return;
        }
        out_.println("> " + argLine.trim());
        try {
            command(words);
        } catch (RuntimeException ex) {
            out_.println("error: " + ex);
        }
    }

    private void command(String[] argWords) {
        if (current_ != null && !ANSWERS.contains(argWords[0])) {
            out_.println("an operation is waiting for an answer: " + ANSWERS);
            return;
        }
        switch (argWords[0]) {
            case "sale":
            case "refund":
                boolean refund = "refund".equals(argWords[0]);
                BigDecimal amount = new BigDecimal(argWords[4]);
                authorize(addCardLine(argWords, refund ? amount.negate() : amount),
                        refund ? TenderUsageCodeType.REFUND : TenderUsageCodeType.SALE);
                break;
            case "void":
                ITenderLineItem line = getLine(Integer.parseInt(argWords[1]));
                line.setVoid(true);
                authorize(line, TenderUsageCodeType.SALE);
                break;
            case "item":
                addItem(new BigDecimal(argWords[1]), argWords.length > 2 && "return".equals(argWords[2]));
                break;
            case "check":
                check(argWords);
                break;
            case "retry":
                answer(AuthFailedActionType.RETRY.getActionKey());
                break;
            case "manual":
                manual(argWords[1]);
                break;
            case "cancel":
                answer(XstDataActionKey.CANCEL);
                break;
            case "yes":
                answer(XstDataActionKey.YES);
                break;
            case "no":
                answer(XstDataActionKey.valueOf("NO"));
                break;
            case "receipt":
                receipt();
                break;
            case "new":
                completeTransaction();
                break;
            case "reprint":
                scope_.setValue(ValueKeys.SELECTED_TRANSACTION, lastCompleted_);
                run(injector_.getInstance(PromptImprintNonSAFCreditCardOnReprintOp.class));
                break;
            case "close-batch":
                run(commandOp(CloseBatchOp.class));
                break;
            case "clear-saf":
                run(commandOp(ClearStoreAndForwardBacklogOp.class));
                break;
            case "init-pinpad":
                run(commandOp(InitializePINPadOp.class));
                break;
            case "open-station":
                openStation();
                break;
            case "training":
                station_.setTrainingMode("on".equals(argWords[1]));
                out_.println("training mode " + (station_.isTrainingMode() ? "on" : "off"));
                break;
            default:
                out_.println("unknown command " + argWords[0]);
        }
    }

    private void addTender(String argId, boolean argSignature) {
        ITenderOptions options = DataFactory.createObject(argId, ITenderOptions.class);
        options.setAuthMethodCode(AUTH_METHOD);
        options.setCustomerSignatureRequired(argSignature);
        ITender tender = DataFactory.createObject(argId, ITender.class);
        tender.setTenderId(argId);
        tender.setDescription(argId.replace('_', ' '));
        tender.setOptions(options);
        tenders_.addTender(tender);
    }

    private void newTransaction() {
        IRetailTransaction tran = DataFactory.createObject(null, IRetailTransaction.class);
        tran.setRetailLocationId(1);
        tran.setWorkstationId(station_.getWorkstationId());
        tran.setBusinessDate(new Date());
        tran.setTransactionSequence(SequenceFactory.getNextLongValue("TRANSACTION"));
        scope_.setTransaction(tran);
        requests_.clear();
        out_.println("transaction " + tran.getTransactionSequence() + " open");
    }

    private ICreditDebitTenderLineItem addCardLine(String[] argWords, BigDecimal argAmount) {
        ICreditDebitTenderLineItem line = DataFactory.createObject(null, ICreditDebitTenderLineItem.class);
        line.setLineItemTypeCode(LineItemType.TENDER.getName());
        line.setTender(tenders_.getTender(argWords[1], null));
        String card = argWords[2];
        if (card.contains("=")) {
            line.setTrack2(new EncString(card));
            line.setMaskAccountNumberDao(card.substring(0, card.indexOf('=')).replace(";", ""));
            line.setEntryMethodCode(HardwareType.MSR.getName());
        } else if (!NO_CARD.equals(card)) {
            line.setAccountNumber(card);
            line.setMaskAccountNumberDao(card);
            line.setEntryMethodCode(HardwareType.KEYBOARD.getName());
        }
        line.setExpirationDateString(NO_CARD.equals(argWords[3]) ? null : argWords[3]);
        line.setAmount(argAmount);
        if (argWords.length > 5) {
            line.setCid(argWords[5]);
        }
        getTransaction().addLineItem(line);
        return line;
    }

    private void addItem(BigDecimal argAmount, boolean argReturn) {
        ISaleReturnLineItem item = DataFactory.createObject(null, ISaleReturnLineItem.class);
        item.setLineItemTypeCode(LineItemType.ITEM.getName());
        item.setExtendedAmount(argReturn ? argAmount.negate() : argAmount);
        item.setReturn(argReturn);
        getTransaction().addLineItem(item);
        out_.println("line " + item.getRetailTransactionLineItemSequence() + ": item " + item.getExtendedAmount()
                + (argReturn ? " return" : ""));
    }

    private ITenderLineItem getLine(int argSequence) {
        for (ITenderLineItem line : getTransaction().getLineItems(ITenderLineItem.class)) {
            if (line.getRetailTransactionLineItemSequence() == argSequence) {
                return line;
            }
        }
        throw new IllegalArgumentException("no tender line " + argSequence);
    }

    private void authorize(ITenderLineItem argLine, TenderUsageCodeType argUsage) {
        scope_.setValue(ValueKeys.CURRENT_TENDER_LINE, argLine);
        TRAuthorizeTenderOp op = injector_.getInstance(TRAuthorizeTenderOp.class);
        op.setParameter("TenderUsageCode", argUsage.name());
        run(op);
    }

    private void check(String[] argWords) {
        ICheckTenderLineItem line = DataFactory.createObject(null, ICheckTenderLineItem.class);
        line.setLineItemTypeCode(LineItemType.TENDER.getName());
        line.setTender(tenders_.getTender(CHECK_TENDER, null));
        line.setEntryMethodCode(HardwareType.KEYBOARD.getName());
        line.setMicrData(NO_CARD.equals(argWords[1]) ? null : argWords[1]);
        if (argWords.length > 3) {
            IIdentityVerification licence = DataFactory.createObject(null, IIdentityVerification.class);
            licence.setIdTypeCode(TRCheckRequest.DRIVERS_LICENSE);
            licence.setIssuingAuthority(argWords[2]);
            licence.setIdNumber(argWords[3]);
            line.getIdentityVerifications().add(licence);
        }
        getTransaction().addLineItem(line);
        TRCheckRequest request = new TRCheckRequest(AuthRequestType.AUTHORIZE, line, TenderUsageCodeType.SALE);
        request.addStatusListener(station_);
        try {
            TRAuthResponse response = (TRAuthResponse) communicator_.sendRequest(request);
            out_.println("check line " + line.getRetailTransactionLineItemSequence() + ": "
                    + (response.isSuccess() ? "approved " : "not approved ") + response.getReceiptInfo().getResultCode()
                    + " " + response.getAnswer().getDisplayLineText().trim() + ", authorization "
                    + response.getReceiptInfo().getAuthorizationNumber());
        } catch (Exception ex) {
            out_.println("check line " + line.getRetailTransactionLineItemSequence() + ": " + ex);
        }
    }

    private Operation commandOp(Class<? extends Operation> argType) {
        Operation op = injector_.getInstance(argType);
        op.setParameter("AuthMethodCode", AUTH_METHOD);
        return op;
    }

    private void openStation() {
        Operation settle = injector_.getInstance(TrWorkstationOpenCheckSettleOp.class);
        settle.setParameter("OpChain", CLOSE_BATCH.toString());
        settle.setParameter("PromptKey", "PROMPT_CLOSE_BATCH");
        Operation saf = injector_.getInstance(TrWorkstationOpenCheckSAFOp.class);
        saf.setParameter("OpChain", CLEAR_SAF.toString());
        saf.setParameter("PromptKey", "PROMPT_CLEAR_SAF");
        for (Operation op : new Operation[] {settle, saf}) {
            op.setParameter("AuthMethodCode", AUTH_METHOD);
            op.setSourceDescription("example register: open-station");
        }
        pending_.add(settle);
        pending_.add(saf);
        runPending();
    }

    private void run(Operation argOp) {
        pending_.addFirst(argOp);
        runPending();
    }

    private void runPending() {
        while (current_ == null && !pending_.isEmpty()) {
            Operation op = pending_.poll();
            if (!op.isOperationApplicable()) {
                out_.println(op.getClass().getSimpleName() + ": not applicable");
                continue;
            }
            current_ = op;
            respond(op.handleOpExec(Operation.START_EVENT), true);
        }
    }

    private void answer(IXstActionKey argActionKey) {
        if (current_ == null) {
            out_.println("no operation is waiting for an answer");
            return;
        }
        boolean acknowledge = argActionKey == XstDataActionKey.YES || "NO".equals(argActionKey.toString());
        respond(current_.handleOpExec(new XstDataAction(argActionKey, null)), !acknowledge);
        runPending();
    }

    private void manual(String argNumber) {
        if (current_ == null) {
            out_.println("no operation is waiting for an answer");
            return;
        }
        IOpResponse response = current_.handleOpExec(
                new XstDataAction(AuthFailedActionType.MANUAL_AUTH.getActionKey(), null));
        if (ENTER_AUTH_NUMBER.equals(response.getPromptKey())) {
            out_.println(current_.getClass().getSimpleName() + ": " + response);
            response = current_.handleOpExec(new XstDataAction(XstDataActionKey.ACCEPT, argNumber));
        }
        respond(response, true);
        runPending();
    }

    private void respond(IOpResponse argResponse, boolean argPrintLine) {
        Operation op = current_;
        out_.println(op.getClass().getSimpleName() + ": " + argResponse);
        ITenderLineItem line = (ITenderLineItem) scope_.getValue(ValueKeys.CURRENT_TENDER_LINE);
        if (op instanceof TRAuthorizeTenderOp && argPrintLine) {
            requests_.put(line, (IAuthRequest) scope_.getValue(ValueKeys.CURRENT_AUTH_REQUEST));
            printLine(line);
        }
        if (!argResponse.isComplete()) {
            return;
        }
        current_ = null;
        if (op instanceof CloseBatchOp) {
            printBatchTotals();
        }
        OpChainKey chain = argResponse.getStackChainKey();
        if (CLOSE_BATCH.equals(chain)) {
            pending_.addFirst(commandOp(CloseBatchOp.class));
        } else if (CLEAR_SAF.equals(chain)) {
            pending_.addFirst(commandOp(ClearStoreAndForwardBacklogOp.class));
        } else if (chain != null) {
            out_.println("chain " + chain + " is the host's; the example has no ops for it");
        }
    }

    private void printLine(ITenderLineItem argLine) {
        StringBuilder sb = new StringBuilder("line " + argLine.getRetailTransactionLineItemSequence() + ":");
        if (argLine instanceof ICreditDebitTenderLineItem) {
            ICreditDebitTenderLineItem line = (ICreditDebitTenderLineItem) argLine;
            sb.append(" amount ").append(line.getAmount()).append(", tender ").append(line.getTender().getTenderId())
                    .append(", authorization ").append(line.getAuthorizationCode()).append(", adjudication ")
                    .append(line.getAdjudicationCode()).append(", entry ").append(line.getEntryMethodCode())
                    .append(", account ").append(line.getMaskAccountNumberDao())
                    .append(line.getVoid() ? ", voided" : "");
            for (Field field : TenderRetailConstants.class.getFields()) {
                String value = trProperty(field, line);
                if (value != null) {
                    sb.append("\n  ").append(field.getName()).append(" = ").append(value);
                }
            }
            if (line.getStringProperty("MANUAL_AUTH_AMOUNT") != null) {
                sb.append("\n  MANUAL_AUTH_AMOUNT = ").append(line.getStringProperty("MANUAL_AUTH_AMOUNT"));
            }
        }
        out_.println(sb);
    }

    @SuppressWarnings("unchecked")
    private static String trProperty(Field argField, ICreditDebitTenderLineItem argLine) {
        try {
            if (argField.getName().startsWith("AUTH_")) {
                return null;
            }
            return ((StringDataPropertyAccessor<ICreditDebitTenderLineItem>) argField.get(null)).getValue(argLine);
        } catch (IllegalAccessException ex) {
            throw new IllegalStateException(ex);
        }
    }

    private void receipt() {
        AbstractDocBuilderField[] fields = {
            new TRTenderLabelField("_trReceiptCardLabel", null, null, DocBuilderAlignmentType.LEFT, 0, PLAIN),
            new TRMaskedCardField(null, null, null, DocBuilderAlignmentType.LEFT, 0, PLAIN),
            new TRSwipeOrManualField(null, null, null, DocBuilderAlignmentType.LEFT, 0, PLAIN),
            new TRTenderDescriptionField(null, null, null, DocBuilderAlignmentType.LEFT, 0, PLAIN),
            new TRTlogTenderIdField(null, null, null, DocBuilderAlignmentType.LEFT, 0, PLAIN)};
        AbstractDocBuilderField manualAuth = new TRManualAuthOfflineField("_trManualAuthAmount", null, null,
                DocBuilderAlignmentType.LEFT, 0, PLAIN);
        IRetailTransaction tran = getTransaction();
        for (ICreditDebitTenderLineItem line : tran.getLineItems(ICreditDebitTenderLineItem.class)) {
            out_.println("tender line " + line.getRetailTransactionLineItemSequence() + (line.getVoid() ? " (voided)" : ""));
            for (AbstractDocBuilderField field : fields) {
                printField(field, line);
            }
            if (line.getStringProperty("MANUAL_AUTH_AMOUNT") != null) {
                printField(manualAuth, line);
            }
        }
        printRule(new TenderRetailStoreCopyRule(), tran, "store copy");
        printRule(new TenderRetailManualAuthMultiOfflineInvertedRule(), tran, "copy unless manual offline");
        printRule(new TenderRetailManualAuthMultiOfflineRule(), tran, "manual offline copy");
        TenderRetailCopyRule textRule = new TenderRetailCopyRule();
        for (Map.Entry<ITenderLineItem, IAuthRequest> entry : requests_.entrySet()) {
            TRAuthResponse response = lastTRResponse(entry.getValue());
            String name = "TR receipt text of line " + entry.getKey().getRetailTransactionLineItemSequence();
            if (printRule(textRule, response, name)) {
                for (TRAuthResponse.TRReceiptText text : response.getReceiptText()) {
                    out_.println("  | " + text.getReceiptText());
                }
            }
        }
        run(injector_.getInstance(PromptImprintNonSAFCreditCardOp.class));
    }

    private void printField(AbstractDocBuilderField argField, ICreditDebitTenderLineItem argLine) {
        String value;
        try {
            value = argField.getContents(argLine, null, Locale.getDefault());
        } catch (RuntimeException ex) {
            value = "error: " + ex;
        }
        out_.println("  " + argField.getClass().getSimpleName() + ": " + value);
    }

    private boolean printRule(AbstractRcptCopyRule argRule, Object argSource, String argName) {
        boolean applies = argRule.isApplicable(argSource);
        out_.println(argName + " (" + argRule.getClass().getSimpleName() + "): " + (applies ? "prints" : "no"));
        return applies;
    }

    private static TRAuthResponse lastTRResponse(IAuthRequest argRequest) {
        List<IAuthResponse> responses = argRequest.getResponses();
        for (int ii = responses.size() - 1; ii >= 0; ii--) {
            if (responses.get(ii) instanceof TRAuthResponse) {
                return (TRAuthResponse) responses.get(ii);
            }
        }
        return null;
    }

    private void completeTransaction() {
        IRetailTransaction tran = getTransaction();
        TransactionHelper.completeTransaction(tran, TransactionStatus.COMPLETE);
        TransactionHelper.persistTransaction(tran);
        closeTransaction(tran);
    }

    /** Prints what was persisted with the transaction, keeps it as the last completed, opens another. */
    private void closeTransaction(IRetailTransaction argTran) {
        out_.println("persisted with transaction " + argTran.getTransactionSequence() + ":");
        for (Object saved : TransactionHelper.getPersisted(argTran)) {
            if (saved != argTran) {
                out_.println("  " + saved);
            }
        }
        lastCompleted_ = argTran;
        newTransaction();
    }

    private void printBatchTotals() {
        IRetailTransaction tran = getTransaction();
        if (!TransactionStatus.COMPLETE.name().equals(tran.getTransactionStatusCode())) {
            return;
        }
        out_.println("batch " + tran.getStringProperty("BatchNumber") + " totals (register / host):");
        for (String total : new String[] {"Purchase", "Refund", "Void", "Visa", "MasterCard", "Amex", "Discover",
            "Diners", "Jcb", "PrivateLabel", "Debit"}) {
            String host = "Host" + total;
            if (tran.getStringProperty(host + "Count") == null) {
                host = "host" + total;
            }
            out_.println("  " + total + ": " + tran.getStringProperty("Register" + total + "Count") + " "
                    + tran.getStringProperty("Register" + total + "Amount") + " / " + tran.getStringProperty(host + "Count")
                    + " " + tran.getStringProperty(host + "Amount"));
        }
        closeTransaction(tran);
    }
}
