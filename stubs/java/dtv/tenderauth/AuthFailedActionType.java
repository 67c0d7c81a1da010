/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

import dtv.pos.framework.action.type.XstDataActionKey;
import dtv.pos.iframework.action.IXstActionKey;

import java.util.Arrays;

/** What the operator may do after an authorization fails. */
public enum AuthFailedActionType {
    /** Send the request again. */
    RETRY,
    /** Enter an authorization number taken by phone. */
    MANUAL_AUTH,
    /** Give up the tender. */
    CANCEL,
    /** Go on without the result. */
    CONTINUE,
    /** Process the request offline at once, without a message. */
    AUTO_REPROCESS_OFFLINE;

    /** @return the actions with argAction added at the end, unless they hold it already */
    public static AuthFailedActionType[] add(AuthFailedActionType[] argActions, AuthFailedActionType argAction) {
        if (Arrays.asList(argActions).contains(argAction)) {
            return argActions;
        }
        AuthFailedActionType[] result = Arrays.copyOf(argActions, argActions.length + 1);
        result[argActions.length] = argAction;
        return result;
    }

    /** @return the key of the operator's action */
    public IXstActionKey getActionKey() {
        return XstDataActionKey.valueOf(name());
    }
}
