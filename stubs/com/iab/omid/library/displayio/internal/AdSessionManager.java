// Stand-in for the OMID session registry: no ad network fills here, so no session is ever added.
package com.iab.omid.library.displayio.internal;

import com.iab.omid.library.displayio.adsession.AdSession;

import java.util.ArrayList;
import java.util.Collection;

public class AdSessionManager {
    private static final AdSessionManager INSTANCE = new AdSessionManager();
    private final ArrayList<AdSession> adSessions = new ArrayList<>();

    public static AdSessionManager getInstance() {
        return INSTANCE;
    }

    public Collection<AdSession> getAdSessions() {
        return adSessions;
    }
}
