/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.op;

import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;

/** What an operation answers to an event. */
public interface IOpResponse {

    /** @return true when the operation is done */
    boolean isComplete();

    /** @return the prompt shown, or null */
    PromptKey getPromptKey();

    /** @return the chain to run next, or null */
    OpChainKey getStackChainKey();
}
