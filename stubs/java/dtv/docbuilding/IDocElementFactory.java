/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.docbuilding;

/** Makes the elements of a printed document. */
public interface IDocElementFactory {
}
