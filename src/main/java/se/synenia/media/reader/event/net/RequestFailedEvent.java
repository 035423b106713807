package se.synenia.media.reader.event.net;

import se.synenia.prenly.domain.model.IssueIdentifier;

/**
 * A request could not reach the server; {@code identifier} is the issue it was for, if any.
 */
public class RequestFailedEvent {

    public final String message;
    public final IssueIdentifier identifier;
    public final boolean isUserAction;

    public RequestFailedEvent(String message, IssueIdentifier identifier, boolean isUserAction) {
        this.message = message;
        this.identifier = identifier;
        this.isUserAction = isUserAction;
    }

}
