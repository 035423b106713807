/*
 * One single-argument function class whose id field selects one of thirty unrelated behaviours in
 * invoke, with each public constant being the shared instance for one id. Some cases ignore their
 * argument and return a fixed value (Jk1.a, TRUE, FALSE or null). Others convert the argument,
 * such as map entries to "key=value" strings or uO objects, and Class objects to wrappers. Several
 * call a method on the argument for its side effect. Each case casts the input to the type it
 * expects, so a wrong argument fails with ClassCastException. Id 29 and any higher id fall to the
 * default branch.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;

import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;

import j$.util.concurrent.ConcurrentHashMap;

import java.util.Arrays;
import java.util.Collection;
import java.util.Map;

public final class SwitchLambda extends Dh0 implements IY {
    public final int id;
    public static final SwitchLambda CREATE_COLLECTION_WRAPPER = new SwitchLambda(1, 0);
    public static final SwitchLambda IGNORE_CONFIGURATION = new SwitchLambda(1, 1);
    public static final SwitchLambda ALWAYS_TRUE = new SwitchLambda(1, 2);
    public static final SwitchLambda ALWAYS_FALSE = new SwitchLambda(1, 3);
    public static final SwitchLambda HAS_FLAGGED_KEY = new SwitchLambda(1, 4);
    public static final SwitchLambda EXECUTE = new SwitchLambda(1, 5);
    public static final SwitchLambda TRANSITION = new SwitchLambda(1, 6);
    public static final SwitchLambda IDENTITY = new SwitchLambda(1, 7);
    public static final SwitchLambda ENTRY_TO_STRING = new SwitchLambda(1, 8);
    public static final SwitchLambda INVOKE_HANDLER = new SwitchLambda(1, 9);
    public static final SwitchLambda INVOKE_CALLBACK = new SwitchLambda(1, 10);
    public static final SwitchLambda IGNORE_FIRST = new SwitchLambda(1, 11);
    public static final SwitchLambda IGNORE_SECOND = new SwitchLambda(1, 12);
    public static final SwitchLambda LEANBACK_SELECTOR = new SwitchLambda(1, 13);
    public static final SwitchLambda IS_LISTED = new SwitchLambda(1, 14);
    public static final SwitchLambda IS_LISTED_TYPED = new SwitchLambda(1, 15);
    public static final SwitchLambda RESET = new SwitchLambda(1, 16);
    public static final SwitchLambda CREATE_FROM_CLASS = new SwitchLambda(1, 17);
    public static final SwitchLambda NEW_CONCURRENT_MAP = new SwitchLambda(1, 18);
    public static final SwitchLambda CREATE_FROM_CLASS_FLAGGED = new SwitchLambda(1, 19);
    public static final SwitchLambda WRAP_CLASS = new SwitchLambda(1, 20);
    public static final SwitchLambda DESCRIBE_CLASS = new SwitchLambda(1, 21);
    public static final SwitchLambda SOURCE_MATCHES = new SwitchLambda(1, 22);
    public static final SwitchLambda UNWRAP_ENTRY = new SwitchLambda(1, 23);
    public static final SwitchLambda WRAP_ENTRY = new SwitchLambda(1, 24);
    public static final SwitchLambda UNWRAP_KEY = new SwitchLambda(1, 25);
    public static final SwitchLambda WRAP_KEY = new SwitchLambda(1, 26);
    public static final SwitchLambda NULL_FIRST = new SwitchLambda(1, 27);
    public static final SwitchLambda NULL_SECOND = new SwitchLambda(1, 28);
    public static final SwitchLambda NULL_THIRD = new SwitchLambda(1, 29);

    /**
     * Every constant passes 1 as the arity given to Dh0, matching the single-argument invoke.
     */
    public SwitchLambda(int arity, int id) {
        super(arity);
        this.id = id;
    }

    @Override
    public final Object invoke(Object input) {
        int i = this.id;
        Jk1 unit = Jk1.a;
        switch (i) {
            // The Boolean is unboxed and then ignored, so a null argument throws
            // NullPointerException; every call returns a new S0 built from dq0.z(bP.d).
            case 0:
                ((Boolean) input).booleanValue();
                return new S0((Collection) dq0.z(bP.d));
            // Ids 1 to 3 check only the argument's type; the argument never affects the result.
            case 1: {
                Configuration it = (Configuration) input;
                return unit;
            }
            case 2: {
                UV it = (UV) input;
                return Boolean.TRUE;
            }
            case 3: {
                oX0 it = (oX0) input;
                return Boolean.FALSE;
            }
            // Yields false when p() returns null; otherwise it is true only if the data's b flag
            // is set and its map a holds the key r11.v.
            case 4: {
                i11 data = ((ci0) input).p();
                return Boolean.valueOf(data != null && data.b == true && data.a.containsKey(r11.v));
            }
            // After the d90.l check on the receiver, the result is whatever statement.a() returns.
            case 5: {
                SqlStatement statement = (SqlStatement) input;
                d90.l(statement, "$this$execute");
                return statement.a();
            }
            // Builds a new Sz on every call from two parts. The first merges qO.a over a
            // Yi1.i0(220, 90) spec with a tO holding an aZ0 of 0.92f at ch1.b, which has its own
            // separate (220, 90) spec. The second wraps an hR starting at 0.0f with a (90, 0)
            // spec.
            case 6: {
                tO base = qO.a(Yi1.i0(220, 90, null, 4));
                ni1 spec = Yi1.i0(220, 90, null, 4);
                long origin = ch1.b;
                tO combined = base.a(new tO(new wh1(null, new aZ0(0.92f, origin, spec), false, null, 55)));
                ni1 secondSpec = Yi1.i0(90, 0, null, 6);
                pQ secondPart = new pQ(new wh1(new hR(0.0f, secondSpec), null, false, null, 62));
                return new Sz(combined, secondPart);
            }
            // Returns the argument unchanged, including null.
            case 7:
                return input;
            case 8: {
                Map.Entry entry = (Map.Entry) input;
                d90.l(entry, "entry");
                String key = (String) entry.getKey();
                Object value = entry.getValue();
                String str;
                // The primitive array types are checked one by one because they are not Object[]
                // and their own toString gives only a type-and-hash string. For example, an entry
                // "ids" to int[]{1, 2} gives "ids=[1, 2]".
                if (value instanceof boolean[]) {
                    str = Arrays.toString((boolean[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof char[]) {
                    str = Arrays.toString((char[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof byte[]) {
                    str = Arrays.toString((byte[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof short[]) {
                    str = Arrays.toString((short[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof int[]) {
                    str = Arrays.toString((int[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof float[]) {
                    str = Arrays.toString((float[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof long[]) {
                    str = Arrays.toString((long[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof double[]) {
                    str = Arrays.toString((double[]) value);
                    d90.k(str, "toString(this)");
                } else if (value instanceof Object[]) {
                    // Only one level is expanded: arrays nested inside an Object[] print through
                    // their own toString.
                    str = Arrays.toString((Object[]) value);
                    d90.k(str, "toString(this)");
                } else {
                    // A null value throws NullPointerException here; the key has to be a String or
                    // the cast above fails.
                    str = value.toString();
                }
                return key + "=" + str;
            }
            // Ids 9 and 10 call a method on the argument only for its side effect and return
            // Jk1.a.
            case 9: {
                ki it = (ki) input;
                it.p0();
                return unit;
            }
            case 10:
                ((ei0) input).a();
                return unit;
            // Ids 11 and 12 do nothing beyond the zG0 cast and return Jk1.a.
            case 11: {
                zG0 it = (zG0) input;
                return unit;
            }
            case 12: {
                zG0 it = (zG0) input;
                return unit;
            }
            case 13: {
                aG0 node = (aG0) input;
                J91 local = AndroidCompositionLocals_androidKt.b;
                // Reads a Context from the node through the composition local b. The result is
                // Pl.b when the device reports the leanback feature used by Android TV, and Ml.c
                // otherwise.
                return !((Context) C5.C((ZF0) node, local)).getPackageManager().hasSystemFeature("android.software.leanback") ? Ml.c : Pl.b;
            }
            case 14: {
                Co element = (Co) input;
                d90.l(element, "it");
                int ignored = Gm.l;
                // The read of Gm.l is discarded; the result comes only from fu.n0 over Z71.f and
                // F00.o(element).
                return fu.n0((Iterable) Z71.f, F00.o(element));
            }
            case 15: {
                Co element = (Co) input;
                d90.l(element, "it");
                // Same test as id 14, but only for tZ elements; any other element gives false
                // without consulting Z71.f.
                if (element instanceof tZ) {
                    int ignored = Gm.l;
                    return fu.n0((Iterable) Z71.f, F00.o(element));
                }
                return false;
            }
            // Calls t11.d with the argument and 0, then returns Jk1.a.
            case 16:
                t11.d((v11) input, 0);
                return unit;
            case 17: {
                Class<?> type = (Class) input;
                d90.l(type, "it");
                // Ids 17 and 19 differ only in the boolean passed to C5.l: false here and true in
                // 19.
                return C5.l(mo.a(type), AN.a, false, AN.a);
            }
            case 18:
                d90.l((Class) input, "it");
                // The Class argument is used only for the d90.l check, and every call returns a
                // new, empty map.
                return new ConcurrentHashMap();
            case 19: {
                Class<?> type = (Class) input;
                d90.l(type, "it");
                return C5.l(mo.a(type), AN.a, true, AN.a);
            }
            // Ids 20 and 21 wrap the Class argument in a new Ge0 or tf0 respectively.
            case 20: {
                Class<?> type = (Class) input;
                d90.l(type, "it");
                return new Ge0(type);
            }
            case 21: {
                Class<?> type = (Class) input;
                d90.l(type, "it");
                return new tf0(type);
            }
            case 22: {
                ah0 node = (vl1) input;
                d90.k(node, "it");
                // True only when node.s() is a Kp.
                return node.s() instanceof Kp;
            }
            case 23: {
                Map.Entry entry = (Map.Entry) input;
                d90.l(entry, "$this$$receiver");
                // Ids 23 and 25 convert an iq key by taking its a field, while 24 and 26 convert a
                // String key through pw1.K; the entry forms pair the converted key with the
                // unchanged value inside a uO tagged 0.
                return new uO(0, ((iq) entry.getKey()).a, entry.getValue());
            }
            case 24: {
                Map.Entry entry = (Map.Entry) input;
                d90.l(entry, "$this$$receiver");
                return new uO(0, pw1.K((String) entry.getKey()), entry.getValue());
            }
            case 25: {
                iq key = (iq) input;
                d90.l(key, "$this$$receiver");
                return key.a;
            }
            case 26: {
                String key = (String) input;
                d90.l(key, "$this$$receiver");
                return pw1.K(key);
            }
            // Id 27, id 28 and the default all check the tZ argument with d90.l and return null.
            case 27:
                d90.l((tZ) input, "$this$null");
                return null;
            case 28:
                d90.l((tZ) input, "$this$null");
                return null;
            default:
                d90.l((tZ) input, "$this$null");
                return null;
        }
    }
}
