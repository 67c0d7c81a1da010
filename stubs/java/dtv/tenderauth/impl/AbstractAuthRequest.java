/* Stand-in for the point-of-sale host, written from the callers in this project. */
package dtv.tenderauth.impl;

import dtv.i18n.IFormattable;
import dtv.tenderauth.AuthRequestType;
import dtv.tenderauth.IAuthInfo;
import dtv.tenderauth.IAuthRequest;
import dtv.tenderauth.event.IAuthResponse;
import dtv.tenderauth.event.IAuthStatusListener;
import dtv.xst.dao.trl.IAuthorizableLineItem;

import java.util.ArrayList;
import java.util.List;

/** The state all requests share. */
public abstract class AbstractAuthRequest implements IAuthRequest {

    private final AuthRequestType type_;
    private final IAuthorizableLineItem lineItem_;
    private final List<IAuthStatusListener> statusListeners_ = new ArrayList<>();
    private final List<IAuthResponse> responses_ = new ArrayList<>();
    private int retryCount_;
    private boolean cancelAllowed_ = true;
    private IAuthInfo moreAuthInfo_;

    /**
     * @param argType the kind of request, or null for a command
     * @param argLineItem the line, or null for a command
     */
    protected AbstractAuthRequest(AuthRequestType argType, IAuthorizableLineItem argLineItem) {
        type_ = argType;
        lineItem_ = argLineItem;
    }

    @Override
    public AuthRequestType getType() {
        return type_;
    }

    /** @return the line, or null for a command */
    public IAuthorizableLineItem getLineItem() {
        return lineItem_;
    }

    @Override
    public void addStatusListener(IAuthStatusListener argListener) {
        statusListeners_.add(argListener);
    }

    @Override
    public void fireStatusChanged(IFormattable argMessage, int argPercent) {
        for (IAuthStatusListener listener : statusListeners_) {
            listener.statusChanged(argMessage, argPercent);
        }
    }

    @Override
    public int getRetryCount() {
        return retryCount_;
    }

    @Override
    public void setRetryCount(int argValue) {
        retryCount_ = argValue;
    }

    @Override
    public void setCancelAllowed(boolean argValue) {
        cancelAllowed_ = argValue;
    }

    /** Requests without card data load nothing. */
    @Override
    public void loadSensitiveData() {
    }

    /** Requests without card data unload nothing. */
    @Override
    public void unloadSensitiveData() {
    }

    @Override
    public void addResponse(IAuthResponse argResponse, boolean argShowMessage) {
        responses_.add(argResponse);
        addingResponse(argResponse);
    }

    @Override
    public List<IAuthResponse> getResponses() {
        return new ArrayList<>(responses_);
    }

    @Override
    public IAuthInfo getMoreAuthInfo() {
        return moreAuthInfo_;
    }

    @Override
    public void setMoreAuthInfo(IAuthInfo argInfo) {
        moreAuthInfo_ = argInfo;
    }

    /** Called as a response is added. */
    protected abstract void addingResponse(IAuthResponse argResponse);
}
