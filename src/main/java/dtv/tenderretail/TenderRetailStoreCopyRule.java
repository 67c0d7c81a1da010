package dtv.tenderretail;

import dtv.hardware.rcptbuilding.copyrules.AbstractRcptCopyRule;
import dtv.xst.dao.trn.IPosTransaction;
import dtv.xst.dao.ttr.ICreditDebitTenderLineItem;

import java.util.List;

/**
 * This class determines whether or not the store copy of a receipt should be
 * printed if the system has been configured to automatically print that copy.
 */

public class TenderRetailStoreCopyRule extends AbstractRcptCopyRule {
    /**
     *
     * Determines whether the store copy is to be printed. The acceptable data
     * is an {@code IPosTransaction}. If it is not an {@code IPosTransaction}
     * {@code false} will be returned to the caller.
     * Otherwise, if the {@code IPosTransaction} indicates a signature was
     * prompted or signature is required for the tender of a credit/debit
     * tender line item, then the store copy of the receipt will be
     * printed.
     *
     * @param argSource
     *            receipt data
     * @return {@code true} if the store copy of the receipt should be printed,
     *         otherwise {@code false}
     */
    protected boolean doesRuleApply(Object argSource) {
        // Any other source, including null, never gets a store copy.
        if (!(argSource instanceof IPosTransaction)) {
            return false;
        }
        IPosTransaction tran = (IPosTransaction) argSource;

        // A recorded signature prompt is enough on its own. The property defaults to false when
        // absent, and the line items are then checked.
        if (tran.getBooleanProperty("SIG_PROMPTED",
                false)) {
            return true;
        }

        List<ICreditDebitTenderLineItem> lineItems =
                tran.getLineItems(ICreditDebitTenderLineItem.class);
        // One line whose tender requires a customer signature is enough. A transaction with no
        // credit/debit lines yields false.
        for (ICreditDebitTenderLineItem lineItem : lineItems) {
            if (lineItem.getTender().getOptions()
                    .getCustomerSignatureRequired()) {
                return true;
            }
        }
        return false;
    }
}
