package dtv.tenderretail.request;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderretail.type.MiscTranType;

/**
 * An {@code ITenderAuthRequest} which represents a request to clear TR SAF
 * requests.
 */
public class TRClearSAFRequest
    extends AbstractTRCommandRequest {

    /**
     * Creates an instance of {@code TRClearSAFRequest} using the supplied
     * parameters. All parameters must be non-{@code null}.
     *
     * @param argTerminalId
     *            String value for the terminal id.
     * @param argDataActionGroupKey
     *            DataActionGroupKey for this request
     */
    public TRClearSAFRequest(String argTerminalId,
            DataActionGroupKey argDataActionGroupKey) {

        // The type "SC" goes in positions 0-1. The subtype and terminal id are set by the command
        // base class.
        super(argTerminalId, argDataActionGroupKey, MiscTranType.SAF_CLEAR);
    }

    /**
     * Returns the message keys to be used for exception message creation.
     *
     * @return the message keys to be used for exception message creation.
     */
    @Override
    public String[] getMessageKeyException() {
        // These keys differ from the close batch ones, so SAF failures get their own exception and
        // offline messages.
        return new String[] {"SAF_EXCEPTION" };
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
        return new String[] {"SAF_OFFLINE" };
    }

    /**
     * Returns the connection message specific to clearing store and forward
     * requests.
     *
     * @return IFormattable representing the message to be returned to the user
     *         when connecting to the communicator.
     */
    @Override
    protected IFormattable getConnectingMessage() {
        // Only the connecting and waiting messages are replaced. The sending message stays the
        // base one.
        return FormattableFactory.getInstance().getTranslatable(
                "_trConnectingForClearSAF");
    }

    /**
     * Returns the message id prefix to use for message lookup. This will return
     * {@code "SAF_RESULT_CODE_"}
     *
     * @return Returns the message id prefix to use for message lookup. This
     *         will return {@code "SAF_RESULT_CODE_"}
     */
    @Override
    protected String getMessageIdPrefix() {
        // Result messages are looked up as SAF_RESULT_CODE_ plus the code, with
        // SAF_RESULT_CODE_OTHER as fallback.
        return "SAF_RESULT_CODE_";
    }

    /**
     * Returns the waiting message specific to clearing store and forward
     * requests.
     *
     * @return IFormattable representing the message to be returned to the user
     *         when waiting for an response from the communicator.
     */
    @Override
    protected IFormattable getWaitingMessage() {
        return FormattableFactory.getInstance().getTranslatable(
                "_trSendingSAF");
    }
}
