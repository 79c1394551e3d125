/*
 * Base AsyncTask for the walking tasks, holding a JsonSource and one TaskListener. After the
 * background work, onPostExecute runs on the UI thread and hands the result to notifyListener, and
 * subclasses override notifyListener to use it before calling this one. The listener gets the task
 * itself, not the result.
 */
package com.iab.omid.library.displayio.walking.task;

import android.os.AsyncTask;

import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

/**
 * Base task that notifies a listener when it has completed.
 */
public abstract class CallbackTask extends AsyncTask {

    protected final JsonSource source;
    private TaskListener listener;

    public CallbackTask(JsonSource source) {
        this.source = source;
    }

    public void setListener(TaskListener listener) {
        this.listener = listener;
    }

    /**
     * The result is ignored here; only overrides act on it.
     */
    protected void notifyListener(String result) {
        if (this.listener != null) {
            this.listener.onTaskComplete(this);
        }
    }

    /**
     * Runs on the executor passed in rather than the AsyncTask default, so the caller controls
     * threading.
     */
    public void executeOn(ThreadPoolExecutor executor) {
        executeOnExecutor(executor);
    }

    /**
     * Notifies the listener that the task is complete.
     *
     * @param result method result
     */
    @Override
    protected void onPostExecute(Object result) {
        // The cast requires doInBackground in each subclass to return a String or null.
        notifyListener((String)result);
    }

    public interface JsonSource {
        JSONObject getJson();

        void accept(JSONObject jsonObject);
    }

    public interface TaskListener {
        void onTaskComplete(CallbackTask task);
    }
}
