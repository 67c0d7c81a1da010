/*
 * Adds tender-retail handling to tender authorization. On success it shows a confirmation prompt
 * only when the response carries a message, the transaction holds a returned item, or a signature
 * is being prompted for the first time. It picks one of four prompt keys from the last two of
 * these facts. When the transaction's MANUAL_AUTH_MULTI_OFFLINE property is set, an abort voids
 * the current tender line and stacks that chain instead of running the default abort.
 */
package dtv.tenderretail;

import dtv.i18n.IFormattable;
import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.register.type.LineItemType;
import dtv.pos.spring.ValueKeys;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.impl.op.AuthorizeTenderOp;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.xst.dao.trl.IRetailTransaction;
import dtv.xst.dao.trl.IRetailTransactionLineItem;
import dtv.xst.dao.trl.ISaleReturnLineItem;
import dtv.xst.dao.trn.IPosTransaction;
import dtv.xst.dao.ttr.ITenderLineItem;

import java.util.List;

public class TRAuthorizeTenderOp extends AuthorizeTenderOp {

    private static final OpChainKey MANUAL_AUTH_MULTI_OFFLINE = OpChainKey.valueOf("MANUAL_AUTH_MULTI_OFFLINE");
    private static final PromptKey AUTH_SUCCESS_MESSAGE = PromptKey.valueOf("AUTH_SUCCESS_MESSAGE");
    private static final PromptKey AUTH_SUCCESS_MESSAGE_SIG = PromptKey.valueOf("AUTH_SUCCESS_MESSAGE_SIG");
    private static final PromptKey AUTH_SUCCESS_MESSAGE_WITH_RETURN = PromptKey.valueOf("AUTH_SUCCESS_MESSAGE_WITH_RETURN");
    private static final PromptKey AUTH_SUCCESS_MESSAGE_SIG_WITH_RETURN = PromptKey.valueOf("AUTH_SUCCESS_MESSAGE_SIG_WITH_RETURN");

    protected boolean anyReturnItems(IPosTransaction argTran) {
        if (argTran instanceof IRetailTransaction) {
            IRetailTransaction trans = (IRetailTransaction) argTran;
            List<IRetailTransactionLineItem> lineItems =
                    trans.getLineItemsByTypeCode(LineItemType.ITEM.getName());
            if (lineItems != null) {
                for (IRetailTransactionLineItem lineItem : lineItems) {
                    ISaleReturnLineItem saleLineItem = (ISaleReturnLineItem) lineItem;
                    // Only lines with the ITEM type code are checked, each treated as a
                    // sale/return line; the first return found gives true, and a non-retail
                    // transaction gives false.
                    if ( saleLineItem.getReturn()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    protected PromptKey getAuthSuccessMessage(boolean argIncludeReturnItem, boolean argSigPrompted) {

        // Example: a return together with a signature prompt gives
        // AUTH_SUCCESS_MESSAGE_SIG_WITH_RETURN, while neither gives AUTH_SUCCESS_MESSAGE.
        PromptKey promptKey = (argSigPrompted) ? AUTH_SUCCESS_MESSAGE_SIG : AUTH_SUCCESS_MESSAGE;
        if (argIncludeReturnItem) {
            promptKey = (argSigPrompted) ? AUTH_SUCCESS_MESSAGE_SIG_WITH_RETURN : AUTH_SUCCESS_MESSAGE_WITH_RETURN;
        }
        return promptKey;
    }

    @Override
    protected IOpResponse handleAbort() {
        ITenderLineItem tenderLine = (ITenderLineItem) getScopedValue(ValueKeys.CURRENT_TENDER_LINE);
        IPosTransaction trans = _transactionScope.getTransaction();
        if (trans != null && trans.getBooleanProperty("MANUAL_AUTH_MULTI_OFFLINE")) {
            tenderLine.setVoid(true);
            return(HELPER.getCompleteStackChainResponse(MANUAL_AUTH_MULTI_OFFLINE));
        }
        return super.handleAbort();
    }

    protected IOpResponse handleSuccess(IAuthResponse argResponse) {
        if (argResponse instanceof TRAuthResponse) {
            IPosTransaction tran = _transactionScope.getTransaction();
                TRAuthResponse trResponse = (TRAuthResponse) argResponse;
                boolean sigPrompted = false;
                if (trResponse.getReceiptInfo().isSignatureRequired()) {
                    // Because SIG_PROMPTED is stored on the transaction, only the first
                    // signature-required response in a transaction counts as prompted.
                    if (!tran.getBooleanProperty("SIG_PROMPTED")) {
                        tran.setBooleanProperty("SIG_PROMPTED", true);
                        sigPrompted = true;
                    }
                } // sig req
                IFormattable msg = argResponse.getMessage();
                if ( msg != null || (anyReturnItems(tran)) || sigPrompted) {
                    setOpState(COMPLETE);
                    // The message can be null here when only a return or a signature prompt
                    // triggered the prompt; the op state is set to COMPLETE before the prompt is
                    // returned.
                    return(HELPER.getPromptResponse(getAuthSuccessMessage(anyReturnItems(tran), sigPrompted), new IFormattable[]{msg}));
                }
        }
        // Reached for a response that is not a TRAuthResponse, or when no message, return or new
        // signature prompt calls for a prompt.
        return HELPER.completeResponse();
    }
}
