package se.synenia.media.reader.event;

/**
 * The user's token changed: a new one after login, empty after logout.
 */
public class UserTokenUpdatedEvent {

    private final String token;

    public UserTokenUpdatedEvent(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

}
