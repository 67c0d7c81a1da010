/*
 * Command op whose only specialization is its request: a PIN-pad initialize request carrying the
 * terminal id and data action group key resolved by the base class.
 */
package dtv.tenderretail;

import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.tenderretail.request.TRInitializePINPadRequest;

public class InitializePINPadOp extends AbstractTRCommandOp {

    public InitializePINPadOp() {
        // Nothing to do
    }

    @Override
    protected AbstractTRRequest makeTRRequest(String argTerminalId, DataActionGroupKey argDataActionGroupKey) {
        return new TRInitializePINPadRequest(argTerminalId, argDataActionGroupKey);
    }

}
