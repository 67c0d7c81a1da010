/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

import dtv.util.crypto.EncString;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.math.BigDecimal;

/** A credit or debit card tender line. */
public interface ICreditDebitTenderLineItem extends ITenderLineItem, IAuthorizableLineItem {

    /** @return the account number as stored for display */
    String getMaskAccountNumberDao();

    /** Sets the account number as stored for display. */
    void setMaskAccountNumberDao(String argValue);

    /** @return the keyed card number */
    String getAccountNumber();

    /** Sets the keyed card number. */
    void setAccountNumber(String argValue);

    /** @return the swiped track 2 */
    EncString getTrack2();

    /** Sets the swiped track 2. */
    void setTrack2(EncString argValue);

    /** @return the expiry date as entered */
    String getExpirationDateString();

    /** Sets the expiry date as entered. */
    void setExpirationDateString(String argValue);

    /** @return the card identification number */
    String getCid();

    /** Sets the card identification number. */
    void setCid(String argValue);

    /** Sets the cash back amount. */
    void setCashbackAmount(BigDecimal argValue);

    /** @return true when an imprint of the card is needed */
    boolean getImprint();

    /** Sets whether an imprint of the card is needed. */
    void setImprint(boolean argValue);
}
