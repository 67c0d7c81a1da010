package dtv.tenderretail.request;

import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderauth.AuthFailedActionType;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderretail.TenderRetailAuthProcess;
import dtv.tenderretail.response.TRAuthResponse;

/**
 * An {@code ITenderAuthRequest} which represents a command request, not
 * containing any credit card data from the customer.
 */
public class AbstractTRCommandRequest
    extends AbstractTRRequest {

    private final DataActionGroupKey dataActionGroupKey_;

    /**
     * Creates an instance of {@code AbstractTRCommandRequest} using the
     * supplied parameters.
     *
     * @param argTerminalId
     *            String value for the terminal id.
     * @param argDataActionGroupKey
     *            DataActionGroupKey for this request
     * @param argType
     *            String representing the type of this authorization request.
     */
    public AbstractTRCommandRequest(String argTerminalId,
            DataActionGroupKey argDataActionGroupKey, String argType) {
        // Command requests carry no request type, line item or usage code, so getTender() and
        // getTenderDescription() return null.
        super(null, null, null);
        setType(argType);
        // Layout: the type fills positions 0-1, the subtype 2 and the terminal id 69-80. setField
        // pads everything between with spaces.
        setSubtype("1");
        setTerminalId(argTerminalId);

        dataActionGroupKey_ = argDataActionGroupKey;
    }

    /**
     * Override this method will return {@code null} for success.
     *
     * @return the message for this request
     */
    @Override
    public IFormattable getMessage(TenderRetailAuthProcess argProcess,
            TRAuthResponse argResponse) {
        // A successful command shows no message. Only failures look up a result-code message.
        if (argResponse.isSuccess()) {
            return null;
        }
        return super.getMessage(argProcess, argResponse);
    }

    /**
     * This method overrides {@code AbstractTRRequest#addingResponse(IAuthResponse)}
     * to set the data action group of the response and to add
     * {@code AuthFailedActionType.CONTINUE} to the available actions.
     *
     * @param argResponse
     *            the authorization response to be added to the request
     */
    @Override
    protected void addingResponse(IAuthResponse argResponse) {
        // The group and the added CONTINUE action are set on the response before the base class
        // persists its log entry.
        argResponse.setDataActionGroup(dataActionGroupKey_);

        AuthFailedActionType[] availableActions =
                AuthFailedActionType.add(argResponse.getAvailableActions(),
                        AuthFailedActionType.CONTINUE);
        argResponse.setAvailableActions(availableActions);
        super.addingResponse(argResponse);
    }
}
