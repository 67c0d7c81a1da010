/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.action;

import dtv.pos.iframework.event.IXstEvent;

/** An action the operator took, with the data entered. */
public interface IXstDataAction extends IXstEvent {

    /** @return the action */
    IXstActionKey getActionKey();

    /** @return the data entered, or null */
    Object getData();
}
