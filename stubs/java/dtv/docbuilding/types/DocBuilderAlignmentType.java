/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.docbuilding.types;

/** How a field is aligned on its line. */
public enum DocBuilderAlignmentType {
    /** Left aligned. */
    LEFT
}
