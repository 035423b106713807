/*
 * Multi-role value object whose behaviour depends on an int kind and a string. Its static members
 * turn easing specs into curve objects, build crash-report request headers and query parameters,
 * and format log text. Instances act as named constants, the identity easing, log taggers that
 * prefix messages with their string, literal-text matchers, and a settings-response parser that
 * checks the HTTP status and reads a JSON body. kind is fixed at construction, while string is
 * public and mutable. toString, logInfo and the string-taking constructor all branch on kind.
 */
package unnamed;

import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.PrintStream;
import java.lang.reflect.Array;
import java.util.Arrays;
import java.util.HashMap;
import java.util.IllegalFormatException;
import java.util.Locale;

import org.json.JSONObject;

public class EasingParser implements Failable, SelfTyped, TextDescribed, StatementVisitor {
    public static final EasingParser FLAT;
    public static final EasingParser FOLD;
    public static final EasingParser HALF_OPENED;
    public static final EasingParser HINGE;
    public static final EasingParser HORIZONTAL;
    public static final EasingParser IDENTITY;
    public static final EasingParser VERTICAL;
    /**
     * Preset names that parseEasing prints in its syntax error for an unknown name.
     */
    public static final String[] easing;
    /**
     * Behaviour selector fixed at construction. toString, logInfo and the two-argument constructor
     * switch on it, and the named constants use 1, 2 and 3.
     */
    public final int kind;
    /**
     * The text this instance works on: an easing spec, a log tag, an expected literal, a URL or a
     * constant's name, depending on which constructor built it.
     */
    public String string;

    static {
        // IDENTITY is the fallback parseEasing returns for an unrecognised name; it has kind 0 and
        // string identity.
        IDENTITY = new EasingParser();
        easing = new String[]{"standard", "accelerate", "decelerate", "linear"};
        // The constants pair up by kind (1, 2, 3) and use the constructor with no null check, so
        // toString yields just the name.
        VERTICAL = new EasingParser("VERTICAL", 1, false);
        HORIZONTAL = new EasingParser("HORIZONTAL", 1, false);
        FLAT = new EasingParser("FLAT", 2, false);
        HALF_OPENED = new EasingParser("HALF_OPENED", 2, false);
        FOLD = new EasingParser("FOLD", 3, false);
        HINGE = new EasingParser("HINGE", 3, false);
    }

    public EasingParser(int i) {
        this.kind = i;
    }

    /**
     * Kind 17 requires a non-null query. Kinds 20 and 21 prefix the text with the process UID and
     * PID, e.g. UID 10123, PID 456 and text Net give UID: [10123]  PID: [456] Net. Every other
     * kind requires a non-null expected string.
     */
    public EasingParser(String str, int i) {
        this.kind = i;
        if (i != 17) {
            switch (i) {
                case 20:
                    this.string = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(str);
                    return;
                case 21:
                    this.string = ("UID: [" + android.os.Process.myUid() + "]  PID: [" + android.os.Process.myPid() + "] ").concat(str);
                    return;
                default:
                    Intrinsics.checkNotNullParameter(str, "expected");
                    this.string = str;
                    return;
            }
        }
        Intrinsics.checkNotNullParameter(str, "query");
        this.string = str;
    }

    /**
     * Stores both values without checks; the named constants are built this way.
     */
    public EasingParser(String str, int i, boolean flag) {
        this.kind = i;
        this.string = str;
    }

    /**
     * Fills holder's header map. putHeader drops null values, so a missing model or version field
     * simply produces no header. The installation id is looked up on every call.
     */
    public static void addRequestHeaders(Holder holder, ReportParams reportParams) {
        putHeader(holder, "X-CRASHLYTICS-GOOGLE-APP-ID", reportParams.apiKey);
        putHeader(holder, "X-CRASHLYTICS-API-CLIENT-TYPE", "android");
        putHeader(holder, "X-CRASHLYTICS-API-CLIENT-VERSION", "19.0.2");
        putHeader(holder, "Accept", "application/json");
        putHeader(holder, "X-CRASHLYTICS-DEVICE-MODEL", reportParams.model);
        putHeader(holder, "X-CRASHLYTICS-OS-BUILD-VERSION", reportParams.osBuildVersion);
        putHeader(holder, "X-CRASHLYTICS-OS-DISPLAY-VERSION", reportParams.osDisplayVersion);
        putHeader(holder, "X-CRASHLYTICS-INSTALLATION-ID", reportParams.installation.getInstallationIdentifier().value);
    }

