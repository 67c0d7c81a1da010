package dtv.tenderretail;

import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.pos.iframework.op.IOpResponse;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.tenderretail.request.TRClearSAFRequest;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.type.ResponseCodeType;

/**
 * Sends a clear-SAF request and records whether any SAF transactions remain outstanding.
 */
public class ClearStoreAndForwardBacklogOp extends AbstractTRCommandOp {

    @Override
    protected IOpResponse handleAuthResponse(IAuthResponse argResponse) {
        // A null response leaves the outstanding flag unchanged. Any unsuccessful response marks
        // SAF as outstanding.
        if (argResponse != null) {
            TenderRetailStateHelper.getInstance().areAnySAFOutstanding(!isSuccess(argResponse));
        }

        return super.handleAuthResponse(argResponse);
    }

    /**
     * Call to testing if the response should be considered successful. By default will return true if the response
     * code starts with an "A" or if result code == '0' or 'n', otherwise will return false.<br>
     * <br>
     * Subclasses may override.
     *
     * @param argResponse the response
     * @return true for a perceived successful response
     */
    protected boolean isSuccess(IAuthResponse argResponse) {
        if (!(argResponse instanceof TRAuthResponse)) {
            return false;
        }

        TRAuthResponse response = (TRAuthResponse) argResponse;
        String responseCode = response.getAnswer().getResponseCode();
        if (responseCode.startsWith("A")) {
            return true;
        }

        // The result code is consulted only when the response code does not start with "A".
        switch (response.getReceiptInfo().getResultCode()) {
            case ResponseCodeType.DECLINED:
            case ResponseCodeType.SAF_NO_RECORDS:
                return true;
            default:
                return false;
        }
    }

    @Override
    protected AbstractTRRequest makeTRRequest(String argTerminalId, DataActionGroupKey argDataActionGroupKey) {
        return new TRClearSAFRequest(argTerminalId, argDataActionGroupKey);
    }

}
