/*
 * Event telling listeners whether Steam login is now active.
 */
package maple.event;

public class SteamLoginStatusChangedEvent {

    public boolean loggedIn;

    public SteamLoginStatusChangedEvent(boolean loggedIn) {
        this.loggedIn = loggedIn;
    }
}
