package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.autofill.AutofillId;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;

/**
 * Holds only static members, so nothing here depends on an instance.
 */
public abstract class MiscUtils {
    /**
     * Reflective handles for the hidden Canvas barrier methods, looked up lazily by
     * setReorderBarrier on API levels below 28; either stays null if the platform lacks that
     * method.
     */
    public static Method reorderBarrierMethod;
    public static Method inorderBarrierMethod;

    /**
     * Set after the first lookup attempt, even a failed one, so the reflective lookup runs at most
     * once and missing methods are not searched for again.
     */
    public static boolean barrierMethodsLoaded;

    /**
     * Marker that findSegment returns when a segment's next link holds it instead of another
     * segment.
     */
    public static final vM closedState = new vM("CLOSED", 19, false);

    /**
     * Chosen by lifecycleToFlow when the computed scope value is Comparable.
     */
    public static final i5 comparableOrder = new i5(9);

    public static final B61 sentinelOne = new B61(1);

    public static final x61 sentinelZero = new x61(0);

    /**
     * Accepts strings such as "rgb(255, 0, 0)" or "rgba(0,128,255,0.5)" and returns an ARGB int.
     * It returns null for null or empty input, a missing '(', a ')' that is missing or comes
     * before '(', a prefix other than exactly "rgb" or "rgba", or a channel count other than three
     * or four. A channel that is not a number throws NumberFormatException rather than returning
     * null, and any text after ')' is ignored.
     */
    public static Integer parseRgbColor(String str) {
        if (str == null || str.isEmpty()) {
            return null;
        }

        int openIndex = str.indexOf('(');
        int closeIndex = str.indexOf(')');
        // indexOf yields -1 for a missing ')', which is always below a found '(' index, so one
        // comparison covers both the absent and the misordered case.
        if (openIndex < 0 || closeIndex < openIndex) {
            return null;
        }

        String prefix = str.substring(0, openIndex);
        String mainPart = str.substring(openIndex + 1, closeIndex);

        // The comparison is exact, so "RGB(1,2,3)" or " rgb(1,2,3)" with a leading space returns
        // null.
        if (!prefix.equals("rgb") && !prefix.equals("rgba")) {
            return null;
        }

        // Splitting on a comma or a single whitespace character turns "255, 0, 0" into "255", "",
        // "0", "", "0"; the empty pieces are dropped below, so commas, spaces or both may separate
        // channels.
        String[] parts = mainPart.split(",|\\s");
        List<String> channels = new ArrayList<>(4);
        for (String part : parts) {
            if (!part.isEmpty()) {
                channels.add(part);
            }
        }

        if (channels.size() != 3 && channels.size() != 4) {
            return null;
        }

        int red   = Integer.parseInt(channels.get(0));
        int green = Integer.parseInt(channels.get(1));
        int blue  = Integer.parseInt(channels.get(2));

        // The fourth channel is a 0..1 fraction scaled to 0..255 and truncated: 0.5 gives 127.5,
        // stored as 127, and 1 gives 255.
        int alpha;
        if (channels.size() == 4) {
            alpha = (int) (Double.parseDouble(channels.get(3)) * 255);
        } else {
            // Three channels mean a fully opaque colour.
            alpha = 255;
        }

        return Color.argb(alpha, red, green, blue);
    }

    /**
     * Loads the named class, builds it through its declared no-argument constructor and checks
     * that the result is a GlideModule. A class that can't be found fails with
     * IllegalArgumentException, and every reflective construction failure is wrapped in a
     * RuntimeException by throwModuleError.
     */
    public static void instantiateModule(String className) {
        Class<?> cls;
        try {
            cls = Class.forName(className);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("Unable to find GlideModule implementation", e);
        }
        Object module;
        try {
            Constructor<?> ctor = cls.getDeclaredConstructor(new Class[0]);
            module = ctor.newInstance(new Object[0]);
        } catch (InstantiationException e) {
            // throwModuleError always throws, so the following throw null is never reached; it
            // lets the catch block end abruptly so that module counts as definitely assigned after
            // the try.
            throwModuleError(cls, e);
            throw null;
        } catch (IllegalAccessException e) {
            throwModuleError(cls, e);
            throw null;
        } catch (NoSuchMethodException e) {
            throwModuleError(cls, e);
            throw null;
        } catch (InvocationTargetException e) {
            throwModuleError(cls, e);
            throw null;
        }
        // A class that loads and constructs but does not implement GlideModule fails with a
        // RuntimeException that prints the created instance.
        if (!(module instanceof com.bumptech.glide.module.GlideModule)) {
            throw new RuntimeException("Expected instanceof GlideModule, but found: " + module);
        }
    }

    /**
     * Reuses the object cached in the composer's current slot unless c.d(0) returns true or the
     * slot still holds ww.a; in either of those cases a fresh TZ0(0) is created and stored with
     * d0. The cached object is then passed to Rx1.G, and its result is cast to ZZ0.
     */
    public static final ZZ0 obtainHolder(xw composer) {
        Ew c = (Ew) composer;
        boolean needUpdate = c.d(0);
        Object cached = c.I();
        if (needUpdate || cached == ww.a) {
            cached = new TZ0(0);
            c.d0(cached);
        }
        ZZ0 holder = (ZZ0) Rx1.G(new Object[0], ZZ0.i, (GY) cached, c, 0, 4);
        return holder;
    }

    /**
     * Returns a type carrying newArguments and newAttributes. The same instance comes back when
     * there are no new arguments and the attributes are the identical object, compared by
     * reference; no new arguments with other attributes go through R_2. Any type other than YO is
     * rebuilt by IM.w from its s() and u() values.
     */
    public static final c51 withArguments(c51 type, List newArguments, zi1 newAttributes) {
        d90.l(type, "<this>");
        d90.l(newArguments, "newArguments");
        d90.l(newAttributes, "newAttributes");
        if (newArguments.isEmpty() && newAttributes == type.m()) {
            return type;
        }
        if (newArguments.isEmpty()) {
            return type.R_2(newAttributes);
        }
        if (!(type instanceof YO)) {
            return IM.w(newAttributes, type.s(), newArguments, type.u());
        }

        YO yo = (YO) type;
        // The new YO gets its own copy of the g array, so later writes to one instance's array do
        // not show up in the other.
        String[] copy = Arrays.copyOf(yo.g, yo.g.length);
        return new YO(
                yo.b,
                yo.c,
                yo.d,
                newArguments,
                yo.f,
                copy
        );
    }

    /**
     * Bit 2 of mask means the caller left annotations out, so the type's own annotations are used.
     * The defaulting runs before the d90.l calls, so with that bit set the passed annotations
     * value is replaced before it is checked.
     */
    public static ah0 withArgumentsAndAnnotations(ah0 type, List list, T8 annotations, int mask) {
        if ((mask & 2) != 0) {
            annotations = type.getAnnotations();
        }

        d90.l(type, "<this>");
        d90.l(annotations, "newAnnotations");

        // An empty list or the very list the type already holds, together with the identical
        // annotations object, means nothing changes and the type is returned as is.
        if ((list.isEmpty() || list == type.k()) &&
                annotations == type.getAnnotations()) {
            return type;
        }

        zi1 attributes = type.m();

        // An iS annotations object that reports empty is swapped for Ac1.b before d90.T merges it
        // into the attributes.
        T8 effectiveAnnotations =
                annotations instanceof iS &&
                        annotations.isEmpty()
                        ? Ac1.b
                        : annotations;

        zi1 effectiveAttributes = d90.T(attributes, effectiveAnnotations);

        vl1 replaced = type.z();

        // An nT value has two bounds, b and c; each is rewritten with the same arguments and
        // attributes, and IM.p joins the two results again.
        if (replaced instanceof nT) {
            nT flexible = (nT) replaced;

            c51 mapped1 =
                    withArguments(
                            flexible.b,
                            list,
                            effectiveAttributes
                    );

            c51 mapped2 =
                    withArguments(
                            flexible.c,
                            list,
                            effectiveAttributes
                    );

            return IM.p(
                    mapped1,
                    mapped2
            );
        }

        if (replaced instanceof c51) {
            c51 simple = (c51) replaced;

            return withArguments(
                    simple,
                    list,
                    effectiveAttributes
            );
        }

        // Any value from z() that is neither nT nor c51 ends here with an Av.
        throw new Av(false);
    }

