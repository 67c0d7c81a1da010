/*
 * Decides whether to show the non-SAF imprint prompt. The prompt applies only when the transaction
 * has a non-voided credit/debit tender line whose adjudication code equals the non-SAF approval
 * code, and it uses its own prompt key.
 */
package dtv.tenderretail;

import dtv.pos.common.PromptKey;
import dtv.pos.tender.creditcard.PromptImprintCreditCardOp;
import dtv.xst.dao.trn.IPosTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.List;

public class PromptImprintNonSAFCreditCardOp extends PromptImprintCreditCardOp {

    public PromptKey getDefaultPromptKey() {
        return PromptKey.valueOf("IMPRINT_NONSAF_CREDIT_CARD");
    }

    public boolean isOperationApplicable() {
        IPosTransaction tran = getTransaction();
        // to be applicable, at least one tender that needs to be imprinted should exist
        if (tran != null) {
            List<ICreditDebitTenderLineItem> tenderList = tran.getLineItems(ICreditDebitTenderLineItem.class);
            for (ICreditDebitTenderLineItem line : tenderList) {
                // Voided lines never trigger the prompt; a null transaction, or one with no
                // matching line, gives false.
                if ( !line.getVoid() && shouldShowPrompt(line)) {
                    return true;
                }
            }
        }
        return false;
    }

    protected boolean shouldShowPrompt(ICreditDebitTenderLineItem argTenderLine) {
        if (TenderRetailCodeHelper.ADJUDICATION_APPROVED_NON_SAF.equals(argTenderLine.getAdjudicationCode())) {
            return true;
        }
        return false;
    }
}
