/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.action;

/** The key of an action the operator takes. */
public interface IXstActionKey {
}
