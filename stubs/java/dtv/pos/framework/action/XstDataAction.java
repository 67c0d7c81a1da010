/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.framework.action;

import dtv.pos.iframework.action.IXstActionKey;
import dtv.pos.iframework.action.IXstDataAction;

/** An action the operator took. */
public class XstDataAction implements IXstDataAction {

    private final IXstActionKey actionKey_;
    private final Object data_;

    /**
     * @param argActionKey the action
     * @param argData the data entered, or null
     */
    public XstDataAction(IXstActionKey argActionKey, Object argData) {
        actionKey_ = argActionKey;
        data_ = argData;
    }

    @Override
    public IXstActionKey getActionKey() {
        return actionKey_;
    }

    @Override
    public Object getData() {
        return data_;
    }
}
