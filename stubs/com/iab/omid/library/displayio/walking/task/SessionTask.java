// Stand-in for the OMID session task base: the ad sessions it names, the state JSON and its time.
package com.iab.omid.library.displayio.walking.task;

import java.util.HashSet;

import org.json.JSONObject;

public abstract class SessionTask extends CallbackTask {
    protected final HashSet<String> sessionIds;
    protected final JSONObject json;
    protected final long time;

    public SessionTask(CallbackTask.JsonSource source, HashSet<String> sessionIds, JSONObject json, long time) {
        super(source);
        this.sessionIds = sessionIds;
        this.json = json;
        this.time = time;
    }
}
