/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.op;

import dtv.i18n.IFormattable;
import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.op.IOpResponse;

/** Builds operation responses. */
public class OpResponseHelper {

    private static final IXstActionKey[] NO_ACTIONS = new IXstActionKey[0];

    /** @return the operation is done */
    public IOpResponse completeResponse() {
        return new OpResponse("COMPLETE", true, null, null, NO_ACTIONS, null);
    }

    /** @return the operation waits for the next event */
    public IOpResponse waitResponse() {
        return new OpResponse("WAIT", false, null, null, NO_ACTIONS, null);
    }

    /** @return the operation failed with nothing more to show */
    public IOpResponse silentErrorResponse() {
        return new OpResponse("SILENT_ERROR", true, null, null, NO_ACTIONS, null);
    }

    /** @return a prompt whose answer comes back to the operation */
    public IOpResponse getPromptResponse(PromptKey argKey, IFormattable[] argArgs) {
        return getPromptResponse(argKey, argArgs, NO_ACTIONS);
    }

    /** @return a prompt offering the actions, whose answer comes back to the operation */
    public IOpResponse getPromptResponse(PromptKey argKey, IFormattable[] argArgs, IXstActionKey[] argActions) {
        return new OpResponse("PROMPT", false, argKey, argArgs, argActions, null);
    }

    /** @return a prompt shown as the operation completes */
    public IOpResponse getCompletePromptResponse(PromptKey argKey, IFormattable[] argArgs) {
        return new OpResponse("COMPLETE", true, argKey, argArgs, NO_ACTIONS, null);
    }

    /** @return the operation is done and the chain runs next */
    public IOpResponse getCompleteStackChainResponse(OpChainKey argChainKey) {
        return new OpResponse("COMPLETE", true, null, null, NO_ACTIONS, argChainKey);
    }
}
