/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.op;

/** A state of an operation. */
public interface IOpState {
}
