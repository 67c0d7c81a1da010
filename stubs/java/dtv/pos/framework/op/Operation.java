/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.op;

import dtv.pos.framework.scope.TransactionScope;
import dtv.pos.iframework.event.IXstEvent;
import dtv.pos.iframework.op.IOpResponse;
import dtv.pos.iframework.op.IOpState;

import javax.inject.Inject;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An operation of an op chain. The runner calls {@link #handleOpExec(IXstEvent)} with
 * {@link #START_EVENT}, then with each answer to a prompt, until the response is complete.
 */
public abstract class Operation {

    private static final Logger logger_ = LogManager.getLogger(Operation.class);

    /** The event an operation starts with. */
    public static final IXstEvent START_EVENT = new IXstEvent() {
    };

    /** Builds the responses. */
    protected static final OpResponseHelper HELPER = new OpResponseHelper();

    /** The state of an operation that has finished its work and waits for the last answer. */
    protected static final IOpState COMPLETE = new OpState("COMPLETE");

    /** The open transaction and the values kept beside it. */
    @Inject
    protected TransactionScope _transactionScope;

    private IOpState opState_;
    private String sourceDescription_ = "";

    /**
     * @param argEvent the start event or an answer
     * @return what the operation does next
     */
    public abstract IOpResponse handleOpExec(IXstEvent argEvent);

    /** @return false when the runner skips the operation */
    public boolean isOperationApplicable() {
        return true;
    }

    /** Applies a configured parameter; this base knows none. */
    public void setParameter(String argName, String argValue) {
        logger_.warn("unknown parameter " + argName + "=" + argValue + " for " + getClass().getName());
    }

    /** @param argDescription where the operation is configured */
    public void setSourceDescription(String argDescription) {
        sourceDescription_ = argDescription;
    }

    /** @return where the operation is configured */
    protected String getSourceDescription() {
        return sourceDescription_;
    }

    /** @return the state, or null before the first event */
    protected IOpState getOpState() {
        return opState_;
    }

    /** Sets the state. */
    protected void setOpState(IOpState argState) {
        opState_ = argState;
    }

    /** @return the value kept in the transaction scope under the key */
    protected Object getScopedValue(String argKey) {
        return _transactionScope.getValue(argKey);
    }

    /** Keeps a value in the transaction scope. */
    protected void setScopedValue(String argKey, Object argValue) {
        _transactionScope.setValue(argKey, argValue);
    }
}
