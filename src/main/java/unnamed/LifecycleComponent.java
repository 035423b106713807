/*
 * A base class whose two untyped fields, parameters and context, hold different types depending on
 * which constructor ran and the typeId it set. Variant 3 holds a content string with a list of
 * HeaderParameter name/value pairs; getParameter looks these up, and toString renders them as
 * content; name=value, quoting values where needed. Variant 1 keeps a ReceiverHost and registers a
 * StateReceiver for the filter from createIntentFilter, always removing the previous one first.
 * Variant 6 builds a ContentLoader from a LoaderRegistry, and other variants hold a two-int range
 * or a lazily filled menu-item wrapper cache. Callers must only use the methods that match the
 * variant, because each method casts the fields to the types its variant stores.
 */
package unnamed;

import android.content.Context;
import android.content.IntentFilter;
import android.net.Uri;
import android.view.MenuItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

public abstract class LifecycleComponent implements LoaderFactory {
    // Selects which variant this instance is; toString depends on it.
    public final int typeId;
    /**
     * Holds a Class, a List of HeaderParameter or ListEntry, a ReceiverHost, an int[2] or an
     * ItemMap cache, depending on the variant.
     */
    public Object parameters;
    /**
     * Holds a Context, the content String, a StateReceiver or a ComponentCallback, depending on
     * the variant. registerReceiver and unregisterReceiver overwrite it.
     */
    public Object context;

    public LifecycleComponent(final Context context) {
        this.typeId = 2;
        this.context = context;
    }

    /**
     * Loader variant: build reads context as the Context and parameters as the model class.
     */
    public LifecycleComponent(final Context context, final Class parameters) {
        this.typeId = 6;
        this.context = context;
        this.parameters = parameters;
    }

    /**
     * Header-value variant: both arguments must be non-null. s is the content written before any
     * parameters.
     */
    public LifecycleComponent(final String s, final List list) {
        this.typeId = 3;
        Checks.checkParameterNotNull(s, "content");
        Checks.checkParameterNotNull(list, "parameters");
        this.context = s;
        this.parameters = list;
    }

    /**
     * Receiver variant: context starts null and later holds the registered StateReceiver.
     */
    public LifecycleComponent(final ReceiverHost host) {
        this.typeId = 1;
        this.parameters = host;
    }

    /**
     * Fills the list with n new ListEntry objects. An n of zero or less leaves the list empty.
     */
    public LifecycleComponent(final int n) {
        this.typeId = 4;
        this.parameters = new ArrayList();
        for (int i = 0; i < n; ++i) {
            ((ArrayList) this.parameters).add(new ListEntry());
        }
    }

    /**
     * typeId 5 stores a ComponentCallback bound to this instance in context. Any other id
     * allocates the two-slot array that setRange fills.
     */
    public LifecycleComponent(final int typeId, final byte b) {
        this.typeId = typeId;
        switch (typeId) {
            case 5: {
                this.context = new ComponentCallback(this);
                break;
            }
            default: {
                this.parameters = new int[2];
                break;
            }
        }
    }

    /**
     * Gives the fraction of range that value lies past offset, using float division. For example,
     * value 30, offset 10 and range 40 give 0.5. A range of 0 yields Infinity or NaN rather than
     * an exception.
     */
    public static float normalize(final int value, final int offset, final int range) {
        return (float) (value - offset) / range;
    }

    @Override
    public Loader build(final LoaderRegistry registry) {
        // Asks the registry for two loaders for the stored class, one keyed by File and one by
        // Uri, and wraps both with the Context in a ContentLoader.
        final Class<File> value = File.class;
        final Class clazz = (Class) this.parameters;
        final Loader c = registry.getLoader(value, clazz);
        final Loader c2 = registry.getLoader(Uri.class, clazz);
        final Context context = (Context) this.context;
        return new ContentLoader(context, c, c2, clazz);
    }

    public abstract IntentFilter createIntentFilter();

    public abstract int[] getIntValues(final int index);

    public abstract int getState();

    public String getText() {
        final String text = (String) this.context;
        // A null content is reported through Checks.throwUninitialized. If that call returns,
        // throw null raises a NullPointerException, so null is never returned.
        if (text == null) {
            Checks.throwUninitialized("text");
            throw null;
        }
        return text;
    }

