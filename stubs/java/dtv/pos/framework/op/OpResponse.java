/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.op;

import dtv.i18n.IFormattable;
import dtv.pos.common.OpChainKey;
import dtv.pos.common.PromptKey;
import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.op.IOpResponse;

import java.util.Arrays;

/** An operation's answer: complete, wait, error, or a prompt, possibly stacking a chain. */
public class OpResponse implements IOpResponse {

    private final String kind_;
    private final boolean complete_;
    private final PromptKey promptKey_;
    private final IFormattable[] promptArgs_;
    private final IXstActionKey[] actions_;
    private final OpChainKey stackChainKey_;

    OpResponse(String argKind, boolean argComplete, PromptKey argPromptKey, IFormattable[] argPromptArgs,
            IXstActionKey[] argActions, OpChainKey argStackChainKey) {
        kind_ = argKind;
        complete_ = argComplete;
        promptKey_ = argPromptKey;
        promptArgs_ = argPromptArgs;
        actions_ = argActions;
        stackChainKey_ = argStackChainKey;
    }

    @Override
    public boolean isComplete() {
        return complete_;
    }

    @Override
    public OpChainKey getStackChainKey() {
        return stackChainKey_;
    }

    @Override
    public PromptKey getPromptKey() {
        return promptKey_;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder(kind_);
        if (promptKey_ != null) {
            sb.append(" prompt ").append(promptKey_).append(' ').append(Arrays.toString(promptArgs_));
        }
        if (actions_.length > 0) {
            sb.append(" actions ").append(Arrays.toString(actions_));
        }
        if (stackChainKey_ != null) {
            sb.append(" stack chain ").append(stackChainKey_);
        }
        return sb.toString();
    }
}
