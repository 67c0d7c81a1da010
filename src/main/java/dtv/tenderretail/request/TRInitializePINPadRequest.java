package dtv.tenderretail.request;

import dtv.i18n.FormattableFactory;
import dtv.i18n.IFormattable;
import dtv.pos.iframework.action.DataActionGroupKey;
import dtv.tenderretail.type.MiscTranType;

/**
 * Send a command to the client to initialize the PIN pad.
 * 
 */
public class TRInitializePINPadRequest extends AbstractTRCommandRequest {

    /**
     * Create a new request to send a command to the client to initialize the PIN pad.
     * 
     * @param argTerminalId
     *            A <code>String</code> containing the ID of the terminal for which to send the
     *            command.
     * @param argDataActionGroupKey
     *            A <code>DataActionGroupKey</code> containing the data action group key.
     */
    public TRInitializePINPadRequest(String argTerminalId, DataActionGroupKey argDataActionGroupKey) {
        // "TI" is the command code sent for PIN pad initialization.
        super(argTerminalId, argDataActionGroupKey, MiscTranType.PINPAD_INIT);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFormattable getMessage(String argMessageId) {
        // The same initializing text is returned for every message id.
        return FormattableFactory.getInstance().getTranslatable("_trInitializingPINpad");
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getMessageKeyException() {
        // Key used for the message shown when the command throws.
        return new String[] { "PPINIT_EXCEPTION" };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String[] getMessageKeyOffline() {
        // Key used for the message shown when the client is offline.
        return new String[] { "PPINIT_OFFLINE" };
    }

    /**
     * {@inheritDoc}
     */
    @Override
    protected String getMessageIdPrefix() {
        // Prefix for the keys of result-code messages.
        return "PPINIT_RESULT_CODE_";
    }

}
