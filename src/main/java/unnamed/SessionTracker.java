/*
 * Hands out session ids made from UUIDs with the hyphens removed, and keeps the current L21
 * session. The constructor fills in default dW0 and S21 instances and creates an initial id at
 * once, with index starting at -1. getCurrentSession returns the stored session, or throws if none
 * has been assigned yet.
 */
package unnamed;

import java.util.Locale;
import java.util.UUID;

public final class SessionTracker {
    public final dW0 context;
    public L21 currentSession;
    public final GY uuidGenerator;
    public final String initialId;
    public int index;

    public SessionTracker() {
        dW0 context = dW0.X;
        S21 uuidGenerator = S21.a;
        this.context = context;
        this.uuidGenerator = uuidGenerator;
        // newUuid reads uuidGenerator, so that field has to be assigned before this call.
        this.initialId = newUuid();
        this.index = -1;
    }

    public final String newUuid() {
        String string = ((UUID) this.uuidGenerator.invoke()).toString();
        d90.k(string, "uuidGenerator().toString()");
        // Every "-" is removed and the text is lowercased with Locale.ROOT. For example,
        // "123e4567-e89b-12d3-a456-426614174000" becomes "123e4567e89b12d3a456426614174000", 32
        // characters.
        String lowerCase = Ra1.e0(string, "-", "", false).toLowerCase(Locale.ROOT);
        d90.k(lowerCase, "this as java.lang.String).toLowerCase(Locale.ROOT)");
        return lowerCase;
    }

    public final L21 getCurrentSession() {
        L21 session = this.currentSession;
        if (session != null) {
            return session;
        }
        // If d90.i0 ever returned, throw null would still raise a NullPointerException, so this
        // method never returns null.
        d90.i0("currentSession");
        throw null;
    }
}