    /**
     * A null value is skipped rather than stored, and a repeated key overwrites the earlier value.
     * holder.headers must be a HashMap for the cast to succeed.
     */
    public static void putHeader(Holder holder, String str, String str2) {
        if (str2 != null) {
            ((HashMap) holder.headers).put(str, str2);
        }
    }

    /**
     * Null input gives null. Strings starting with cubic, spline or Schlick (case-sensitive) are
     * parsed as parameterised curves. Any other string is matched against the preset names, and an
     * unknown name is reported on standard error and mapped to IDENTITY.
     */
    public static EasingParser parseEasing(String str) {
        int i = 3;
        int index = 0;
        if (str == null) {
            return null;
        }
        if (str.startsWith("cubic")) {
            return new CubicEasing(str);
        }
        if (str.startsWith("spline")) {
            SplineEasing splineEasing = new SplineEasing();
            splineEasing.string = str;
            // Scratch buffer sized at half the string length, then trimmed to the number of values
            // actually parsed.
            double[] values = new double[str.length() / 2];
            // Character codes 40, 44 and 41 are '(', ',' and ')'. Values run from just after the
            // opening parenthesis, from comma to comma, and the last value ends at the closing
            // parenthesis.
            int start = str.indexOf(40) + 1;
            int comma = str.indexOf(44, start);
            int count = 0;
            while (comma != -1) {
                values[count] = Double.parseDouble(str.substring(start, comma).trim());
                start = comma + 1;
                comma = str.indexOf(44, start);
                count++;
            }
            int end = str.indexOf(41, start);
            values[count] = Double.parseDouble(str.substring(start, end).trim());
            double[] points = Arrays.copyOf(values, count + 1);
            // The knot table has 3n-2 entries: the n points at times 0 to 1 in the middle, plus
            // shifted copies of points 1 to n-1 before and after. For spline(0, 0.5, 1), last is
            // 2, step is 0.5, and the 7 knots have times -1, -0.5, 0, 0.5, 1, 1.5, 2 with the same
            // positions.
            int length = (points.length * 3) - 2;
            int last = points.length - 1;
            double step = 1.0d / last;
            // A length-by-1 matrix, holding one single-dimension position per knot.
            double[][] positions = (double[][]) Array.newInstance(Double.TYPE, new int[]{length, 1});
            double[] times = new double[length];
            while (index < points.length) {
                positions[index + last][0] = points[index];
                times[index + last] = index * step;
                if (index > 0) {
                    positions[(last * 2) + index][0] = points[index] + 1.0d;
                    times[(last * 2) + index] = (index * step) + 1.0d;
                    positions[index - 1][0] = (points[index] - 1.0d) - step;
                    times[index - 1] = ((index * step) + (-1.0d)) - step;
                }
                index++;
            }
            SplineInterpolator splineInterpolator = new SplineInterpolator(times, positions);
            // Prints the curve's values at 0 and 1 to standard output on every spline parse.
            PrintStream out = System.out;
            out.println(" 0 " + splineInterpolator.interpolate(0.0d));
            out.println(" 1 " + splineInterpolator.interpolate(1.0d));
            splineEasing.interpolator = splineInterpolator;
            return splineEasing;
        }
        // p1 is read between the parenthesis and the first comma, and p2 between the first and
        // second comma. Without a second comma, indexOf returns -1 and substring throws.
        if (str.startsWith("Schlick")) {
            SchlickEasing schlickEasing = new SchlickEasing();
            schlickEasing.string = str;
            int open = str.indexOf(40);
            int comma = str.indexOf(44, open);
            schlickEasing.p1 = Double.parseDouble(str.substring(open + 1, comma).trim());
            int nextComma = str.indexOf(44, comma + 1);
            schlickEasing.p2 = Double.parseDouble(str.substring(comma + 1, nextComma).trim());
            return schlickEasing;
        }
        // "linear" keeps the initial value 3
        switch (str) {
            case "accelerate":
                i = 0;
                break;
            case "decelerate":
                i = 1;
                break;
            case "anticipate":
                i = 2;
                break;
            case "linear":
                break;
            case "overshoot":
                i = 4;
                break;
            case "standard":
                i = 5;
                break;
            // Any other name becomes -1 and reaches the error branch below.
            default:
                i = -1;
                break;
        }
        // Each preset maps to a fixed cubic curve, e.g. standard becomes cubic(0.4, 0.0, 0.2, 1)
        // and linear becomes cubic(1, 1, 0, 0).
        switch (i) {
            case 0:
                return new CubicEasing("cubic(0.4, 0.05, 0.8, 0.7)");
            case 1:
                return new CubicEasing("cubic(0.0, 0.0, 0.2, 0.95)");
            case 2:
                return new CubicEasing("cubic(0.36, 0, 0.66, -0.56)");
            case 3:
                return new CubicEasing("cubic(1, 1, 0, 0)");
            case 4:
                return new CubicEasing("cubic(0.34, 1.56, 0.64, 1)");
            case 5:
                return new CubicEasing("cubic(0.4, 0.0, 0.2, 1)");
            default:
                // Prints the accepted syntax with the easing names and returns the shared IDENTITY
                // rather than null.
                System.err.println("transitionEasing syntax error syntax:transitionEasing=\"cubic(1.0,0.5,0.0,0.6)\" or " + Arrays.toString(easing));
                return IDENTITY;
        }
    }

