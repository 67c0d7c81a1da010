/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.trl;

import dtv.xst.dao.trn.IPosTransaction;

import java.util.List;

/** A sales transaction with line items. */
public interface IRetailTransaction extends IPosTransaction {

    /** Adds a line to the transaction; the line takes the transaction's ids. */
    void addLineItem(IRetailTransactionLineItem argLine);

    /** @return the lines whose type code is the given one */
    List<IRetailTransactionLineItem> getLineItemsByTypeCode(String argTypeCode);
}
