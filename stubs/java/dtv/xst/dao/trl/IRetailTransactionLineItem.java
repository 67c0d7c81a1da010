/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.trl;

import dtv.data2.access.IDataModel;
import dtv.xst.dao.trn.IPosTransaction;

import java.util.Date;

/** A line of a sales transaction. */
public interface IRetailTransactionLineItem extends IDataModel {

    /** @return the transaction the line was added to */
    IPosTransaction getParentTransaction();

    /** Sets the line type code. */
    void setLineItemTypeCode(String argValue);

    /** @return the store number */
    long getRetailLocationId();

    /** @return the workstation number */
    long getWorkstationId();

    /** @return the business date */
    Date getBusinessDate();

    /** @return the transaction number */
    long getTransactionSequence();

    /** @return the line number within the transaction */
    int getRetailTransactionLineItemSequence();

    /** @return true when the line is voided */
    boolean getVoid();

    /** Voids or restores the line. */
    void setVoid(boolean argValue);
}
