/*
 * Runs the parent's imprint check against the transaction stored under the SELECTED_TRANSACTION
 * scoped value.
 */
package dtv.tenderretail;

import dtv.pos.spring.ValueKeys;
import dtv.xst.dao.trn.IPosTransaction;

public class PromptImprintNonSAFCreditCardOnReprintOp extends PromptImprintNonSAFCreditCardOp {

    @Override
    protected IPosTransaction getTransaction() {
        return (IPosTransaction) getScopedValue(ValueKeys.SELECTED_TRANSACTION);
    }
}
