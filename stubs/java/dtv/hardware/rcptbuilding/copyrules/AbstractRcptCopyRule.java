/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.hardware.rcptbuilding.copyrules;

/** Decides whether a receipt copy prints for a source. */
public abstract class AbstractRcptCopyRule {

    /** @return true when the copy prints for the source */
    public boolean isApplicable(Object argSource) {
        return doesRuleApply(argSource);
    }

    /** @return true when the rule applies to the source */
    protected abstract boolean doesRuleApply(Object argSource);
}