    /**
     * Bit 1 of n keeps the type's current arguments from k() and bit 2 keeps its current
     * attributes from m(); for example n = 2 replaces only the arguments. The result still goes
     * through withArguments, so the same instance comes back only under that method's identity
     * rule.
     */
    public static c51 withArgumentsDefaults(c51 type, List newArguments, zi1 newAttributes, int n) {
        if ((n & 1) != 0) {
            newArguments = type.k();
        }

        if ((n & 2) != 0) {
            newAttributes = type.m();
        }

        return MiscUtils.withArguments(type, newArguments, newAttributes);
    }

    /**
     * The lifecycle is peeked before correspondingEvents is applied, so a provider without a
     * lifecycle fails with Il0 and no scope value is computed. An exception from the function
     * other than Bl0 is not thrown; it is returned wrapped in hv(error, 3). A Bl0 is rethrown.
     */
    public static fv lifecycleToFlow(Ol0 provider) {
        Object lifecycle =
                provider.peekLifecycle();

        SY function =
                provider.correspondingEvents();

        if (lifecycle == null) {
            throw new Il0("Lifecycle hasn't started!");
        }

        final Object scope;

        try {
            scope = function.apply(lifecycle);
        } catch (Exception error) {
            if (error instanceof Bl0) {
                throw error;
            }

            return new hv(error, 3);
        }

        Wy0 lifecycleSubject =
                provider.lifecycle();

        final i5 comparator;

        // A Comparable scope value gets comparableOrder, wrapped together with the scope in bc(14,
        // ...); any other value is wrapped in Cv(scope) alone.
        if (scope instanceof Comparable) {
            comparator =
                    MiscUtils.comparableOrder;
        } else {
            comparator = null;
        }

        final dI0 conversion;

        if (comparator != null) {
            conversion =
                    new bc(
                            14,
                            comparator,
                            scope
                    );
        } else {
            conversion =
                    new Cv(scope);
        }

        // The lifecycle subject is wrapped in three steps: first qz0 with argument 5, then yz0
        // with the chosen conversion object, then the Hz0 that is returned.
        qz0 skipped =
                new qz0(
                        lifecycleSubject,
                        5
                );

        yz0 filtered =
                new yz0(
                        skipped,
                        conversion,
                        1
                );

        return new Hz0(
                filtered
        );
    }

    /**
     * The alpha fraction is scaled by 255 and truncated into the top byte, and the RGB bytes of
     * color are kept: 0xFF336699 with 0.5 gives alpha 127, so the result is 0x7F336699. Values
     * outside 0..1 are not clamped; 1.5 gives 382 (0x17E), and after the shift only 0x7E is left
     * in the alpha byte.
     */
    public static int withAlpha(int color, float alpha) {
        int alphaInt = (int)(alpha * 255f);

        return (alphaInt << 24) |
                (color & 0x00FFFFFF);
    }

    /**
     * The layout params are changed in place, and requestLayout makes the new width take effect in
     * the next layout pass. A view without layout params makes this throw NullPointerException.
     */
    public static final void setViewWidth(int width, View view) {
        d90.l(view, "<this>");
        view.getLayoutParams().width = width;
        view.requestLayout();
    }

    /**
     * Returns fqName with the prefix and the dot after it removed, or fqName unchanged when it
     * does not lie under the prefix.
     */
    public static final kX stripPackagePrefix(
            kX fqName,
            kX prefix
    ) {
        d90.l(
                fqName,
                "<this>"
        );

        d90.l(
                prefix,
                "prefix"
        );

        // This block returns fqName unchanged when it fails Ra1.h0 against the prefix string, or
        // when the character right after the prefix is not a dot. For example, "a.bc" against the
        // prefix "a.b" has 'c' at index 3, so it is not treated as being inside "a.b".
        if (!fqName.equals(prefix) &&
                !prefix.d()) {
            String name =
                    fqName.b();

            String packageName =
                    prefix.b();

            if (!Ra1.h0(
                    name,
                    packageName,
                    false
            )) {
                return fqName;
            }

            if (name.charAt(
                    packageName.length()
            ) != '.') {
                return fqName;
            }
        }

        // When prefix.d() is true, fqName is returned unchanged.
        if (prefix.d()) {
            return fqName;
        }

        // A name equal to the prefix maps to the kX.c value checked under the label "ROOT".
        if (fqName.equals(prefix)) {
            kX root = kX.c;
            d90.k(root, "ROOT");
            return root;
        }

        // The extra 1 skips the separating dot: "a.b.C" with prefix "a.b" starts at index 4, which
        // leaves "C".
        int substringIndex =
                prefix.b().length() + 1;

        String stripped =
                fqName.b().substring(substringIndex);

        d90.k(
                stripped,
                "this as java.lang.String).substring(startIndex)"
        );

        return new kX(
                stripped
        );
    }

    /**
     * Always throws; the message names the class, and the reflective exception is kept as the
     * cause.
     */
    public static void throwModuleError(Class<?> cls, ReflectiveOperationException e) {
        throw new RuntimeException("Unable to instantiate GlideModule implementation for " + cls, e);
    }

    /**
     * Builds a foundation modifier element from the decoration with the fixed arguments false,
     * null and true, and chains it onto receiver with by1.h.
     */
    public static at0 applyDecoration(at0 receiver, ZZ0 decoration) {
        androidx.compose.foundation.f element = new androidx.compose.foundation.f(decoration, false, null, true);
        at0 result = by1.h(receiver, element);
        return result;
    }

    /**
     * Reads a varint length at position, then the bytes that follow it. A negative length throws
     * Hy1.b(), and a length longer than what is left in the array throws Hy1.d(). The returned
     * offset is just past the data; for example, 0x03 'a' 'b' 'c' read at 0 gives start 1, length
     * 3 and returns 4.
     */
    public static int readBytesField(byte[] bytes, int position, Aw1 registers) throws Hy1 {
        int start = readVarint32(bytes, position, registers);
        int length = registers.a;
        if (length < 0) {
            throw Hy1.b();
        }
        if (length > bytes.length - start) {
            throw Hy1.d();
        }
        // A zero length stores the shared Sw1.c value instead of calling Sw1.n.
        if (length == 0) {
            registers.c = Sw1.c;
            return start;
        }
        registers.c = Sw1.n(start, bytes, length);
        return start + length;
    }

