package com.privotec.ttplugins.ttpcore.interfaces;

import com.privotec.ttplugins.ttpcore.enums.TTPsourceType;

/**
 * Decides whether full-screen content may show and hears when it shows and closes.
 */
public interface PopupMgr {
    /**
     * Asked before a request; the calls below then report the request, the display, a failure or
     * the close.
     */
    boolean shouldShow(TTPsourceType sourceType);

    void onRequestShow(TTPsourceType sourceType);

    void onShow(TTPsourceType sourceType);

    void onShowFailed(TTPsourceType sourceType);

    void onClose(TTPsourceType sourceType);
}
