/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.config;

import dtv.tenderauth.AuthFailedActionType;

/** The actions configured for a failed authorization. */
public class AuthFailedActionTypesConfig {

    private final AuthFailedActionType[] actionTypes_;

    /** @param argActionTypes the actions, in the order offered */
    public AuthFailedActionTypesConfig(AuthFailedActionType... argActionTypes) {
        actionTypes_ = argActionTypes;
    }

    /** @return the actions, in the order offered */
    public AuthFailedActionType[] getActionTypes() {
        return actionTypes_.clone();
    }
}
