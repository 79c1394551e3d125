/*
 * Publishes a new session state only when it differs from the source's current JSON. In the
 * background the task compares, stores the new JSON in the source and returns its text. Back on
 * the UI thread, notifyListener sends that text to each ad session whose id is in sessionIds.
 */
package com.iab.omid.library.displayio.walking.task;

import android.text.TextUtils;

import java.util.HashSet;

import org.json.JSONObject;

import com.iab.omid.library.displayio.adsession.AdSession;
import com.iab.omid.library.displayio.internal.AdSessionManager;
import com.iab.omid.library.displayio.utils.ValidationUtils;

public class SessionStateStartTask extends SessionTask {

    public SessionStateStartTask(CallbackTask.JsonSource source, HashSet<String> sessionIds, JSONObject json,
            long time) {
        super(source, sessionIds, json, time);
    }

    private void publishSessionState(String jsonState) {
        AdSessionManager manager = AdSessionManager.getInstance();

        if (manager != null) {
            for (AdSession adSession : manager.getAdSessions()) {
                if (sessionIds.contains(adSession.getAdSessionId())) {
                    adSession.getAdSessionStatePublisher().publishState(jsonState, time);
                }
            }
        }
    }


    /**
     * Execute this task on a background thread, outside the UI thread.
     */
    protected String runInBackground(Object... params) {

        // An unchanged state returns null, which the empty check in notifyListener treats as
        // nothing to publish.
        if (ValidationUtils.isSameJson(json, source.getJson())) {
            return null;
        }

        // The source is updated on the background thread, before any session has received the
        // state.
        source.accept(json);

        return json.toString();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

    @Override
    protected void notifyListener(String result) {
        if (!TextUtils.isEmpty(result)) {
            publishSessionState(result);
        }

        // Called even when nothing was published, so the listener is told the task has finished in
        // every case.
        super.notifyListener(result);
    }
}
