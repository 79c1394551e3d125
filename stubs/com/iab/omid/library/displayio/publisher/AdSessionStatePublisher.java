// Stand-in for the OMID session state publisher: no ad is rendered here, so there is no web view to
// send a state to.
package com.iab.omid.library.displayio.publisher;

public class AdSessionStatePublisher {
    public void publishState(String state, long time) {
    }

    public void publishEndState(String state, long time) {
    }
}
