/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl;

import dtv.hardware.auth.UserCancelledException;
import dtv.i18n.IFormattable;
import dtv.tenderauth.HostList;
import dtv.tenderauth.IAuthProcess;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.IAuthResponseConverter;
import dtv.tenderauth.event.IAuthResponse;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Sends requests to a server. {@link #sendRequest(IAuthRequest)} loads the request's card data,
 * runs {@link #sendRequestImpl()} and unloads the data again. Parameters: "HostList" (the
 * "host:port" addresses, separated by commas), "ReceiveTimeoutMillis" and the progress figures
 * "ProgressConnectMillis", "ProgressSendingMillis" and "ProgressWaitMillis".
 */
public abstract class AbstractCommunicator {

    private static final Logger commLog_ = LogManager.getLogger("dtv.tenderauth.COMM");

    private IAuthProcess authProcess_;
    private AbstractRequestConverter requestConverter_;
    private IAuthResponseConverter responseConverter_;
    private HostList hostList_;
    private IAuthRequest request_;
    private StatusUpdater statusUpdater_;
    private final CommCallback commCallback_ = new CommCallback();
    private int receiveTimeoutMillis_ = 30000;
    private int progressConnectMillis_ = 1000;
    private int progressSendingMillis_ = 1000;
    private int progressWaitMillis_ = 8000;
    private int progressConnectPercent_;
    private int progressSendingPercent_;
    private int progressWaitPercent_;

    /** Applies a configured parameter. */
    public void setParameter(String argName, Object argValue) {
        if ("HostList".equalsIgnoreCase(argName)) {
            hostList_ = new HostList(String.valueOf(argValue));
        } else if ("ReceiveTimeoutMillis".equalsIgnoreCase(argName)) {
            receiveTimeoutMillis_ = (Integer) argValue;
        } else if ("ProgressConnectMillis".equalsIgnoreCase(argName)) {
            progressConnectMillis_ = (Integer) argValue;
        } else if ("ProgressSendingMillis".equalsIgnoreCase(argName)) {
            progressSendingMillis_ = (Integer) argValue;
        } else if ("ProgressWaitMillis".equalsIgnoreCase(argName)) {
            progressWaitMillis_ = (Integer) argValue;
        } else {
            commLog_.warn("unknown parameter " + argName + "=" + argValue);
        }
    }

    /** Sets the process the communicator sends for. */
    public void setAuthProcess(IAuthProcess argProcess) {
        authProcess_ = argProcess;
    }

    /** Sets the converter of requests to what is sent. */
    public void setRequestConverter(AbstractRequestConverter argConverter) {
        requestConverter_ = argConverter;
    }

    /** Sets the converter of what the server sent to responses. */
    public void setResponseConverter(IAuthResponseConverter argConverter) {
        responseConverter_ = argConverter;
    }

    /**
     * Sends the request and returns the server's response.
     *
     * @param argRequest the request
     * @return the response
     * @throws UserCancelledException when the operator cancelled
     */
    public IAuthResponse sendRequest(IAuthRequest argRequest)
            throws UserCancelledException {
        request_ = argRequest;
        argRequest.loadSensitiveData();
        try {
            return sendRequestImpl();
        } finally {
            argRequest.unloadSensitiveData();
        }
    }

    /**
     * Sends {@link #getRequest()}.
     *
     * @return the response
     * @throws UserCancelledException when the operator cancelled
     */
    protected abstract IAuthResponse sendRequestImpl()
            throws UserCancelledException;

    /** @return the request being sent */
    protected IAuthRequest getRequest() {
        return request_;
    }

    /** @return the process the communicator sends for */
    protected IAuthProcess getAuthProcess() {
        return authProcess_;
    }

    /** @return the configured addresses */
    protected HostList getHostList() {
        return hostList_;
    }

    /** @return the converter of what the server sent */
    protected IAuthResponseConverter getResponseConverter() {
        return responseConverter_;
    }

    /** @return what is sent to the server for the request */
    protected String getPayload(IAuthRequest argRequest) {
        return (String) requestConverter_.convertRequest(argRequest);
    }

    /** @return the time to wait for a response */
    protected int getReceiveTimeoutMillis() {
        return receiveTimeoutMillis_;
    }

    /** @return how the operator cancels a request in progress */
    protected CommCallback getCommCallback() {
        return commCallback_;
    }

    /**
     * Stops the request when the operator cancelled it.
     *
     * @throws UserCancelledException when the operator cancelled
     */
    protected void checkUserCancelled()
            throws UserCancelledException {
        if (commCallback_.isCancelled()) {
            throw new UserCancelledException("cancelled by the operator");
        }
    }

    /** Writes to the communication log. */
    protected void log(String argMessage) {
        commLog_.info(argMessage);
    }

    /** Writes to the communication log. */
    protected void log(String argMessage, Throwable argThrowable) {
        commLog_.info(argMessage, argThrowable);
    }

    /** Works out how far the connect, send and wait steps take the progress, from their times. */
    protected void calculateProgressPercents() {
        int total = Math.max(1, progressConnectMillis_ + progressSendingMillis_ + progressWaitMillis_);
        progressConnectPercent_ = progressConnectMillis_ * 100 / total;
        progressSendingPercent_ = (progressConnectMillis_ + progressSendingMillis_) * 100 / total;
        progressWaitPercent_ = 100;
    }

    /** @return the time the connect step takes */
    protected int getProgressConnectMillis() {
        return progressConnectMillis_;
    }

    /** @return the time the send step takes */
    protected int getProgressSendingMillis() {
        return progressSendingMillis_;
    }

    /** @return the time the wait step takes */
    protected int getProgressWaitMillis() {
        return progressWaitMillis_;
    }

    /** @return the progress at the end of the connect step */
    protected int getProgressConnectPercent() {
        return progressConnectPercent_;
    }

    /** @return the progress at the end of the send step */
    protected int getProgressSendingPercent() {
        return progressSendingPercent_;
    }

    /** @return the progress at the end of the wait step */
    protected int getProgressWaitPercent() {
        return progressWaitPercent_;
    }

    /**
     * Tells the request's listeners that a step starts; its end is told when the step's updater
     * is stopped.
     *
     * @param argRequest the request
     * @param argMessage what the step does
     * @param argMillis how long the step takes
     * @param argStartPercent the progress as the step starts
     * @param argEndPercent the progress as the step ends
     */
    protected void setStatus(IAuthRequest argRequest, IFormattable argMessage, int argMillis, int argStartPercent,
            int argEndPercent) {
        argRequest.fireStatusChanged(argMessage, argStartPercent);
        statusUpdater_ = new StatusUpdater(argRequest, argMessage, argEndPercent);
    }

    /** @return the updater of the current step, or null */
    protected StatusUpdater getStatusUpdater() {
        return statusUpdater_;
    }

    /** Sets the updater of the current step. */
    protected void setStatusUpdater(StatusUpdater argUpdater) {
        statusUpdater_ = argUpdater;
    }

    /** Reports the end of a step. */
    protected static class StatusUpdater {
        private final IAuthRequest request_;
        private final IFormattable message_;
        private final int endPercent_;

        StatusUpdater(IAuthRequest argRequest, IFormattable argMessage, int argEndPercent) {
            request_ = argRequest;
            message_ = argMessage;
            endPercent_ = argEndPercent;
        }

        /** Stops the step, telling the listeners its end. */
        public void requestStop() {
            request_.fireStatusChanged(message_, endPercent_);
        }
    }

    /** The operator cancels a request in progress by interrupting the thread that sends it. */
    protected static class CommCallback {

        /** Clears an earlier cancel. */
        public void setNotCancelled() {
            Thread.interrupted();
        }

        /** @return true when the operator cancelled */
        public boolean isCancelled() {
            return Thread.currentThread().isInterrupted();
        }
    }
}
