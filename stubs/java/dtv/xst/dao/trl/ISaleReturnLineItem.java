/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.trl;

import java.math.BigDecimal;

/** An item sold or returned. */
public interface ISaleReturnLineItem extends IRetailTransactionLineItem {

    /** @return true for a returned item */
    boolean getReturn();

    /** Marks the item returned. */
    void setReturn(boolean argValue);

    /** @return the extended amount */
    BigDecimal getExtendedAmount();

    /** Sets the extended amount. */
    void setExtendedAmount(BigDecimal argValue);
}
