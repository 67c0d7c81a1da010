/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.util.Date;
import java.util.List;

/** A check tender line. */
public interface ICheckTenderLineItem extends ITenderLineItem, IAuthorizableLineItem {

    /** @return the MICR line of the check */
    String getMicrData();

    /** Sets the MICR line of the check. */
    void setMicrData(String argValue);

    /** @return the customer's birth date */
    Date getCustomerBirthDate();

    /** @return the checking account number */
    String getCheckAccountNumber();

    /** @return the check number */
    String getCheckSequenceNumber();

    /** @return the bank id */
    String getBankId();

    /** @return the identity documents shown */
    List<IIdentityVerification> getIdentityVerifications();
}
