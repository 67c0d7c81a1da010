/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.common;

import dtv.xst.dao.trn.IPosTransaction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Completes and saves transactions; the store is kept in memory. */
public final class TransactionHelper {

    private static final List<Object> PENDING = new ArrayList<>();
    private static final Map<IPosTransaction, List<Object>> PERSISTED = new HashMap<>();

    private TransactionHelper() {
    }

    /** Sets the transaction's status. */
    public static void completeTransaction(IPosTransaction argTransaction, TransactionStatus argStatus) {
        argTransaction.setTransactionStatusCode(argStatus.name());
    }

    /** Queues an object to be saved with the next transaction saved. */
    public static synchronized void addPersistable(Object argObject) {
        PENDING.add(argObject);
    }

    /** Saves the transaction with the objects queued. */
    public static synchronized void persistTransaction(IPosTransaction argTransaction) {
        List<Object> saved = PERSISTED.computeIfAbsent(argTransaction, t -> new ArrayList<>());
        saved.add(argTransaction);
        saved.addAll(PENDING);
        PENDING.clear();
    }

    /** @return what was saved with the transaction, the transaction first */
    public static synchronized List<Object> getPersisted(IPosTransaction argTransaction) {
        return PERSISTED.getOrDefault(argTransaction, new ArrayList<>());
    }
}
