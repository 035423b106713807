/*
 * Singleton function object of arity 3 that builds a ConsentRecord. invoke casts its arguments to
 * a UUID and two strings, checks the UUID through d90.l under the name p0, and calls the
 * constructor named in the signature string.
 */
package unnamed;

import java.util.UUID;

public final class ConsentRecordConstructorReference extends yZ implements YY {
    public static final ConsentRecordConstructorReference INSTANCE;

    static {
        INSTANCE = new ConsentRecordConstructorReference(3, ConsentRecord.class, "<init>", "<init>(Ljava/util/UUID;Ljava/lang/String;Ljava/lang/String;)V", 0);
    }

    @Override
    public final Object invoke(Object arg1, Object arg2, Object arg3) {
        UUID uuid = (UUID) arg1;
        String first = (String) arg2;
        String second = (String) arg3;
        d90.l(uuid, "p0");
        return new ConsentRecord(uuid, first, second);
    }

    public ConsentRecordConstructorReference(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
