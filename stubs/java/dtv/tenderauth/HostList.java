/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth;

/** The configured "host:port" addresses of a server, handed out in turn. */
public class HostList {

    private final String[] hosts_;
    private int next_;

    /** @param argHosts the addresses, separated by commas */
    public HostList(String argHosts) {
        hosts_ = argHosts.trim().split("\\s*,\\s*");
    }

    /** @return the next address */
    public synchronized String next() {
        String host = hosts_[next_];
        next_ = (next_ + 1) % hosts_.length;
        return host;
    }
}