    /**
     * Only status codes 200 through 203 count as success. Anything else, e.g. 204 or 404, is
     * logged at error level when that level is enabled and yields null. A successful body that is
     * not a JSON object logs two warnings and also yields null. this.string names the source in
     * each message.
     */
    public JSONObject parseSettingsResponse(SettingsResponse settingsResponse) {
        int i = settingsResponse.code;
        CrashlyticsLog m = CrashlyticsLog.DEFAULT;
        m.log("Settings response code was: " + i);
        String str = this.string;
        if (i != 200 && i != 201 && i != 202 && i != 203) {
            String concat = "Settings request failed; (status: " + i + ") from " + str;
            if (m.isLoggable(6)) {
                Log.e("FirebaseCrashlytics", concat, null);
            }
            return null;
        }
        String body = settingsResponse.body;
        try {
            return new JSONObject(body);
        } catch (Exception e) {
            m.warn("Failed to parse settings JSON from " + str, e);
            m.warn("Settings response " + body, null);
            return null;
        }
    }

    /**
     * Query parameters: the build and display versions, source as a decimal string, and instance
     * only when it is non-null and non-empty.
     */
    public static HashMap createReportParams(ReportParams reportParams) {
        HashMap hashMap = new HashMap();
        hashMap.put("build_version", reportParams.buildVersion);
        hashMap.put("display_version", reportParams.displayVersion);
        hashMap.put("source", Integer.toString(reportParams.source));
        String str = reportParams.instance;
        if (!TextUtils.isEmpty(str)) {
            hashMap.put("instance", str);
        }
        return hashMap;
    }

