/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

import java.util.Date;

/** The key of an authorization log entry. */
public class TenderAuthLogId {

    private long retailLocationId_;
    private long workstationId_;
    private Date businessDate_;
    private long transactionSequence_;
    private int retailTransactionLineItemSequence_;
    private int attemptSequence_;

    /** Sets the store number. */
    public void setRetailLocationId(long argValue) {
        retailLocationId_ = argValue;
    }

    /** Sets the workstation number. */
    public void setWorkstationId(long argValue) {
        workstationId_ = argValue;
    }

    /** Sets the business date. */
    public void setBusinessDate(Date argValue) {
        businessDate_ = argValue;
    }

    /** Sets the transaction number. */
    public void setTransactionSequence(long argValue) {
        transactionSequence_ = argValue;
    }

    /** Sets the line number. */
    public void setRetailTransactionLineItemSequence(int argValue) {
        retailTransactionLineItemSequence_ = argValue;
    }

    /** Sets the attempt number. */
    public void setAttemptSequence(int argValue) {
        attemptSequence_ = argValue;
    }

    @Override
    public String toString() {
        return retailLocationId_ + "/" + workstationId_ + "/" + businessDate_ + "/" + transactionSequence_
                + "/" + retailTransactionLineItemSequence_ + "/" + attemptSequence_;
    }
}
