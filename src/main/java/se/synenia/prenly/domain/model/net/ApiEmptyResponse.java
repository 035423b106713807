package se.synenia.prenly.domain.model.net;

/** The outcome of a call that answers no data: success, or the error it failed with. */
public class ApiEmptyResponse {
    public final Throwable error;

    private ApiEmptyResponse(Throwable error) {
        this.error = error;
    }

    public static ApiEmptyResponse failure(Throwable error) {
        return new ApiEmptyResponse(error);
    }

    public static ApiEmptyResponse success() {
        return new ApiEmptyResponse(null);
    }

    public Throwable getError() {
        return error;
    }

    public boolean indicatesSuccess() {
        return error == null;
    }
}
