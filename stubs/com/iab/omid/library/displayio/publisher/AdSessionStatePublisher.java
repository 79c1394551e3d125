// Stand-in for the OMID session state publisher: no ad is rendered here, so it keeps the last state
// it was given instead of sending it to a web view.
package com.iab.omid.library.displayio.publisher;

public class AdSessionStatePublisher {
    private String lastState;
    private long lastTime;

    public void publishState(String state, long time) {
        lastState = state;
        lastTime = time;
    }

    public void publishEndState(String state, long time) {
        lastState = state;
        lastTime = time;
    }
}
