package dtv.tenderretail.request;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderretail.type.MiscTranType;

/**
 * An {@code ITenderAuthRequest} which represents a request to close the batch
 * of TR refundable tender requests.
 */
public class TRCloseBatchRequest
    extends AbstractTRCommandRequest {

    /**
     * Creates an instance of {@code TRCloseBatchRequest} using the supplied
     * parameters. All parameters must be non-{@code null}.
     *
     * @param argTerminalId
     *            String value for the terminal id.
     * @param argDataActionGroupKey
     *            DataActionGroupKey for this request
     */
    public TRCloseBatchRequest(String argTerminalId,
            DataActionGroupKey argDataActionGroupKey) {

        // The type "TS" goes in positions 0-1. Unlike SAF clearing, result messages keep the base
        // RESULT_CODE_ prefix.
        super(argTerminalId, argDataActionGroupKey, MiscTranType.TRAN_SETTLE);
    }

    /**
     * Returns the message keys to be used for exception message creation.
     *
     * @return the message keys to be used for exception message creation.
     */
    @Override
    public String[] getMessageKeyException() {
        // The exception and offline keys carry no prefix, unlike the SAF request's.
        return new String[] {"EXCEPTION" };
    }

    /**
     * Returns the message keys to be used for offline message creation. These
     * messages will be used if the connection to the communicator cannot be
     * establish or times out.
     *
     * @return the message keys to be used for offline messages.
     */
    @Override
    public String[] getMessageKeyOffline() {
        return new String[] {"OFFLINE" };
    }

    /**
     * Returns the connection message specific to close batch.
     *
     * @return IFormattable
     *         representing the message to be returned to the user when
     *         connecting to the communicator.
     */
    @Override
    protected IFormattable getConnectingMessage() {
        // The sending message still comes from the base class.
        return FormattableFactory.getInstance().getTranslatable(
                "_trConnectingForCloseBatch");
    }

    /**
     * Returns the waiting message specific to close batch requests.
     *
     * @return IFormattable
     *         representing the message to be returned to the user when waiting
     *         for an response from the communicator.
     */
    @Override
    protected IFormattable getWaitingMessage() {
        return FormattableFactory.getInstance().getTranslatable(
                "_trSendingCloseBatch");
    }
}
