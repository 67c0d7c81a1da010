/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.util.net;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.channels.ByteChannel;
import java.nio.channels.SocketChannel;

/** Opens a socket channel to a "host:port" address. */
public class SocketChannelOpener {

    private final String host_;
    private final int port_;
    private boolean blocking_ = true;

    /** @param argHost the address as "host:port" */
    public SocketChannelOpener(String argHost) {
        int colon = argHost.lastIndexOf(':');
        host_ = argHost.substring(0, colon);
        port_ = Integer.parseInt(argHost.substring(colon + 1).trim());
    }

    /** @param argBlocking whether reads on the opened channel block */
    public void setBlocking(boolean argBlocking) {
        blocking_ = argBlocking;
    }

    /**
     * Connects to the address.
     *
     * @return the connected channel
     * @throws IOException when it can't be reached
     */
    public ByteChannel openChannel()
            throws IOException {
        SocketChannel channel = SocketChannel.open(new InetSocketAddress(host_, port_));
        channel.configureBlocking(blocking_);
        return channel;
    }
}
