/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

import dtv.data2.access.IDataModel;

import java.util.Date;

/** A record of one authorization attempt. */
public interface ITenderAuthLog extends IDataModel {

    /** Sets the approval code. */
    void setApprovalCode(String argValue);

    /** Sets the response code. */
    void setResponseCode(String argValue);

    /** Sets the customer name. */
    void setCustomerName(String argValue);

    /** Sets the reference number. */
    void setReferenceNumber(String argValue);

    /** Sets whether the attempt succeeded. */
    void setSuccess(boolean argValue);

    /** Sets when the attempt started. */
    void setStartTimestamp(Date argValue);

    /** Sets when the attempt ended. */
    void setEndTimestamp(Date argValue);
}
