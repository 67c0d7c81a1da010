/*
 * Turns an authorization response for a tender line into a tender auth log entity and queues it
 * with the transaction helper for persistence. The entity's key copies the line's location,
 * workstation, business date, transaction sequence and line sequence, and adds a fresh attempt
 * number. The response then fills in its own fields on the entity.
 */
package dtv.tenderretail;

import dtv.data2.access.DataFactory;
import dtv.pos.common.TransactionHelper;
import dtv.tenderauth.event.IAuthResponse;
import dtv.util.sequence.SequenceFactory;
import dtv.xst.dao.trl.IAuthorizableLineItem;
import dtv.xst.dao.ttr.ITenderAuthLog;
import dtv.xst.dao.ttr.TenderAuthLogId;

public class PosLogEntryHelper implements ILogEntryHelper {

    @Override
    public void persistLogEntry(IAuthorizableLineItem argLineItem, IAuthResponse argResponse) {
        // A null line means no log entry is created or queued.
        if (argLineItem != null) {
            ITenderAuthLog logEntry = makeLogEntry(argLineItem, argResponse);
            if (logEntry != null) {
                TransactionHelper.addPersistable(logEntry);
            }
        }
    }

    /**
     * @param argTenderLine the tender line be used to populate the {@code ITenderAuthLog}
     * @param argResponse the response
     * @return an entity for persisting
     */
    protected final ITenderAuthLog makeLogEntry(IAuthorizableLineItem argTenderLine, IAuthResponse argResponse) {
        TenderAuthLogId id = makeLogEntryId(argTenderLine);
        ITenderAuthLog logEntry = DataFactory.createObject(id, ITenderAuthLog.class);

        argResponse.markAuthLogEntry(logEntry);

        return logEntry;
    }

    protected final TenderAuthLogId makeLogEntryId(IAuthorizableLineItem argTenderLine) {
        TenderAuthLogId id = new TenderAuthLogId();
        id.setRetailLocationId(argTenderLine.getRetailLocationId());
        id.setWorkstationId(argTenderLine.getWorkstationId());
        id.setBusinessDate(argTenderLine.getBusinessDate());
        id.setTransactionSequence(argTenderLine.getTransactionSequence());
        id.setRetailTransactionLineItemSequence(argTenderLine.getRetailTransactionLineItemSequence());
        // Each call draws the next value from the "AUTH" sequence, narrowed to int, so repeated
        // attempts on the same line get distinct keys.
        id.setAttemptSequence((int) SequenceFactory.getNextLongValue("AUTH"));
        return id;
    }

}
