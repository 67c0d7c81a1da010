package dtv.tenderretail;

/**
 * Stacks the configured op chain when the last close batch failed.
 */
public class TrWorkstationOpenCheckSettleOp
    extends TrConditionalStackChainOp {

    /**
     * Returns whether or not the operation should run. This method overrides
     * {@link TrConditionalStackChainOp#shouldRun()} and in addition checks if
     * the close batch has failed. If it has failed, the operation should run
     * the request.
     *
     * @return {@code true} if the close batch failed and
     *         {@link #isAuthMethodCodeInUse()} returns {@code true},
     *         otherwise {@code false}.
     */
    @Override
    protected boolean shouldRun() {
        // Both conditions must hold. The tender scan in the base check only runs after a failed
        // close batch.
        if (!TenderRetailStateHelper.getInstance().getCloseBatchFailed()) {
            return false;
        }
        return super.shouldRun();
    }
}