    /**
     * Turns a map of tree values into a Bundle. Strings, booleans and doubles become the matching
     * Bundle entries, and nested PI1 maps become nested Bundles through recursion; a null map
     * gives null. Any other value, including a list node or a null entry, throws
     * IllegalArgumentException naming the key. Keys are cast to String.
     */
    public static Bundle toBundle(HashMap map) {
        if (map == null) {
            return null;
        }
        Bundle bundle = new Bundle(map.size());
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getValue() instanceof RI1) {
                bundle.putString(
                        (String) entry.getKey(),
                        ((RI1) entry.getValue()).b
                );
            } else if (entry.getValue() instanceof JI1) {
                bundle.putBoolean(
                        (String) entry.getKey(),
                        ((JI1) entry.getValue()).b
                );
            } else if (entry.getValue() instanceof KI1) {
                bundle.putDouble(
                        (String) entry.getKey(),
                        ((KI1) entry.getValue()).b
                );
            } else if (entry.getValue() instanceof PI1) {
                bundle.putBundle(
                        (String) entry.getKey(),
                        toBundle(
                                ((PI1) entry.getValue()).a
                        )
                );
            } else {
                throw new IllegalArgumentException(
                        String.format(
                                "Invalid param type for key '%s'. Only boolean, double and string types and maps of thereof are supported.",
                                entry.getKey()
                        )
                );
            }
        }
        return bundle;
    }

    /**
     * Reads four bytes as a little-endian int, low byte first; 01 00 00 80 gives 0x80000001, which
     * is negative. The order of the OR terms does not change the result.
     */
    public static int readFixed32(int position, byte[] bytes) {
        return ((bytes[position + 3] & 0xff) << 24) | (bytes[position] & 0xff) | ((bytes[position + 1] & 0xff) << 8) | ((bytes[position + 2] & 0xff) << 16);
    }

    /**
     * Converts Java values into the tree recursively. null maps to MI1.g, and an existing CI1 is
     * passed through unchanged. Short, Integer, Long, Float and Double all become a double-backed
     * KI1, so a Long above 2^53 can lose precision. Byte and Character become strings, for example
     * (byte) 7 becomes "7". Any other type throws UnsupportedOperationException.
     */
    public static CI1 toJsonValue(Object value) {
        if (value == null) {
            return MI1.g;
        }
        if (value instanceof CI1) {
            return (CI1) value;
        }
        if (value instanceof Boolean) {
            return new JI1(((Boolean) value).booleanValue());
        }
        if (value instanceof Short) {
            return new KI1(((Short) value).doubleValue());
        }
        if (value instanceof Integer) {
            return new KI1(((Integer) value).doubleValue());
        }
        if (value instanceof Long) {
            return new KI1(((Long) value).doubleValue());
        }
        if (value instanceof Float) {
            return new KI1(((Float) value).doubleValue());
        }
        if (value instanceof Double) {
            return new KI1((Double) value);
        }
        if (value instanceof Byte) {
            return new RI1(value.toString());
        }
        if (value instanceof Character) {
            return new RI1(value.toString());
        }
        if (value instanceof String) {
            return new RI1((String) value);
        }
        if (value instanceof List) {
            ArrayList<CI1> elements = new ArrayList<>();
            for (Object element : (List) value) {
                elements.add(
                        toJsonValue(element)
                );
            }
            return new OI1(elements);
        }
        // Each map key goes through KB0.k(key instanceof String) before it is cast and stored;
        // values are converted recursively.
        if (value instanceof Map) {
            HashMap<String, CI1> map = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((Map) value).entrySet()) {
                KB0.k(entry.getKey() instanceof String);
                map.put((String) entry.getKey(), toJsonValue(entry.getValue()));
            }
            return new PI1(map);
        }
        // Bundle entries are read through the generic get, so each value is converted by whatever
        // branch matches its runtime type, nested Bundles included.
        if (value instanceof Bundle) {
            HashMap<String, CI1> bundleValues = new HashMap<>();
            BaseBundle bundle = (Bundle) value;
            for (String key : bundle.keySet()) {
                bundleValues.put(key, toJsonValue(bundle.get(key)));
            }
            return new PI1(bundleValues);
        }
        throw new UnsupportedOperationException("Type not supported: " + value.getClass());
    }

    /**
     * Takes a message from schema.c(), fills it through parseMessageAt up to limit or endGroupTag,
     * passes it to schema.b, and leaves it in registers.c; the return value is the offset after
     * the parsed data.
     */
    public static int parseMessageField(Dz1 schema, byte[] bytes, int position, int limit, int endGroupTag, Aw1 registers) {
        iy1 message = schema.c();
        int next = parseMessageAt(message, schema, bytes, position, limit, endGroupTag, registers);
        schema.b(message);
        registers.c = message;
        return next;
    }

    /**
     * Primitive values, LI1, OI1 and PI1 are returned as they are, and a QI1 call is evaluated
     * once through evaluateFunctionCall. Any other type throws. The evaluated result is not
     * evaluated again: a null or another QI1 is rejected with IllegalArgumentException.
     */
    public static CI1 resolveValue(C81 scope, CI1 value) {
        KB0.s(value);
        if (!isPrimitive(value) && !(value instanceof LI1) && !(value instanceof OI1) && !(value instanceof PI1)) {
            if (value instanceof QI1) {
                value = evaluateFunctionCall(scope, (QI1) value);
            } else {
                throw new UnsupportedOperationException("Attempting to evaluate unknown type");
            }
        }
        if (value == null) {
            throw new IllegalArgumentException("AbstractType evaluated to Java null");
        }
        if (value instanceof QI1) {
            throw new IllegalArgumentException("AbstractType evaluated to illegal type Statement.");
        }
        return value;
    }

    /**
     * Looks up the callee by call.b in the scope through D. A missing name and a value that is not
     * LI1 each throw UnsupportedOperationException naming the function. The argument nodes from
     * call.c are handed over as they are, so evaluating them is up to the callee's b.a.
     */
    public static CI1 evaluateFunctionCall(C81 scope, QI1 call) {
        String name = call.b;
        CI1 function = scope.D(name);
        if (function == null) {
            throw new UnsupportedOperationException(tH.I("Function '", name, "' is not supported"));
        }
        if (!(function instanceof LI1)) {
            throw new UnsupportedOperationException(tH.I("Function '", name, "' is not a function"));
        }
        LI1 callable = (LI1) function;
        ArrayList<CI1> arguments = call.c;
        return callable.b.a(scope, (CI1[]) arguments.toArray(new CI1[arguments.size()]));
    }

    /**
     * Reads consecutive elements of one repeated length-delimited field. position must already be
     * past the first tag. Each element is a fresh message from schema.c(), parsed through
     * parseLengthDelimited, passed to schema.b and added to list.
     */
    public static int parseRepeatedField(Dz1 schema, int tag, byte[] bytes, int position, int limit, ty1 list, Aw1 registers) throws Hy1 {
        iy1 message = schema.c();
        int next = parseLengthDelimited(message, schema, bytes, position, limit, registers);
        schema.b(message);
        registers.c = message;
        list.add(message);
        // Before each further element the next tag is read; if it differs from tag, the loop stops
        // and returns the offset of that tag, not the offset after it, so the caller reads the
        // same tag again.
        while (next < limit) {
            int afterTag = readVarint32(bytes, next, registers);
            if (tag != registers.a) {
                break;
            }
            iy1 nextMessage = schema.c();
            next = parseLengthDelimited(nextMessage, schema, bytes, afterTag, limit, registers);
            schema.b(nextMessage);
            registers.c = nextMessage;
            list.add(nextMessage);
        }
        return next;
    }

    /**
     * Only a PI1 is touched, and only at the top level; entries whose value is the MI1.h constant
     * are removed, and nested maps are left as they are.
     */
    public static void removeUndefinedEntries(CI1 value) {
        if (!(value instanceof PI1)) {
            return;
        }
        HashSet<String> keys = new HashSet<>();
        HashMap map = ((PI1) value).a;
        // Keys are collected first and removed afterwards, because removing from a HashMap while
        // iterating its entrySet would throw ConcurrentModificationException.
        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            if (entry.getValue() == MI1.h) {
                keys.add((String) entry.getKey());
            }
        }
        for (String key : keys) {
            map.remove(key);
        }
    }

    /**
     * Reads a length prefix and then varints until that many bytes are used, adding each value to
     * list cast to ky1. For example, 03 01 96 01 at 0 gives end 4 and the values 1 and 150, since
     * 0x16 plus 1 shifted by 7 is 150. A varint that runs past the end throws Hy1.d().
     */
    public static int readPackedVarints(byte[] bytes, int position, ty1 list, Aw1 registers) throws Hy1 {
        ky1 ints = (ky1) list;
        int next = readVarint32(bytes, position, registers);
        int end = registers.a + next;
        while (next < end) {
            next = readVarint32(bytes, next, registers);
            ints.g(registers.a);
        }
        if (next != end) {
            throw Hy1.d();
        }
        return next;
    }

    /**
     * Evaluates the statements in order; each must pass KB0.k as a QI1 before resolveValue runs.
     * The first result that isTruthy accepts is returned cast to MI1, and the later statements are
     * not evaluated. When none is truthy, MI1.h is returned.
     */
    public static MI1 firstTruthyValue(C81 scope, ArrayList statements) {
        Iterator<CI1> it = statements.iterator();
        while (it.hasNext()) {
            CI1 statement = it.next();
            KB0.k(statement instanceof QI1);
            CI1 result = resolveValue(scope, statement);
            if (isTruthy(result)) {
                return (MI1) result;
            }
        }
        return MI1.h;
    }

    /**
     * Stores one field whose tag was not recognised in unknownFields and returns the offset after
     * it. Field number 0 (tag >>> 3) is rejected. The wire type is the low three bits: 0 is a
     * varint, 1 is eight fixed bytes, 2 is length-delimited, 3 starts a group and 5 is four fixed
     * bytes. Type 4 and the values 6 and 7 throw.
     */
    public static int parseUnknownField(int tag, byte[] bytes, int position, int limit, pA1 unknownFields, Aw1 registers) throws Hy1 {
        if (tag >>> 3 == 0) {
            throw new Hy1("Protocol message contained an invalid tag (zero).");
        }
        int wireType = tag & 7;
        if (wireType != 0) {
            if (wireType == 1) {
                unknownFields.c(tag, readFixed64(position, bytes));
                return position + 8;
            }
            if (wireType != 2) {
                if (wireType != 3) {
                    if (wireType != 5) {
                        throw new Hy1("Protocol message contained an invalid tag (zero).");
                    }
                    unknownFields.c(tag, readFixed32(position, bytes));
                    return position + 4;
                }
                // The matching end-group tag keeps the field number and sets wire type 4: tag
                // 0x0B, field 1 and type 3, expects 0x0C.
                int endGroupTag = (tag & (-8)) | 4;
                pA1 group = pA1.b();
                int nestedTag = 0;
                // The fields inside the group are parsed recursively into their own pA1, which is
                // stored under the group's tag only after the end tag is seen. Reaching limit
                // first throws Hy1.c().
                while (true) {
                    if (position >= limit) {
                        break;
                    }
                    position = readVarint32(bytes, position, registers);
                    nestedTag = registers.a;
                    if (nestedTag == endGroupTag) {
                        break;
                    }
                    position = parseUnknownField(nestedTag, bytes, position, limit, group, registers);
                }
                if (position <= limit && nestedTag == endGroupTag) {
                    unknownFields.c(tag, group);
                    return position;
                }
                throw Hy1.c();
            }
            // The length-delimited branch uses the same checks as readBytesField: a negative
            // length, or one longer than the rest of the array, throws.
            int start = readVarint32(bytes, position, registers);
            int length = registers.a;
            if (length < 0) {
                throw Hy1.b();
            }
            if (length > bytes.length - start) {
                throw Hy1.d();
            }
            if (length == 0) {
                unknownFields.c(tag, Sw1.c);
            } else {
                unknownFields.c(tag, Sw1.n(start, bytes, length));
            }
            return start + length;
        }
        // Wire type 0 is read as a 64-bit varint, so values that need more than 32 bits keep all
        // their bits.
        int next = readVarint64(bytes, position, registers);
        unknownFields.c(tag, registers.b);
        return next;
    }

    /**
     * Converts a tree value back into Java objects. null and MI1.g both give null. A number
     * becomes an Integer when it is finite and its fractional part is below 1e-5, otherwise the
     * Double's string: 3.0 gives 3, 2.5 gives "2.5", and -2.5 also gives "2.5"'s form "-2.5"
     * because -2.5 minus floor -3 is 0.5. Unknown types are logged through eF.h0 and give null.
     */
    public static Serializable toJavaObject(CI1 value) {
        if (value == null) {
            return null;
        }
        if (value == MI1.g) {
            return null;
        } else if (value instanceof JI1) {
            return ((JI1) value).b;
        } else if (value instanceof KI1) {
            Double number = ((KI1) value).b;
            double doubleValue = number;
            return (!Double.isInfinite(doubleValue) && doubleValue - Math.floor(doubleValue) < 1.0E-5d) ? Integer.valueOf((int) doubleValue) : number.toString();
        } else if (value instanceof RI1) {
            return ((RI1) value).b;
        } else if (value instanceof OI1) {
            // A single list element that converts to null makes the whole list convert to null
            // after logging, so a list holding MI1.g yields null rather than a list with a null in
            // it.
            ArrayList<Serializable> list = new ArrayList<>();
            for (CI1 element : (ArrayList<CI1>) ((OI1) value).b) {
                Serializable converted = toJavaObject(element);
                if (converted == null) {
                    eF.h0(String.format("Failure to convert a list element to object: %s (%s)", element, element.getClass().getCanonicalName()));
                    return null;
                }
                list.add(converted);
            }
            return list;
        } else if (value instanceof PI1) {
            // Map values follow the same rule as list elements: one value that converts to null
            // discards the whole map.
            HashMap<String, Serializable> map = new HashMap<>();
            for (Map.Entry entry : (Set<Map.Entry>) ((PI1) value).a.entrySet()) {
                Serializable converted = toJavaObject((CI1) entry.getValue());
                if (converted == null) {
                    eF.h0(String.format("Failure to convert a map's value to object: %s (%s)", entry.getValue(), ((CI1) entry.getValue()).getClass().getCanonicalName()));
                    return null;
                }
                map.put((String) entry.getKey(), converted);
            }
            return map;
        }
        eF.h0("Converting to Object from unknown abstract type: " + value.getClass());
        return null;
    }

    /**
     * The fast path handles a single-byte varint (0..127), where the sign bit is clear; any byte
     * with the continuation bit set goes to readVarint32Slow, which gets that byte and the offset
     * after it.
     */
    public static int readVarint32(byte[] bytes, int position, Aw1 registers) {
        int next = position + 1;
        byte b = bytes[position];
        if (b >= 0) {
            registers.a = b;
            return next;
        }
        return readVarint32Slow(b, bytes, next, registers);
    }

    /**
     * Draws a full-width bar of the given height and colour through tl.a. The changed bits decide
     * whether the body can be skipped. On recomposition the lambda stored in the restart group
     * calls this again with the original arguments.
     */
    public static final void renderSpacer(at0 modifier, float heightDp, long color, xw composer, int $changed) {
        Ew $composer = (Ew) composer;
        $composer.V(1562471785);
        int changed;
        if (($changed & 6) == 0) {
            changed = ($composer.f(modifier) ? 4 : 2) | $changed;
        } else {
            changed = $changed;
        }
        // The body is skipped only when the masked changed bits equal 146 (0x92) and $composer.z()
        // is true.
        if (((($changed & 0x180) == 0 ? changed | 0xb0 : changed | 0x30) & 0x93) == 146 && $composer.z()) {
            $composer.N();
        } else {
            $composer.P();
            if (($changed & 1) != 0 && !$composer.y()) {
                $composer.N();
            } else {
                // In this branch heightDp and color are replaced by bK.a and the value of
                // vu.d(eK.a, ...).
                heightDp = bK.a;
                color = vu.d(eK.a, $composer);
            }
            $composer.r();
            $composer.T(-433645095);
            // A zero height means a one-pixel hairline
            float height = FK.a(heightDp, 0.0f) ? 1.0f / ((uH) $composer.k(Xw.f)).getDensity() : heightDp;
            $composer.q(false);
            tl.a(androidx.compose.foundation.a.b(androidx.compose.foundation.layout.c.c(androidx.compose.foundation.layout.c.b(modifier, 1.0f), height), color, b80.e), $composer, 0);
        }
        // s() returns null when there is nothing to restart; otherwise dK is stored there so the
        // function can run again with the same parameters.
        FR0 endRestartGroup = $composer.s();
        if (endRestartGroup != null) {
            endRestartGroup.d = new dK(modifier, heightDp, color, $changed);
        }
    }

    /**
     * Copies a Bundle into a HashMap. Nested Bundles become nested maps and lists go through
     * listToBundleList, so the two methods recurse into each other; every other value is stored as
     * it is. The Bundle itself is not modified.
     */
    public static HashMap bundleToMap(Bundle bundle) {
        HashMap map = new HashMap();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            if (value instanceof Bundle) {
                map.put(key, bundleToMap((Bundle) value));
            } else if (value instanceof List) {
                map.put(key, listToBundleList((List) value));
            } else {
                map.put(key, value);
            }
        }
        return map;
    }

    /**
     * On API 26 and later the bitmap is created by Z8.b with the Bu.c colour space and alpha
     * enabled. Older levels use the native config from F00.K(format) and then set hasAlpha to
     * true, so both paths produce a bitmap that reports alpha. The result is wrapped in e6.
     */
    public static e6 createBitmap(int width, int height, int format) {
        xW0 colorSpace = Bu.c;
        Bitmap.Config nativeConfig = F00.K(format);
        Bitmap bm;
        if (Build.VERSION.SDK_INT >= 26) {
            bm = Z8.b(width, height, format, true, colorSpace);
        } else {
            bm = Bitmap.createBitmap((DisplayMetrics) null, width, height, nativeConfig);
            bm.setHasAlpha(true);
        }
        return new e6(bm);
    }

    /**
     * Continues a varint whose first byte had its continuation bit set. Each byte adds its low
     * seven bits at the next 7-bit position: 0xAC 0x02 gives 0x2C plus 2 shifted by 7, which is
     * 300. Byte values that reach this point with their sign bit clear are added without masking,
     * because they are already below 128.
     */
    public static int readVarint32Slow(int firstByte, byte[] bytes, int position, Aw1 registers) {
        byte b = bytes[position];
        int value = firstByte & 0x7f;
        int next = position + 1;
        if (b >= 0) {
            registers.a = (b << 7) | value;
            return next;
        }
        value = value | ((b & Byte.MAX_VALUE) << 7);
        next = position + 2;
        byte b2 = bytes[position + 1];
        if (b2 >= 0) {
            registers.a = (b2 << 14) | value;
            return next;
        }
        value = value | ((b2 & Byte.MAX_VALUE) << 14);
        next = position + 3;
        byte b3 = bytes[position + 2];
        if (b3 >= 0) {
            registers.a = (b3 << 21) | value;
            return next;
        }
        value = value | ((b3 & Byte.MAX_VALUE) << 21);
        next = position + 4;
        byte b4 = bytes[position + 3];
        if (b4 >= 0) {
            registers.a = (b4 << 28) | value;
            return next;
        }
        // The fifth byte fills only bits 28 to 31. For a ten-byte encoding of a negative int, the
        // bytes after it are skipped, which leaves the low 32 bits in registers.a.
        value = value | ((b4 & Byte.MAX_VALUE) << 28);
        // Skip the remaining continuation bytes of an over-long varint
        while (true) {
            int after = next + 1;
            if (bytes[next] < 0) {
                next = after;
            } else {
                registers.a = value;
                return after;
            }
        }
    }

    /**
     * Copies every setting of from.a into a mutable Rb0, lets builderAction change it, checks the
     * combination and builds a new tc0 from the result and the builder's module. The module starts
     * as from.b, so settings and module not touched by the action carry over unchanged.
     */
    public static final tc0 buildJsonConfig(Ib0 from, IY builderAction) {
        d90.l(from, "from");
        Rb0 builder = new Rb0();
        Tb0 defaults = from.a;
        builder.a = defaults.a;
        builder.b = defaults.f;
        builder.c = defaults.b;
        builder.d = defaults.c;
        builder.e = defaults.e;
        String indent = defaults.g;
        builder.f = indent;
        builder.g = defaults.h;
        String discriminator = builder.h = defaults.j;
        builder.i = defaults.p;
        builder.j = defaults.l;
        builder.k = defaults.m;
        builder.l = defaults.n;
        builder.m = defaults.o;
        builder.n = defaults.k;
        builder.o = defaults.d;
        builder.p = defaults.i;
        builder.q = from.b;

        builderAction.invoke(builder);

        // According to its messages, builder.p enables array polymorphism; it then requires the
        // discriminator to be "type" and builder.i to be ps.POLYMORPHIC.
        if (builder.p) {
            if (!d90.d(discriminator, "type")) {
                throw new IllegalArgumentException("Class discriminator should not be specified when array polymorphism is specified");
            }
            if (builder.i != ps.POLYMORPHIC) {
                throw new IllegalArgumentException("useArrayPolymorphism option can only be used if classDiscriminatorMode in a default POLYMORPHIC state.");
            }
        }
        // When builder.e is off, the indent must stay the four-space default. When it is on, a
        // custom indent may contain only spaces, tabs, CR and LF, so "\t" is accepted and "--"
        // throws.
        if (!builder.e) {
            if (!d90.d(indent, "    ")) {
                throw new IllegalArgumentException("Indent should not be specified when default printing mode is used");
            }
        } else if (!d90.d(indent, "    ")) {
            for (int i = 0; i < indent.length(); i++) {
                char c = indent.charAt(i);
                if (c != ' ' && c != '\t' && c != '\r' && c != '\n') {
                    throw new IllegalArgumentException(("Only whitespace, tab, newline and carriage return are allowed as pretty print symbols. Had " + indent).toString());
                }
            }
        }
        Tb0 configuration = new Tb0(builder.a, builder.c, builder.d, builder.o, builder.e, builder.b, builder.f, builder.g, builder.p, builder.h, builder.n, builder.j, builder.k, builder.l, builder.m, builder.i);
        s21 module = builder.q;
        d90.l(module, "module");
        tc0 json = new tc0(configuration, module);
        // Any module other than v21.a is passed an o3 built from the polymorphism flag and the
        // discriminator.
        if (!module.equals(v21.a)) {
            module.a(new o3(builder.p, builder.h, 1));
        }
        return json;
    }

    /**
     * The MI1.f and MI1.e constants always count as truthy. Any other MI1 is truthy exactly when
     * its c flag is set, and any value that is not an MI1 is false.
     */
    public static boolean isTruthy(CI1 value) {
        boolean truthy = true;
        boolean isBooleanConstant = value == MI1.f || value == MI1.e;
        if (!isBooleanConstant) {
            if (value instanceof MI1) {
                if (!((MI1) value).c) {
                    return false;
                }
                return truthy;
            }
            truthy = false;
        }
        return truthy;
    }

    /**
     * Passes card parameters on to GB.c with a top slot and a trailing slot and no alignment or
     * arrangement; renderTrailingSlot calls GB.c the other way round. Each parameter has a 3-bit
     * slot in the changed ints: parameter k uses bits 3k+1 to 3k+3, and bit 0 is a separate flag.
     */
    public static final void renderCardContent(at0 modifier, Pk0 cardColors, zD0 shape, boolean elevationEnabled, lc topSlot, Fj trailingSlot, rT interactionSource, boolean centerVertically, IY resolveTextColor, xw composer, int $changed, int $default) {
        Ew $composer = (Ew) composer;
        $composer.V(-740714857);
        int changed;
        if (($changed & 6) == 0) {
            changed = ($composer.f(modifier) ? 4 : 2) | $changed;
        } else {
            changed = $changed;
        }
        if (($changed & 0x30) == 0) {
            changed |= 0x10;
        }
        int shapeDefault = $default & 4;
        zD0 shape2;
        // Bit 4 of $default means shape was left out; its slot is then marked with 0x180 without
        // comparing the value, and a zero-radius AD0 is put in later in the defaults branch.
        if (shapeDefault != 0) {
            changed |= 0x180;
            shape2 = shape;
        } else if (($changed & 0x180) == 0) {
            shape2 = shape;
            changed |= $composer.f(shape) ? 256 : 128;
        } else {
            shape2 = shape;
        }
        int changed2 = changed | 0xc00;
        if (($changed & 0x6000) == 0) {
            changed2 = changed | 0x2c00;
        }
        int changed3 = ((0x180000 & $changed) == 0 ? 0xb0000 | changed2 : 0x30000 | changed2) | 0xc00000;
        if ((0x6000000 & $changed) == 0) {
            changed3 |= $composer.h(resolveTextColor) ? 67108864 : 33554432;
        }
        Pk0 cardColors2;
        lc topSlot2;
        Fj trailingSlot2;
        rT interactionSource2;
        // 0x2492493 masks the middle bit of each of the nine slots plus bit 0; the body is skipped
        // only when exactly the middle bits are set and $composer.z() allows it.
        if ((0x2492493 & changed3) == 38347922 && $composer.z()) {
            $composer.N();
            cardColors2 = cardColors;
            topSlot2 = topSlot;
            trailingSlot2 = trailingSlot;
            interactionSource2 = interactionSource;
        } else {
            $composer.P();
            int changed4;
            if (($changed & 1) != 0 && !$composer.y()) {
                $composer.N();
                cardColors2 = cardColors;
                topSlot2 = topSlot;
                trailingSlot2 = trailingSlot;
                changed4 = changed3 & ~0x38e070;
                interactionSource2 = interactionSource;
            } else {
                // The defaults are filled in here: card colours from Qk0.a, elevation off, slots
                // nc.c and F20.m, vertical centring on, and an oF built from f81.a, cached in the
                // slot until the decay value changes.
                cardColors2 = Qk0.a($composer);
                elevationEnabled = false;
                if (shapeDefault != 0) {
                    float f = 0;
                    shape2 = new AD0(f, f, f, f);
                }
                topSlot2 = nc.c;
                trailingSlot2 = F20.m;
                vE decay = f81.a($composer);
                boolean needUpdate = $composer.f(decay);
                Object cached = $composer.I();
                if (needUpdate || cached == ww.a) {
                    cached = new oF(decay);
                    $composer.d0(cached);
                }
                centerVertically = true;
                // ~0x38e070 clears the slots of parameters 1, 4, 5 and 6 (colours, top slot,
                // trailing slot and interaction source), so GB.c compares those replaced values
                // itself instead of trusting the caller's bits.
                changed4 = changed3 & ~0x38e070;
                interactionSource2 = (oF) cached;
            }
            $composer.r();
            // The shifts move each slot to its parameter position in GB.c. For example, changed4
            // << 9 & 0xe000000 moves trailingSlot from slot 5 (bits 16 to 18) to slot 8, and
            // changed4 >> 18 & 0x380 moves resolveTextColor from slot 8 (bits 25 to 27) to slot 2
            // of the second int, which is position 12 overall.
            GB.c(modifier, cardColors2, shape2, elevationEnabled, true, interactionSource2, centerVertically, 0, trailingSlot2, topSlot2, null, null, resolveTextColor, $composer,
                    changed4 & 0xe | 0x6000 | changed4 & 0x380 | changed4 & 0x1c00 | changed4 >> 3 & 0x380000 | changed4 << 9 & 0xe000000,
                    changed4 >> 18 & 0x380, 3200);
        }
        FR0 endRestartGroup = $composer.s();
        if (endRestartGroup != null) {
            endRestartGroup.d = new Ci0(modifier, cardColors2, shape2, elevationEnabled, topSlot2, trailingSlot2, interactionSource2, centerVertically, resolveTextColor, $changed, $default);
        }
    }

    /**
     * Reads repeated varints that were written one tag per value rather than packed. position
     * points at the first value, each further value is taken while the next tag equals tag, and
     * the offset of the first different tag is returned so the caller can read it again.
     */
    public static int readPackedInts(int tag, byte[] bytes, int position, int limit, ty1 list, Aw1 registers) {
        ky1 ints = (ky1) list;
        int next = readVarint32(bytes, position, registers);
        ints.g(registers.a);
        while (next < limit) {
            int afterTag = readVarint32(bytes, next, registers);
            if (tag != registers.a) {
                return next;
            }
            next = readVarint32(bytes, afterTag, registers);
            ints.g(registers.a);
        }
        return next;
    }

    /**
     * Mirrors renderCardContent but passes false, no slots and an explicit alignment and
     * arrangement to GB.c; on recomposition Di0 calls it again with the same arguments.
     */
    public static final void renderTrailingSlot(at0 modifier, Pk0 cardColors, zD0 shape, boolean elevationEnabled, ic arrangement, Gj alignment, rT interactionSource, boolean centerVertically, IY resolveTextColor, xw composer, int $changed) {
        Ew $composer = (Ew) composer;
        $composer.V(-1724297413);
        int changed;
        if (($changed & 6) == 0) {
            changed = ($composer.f(modifier) ? 4 : 2) | $changed;
        } else {
            changed = $changed;
        }
        if (($changed & 0x30) == 0) {
            changed |= 0x10;
        }
        int changed2 = (($changed & 0x180) == 0 ? changed | ($composer.f(shape) ? 256 : 128) : changed) | 0xc00;
        if (($changed & 0x6000) == 0) {
            changed2 |= $composer.f(arrangement) ? 16384 : 8192;
        }
        int changed3 = 0xc00000 | ((0x180000 & $changed) == 0 ? 0xb0000 | changed2 : 0x30000 | changed2);
        if ((0x6000000 & $changed) == 0) {
            changed3 |= $composer.h(resolveTextColor) ? 67108864 : 33554432;
        }
        Pk0 cardColors2;
        Gj alignment2;
        rT interactionSource2;
        if ((0x2492493 & changed3) == 38347922 && $composer.z()) {
            $composer.N();
            cardColors2 = cardColors;
            alignment2 = alignment;
            interactionSource2 = interactionSource;
        } else {
            $composer.P();
            int changed4;
            if (($changed & 1) != 0 && !$composer.y()) {
                $composer.N();
                cardColors2 = cardColors;
                alignment2 = alignment;
                interactionSource2 = interactionSource;
                changed4 = changed3 & ~0x380070;
            } else {
                // Defaults: colours from Qk0.a, alignment F20.k, an oF cached in the slot until
                // the decay value changes, centring on and elevation off. The mask ~0x380070
                // clears only the colour and interaction-source slots.
                cardColors2 = Qk0.a($composer);
                alignment2 = F20.k;
                vE decay = f81.a($composer);
                boolean needUpdate = $composer.f(decay);
                Object cached = $composer.I();
                if (needUpdate || cached == ww.a) {
                    cached = new oF(decay);
                    $composer.d0(cached);
                }
                interactionSource2 = (oF) cached;
                centerVertically = true;
                changed4 = changed3 & ~0x380070;
                elevationEnabled = false;
            }
            $composer.r();
            // In the second int, changed4 >> 15 & 0xe moves alignment from slot 5 to position 10
            // of GB.c, and changed4 >> 9 & 0x70 moves arrangement from slot 4 to position 11.
            GB.c(modifier, cardColors2, shape, elevationEnabled, false, interactionSource2, centerVertically, 0, null, null, alignment2, arrangement, resolveTextColor, $composer,
                    changed4 & 0xe | 0x6000 | changed4 & 0x380 | changed4 & 0x1c00 | changed4 >> 3 & 0x380000,
                    changed4 >> 15 & 0xe | changed4 >> 9 & 0x70 | changed4 >> 18 & 0x380, 896);
        }
        FR0 endRestartGroup = $composer.s();
        if (endRestartGroup != null) {
            endRestartGroup.d = new Di0(modifier, cardColors2, shape, elevationEnabled, arrangement, alignment2, interactionSource2, centerVertically, resolveTextColor, $changed);
        }
    }

    /**
     * The primitive values are booleans, numbers, strings and the two MI1 constants g and h;
     * resolveValue returns these without evaluating them.
     */
    public static boolean isPrimitive(CI1 value) {
        return (value instanceof JI1) || (value instanceof KI1) || (value instanceof RI1) || value == MI1.g || value == MI1.h;
    }

    public static PE0 createDefaultPool() {
        PE0 pool = new PE0(8);
        return pool;
    }

    /**
     * Reads a varint of any length into registers.b, with no cap on how many bytes it uses. A
     * single byte below 128 returns at once; 0x80 0x01 gives 0 plus 1 shifted by 7, which is 128,
     * and returns position + 2.
     */
    public static int readVarint64(byte[] bytes, int position, Aw1 registers) {
        int next = position + 1;
        long first = bytes[position];
        if (first >= 0) {
            registers.b = first;
            return next;
        }
        int index = position + 2;
        byte b = bytes[next];
        long value = (first & 127) | ((long) (b & Byte.MAX_VALUE) << 7);
        int shift = 7;
        while (b < 0) {
            shift += 7;
            int after = index + 1;
            byte b2 = bytes[index];
            value |= (long) (b2 & Byte.MAX_VALUE) << shift;
            index = after;
            b = b2;
        }
        registers.b = value;
        return index;
    }

    /**
     * Emits one layout node with the measure policy sl.f. The node is created from sw.b when
     * $composer.O is true and otherwise handled through g0. The measure policy, the current
     * composition locals and the materialised modifier are then set on it, in that order. q(true)
     * closes the node's group, so it must come after the setters.
     */
    public static final void renderSurface(xw content, at0 modifier) {
        sl measurePolicy = sl.f;
        Ew $composer = (Ew) content;
        int compoundKeyHash = $composer.P;
        at0 materializedModifier = by1.B(content, modifier);
        aG0 currentCompositionLocalMap = $composer.m();
        Ba0 factory = sw.b;
        db0 applier = $composer.a;
        $composer.X();
        if ($composer.O) {
            $composer.l(factory);
        } else {
            $composer.g0();
        }
        kl.W(content, sw.e, measurePolicy);
        kl.W(content, sw.d, currentCompositionLocalMap);
        kl.W(content, sw.c, materializedModifier);
        q setCompositeKeyHash = sw.f;
        // The compound key hash is written again only when $composer.O is true or the slot value
        // differs from it.
        if ($composer.O || !d90.d($composer.I(), compoundKeyHash)) {
            NA.D(compoundKeyHash, $composer, compoundKeyHash, setCompositeKeyHash);
        }
        $composer.q(true);
    }

    /**
     * Builds a new list, changing Bundles into maps and nested lists into new lists, recursing
     * together with bundleToMap; the input list is left unchanged.
     */
    public static ArrayList listToBundleList(List list) {
        ArrayList result = new ArrayList();
        for (Object element : list) {
            if (element instanceof Bundle) {
                result.add(bundleToMap((Bundle) element));
            } else if (element instanceof List) {
                result.add(listToBundleList((List) element));
            } else {
                result.add(element);
            }
        }
        return result;
    }

    /**
     * Only passes both arguments to KB0.s. Any Exception thrown by those calls is logged under the
     * tag "CrashUtils" instead of being passed on to the caller.
     */
    public static void reportCrash(Context appContext, Throwable exception) {
        try {
            KB0.s(appContext);
            KB0.s(exception);
        } catch (Exception e) {
            Log.e("CrashUtils", "Error adding exception to DropBox!", e);
        }
    }

    public static int parseMessageAt(Object message, Dz1 schema, byte[] bytes, int position, int limit, int endGroupTag, Aw1 registers) {
        // The schema is cast to tz1, so any other Dz1 implementation throws ClassCastException
        // here.
        int next = ((tz1) schema).t(message, bytes, position, limit, endGroupTag, registers);
        registers.c = message;
        return next;
    }

    /**
     * Returns what z() gives when it is a c51, otherwise throws IllegalStateException with the
     * type in the message.
     */
    public static final c51 asSimpleType(ah0 type) {
        d90.l(type, "<this>");
        vl1 unwrapped = type.z();
        c51 simple = unwrapped instanceof c51 ? (c51) unwrapped : null;
        if (simple == null) {
            throw new IllegalStateException(("This is should be simple type: " + type).toString());
        }
        return simple;
    }

    /**
     * Reads the length prefix inline when it fits in one byte, and otherwise falls back to
     * readVarint32Slow. The length is checked against limit, not against the array's end, then
     * schema.i parses exactly [start, end). A length byte 0x05 at offset 10 gives start 11 and end
     * 16.
     */
    public static int parseLengthDelimited(Object message, Dz1 schema, byte[] bytes, int position, int limit, Aw1 registers) throws Hy1 {
        int start = position + 1;
        int length = bytes[position];
        if (length < 0) {
            start = readVarint32Slow(length, bytes, start, registers);
            length = registers.a;
        }
        if (length < 0 || length > limit - start) {
            throw Hy1.d();
        }
        int end = start + length;
        schema.i(message, bytes, start, end, registers);
        registers.c = message;
        return end;
    }

    /**
     * Mixes 6% of the foreground into the background after raising each channel to the power 1.4,
     * converts back with exponent 1/1.4 (0.714...), and averages over the three channels how far
     * the mix moved compared with the full gap from background to foreground. White on black gives
     * 0.06^0.714, about 0.134, for each channel, so the result is about 0.134.
     */
    public static float contrastRatio(int foreground, int background) {
        double fgR = Color.red(foreground) / 255.0;
        double fgG = Color.green(foreground) / 255.0;
        double fgB = Color.blue(foreground) / 255.0;
        double bgR = Color.red(background) / 255.0;
        double bgG = Color.green(background) / 255.0;
        double bgB = Color.blue(background) / 255.0;
        double blendR = Math.pow(Math.pow(bgR, 1.4) * 0.94 + Math.pow(fgR, 1.4) * 0.06, 0.7142857142857143);
        double blendG = Math.pow(Math.pow(bgG, 1.4) * 0.94 + Math.pow(fgG, 1.4) * 0.06, 0.7142857142857143);
        double blendB = Math.pow(Math.pow(bgB, 1.4) * 0.94 + Math.pow(fgB, 1.4) * 0.06, 0.7142857142857143);
        return (float) (((blendR - bgR) / (fgR - bgR) + (blendG - bgG) / (fgG - bgG) + (blendB - bgB) / (fgB - bgB)) / 3.0);
    }

    /**
     * The same little-endian reading as readFixed32 over eight bytes; masking with 0xffL keeps
     * sign extension from smearing high bits.
     */
    public static long readFixed64(int position, byte[] bytes) {
        return (bytes[position] & 0xffL) | ((bytes[position + 1] & 0xffL) << 8) | ((bytes[position + 2] & 0xffL) << 16) | ((bytes[position + 3] & 0xffL) << 24)
                | ((bytes[position + 4] & 0xffL) << 32) | ((bytes[position + 5] & 0xffL) << 40) | ((bytes[position + 6] & 0xffL) << 48)
                | ((bytes[position + 7] & 0xffL) << 56);
    }

    /**
     * Rounds toward positive infinity: 2.1 gives 3 and -2.7 gives -2.
     */
    public static final int roundUp(float f) {
        return Math.round((float) Math.ceil((double) f));
    }

    public static void checkArgument(String message, boolean condition) {
        if (!condition) throw new IllegalArgumentException(message);
    }

    /**
     * Both bounds are inclusive. Locale.US keeps the digits ASCII on any device: the value 11 with
     * range [0, 10] and message "index" gives "index is out of range of [0, 10] (too high)".
     */
    public static void checkRange(int value, int lower, int upper, String message) {
        if (value < lower) {
            final String result = String.format(Locale.US, "%s is out of range of [%d, %d] (too low)",
                    message, lower, upper);
            throw new IllegalArgumentException(result);
        } else if (value > upper) {
            final String result = String.format(Locale.US, "%s is out of range of [%d, %d] (too high)",
                    message, lower, upper);
            throw new IllegalArgumentException(result);
        }
    }

    /**
     * Throws an IllegalArgumentException with no message, unlike the other checks.
     */
    public static void checkNonNegative(int value) {
        if (value < 0) throw new IllegalArgumentException();
    }

    public static void checkNotNull(Object nonNull, String message) {
        if (nonNull == null) throw new NullPointerException(message);
    }

    /**
     * Takes a new r8 from source.c() and copies each element by index, up to the size that copy
     * reports.
     */
    public static final r8 deepCopy(r8 source) {
        r8 copy = source.c();
        int size = copy.b();
        for (int i = 0; i < size; i++) {
            copy.e(i, source.a(i));
        }
        return copy;
    }

    /**
     * Lowers each RGB channel by 15% and truncates, keeping alpha: 200 becomes 170, 100 becomes
     * 85, and 1 becomes 0.
     */
    public static int darkenColor(int color) {
        int alpha = Color.alpha(color);
        double red = Color.red(color);
        int redValue = (int) Math.max(red - (red * 0.15d), 0.0d);
        double green = Color.green(color);
        int greenValue = (int) Math.max(green - (green * 0.15d), 0.0d);
        double blue = Color.blue(color);
        return Color.argb(alpha, redValue, greenValue, (int) Math.max(blue - (0.15d * blue), 0.0d));
    }

    public static void setReorderBarrier(Canvas canvas, boolean reorderBarrier) {
        int sdkInt = Build.VERSION.SDK_INT;

        // API 29 and later call Ep instead of using reflection. API 28 always throws, and earlier
        // levels go through the hidden Canvas methods.
        if (sdkInt >= 29) {
            if (reorderBarrier) {
                Ep.b(canvas);
            } else {
                Ep.a(canvas);
            }
        } else {
            if (sdkInt == 28) {
                throw new IllegalStateException("This method doesn't work on Pie!");
            } else {
                if (!barrierMethodsLoaded) {
                    try {
                        reorderBarrierMethod = Canvas.class.getDeclaredMethod("insertReorderBarrier");
                        reorderBarrierMethod.setAccessible(true);

                        inorderBarrierMethod = Canvas.class.getDeclaredMethod("insertInorderBarrier");
                        inorderBarrierMethod.setAccessible(true);
                    } catch (NoSuchMethodException e) {
                    }

                    barrierMethodsLoaded = true;
                }

                // A barrier whose method was not found is silently skipped, and an
                // IllegalAccessException is ignored. An exception thrown inside the invoked method
                // is unwrapped and thrown again as the cause of a RuntimeException.
                try {
                    if (reorderBarrier && reorderBarrierMethod != null) {
                        reorderBarrierMethod.invoke(canvas);
                    }

                    if (!reorderBarrier && inorderBarrierMethod != null) {
                        inorderBarrierMethod.invoke(canvas);
                    }
                } catch (IllegalAccessException e1) {
                } catch (InvocationTargetException e2) {
                    throw new RuntimeException(e2.getCause());
                }
            }
        }
    }

    public static final boolean intsEqual(int left, int right) {
        return left == right;
    }

    /**
     * Walks forward from startFrom until it reaches a segment whose id c is at least targetId and
     * for which d() is false. It returns that segment, or closedState as soon as a next link holds
     * that marker.
     */
    public static final Object findSegment(Z01 startFrom, long targetId, WY onNewSegment) {
        while (startFrom.c < targetId || startFrom.d()) {
            Object next = px.a.get(startFrom);

            if (next == closedState) {
                return closedState;
            }

            Z01 nextOrIfClosed = (Z01) (px) next;
            Z01 newSegment;

            // A null link gets a new segment from onNewSegment with id c + 1, and compareAndSet
            // installs it only while the link is still null. The do-while retries only while the
            // link reads null, so a failed attempt against a link that is still empty tries again.
            if (nextOrIfClosed == null) {
                newSegment =
                        (Z01) onNewSegment.invoke(
                                startFrom.c + 1L,
                                startFrom
                        );

                boolean installed = false;
                do {
                    if (px.a.compareAndSet(
                            startFrom,
                            null,
                            newSegment
                    )) {
                        // Once the new segment is linked, e() is called on the previous segment if
                        // its d() is true.
                        if (startFrom.d()) {
                            startFrom.e();
                        }
                        installed = true;
                        break;
                    }
                } while (
                        px.a.get(startFrom) == null
                );

                // Another thread linked a segment first; re-read it
                if (!installed) {
                    continue;
                }
                nextOrIfClosed = newSegment;
            }

            startFrom = nextOrIfClosed;
        }

        return startFrom;
    }

    /**
     * AutofillId exists only from API 26, so older levels get null and callers have to handle it.
     */
    public static Gh createAutofillId(View view) {
        if (Build.VERSION.SDK_INT >= 26) {
            AutofillId autofillId = lo1.a(view);
            return new Gh(autofillId);
        }

        return null;
    }


    /**
     * Returns null when the proto has no le0.d extension. forField is checked first and wins when
     * both flags are set; in that case the result comes from me0.b, or is null when me0.b finds
     * nothing.
     */
    public static final Br0 decodeProperty(KM0 proto, zv0 nameResolver, jt0 typeTable, boolean forField, boolean forSyntheticMethod, boolean isPropertyDefaultsNextCall) {
        d90.l(proto, "proto");
        d90.l(nameResolver, "nameResolver");
        d90.l(typeTable, "typeTable");
        TZ extension = le0.d;
        d90.k(extension, "propertySignature");
        fe0 signature = (fe0) kl.F(proto, extension);
        if (signature == null) {
            return null;
        }
        if (forField) {
            CQ instance = me0.a;
            Nd0 fieldSignature = me0.b(proto, nameResolver, typeTable, isPropertyDefaultsNextCall);
            if (fieldSignature == null) {
                return null;
            }
            return GB.u(fieldSignature);
        }
        // Bit 2 of signature.b must be set for a synthetic method; the name and descriptor strings
        // are joined directly, so "a" with "()V" gives "a()V". Every other case returns null.
        if (forSyntheticMethod && (signature.b & 2) == 2) {
            de0 syntheticMethod = signature.d;
            d90.k(syntheticMethod, "signature.syntheticMethod");
            String name = nameResolver.getString(syntheticMethod.c);
            String descriptor = nameResolver.getString(syntheticMethod.d);
            return new Br0(name.concat(descriptor));
        }
        return null;
    }

    /**
     * Bit 8 of mask forces forField to false and bit 0x10 forces forSyntheticMethod to false; the
     * last argument is always true.
     */
    public static Br0 decodePropertyDefaults(KM0 proto, zv0 nameResolver, jt0 typeTable, boolean forField, boolean forSyntheticMethod, int mask) {
        return decodeProperty(
                proto,
                nameResolver,
                typeTable,
                (mask & 8) != 0 ? false : forField,
                (mask & 0x10) != 0 ? false : forSyntheticMethod,
                true
        );
    }

    public static kT0 createLazySoft(Co values, GY initializer) {
        // Only the initializer is checked for null here; values goes to kT0 unchecked.
        if (initializer == null) {
            throw new IllegalArgumentException(String.format("Argument for @NotNull parameter '%s' of %s.%s must not be null",
                    "initializer", "kotlin/reflect/jvm/internal/ReflectProperties", "lazySoft"));
        }
        return new kT0(values, initializer);
    }

    /**
     * VirtualMachineError, ThreadDeath, InterruptedException, LinkageError and
     * CancellationException are thrown again as the same object; any other throwable makes the
     * method return normally.
     */
    public static final void rethrowIfFatal(Throwable throwable) {
        boolean fatal;
        if (throwable instanceof VirtualMachineError) {
            fatal = true;
        } else if (throwable instanceof ThreadDeath) {
            fatal = true;
        } else fatal = throwable instanceof InterruptedException;

        if (!fatal) {
            if (throwable instanceof LinkageError) {
                fatal = true;
            } else fatal = throwable instanceof CancellationException;
        }

        if (fatal) {
            // rethrowUnchecked never returns, so the throw only ends this path; it also lets the
            // checked InterruptedException through without a throws clause.
            throw rethrowUnchecked(throwable);
        }
    }

    /**
     * Strings that parseRgbColor rejects, such as "#ff0000", which has no '(', give defaultColor.
     * A non-numeric channel still throws NumberFormatException.
     */
    public static int parseColorOrDefault(int defaultColor, final String maybeColor) {
        final Integer color = parseRgbColor(maybeColor);

        return color != null? color : defaultColor;
    }

    // Throws any throwable without the compiler requiring it to be declared
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable object itself is thrown,
        // whatever its type.
        throw (T) thrown;
    }
}
