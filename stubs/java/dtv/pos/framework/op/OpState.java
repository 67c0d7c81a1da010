/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.op;

import dtv.pos.iframework.op.IOpState;

/** A named state of an operation. */
public class OpState implements IOpState {

    private final String name_;

    /** @param argName the name of the state */
    public OpState(String argName) {
        name_ = argName;
    }

    @Override
    public String toString() {
        return name_;
    }
}
