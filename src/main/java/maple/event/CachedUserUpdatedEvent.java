/*
 * Event carrying the User object that was just cached.
 */
package maple.event;

import maple.data.model.user.User;

public class CachedUserUpdatedEvent {

    User user;

    public CachedUserUpdatedEvent(User user) {
        this.user = user;
    }

    public User getUser() {
        return user;
    }
}
