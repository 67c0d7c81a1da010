/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.tender.creditcard;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.common.PromptKey;
import dtv.pos.framework.action.type.XstDataActionKey;
import dtv.pos.framework.op.Operation;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.event.IXstEvent;
import dtv.pos.iframework.op.IOpResponse;
import dtv.xst.dao.trn.IPosTransaction;

/** Asks the operator to take an imprint of the card for a transaction, then completes. */
public abstract class PromptImprintCreditCardOp extends Operation {

    private static final IXstActionKey[] ANSWERS = {XstDataActionKey.YES, XstDataActionKey.valueOf("NO")};

    /** @return the prompt to show */
    public abstract PromptKey getDefaultPromptKey();

    @Override
    public IOpResponse handleOpExec(IXstEvent argEvent) {
        if (getOpState() == COMPLETE) {
            return HELPER.completeResponse();
        }
        setOpState(COMPLETE);
        IFormattable tran = FormattableFactory.getInstance().getLiteral(
                "transaction " + getTransaction().getTransactionSequence());
        return HELPER.getPromptResponse(getDefaultPromptKey(), new IFormattable[] {tran}, ANSWERS);
    }

    /** @return the transaction the prompt is for; the open one */
    protected IPosTransaction getTransaction() {
        return _transactionScope.getTransaction();
    }
}
