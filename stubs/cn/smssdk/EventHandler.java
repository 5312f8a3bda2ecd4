/*
 * Stand-in for SMSSDK's EventHandler: registered with the stand-in SMSSDK, it hears afterEvent off
 * the main thread, as with the SDK. No network.
 */
package cn.smssdk;

public class EventHandler {

    public void onRegister() {
    }

    public void beforeEvent(int event, Object data) {
    }

    public void afterEvent(int event, int result, Object data) {
    }

    public void onUnregister() {
    }
}