    public String getParameter(final String name) {
        // Scans the HeaderParameter list from index 0 up to the index from lastIndex and returns
        // the value of the first name that StringCompare.matches accepts. A negative last index,
        // or no match, gives null.
        Checks.checkParameterNotNull(name, "name");
        final List list = (List) this.parameters;
        final int last = CollectionsCompat.lastIndex(list);
        if (last >= 0) {
            int index = 0;
            while (true) {
                final HeaderParameter parameter = (HeaderParameter) list.get(index);
                if (StringCompare.matches(parameter.name, name)) {
                    return parameter.value;
                }
                if (index == last) {
                    return null;
                }
                ++index;
            }
        }
        return null;
    }

    public abstract int[] computeRange(final int index);

    public abstract void handleEvent(final EventData event);

    public abstract void onBind();

    public abstract void onClear();

    public abstract void onCreate();

    public abstract void onDestroy();

    public abstract void onPause();

    public abstract void onRelease();

    public abstract void onResume();

    public abstract void onStart();

    public abstract void onStop();

    /**
     * Any earlier receiver is dropped first, so at most one StateReceiver stays registered. A
     * filter with no actions leaves nothing registered and context null.
     */
    public void registerReceiver() {
        unregisterReceiver();
        final IntentFilter intentFilter = this.createIntentFilter();
        if (intentFilter.countActions() == 0) {
            return;
        }
        // After unregisterReceiver, context is null here, so a new StateReceiver is made on each
        // call. It is registered on the Context held by the ReceiverHost.
        if (((StateReceiver) this.context) == null) {
            this.context = new StateReceiver(this, 0);
        }
        ((ReceiverHost) this.parameters).context.registerReceiver((StateReceiver) this.context, intentFilter);
    }

    /**
     * Stores the pair only when both values are non-negative and different, reusing and returning
     * the same array. For example, (3, 7) gives [3, 7], while (5, 5) or (-1, 2) return null and
     * keep the previous values.
     */
    public int[] setRange(final int n, final int n2) {
        if (n >= 0 && n2 >= 0 && n != n2) {
            final int[] array = (int[]) this.parameters;
            array[0] = n;
            array[1] = n2;
            return array;
        }
        return null;
    }

