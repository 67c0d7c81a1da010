package dtv.tenderretail;

/**
 * Stacks the configured op chain when Store and Forward requests are
 * outstanding.
 */
public class TrWorkstationOpenCheckSAFOp
    extends TrConditionalStackChainOp {

    /**
     * Returns whether or not the operation should run. This method overrides
     * {@link TrConditionalStackChainOp#shouldRun()} and in addition checks if
     * Store and Forward requests are outstanding. If SAF requests are
     * outstanding, the operation should run the request.
     *
     * @return {@code true} if SAF requests are outstanding and
     *         {@link #isAuthMethodCodeInUse()} returns {@code true},
     *         otherwise {@code false}.
     */
    @Override
    protected boolean shouldRun() {
        // Both conditions must hold. The tender scan in the base check only runs when
        // store-and-forward requests are outstanding.
        if (!TenderRetailStateHelper.getInstance().areAnySAFOutstanding()) {
            return false;
        }
        return super.shouldRun();
    }
}
