/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.scope;

import dtv.xst.dao.trn.IPosTransaction;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Singleton;

/** The open transaction, and the values the operations keep beside it. */
@Singleton
public class TransactionScope {

    private final Map<String, Object> values_ = new HashMap<>();
    private IPosTransaction transaction_;

    /** @return the open transaction */
    public IPosTransaction getTransaction() {
        return transaction_;
    }

    /** Opens a transaction; the values kept for the last one are dropped. */
    public void setTransaction(IPosTransaction argTransaction) {
        transaction_ = argTransaction;
        values_.clear();
    }

    /** @return the value under the key, or null */
    public Object getValue(String argKey) {
        return values_.get(argKey);
    }

    /** Keeps a value under the key. */
    public void setValue(String argKey, Object argValue) {
        values_.put(argKey, argValue);
    }
}