    @Override
    public String toString() {
        // Only variant 3 builds its own text; every other variant falls back to Object.toString.
        switch (this.typeId) {
            default: {
                return super.toString();
            }
            case 3: {
                final List list = (List) this.parameters;
                String s;
                // With no parameters, the content string is returned unchanged.
                if (list.isEmpty()) {
                    s = (String) this.context;
                } else {
                    final String s2 = (String) this.context;
                    // Presizes the builder to the content length plus, for each parameter, the
                    // name and value lengths and 3 for the "; " and "=" separators. For example,
                    // content text/plain with name charset and value utf-8 gives 10 + 7 + 3 + 5 =
                    // 25. Quoting can still grow the builder past this.
                    int n = s2.length();
                    for (final HeaderParameter parameter : (List<HeaderParameter>) list) {
                        final String a = parameter.name;
                        final int length = a.length();
                        final String b = parameter.value;
                        n += length + 3 + b.length();
                    }
                    final StringBuilder sb = new StringBuilder(n);
                    sb.append(s2);
                    final int v = CollectionsCompat.lastIndex(list);
                    if (v >= 0) {
                        int n2 = 0;
                        while (true) {
                            final HeaderParameter parameter2 = (HeaderParameter) list.get(n2);
                            // Each parameter is appended as "; name=", followed by its value,
                            // either as it is or quoted.
                            sb.append("; ");
                            sb.append(parameter2.name);
                            sb.append("=");
                            final String b2 = parameter2.value;
                            final Set specialChars = HeaderQuoting.specialChars;
                            appended: {
                                needsQuoting: {
                                    // An empty value skips both checks and goes to the quoting
                                    // branch, so it is written as a pair of double quotes.
                                    if (b2.length() != 0) {
                                        asIs: {
                                            scanChars: {
                                                // Only values of at least two characters that both
                                                // start and end with a double quote are tested for
                                                // already being quoted.
                                                if (b2.length() >= 2) {
                                                    if (b2.length() == 0) {
                                                        throw new NoSuchElementException("Char sequence is empty.");
                                                    }
                                                    // An already quoted value is kept when every inner quote is escaped
                                                    if (b2.charAt(0) == '\"' && StringSearch.lastChar((CharSequence) b2) == '\"') {
                                                        // Walks from one quote to the next after the opening
                                                        // one. Reaching the last character means every inner
                                                        // quote was escaped, and the value is written as it
                                                        // is.
                                                        int n3 = 1;
                                                        do {
                                                            final int s3 = StringSearch.indexOf((CharSequence) b2, '\"', n3, false, 4);
                                                            if (s3 == StringSearch.lastIndex((CharSequence) b2)) {
                                                                break;
                                                            }
                                                            int n5 = 0;
                                                            // Counts the backslashes directly before the quote
                                                            // that was found. An even count, including zero,
                                                            // means the quote is unescaped, and the value moves
                                                            // on to the special-character scan; the walk stops
                                                            // at the opening quote at index 0.
                                                            for (int charAt = s3 - 1; b2.charAt(charAt) == '\\'; --charAt) {
                                                                ++n5;
                                                            }
                                                            if (n5 % 2 == 0) {
                                                                break scanChars;
                                                            }
                                                            n3 = s3 + 1;
                                                        } while (n3 < b2.length());
                                                        break asIs;
                                                    }
                                                }
                                            }
                                            // A value that was not accepted as already quoted is
                                            // written bare, unless one of its characters is in
                                            // HeaderQuoting.specialChars, which sends it to
                                            // quoting.
                                            for (int length2 = b2.length(), i = 0; i < length2; ++i) {
                                                if (HeaderQuoting.specialChars.contains(b2.charAt(i))) {
                                                    break needsQuoting;
                                                }
                                            }
                                        }
                                        sb.append(b2);
                                        break appended;
                                    }
                                }
                                // Quoting wraps the value in double quotes and puts a backslash
                                // escape before backslash, quote, newline, carriage return and
                                // tab. For example, a"b becomes "a\"b".
                                final StringBuilder sb2 = new StringBuilder();
                                sb2.append('\"');
                                for (int length3 = b2.length(), j = 0; j < length3; ++j) {
                                    final char char1 = b2.charAt(j);
                                    if (char1 == '\\') {
                                        sb2.append("\\\\");
                                    }
                                    else if (char1 == '\n') {
                                        sb2.append("\\n");
                                    }
                                    else if (char1 == '\r') {
                                        sb2.append("\\r");
                                    }
                                    else if (char1 == '\t') {
                                        sb2.append("\\t");
                                    }
                                    else if (char1 == '\"') {
                                        sb2.append("\\\"");
                                    }
                                    else {
                                        sb2.append(char1);
                                    }
                                }
                                sb2.append('\"');
                                final String string = sb2.toString();
                                Checks.checkExpressionNotNull(string, "StringBuilder().apply(builderAction).toString()");
                                sb.append(string);
                            }
                            // The loop stops after the index from lastIndex, so each parameter is
                            // written once.
                            if (n2 == v) {
                                break;
                            }
                            ++n2;
                        }
                    }
                    s = sb.toString();
                    Checks.checkExpressionNotNull(s, "{\n            val size =\u2026   }.toString()\n        }");
                }
                return s;
            }
        }
    }

    public void unregisterReceiver() {
        final StateReceiver broadcastReceiver = (StateReceiver) this.context;
        if (broadcastReceiver != null) {
            // An IllegalArgumentException, which Android raises for a receiver it does not hold,
            // is swallowed. context is cleared either way, so the next registerReceiver starts
            // fresh.
            try {
                ((ReceiverHost) this.parameters).context.unregisterReceiver(broadcastReceiver);
            }
            catch (IllegalArgumentException ex) {}
            this.context = null;
        }
    }

    /**
     * Only InternalMenuItem instances are wrapped. The ItemMap is created on first use, each new
     * wrapper is stored under its item so later calls take it from the map, and any other MenuItem
     * is returned as it is.
     */
    public MenuItem wrapMenuItem(final MenuItem menuItem) {
        if (menuItem instanceof InternalMenuItem) {
            final InternalMenuItem key = (InternalMenuItem) menuItem;
            if ((ItemMap) this.parameters == null) {
                this.parameters = new ItemMap(0);
            }
            MenuItem value;
            if ((value = (MenuItem) ((ItemMap) this.parameters).get(key)) == null) {
                value = new MenuItemWrapper((Context) this.context, key);
                ((ItemMap) this.parameters).put(key, value);
            }
            return value;
        }
        return menuItem;
    }
}