    /**
     * Applies the arguments with Locale.US, so numbers format the same on every device. With no
     * arguments the message is used as is, including any literal % signs. A bad pattern is logged
     * and the raw arguments are appended instead, e.g. n=%d with argument x gives n=%d [x]. The
     * result reads tag : message.
     */
    public static String formatLogMessage(String tag, String message, Object... args) {
        if (args.length > 0) {
            try {
                Locale locale = Locale.US;
                message = String.format(locale, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                message = message + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return StringOps.concat(tag, " : ", message);
    }

    /**
     * Same steps and same output as formatLogMessage.
     */
    public static String formatTaggedLogMessage(String tag, String message, Object... args) {
        if (args.length > 0) {
            try {
                Locale locale = Locale.US;
                message = String.format(locale, message, args);
            } catch (IllegalFormatException e) {
                Log.e("PlayCore", "Unable to format ".concat(message), e);
                message = message + " [" + TextUtils.join(", ", args) + "]";
            }
        }
        return StringOps.concat(tag, " : ", message);
    }

    /**
     * Every kind throws ParseException carrying string and 4, so this never returns. The Object
     * return type lets callers use it where a value is expected.
     */
    @Override
    public Object fail() {
        switch (this.kind) {
            case 5:
                throw new ParseException(this.string, 4);
            case 6:
                throw new ParseException(this.string, 4);
            case 7:
                throw new ParseException(this.string, 4);
            default:
                throw new ParseException(this.string, 4);
        }
    }

    @Override
    public String describeExpected() {
        // Wraps string as expected 'text', e.g. expected ';'.
        return HashUtils.append(new StringBuilder("expected '"), this.string, '\'');
    }

    @Override
    public String getText() {
        return this.string;
    }

    /**
     * Only rejects a null statement; nothing is recorded.
     */
    @Override
    public void visitStatement(Statement statement) {
        Intrinsics.checkNotNullParameter(statement, "statement");
    }

    public char charAt(int i) {
        return this.string.charAt(i);
    }

    /**
     * Returns false for any argument.
     */
    public boolean isEnabled(int i) {
        return false;
    }

    @Override
    public Object getSelf() {
        return this;
    }

    public double identityValue(double d) {
        return d;
    }

    /**
     * Returns true when the characters from i up to i2 differ from string. On an exact match it
     * keeps the two low bits of matchResult.flags, sets the value-4 bit and returns false; e.g.
     * flags 11 become 7.
     */
    @Override
    public boolean matchesText(CharSequence charSequence, int i, int i2, MatchResult matchResult) {
        if (!TextUtils.equals(charSequence.subSequence(i, i2), this.string)) {
            return true;
        }
        matchResult.flags = (matchResult.flags & 3) | 4;
        return false;
    }

    public int length() {
        return this.string.length();
    }

    /**
     * Logs at debug level only when the PlayCore tag allows it, prefixing the formatted message
     * with string.
     */
    public void logDebug(String str, Object... args) {
        if (Log.isLoggable("PlayCore", 3)) {
            Log.d("PlayCore", formatTaggedLogMessage(this.string, str, args));
        }
    }

    /**
     * Error-level counterpart of logDebug that also attaches the remote exception's stack trace.
     */
    public void logError(RemoteException remoteException, String str, Object... args) {
        if (Log.isLoggable("PlayCore", 6)) {
            Log.e("PlayCore", formatTaggedLogMessage(this.string, str, args), remoteException);
        }
    }

    /**
     * Kind 20 formats with formatLogMessage and other kinds with formatTaggedLogMessage, which
     * produce identical text. Either way, nothing is logged when info level is disabled.
     */
    public void logInfo(String str, Object... args) {
        switch (this.kind) {
            case 20:
                if (Log.isLoggable("PlayCore", 4)) {
                    Log.i("PlayCore", formatLogMessage(this.string, str, args));
                    return;
                }
                return;
            default:
                if (Log.isLoggable("PlayCore", 4)) {
                    Log.i("PlayCore", formatTaggedLogMessage(this.string, str, args));
                    return;
                }
                return;
        }
    }

    /**
     * Identity instance: kind 0 makes toString return identity.
     */
    public EasingParser() {
        this.kind = 0;
        this.string = "identity";
    }

    public double constantOne(double d) {
        return 1.0d;
    }

    public CharSequence subSequence(int i, int i2) {
        return this.string.subSequence(i, i2);
    }

    /**
     * Kinds 0 to 3, 13 and 15 print the bare string. Kind 16 prints Phase('start') for start, kind
     * 19 prints <start>, and any other kind falls back to Object's class-and-hash form.
     */
    @Override
    public String toString() {
        switch (this.kind) {
            case 0:
                return this.string;
            case 1:
                return this.string;
            case 2:
                return this.string;
            case 3:
                return this.string;
            case 13:
                return this.string;
            case 15:
                return this.string;
            case 16:
                return StringOps.append(new StringBuilder("Phase('"), this.string, "')");
            case 19:
                return HashUtils.append(new StringBuilder("<"), this.string, '>');
            default:
                return super.toString();
        }
    }

    /**
     * Kind 10 holder for a URL; a null url is rejected with IllegalArgumentException.
     */
    public EasingParser(String str, UrlOptions urlOptions) {
        this.kind = 10;
        if (str == null) {
            throw new IllegalArgumentException("url must not be null.");
        }
        this.string = str;
    }
}
