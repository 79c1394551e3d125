/*
 * Serializes the inherited json on the background thread, and then, on the UI thread through
 * notifyListener, publishes it as the end state to each ad session whose id is in sessionIds,
 * using the task's time. The source is neither read nor updated.
 */
package com.iab.omid.library.displayio.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

import com.iab.omid.library.displayio.adsession.AdSession;
import com.iab.omid.library.displayio.internal.AdSessionManager;

public class SessionStateEndTask extends SessionTask {

    public SessionStateEndTask(CallbackTask.JsonSource source, HashSet<String> sessionIds, JSONObject json,
            long time) {
        super(source, sessionIds, json, time);
    }

    private void publishSessionState(String jsonState) {
        AdSessionManager manager = AdSessionManager.getInstance();

        // With no manager instance, nothing is published, but the listener is still notified.
        if (manager != null) {
            for (AdSession adSession : manager.getAdSessions()) {
                if (sessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().publishEndState(jsonState, time);
                }
            }
        }
    }


    /**
     * Execute this task on a background thread, outside the UI thread.
     */
    protected String runInBackground(Object... params) {
        return json.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

    @Override
    protected void notifyListener(String result) {
        publishSessionState(result);

        // Called after publishing so the listener (such as a queue) moves on only after the end
        // state went out.
        super.notifyListener(result);
    }
}
