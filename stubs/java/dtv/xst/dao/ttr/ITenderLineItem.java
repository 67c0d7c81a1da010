/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.xst.dao.ttr;

import dtv.xst.dao.tnd.ITender;
import dtv.xst.dao.trl.IRetailTransactionLineItem;

/** A tender line. */
public interface ITenderLineItem extends IRetailTransactionLineItem {

    /** @return the tender */
    ITender getTender();

    /** Sets the tender. */
    void setTender(ITender argValue);
}
