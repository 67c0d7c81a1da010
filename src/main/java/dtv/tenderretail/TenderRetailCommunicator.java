package dtv.tenderretail;

import dtv.hardware.auth.UserCancelledException;
import dtv.tenderauth.HostList;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.OfflineException;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.impl.AbstractCommunicator;
import dtv.tenderretail.request.AbstractTRRequest;
import dtv.util.ApplicationMode;
import dtv.util.ByteUtils;
import dtv.util.DateUtils;
import dtv.util.StringUtils;
import dtv.util.net.SocketChannelOpener;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends and receives data to or from one of the Tender Retail servers.
 */
public class TenderRetailCommunicator
    extends AbstractCommunicator {
  private static final Logger logger_ = LogManager.getLogger(TenderRetailCommunicator.class);

  private static final byte ETX = (byte) 3;

  private static final byte ACK = (byte) 6;

  private static final byte NAK = (byte) 21;

  private static final byte[] ACK_ARRAY = new byte[]{ACK};

  private static String ACK_TEXT = String.valueOf((char) ACK);

  private final int DEFAULT_ACK_TIMEOUT = 5000;

  private int ackTimeout_ = DEFAULT_ACK_TIMEOUT;

  /** {@inheritDoc} */
  @Override
  public void setParameter(String argName, Object argValue) {
    if ((argValue instanceof Integer)
        && "communicatorAckTimeoutMillis".equalsIgnoreCase(argName)) {
      ackTimeout_ = (Integer)argValue;
    }
  else {
      super.setParameter(argName, argValue);
    }
  }

  /**
   * Returns the time in milliseconds to wait for an ACK or NAK.
   */
  protected int getAckTimeout() {
    return ackTimeout_;
  }

  /**
   * Masks sensitive fields of a request string for logging; left unmasked in
   * development mode.
   */
  protected String maskRequest(String argValue) {
    if (ApplicationMode.isDevelopment()) {
      return argValue;
    }
    if (argValue == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(argValue);
    sb = maskField(sb, 3, 40);
    sb = maskField(sb, 43, 4);
    return sb.toString();
  }

  /**
   * Send a request message to its server and return the response.
   *
   * @return the response message
   * @throws UserCancelledException
   */
  @Override
  protected IAuthResponse sendRequestImpl()
      throws UserCancelledException {
    AbstractTRRequest trRequest = (AbstractTRRequest)getRequest();
    getCommCallback().setNotCancelled();
    ByteChannel channel = null;

    // only the next host of the host list is used
    HostList hostList = getHostList();
    List<String> hosts = Arrays.asList(hostList.next());
    if ((hosts.size() <= trRequest.getRetryCount()) && (hosts.size() > 1)) {
      trRequest.setRetryCount(0);
    }
    while (true) {
      int hostIndex = trRequest.getRetryCount();

      // if there are no more hosts left to send to
      if (hosts.size() <= hostIndex) {
        trRequest.setRetryCount(0);
        throw new OfflineException("no more hosts");
      }
    try {
      // payload generated here will be used for all destinations
        byte[] requestMessage = prepareMessage(trRequest);
        if (logger_.isDebugEnabled()) {
          logger_.debug("payload size = " + requestMessage.length);
        }

        Date startTime = DateUtils.getNewDate();
        calculateProgressPercents();

        // send the request to whichever host is currently pointed at by
        // hostIndex
        String currentHost = hosts.get(hostIndex);
        String connectingMessage = "AuthMethodCode='" + getAuthProcess().getAuthMethodCode() + "'::connecting to "
            + currentHost;
        logger_.info(connectingMessage);
        log(connectingMessage);
        setStatus(trRequest, trRequest.getMessage("CONNECTING"),
            getProgressConnectMillis(), 0, getProgressConnectPercent());
        SocketChannelOpener opener = new SocketChannelOpener(currentHost);
        opener.setBlocking(false);
        channel = opener.openChannel();
        byte[] responseMessage = getResponse(channel, trRequest, requestMessage);

        IAuthResponse response = processResponse(trRequest, responseMessage);

        // If there was a response, send ACK for delivering the response
        // successfully.
        if (response != null) {
          sendAck(channel);
          response.setAuthProcess(this.getAuthProcess());
          response.setStartTimestamp(startTime);
          response.setEndTimestamp(DateUtils.getNewDate());
        }
        return response;
      }
    catch (UserCancelledException ex) {
        log("CAUGHT EXCEPTION", ex);
        throw ex;
      }
    catch (NakException ex) {
        // a NAK is passed on without trying again
        log("CAUGHT EXCEPTION; probably bad terminal ID in AuthConfig.xml",
            ex);

        throw ex;
      }
    catch (IOException ex) {
        log("CAUGHT EXCEPTION", ex);

        // increment the index into the hosts list
        trRequest.setRetryCount(trRequest.getRetryCount() + 1);
      }
    catch (Exception ex) {
        log("CAUGHT EXCEPTION", ex);
        logger_.error("CAUGHT EXCEPTION", ex);

        // increment the index into the hosts list
        trRequest.setRetryCount(trRequest.getRetryCount() + 1);
      }
    finally {
        if (channel != null) {
          try {
            channel.close();
          }
        catch (IOException ex) {
            log("CAUGHT EXCEPTION", ex);
            logger_.error("CAUGHT EXCEPTION", ex);
          }
        }

        // always kill the status thread before bailing out.
        if (getStatusUpdater() != null) {
          try {
            getStatusUpdater().requestStop();
          }
        catch (Exception ex) {
            log("CAUGHT EXCEPTION", ex);
            logger_.error("CAUGHT EXCEPTION", ex);
          }
          setStatusUpdater(null);
        }
        getCommCallback().setNotCancelled();
      }
    }
  }

  /**
   * Send a message and return the response, using a connected channel.
   *
   * @param argChannel
   * @param argRequest
   * @param argMessage
   * @return the response bytes
   * @throws UserCancelledException
   * @throws IOException
   */
  private byte[] getResponse(ByteChannel argChannel, AbstractTRRequest argRequest,
      byte[] argMessage)
      throws UserCancelledException, IOException {
    setStatus(argRequest, argRequest.getMessage("SENDING"),
        getProgressSendingMillis(), getProgressConnectPercent(),
        getProgressSendingPercent());
    sendMessage(argChannel, argMessage);

    setStatus(argRequest, argRequest.getMessage("WAITING"),
        getProgressWaitMillis(), getProgressSendingPercent(),
        getProgressWaitPercent());
    long startWait = System.currentTimeMillis();
    long timeoutTime = startWait + getReceiveTimeoutMillis();
    byte[] responseBytes = receive(argChannel, argRequest, timeoutTime);
    long stopWait = System.currentTimeMillis();
    logger_.info("response came back in " + (stopWait - startWait));
    return responseBytes;
  }

  private StringBuilder maskField(StringBuilder sb, int argStart, int argLength) {
    String unmaskedValue = sb.substring(argStart, argStart + argLength).trim();

    if (StringUtils.isEmpty(unmaskedValue)) {
      // nothing to mask
      return sb;
    }

    return sb.replace(argStart, argStart + unmaskedValue.length(),
        StringUtils.fill('*', unmaskedValue.length()));
  }

  /**
   * Converts the request to a byte array using the US-ASCII character set for
   * sending to its server.
   *
   * @param argRequest
   * @return the request bytes
   * @throws IOException
   */
  private byte[] prepareMessage(AbstractTRRequest argRequest)
      throws IOException {
    String innerPayload = getPayload(argRequest);
    if (logger_.isDebugEnabled()) {
      logger_.debug("REQUEST:" + maskRequest(innerPayload));
    }
    return innerPayload.getBytes("US-ASCII");
  }

  /**
   * Converts the response from bytes to String and returns it as an response
   * object.
   *
   * @param argRequest
   * @param argResponse
   * @return the auth response
   * @throws IOException
   */
  private IAuthResponse processResponse(IAuthRequest argRequest,
      byte[] argResponse)
      throws IOException {
    String payload = new String(argResponse, "US-ASCII");
    return getResponseConverter().convertResponse(payload, argRequest);
  }

  /**
   * Receives a response from a connected channel within the specified amount of
   * time (argTimeoutTime). Waits for an ETX to determine that the complete
   * message has been read. Throws an OfflineException if the receive times out
   * or an IOException if there is a communication problem.
   *
   * @param argRequest
   * @param argChannel
   * @param argTimeoutTime
   * @return the response message bytes
   * @throws IOException
   * @throws UserCancelledException
   */
  private byte[] receive(ByteChannel argChannel, AbstractTRRequest argRequest, long argTimeoutTime)
      throws IOException, UserCancelledException {
    // Wait for the ACK or NAK.
    receiveAckOrNak(argChannel);

    // Acknowledge that the ACK or NAK was received.
    sendAck(argChannel);

    // Begin receiving the response.
    byte[] results = new byte[0];
    ByteBuffer buff = ByteBuffer.allocate(256);
    int count = 0;
    boolean complete = false;

    do {
      buff.rewind();
      count = argChannel.read(buff);

      // look for ETX
      buff.rewind();
      while (buff.position() < count) {
        if (buff.get() == ETX) {
          complete = true;
          break;
        }
      }

      if (count > 0) {
        log("received \"" + ByteUtils.toString(buff.array(), 0, count)
            + "\"");
        byte[] newResults = new byte[results.length + count];
        System.arraycopy(results, 0, newResults, 0, results.length);
        System.arraycopy(buff.array(), 0, newResults, results.length, count);
        results = newResults;
      }
    else {
        checkUserCancelled();
        try {
          Thread.sleep(100);
        }
      catch (InterruptedException e) {
          // Ignore
        }
      }

      long now = System.currentTimeMillis();
      if (!complete && (argTimeoutTime < now)) {
        throw new OfflineException("no response after ACK");
      }
    }
  while ((count != -1) && !complete);
    return results;
  }

  /**
   * Receives the ACK or NAK from a connected channel within the ACK timeout.
   * Throws an OfflineException if the receive times out or an IOException if
   * there is a communication problem.
   *
   * @param argChannel
   * @throws IOException
   * @throws UserCancelledException
   */
  private void receiveAckOrNak(ByteChannel argChannel)
      throws IOException, UserCancelledException {
    ByteBuffer buff = ByteBuffer.allocate(ACK_TEXT.length());
    long timeoutTime = System.currentTimeMillis() + getAckTimeout();
    int count = 0;
    boolean timedOut = false;

    while ((count < ACK_TEXT.length()) && !timedOut) {
      count = argChannel.read(buff);

      checkUserCancelled();

      if (timeoutTime < System.currentTimeMillis()) {
        // Throw an exception if the read timeout was exceeded
        throw new OfflineException("timeout waiting for ACK/NAK (not heard in " + getAckTimeout());

      }

      try {
        Thread.sleep(100);
      }
      catch (InterruptedException e) {
        // Ignore
      }
    }

    // done with ACK or NAK
    logger_.info("received " + ByteUtils.toString(buff.array(), 0, count));

    // Check for ACK or NAK
    buff.rewind();
    byte b = buff.get();
    switch (b) {
      case ACK:
        // ACK...everything is OK. The receive() method will do the rest.
        return;
      case NAK:
        // NAK: pass on the message that follows it
        String nakMessage = ByteUtils.toString(buff.array(), 1, count - 1);
        throw new NakException(nakMessage);
      default:
        // something unrecognized
        throw new OfflineException("invalid response " + ByteUtils.toString(buff.array(), 0, count));
    }
  }

  /**
   * Sends the ACK to a connected channel.
   *
   * @param argChannel
   * @throws IOException
   */
  private void sendAck(ByteChannel argChannel)
      throws IOException {
    ByteBuffer buff = ByteBuffer.wrap(ACK_ARRAY);
    argChannel.write(buff);
  }

  /**
   * Sends the message to a connected channel.
   *
   * @param argChannel
   * @param argBytes
   * @throws IOException
   */
  private void sendMessage(ByteChannel argChannel, byte[] argBytes)
      throws IOException {
    ByteBuffer buff = ByteBuffer.wrap(argBytes);
    argChannel.write(buff);
  }
}
