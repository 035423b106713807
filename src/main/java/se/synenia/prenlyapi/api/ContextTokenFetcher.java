/*
 * Supplies the context token, returning the stored one while it is valid and otherwise fetching a
 * new one through PrenlyRestApi.getContextToken and saving it with an absolute expiry in
 * storageProvider. tokenRequester checks validity again for each new upstream subscription and
 * lets concurrent subscribers share one request and its last result. requestCacheToken always
 * fetches, blocking the calling thread.
 */
package se.synenia.prenlyapi.api;

import se.synenia.prenlyapi.api.model.ContextTokenStorageProvider;
import se.synenia.prenlyapi.api.model.ContextTokenTO;

import io.reactivex.rxjava3.core.Observable;

public class ContextTokenFetcher implements PrenlyApiServiceFactory.CacheTokenManager {

    /**
     * A token counts as expired 60000 ms, one minute, before its stored expiration time, so it is
     * renewed before it can lapse during a request.
     */
    private static final long EXPIRE_THRESHOLD = 60000L;

    private final PrenlyRestApi prenlyApi;
    private final ContextTokenStorageProvider storageProvider;
    private final Observable<String> tokenRequester;

    public ContextTokenFetcher(PrenlyRestApi prenlyApi, ContextTokenStorageProvider storageProvider) {
        this.prenlyApi = prenlyApi;
        this.storageProvider = storageProvider;
        // Token validity is checked per subscription; the latest result is shared and replayed
        this.tokenRequester = Observable.defer(this::isTokenValidStream)
                .flatMap(this::fetchTokenOrCached)
                .share()
                .replay(1)
                .refCount();
    }

    private Observable<ContextTokenTO> contextTokenStream() {
        return prenlyApi.getContextToken();
    }

    private Observable<Boolean> isTokenValidStream() {
        return Observable.just(isTokenValid());
    }

    private Observable<String> fetchTokenOrCached(boolean hasValidToken) {
        if (hasValidToken) {
            return Observable.just(getCacheToken());
        } else {
            return contextTokenStream()
                    .map(this::saveAndGetToken);
        }
    }

    private String saveAndGetToken(ContextTokenTO contextTokenTO) {
        saveToken(contextTokenTO);
        return contextTokenTO.getToken();
    }

    private void saveToken(ContextTokenTO contextTokenTO) {
        String token = contextTokenTO.getToken();
        long now = System.currentTimeMillis();
        // Turns the relative lifetime into absolute epoch millis; e.g. 3600 s at now = 1,000,000
        // ms stores 4,600,000.
        long expiresInMillis = contextTokenTO.getExpiresInSeconds() * 1000L;
        long expirationDate = now + expiresInMillis;

        storageProvider.saveContextTokenInfo(token, expirationDate);
    }

    @Override
    public void clearCacheTokenInfo() {
        storageProvider.clearCacheTokenInfo();
    }

    @Override
    public String getCacheToken() {
        return storageProvider.getContextToken();
    }

    public boolean isTokenValid() {
        String oldToken = storageProvider.getContextToken();
        long expirationDate = storageProvider.getTokenExpirationDate();
        // A stored token is also rejected when the user token no longer equals the Prenly token,
        // forcing a fresh fetch.
        boolean shouldResetToken = !storageProvider.getUserToken().equals(storageProvider.getPrenlyToken());
        // With a stored expiration of 4,600,000 ms, the token is treated as expired once the clock
        // passes 4,540,000.
        boolean hasExpired = System.currentTimeMillis() > expirationDate - EXPIRE_THRESHOLD;

        return !oldToken.isEmpty() && !hasExpired && !shouldResetToken;
    }

    @Override
    public String requestCacheToken() {
        try {
            // Skips the validity check and waits for the first response; any failure, including a
            // network error, yields null instead of an exception.
            ContextTokenTO contextTokenTO = contextTokenStream().blockingFirst();
            saveToken(contextTokenTO);
            return contextTokenTO.getToken();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Observable<String> requestCacheTokenStream() {
        return tokenRequester;
    }

}
