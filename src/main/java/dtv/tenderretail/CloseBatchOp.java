/*
 * Closes the processor's current batch and records the result on the transaction. When the
 * response arrives outside the end-receipt printing state, it sets the shared close-batch-failed
 * flag from the response code. It then copies the batch number and the register-side and host-side
 * per-card counts and amounts into string properties of the current transaction, and completes and
 * persists that transaction. The superclass then handles the response as usual. Success here means
 * only that the response code starts with "A".
 */
package dtv.tenderretail;

import dtv.pos.common.TransactionHelper;
import dtv.pos.common.TransactionStatus;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.pos.iframework.op.IOpResponse;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.tenderretail.request.TRCloseBatchRequest;
import dtv.tenderretail.response.TRAuthResponse;
import dtv.tenderretail.response.TRReceiptInfo;
import dtv.xst.dao.trn.IPosTransaction;

public class CloseBatchOp extends AbstractTRCommandOp {

    @Override
    protected IOpResponse handleAuthResponse(IAuthResponse argResponse) {
        // In the end-receipt printing state nothing is recorded or persisted here; only the
        // superclass handling runs.
        if (PRINTING_END_RCPTS != getOpState()) {
            if (argResponse != null) {
                // The flag becomes true for any response that is not a success, including one that
                // is not a TRAuthResponse; a null response leaves the previous value unchanged.
                TenderRetailStateHelper.getInstance().setCloseBatchFailed(!isSuccess(argResponse));
            }

            // Totals are stored whenever the response is a TRAuthResponse, whether or not it
            // counted as a success, so a failed close still writes whatever the receipt info
            // holds.
            if (argResponse != null && argResponse instanceof TRAuthResponse) {
                // The transaction from the transaction scope receives every property below and is
                // the one completed and persisted at the end.
                IPosTransaction transx = _transactionScope.getTransaction();
                TRReceiptInfo rcptInfo = ((TRAuthResponse) argResponse).getReceiptInfo();

                // Values are copied as the strings the receipt info returns, with no parsing or
                // checks here.
                transx.setStringProperty("BatchNumber", rcptInfo.getBatchNo());

                // Register keys take the receipt's plain getters; the Host block below takes the
                // matching getHost getters, pair by pair for each card type.
                transx.setStringProperty("RegisterPurchaseCount", rcptInfo.getPurchaseCount());
                transx.setStringProperty("RegisterPurchaseAmount", rcptInfo.getPurchaseAmount());
                transx.setStringProperty("RegisterRefundCount", rcptInfo.getRefundCount());
                transx.setStringProperty("RegisterRefundAmount", rcptInfo.getRefundAmount());
                transx.setStringProperty("RegisterVoidCount", rcptInfo.getVoidCount());
                transx.setStringProperty("RegisterVoidAmount", rcptInfo.getVoidAmount());

                transx.setStringProperty("RegisterVisaCount", rcptInfo.getVisaCount());
                transx.setStringProperty("RegisterVisaAmount", rcptInfo.getVisaAmount());

                transx.setStringProperty("RegisterMasterCardCount", rcptInfo.getMasterCardCount());
                transx.setStringProperty("RegisterMasterCardAmount", rcptInfo.getMasterCardAmount());

                transx.setStringProperty("RegisterAmexCount", rcptInfo.getAmexCount());
                transx.setStringProperty("RegisterAmexAmount", rcptInfo.getAmexAmount());

                transx.setStringProperty("RegisterDiscoverCount", rcptInfo.getDiscoverCount());
                transx.setStringProperty("RegisterDiscoverAmount", rcptInfo.getDiscoverAmount());

                transx.setStringProperty("RegisterDinersCount", rcptInfo.getDinersCount());
                transx.setStringProperty("RegisterDinersAmount", rcptInfo.getDinersAmount());

                transx.setStringProperty("RegisterJcbCount", rcptInfo.getJcbCount());
                transx.setStringProperty("RegisterJcbAmount", rcptInfo.getJcbAmount());

                transx.setStringProperty("RegisterInsigniaCount", rcptInfo.getInsigniaCount());
                transx.setStringProperty("RegisterInsigniaAmount", rcptInfo.getInsigniaAmount());

                transx.setStringProperty("RegisterPrivateLabelCount", rcptInfo.getPrivateLabelCount());
                transx.setStringProperty("RegisterPrivateLabelAmount", rcptInfo.getPrivateLabelAmount());

                transx.setStringProperty("RegisterDebitCount", rcptInfo.getDebitCount());
                transx.setStringProperty("RegisterDebitAmount", rcptInfo.getDebitAmount());

                transx.setStringProperty("RegisterVisaDebitCount", rcptInfo.getVisaDebitCount());
                transx.setStringProperty("RegisterVisaDebitAmount", rcptInfo.getVisaDebitAmount());

                transx.setStringProperty("RegisterMaestroCount", rcptInfo.getMaestroCount());
                transx.setStringProperty("RegisterMaestroAmount", rcptInfo.getMaestroAmount());

                // Keys are written verbatim: these first three host pairs start with lowercase
                // "host" while the card-type pairs use "Host", so anything reading them must use
                // this exact spelling.
                transx.setStringProperty("hostPurchaseCount", rcptInfo.getHostPurchaseCount());
                transx.setStringProperty("hostPurchaseAmount", rcptInfo.getHostPurchaseAmount());
                transx.setStringProperty("hostRefundCount", rcptInfo.getHostRefundCount());
                transx.setStringProperty("hostRefundAmount", rcptInfo.getHostRefundAmount());
                transx.setStringProperty("hostVoidCount", rcptInfo.getHostVoidCount());
                transx.setStringProperty("hostVoidAmount", rcptInfo.getHostVoidAmount());

                transx.setStringProperty("HostVisaCount", rcptInfo.getHostVisaCount());
                transx.setStringProperty("HostVisaAmount", rcptInfo.getHostVisaAmount());

                transx.setStringProperty("HostMasterCardCount", rcptInfo.getHostMasterCardCount());
                transx.setStringProperty("HostMasterCardAmount", rcptInfo.getHostMasterCardAmount());

                transx.setStringProperty("HostAmexCount", rcptInfo.getHostAmexCount());
                transx.setStringProperty("HostAmexAmount", rcptInfo.getHostAmexAmount());

                transx.setStringProperty("HostDiscoverCount", rcptInfo.getHostDiscoverCount());
                transx.setStringProperty("HostDiscoverAmount", rcptInfo.getHostDiscoverAmount());

                transx.setStringProperty("HostDinersCount", rcptInfo.getHostDinersCount());
                transx.setStringProperty("HostDinersAmount", rcptInfo.getHostDinersAmount());

                transx.setStringProperty("HostJcbCount", rcptInfo.getHostJcbCount());
                transx.setStringProperty("HostJcbAmount", rcptInfo.getHostJcbAmount());

                transx.setStringProperty("HostInsigniaCount", rcptInfo.getHostInsigniaCount());
                transx.setStringProperty("HostInsigniaAmount", rcptInfo.getHostInsigniaAmount());

                transx.setStringProperty("HostPrivateLabelCount", rcptInfo.getHostPrivateLabelCount());
                transx.setStringProperty("HostPrivateLabelAmount", rcptInfo.getHostPrivateLabelAmount());

                transx.setStringProperty("HostDebitCount", rcptInfo.getHostDebitCount());
                transx.setStringProperty("HostDebitAmount", rcptInfo.getHostDebitAmount());

                transx.setStringProperty("HostVisaDebitCount", rcptInfo.getHostVisaDebitCount());
                transx.setStringProperty("HostVisaDebitAmount", rcptInfo.getHostVisaDebitAmount());

                transx.setStringProperty("HostMaestroCount", rcptInfo.getHostMaestroCount());
                transx.setStringProperty("HostMaestroAmount", rcptInfo.getHostMaestroAmount());

                // Completion comes before persisting, so the transaction is marked COMPLETE before
                // it is stored.
                TransactionHelper.completeTransaction(transx, TransactionStatus.COMPLETE);
                TransactionHelper.persistTransaction(transx);
            }
        }
        // Runs for every state and every response, including null, after any recording above.
        return super.handleAuthResponse(argResponse);
    }

    /**
     * Call to testing if the response should be considered successful. By default will return true if the response
     * code starts with an "A", otherwise will return false.<br>
     * <br>
     * Subclasses may override.
     *
     * @param argResponse the response
     * @return true for a perceived successful response
     */
    protected boolean isSuccess(IAuthResponse argResponse) {
        // A null response, or any response of another type, counts as a failure.
        if (!(argResponse instanceof TRAuthResponse)) {
            return false;
        }

        // The response code is read from the response's answer, while the totals come from its
        // receipt info.
        TRAuthResponse response = (TRAuthResponse) argResponse;
        String responseCode = response.getAnswer().getResponseCode();
        // Only the first character decides: a code of "A00" succeeds, while "N00" fails.
        return responseCode.startsWith("A");
    }

    @Override
    protected AbstractTRRequest makeTRRequest(String argTerminalId, DataActionGroupKey argDataActionGroupKey) {
        // The request receives the terminal id and group key that the base class resolves in
        // buildAuthRequest.
        return new TRCloseBatchRequest(argTerminalId, argDataActionGroupKey);
    }

}
