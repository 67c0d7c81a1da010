/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.trn;

import dtv.data2.access.IDataModel;

import java.util.Date;
import java.util.List;

/** A transaction of the register. */
public interface IPosTransaction extends IDataModel {

    /** @return the lines of the transaction that are of the given type */
    <T> List<T> getLineItems(Class<T> argType);

    /** Sets the store number. */
    void setRetailLocationId(long argValue);

    /** Sets the workstation number. */
    void setWorkstationId(long argValue);

    /** Sets the business date. */
    void setBusinessDate(Date argValue);

    /** @return the transaction number */
    long getTransactionSequence();

    /** Sets the transaction number. */
    void setTransactionSequence(long argValue);

    /** @return the status code */
    String getTransactionStatusCode();

    /** Sets the status code. */
    void setTransactionStatusCode(String argValue);
}
