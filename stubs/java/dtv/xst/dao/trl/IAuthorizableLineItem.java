/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.trl;

import java.math.BigDecimal;

/** A line that needs an authorization. */
public interface IAuthorizableLineItem extends IRetailTransactionLineItem {

    /** @return the amount */
    BigDecimal getAmount();

    /** Sets the amount. */
    void setAmount(BigDecimal argValue);

    /** @return the authorization code */
    String getAuthorizationCode();

    /** Sets the authorization code. */
    void setAuthorizationCode(String argValue);

    /** @return the adjudication code */
    String getAdjudicationCode();

    /** Sets the adjudication code. */
    void setAdjudicationCode(String argValue);

    /** Sets the bank reference number. */
    void setBankReferenceNumber(String argValue);

    /** @return how the card or check was entered */
    String getEntryMethodCode();

    /** Sets how the card or check was entered. */
    void setEntryMethodCode(String argValue);
}
