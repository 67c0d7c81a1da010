/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.op;

import dtv.pos.common.OpChainKey;

/** What an operation answers to an event. */
public interface IOpResponse {

    /** @return true when the operation is done */
    boolean isComplete();

    /** @return the chain to run next, or null */
    OpChainKey getStackChainKey();
}
