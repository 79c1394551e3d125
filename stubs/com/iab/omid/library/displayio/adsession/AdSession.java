// Stand-in for an OMID ad session: its id and the publisher its state goes to.
package com.iab.omid.library.displayio.adsession;

import com.iab.omid.library.displayio.publisher.AdSessionStatePublisher;

public class AdSession {
    private final String adSessionId;
    private final AdSessionStatePublisher publisher = new AdSessionStatePublisher();

    public AdSession(String adSessionId) {
        this.adSessionId = adSessionId;
    }

    public String getAdSessionId() {
        return adSessionId;
    }

    public AdSessionStatePublisher getAdSessionStatePublisher() {
        return publisher;
    }
}
