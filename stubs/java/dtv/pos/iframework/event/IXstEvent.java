/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.pos.iframework.event;

/** An event an operation handles. */
public interface IXstEvent {
}
