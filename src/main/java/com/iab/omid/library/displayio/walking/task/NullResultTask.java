/*
 * Calls the source's accept with null on the background thread and returns null, so the listener
 * is still notified afterwards.
 */
package com.iab.omid.library.displayio.walking.task;

/**
 * Delivers a null result to a JsonSource asynchronously.
 */
public class NullResultTask extends CallbackTask {

    public NullResultTask(JsonSource source) {
        super(source);
    }

    protected String runInBackground(Object... params) {
        source.accept(null);
        return null;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return runInBackground(params);
    }

}
