/*
 * Stores the reader app's settings and small pieces of state in a single private SharedPreferences
 * file named after the package, through static typed getters and setters keyed by string
 * constants. Simple values map straight onto the SharedPreferences types. Integer sets are stored
 * as string sets, while users, pending purchases, logs, title lists and string maps are stored as
 * JSON strings through the shared JSON format and serializers. Each write opens a fresh editor and
 * applies it at once. Many getters return a fixed default when the application instance and so the
 * preferences are unavailable. List-valued entries are changed by reading the whole stored list,
 * altering it and writing it back.
 */
package se.synenia.media.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.StringSerializer;

import org.jetbrains.annotations.NotNull;
import org.joda.time.LocalDate;

import se.synenia.media.reader.AppVariantConfigHolder;
import se.synenia.media.reader.R;
import se.synenia.media.reader.activity.SyneniaReaderApplication;
import se.synenia.media.reader.billing.model.PendingPurchaseValidation;
import se.synenia.prenly.domain.model.IssueIdentifier;
import se.synenia.prenly.domain.model.User;

import unnamed.BuiltinSerializers;
import unnamed.EffectUtils;
import unnamed.GlobalEventData;
import unnamed.JsonFormat2;
import unnamed.JsonProvider;
import unnamed.SerializersModuleHolder;

/**
 * Holds no instance state: every value lives in the preferences file, so all members are static
 * and any caller sees the last applied write.
 */
public class Preferences {

    /**
     * Key strings are the names under which data is persisted, so renaming one leaves values saved
     * under the old name unread.
     */
    private static final String PREF_TOKEN = "token";
    private static final String PREF_USER = "user";
    public static final String PREF_FAVORITE_TITLES = "favorite_titles";
    private static final String PREF_AUTOMATIC_DOWNLOAD = "download_automatically";
    private static final String PREF_ONLY_WIFI = "auto_download_wifi_only";
    private static final String PREF_SILENT_NOTIFICATIONS_ACTIVATED = "silent_notifications_activated";
    private static final String PREF_USER_VISITED_NOTIFICATION_SETTINGS = "user_visited_notification_settings";
    private static final String PREF_AUTO_DELETE_DAYS = "auto_delete_days";
    private static final String FONT_INDEX = "font_index";
    private static final String PREF_FROM_HOUR = "from_hour";
    private static final String PREF_FROM_MINUTE = "from_minute";
    private static final String PREF_TO_HOUR = "to_hour";
    private static final String PREF_TO_MINUTE = "to_minute";
    private static final String PREF_ALLOW_NEWSFLASH = "allow_newsflash";
    private static final String PREF_REG_ID = "registration_fcm_id";
    private static final String PREF_TITLES = "titles";
    private static final String PREF_USER_CHECK_DATE = "user_check_date";
    private static final String PREF_APP_VERSION = "appVersion";
    private static final String PREF_APP_MIGRATION_VERSION = "pref_app_migration_nr";
    private static final String PREF_APP_STARTED_BEFORE = "started_before";
    private static final String PREF_SAVED_ISSUES_MAX = "saved_issues_max";
    private static final String PREF_PENDING_TITLE_ID = "pending_title_id";
    private static final String PREF_PENDING_ISSUE_ID = "pending_issue_id";
    private static final String PREF_SHARING_ENABLED = "sharing_enabled";
    private static final String PREF_ARCHIVE_FILTER_FROM_DATE = "archive_filter_from_date";
    private static final String PREF_ARCHIVE_FILTER_TO_DATE = "archive_filter_to_date";
    private static final String PREF_ARCHIVE_FILTER_SELECTED = "archive_status_filter_selected";
    private static final String PREF_ARCHIVE_FILTER_TITLES = "selected_archive_titles";
    private static final String PREF_PUSH_DOWNLOAD_PROGRESS = "push_download_progress";
    private static final String PREF_BACKGROUND_DOWNLOAD_PROGRESS = "background_download_progress";
    private static final String PREF_DOWNLOADED_PUSH_TITLES = "downloaded_push_titles";
    public static final String PREF_SHOW_TRANSFER_FAVORITES = "show_transfer_favorites";
    private static final String PREF_PURCHASE_PENDING_VALIDATIONS = "purchase_pending_validations";
    private static final String CMP_SETTINGS_DATA = "cmp_settings";
    private static final String PREF_USER_INFO_CHECK_APP_VERSION = "user_info_check_app_version";
    private static final String PREF_NOTIFICATION_PERMISSION_RATIONALE_DECLINED = "notification_permission_rationale_declined";
    private static final String PREF_AUTHORIZATION_METHOD = "authorization_method";

    /**
     * Holds a JSON object of strings; the two keys below are the only entries read back by
     * getGlobalEventData.
     */
    private static final String PREF_GLOBAL_EVENT_DATA = "global_event_data";
    private static final String GLOBAL_EVENT_DATA_USER_ID = "user_id";
    private static final String GLOBAL_EVENT_DATA_CUSTOMER_NUMBER = "customer_number";

    private static final String PREF_TTS_SPEED_VALUE = "tts_speed_value";

    // These preferences are deprecated
    @Deprecated
    private static final String PREF_NOTIFICATIONS_ACTIVATED_BY_USER = "notifications_activated";
    @Deprecated
    private static final String PREF_FIREBASE_INSTANCE_ID = "firebase_instance_id";
    @Deprecated
    private static final String PREF_DOWNLOAD_OFFLINE_TITLES = "download_offline_titles";
    @Deprecated
    private static final String PREF_USER_SET_OFFLINE_TITLES = "user_set_offline_titles";
    @Deprecated
    private static final String PREF_TTS_SPEED = "tts_speed";

    /**
     * Returns a new editor on each call, so the put helpers commit each key separately rather than
     * batching several keys together.
     */
    private static SharedPreferences.Editor getEditor() {
        return getPreferences().edit();
    }

    /**
     * The boxed value is unboxed for the editor call, so passing a null Boolean throws
     * NullPointerException instead of storing anything.
     */
    private static void putBoolean(String key, Boolean value) {
        getEditor()
                .putBoolean(key, value)
                .apply();
    }

    private static void putInt(String key, int value) {
        getEditor()
                .putInt(key, value)
                .apply();
    }

    /**
     * SharedPreferences has no integer-set type, so each integer is written as its decimal string;
     * for example {3, 17} is stored as {"3", "17"} and getIntSet parses it back.
     */
    private static void putIntSet(String key, Set<Integer> value) {
        Set<String> stringValue = new HashSet<>();
        for (Integer integer : value) {
            stringValue.add(String.valueOf(integer.intValue()));
        }
        getEditor()
                .putStringSet(key, stringValue)
                .apply();
    }

    private static void putLong(String key, long value) {
        getEditor()
                .putLong(key, value)
                .apply();
    }

    /**
     * Encodes the map as a JSON object with string keys and boolean values, e.g. {"a": true}
     * becomes the text {"a":true}, and stores that text; getMap is the matching reader.
     */
    private static void putMap(String key, Map<String, Boolean> value) {
        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        StringSerializer keySerializer = StringSerializer.INSTANCE;
        BooleanSerializer valueSerializer = BooleanSerializer.INSTANCE;
        String encoded = json.encode(BuiltinSerializers.mapSerializer(
                keySerializer,
                valueSerializer
        ), value);

        putString(key, encoded);
    }

    /**
     * Same as putMap but with string values; setGlobalEventData writes through this and
     * getStringMap decodes the result.
     */
    private static void putStringMap(String key, Map<String, String> value) {
        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        StringSerializer keySerializer = StringSerializer.INSTANCE;
        StringSerializer valueSerializer = StringSerializer.INSTANCE;
        String encoded = json.encode(BuiltinSerializers.mapSerializer(
                keySerializer,
                valueSerializer
        ), value);

        putString(key, encoded);
    }

    /**
     * In SharedPreferences a null value removes the key, which savePendingPurchaseValidations
     * relies on to clear the entry.
     */
    private static void putString(String key, String value) {
        getEditor()
                .putString(key, value)
                .apply();
    }

    /**
     * Resolves the file from the application instance each time; when that instance is null this
     * returns null, and the guarded getters below then fall back to their defaults.
     */
    public static SharedPreferences getPreferences() {
        Context context = SyneniaReaderApplication.getInstance();
        if (context != null) {
            return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
        }
        return null;
    }

    public static void setPrenlyToken(String token) {
        putString(PREF_TOKEN, token);
    }

    /**
     * An empty string stands for no stored token, both when the key is absent and when preferences
     * are unavailable.
     */
    public static String getPrenlyToken() {
        return getPreferences() != null ? getPreferences().getString(PREF_TOKEN, "") : "";
    }

    /**
     * Integer.MIN_VALUE marks a version that was never stored; it is below every other int, so any
     * real version compares greater.
     */
    public static int getAppVersion() {
        return getPreferences() != null ? getPreferences().getInt(PREF_APP_VERSION, Integer.MIN_VALUE) : Integer.MIN_VALUE;
    }

    public static void setAppVersion(int appVersion) {
        putInt(PREF_APP_VERSION, appVersion);
    }

    /**
     * On the first call no date is stored, so yesterday is written and returned; later calls
     * return that persisted date until setUserCheckDate changes it.
     */
    public static LocalDate getUserCheckDate() {
        String s = getPreferences().getString(PREF_USER_CHECK_DATE, "");
        if (s.isEmpty()) {
            LocalDate ld = LocalDate.now().minusDays(1);
            setUserCheckDate(ld);
            return ld;
        }
        // The string was written by LocalDate.toString in ISO yyyy-MM-dd form, which
        // LocalDate.parse reads back.
        return LocalDate.parse(s);
    }

    public static void setUserCheckDate(LocalDate date) {
        putString(PREF_USER_CHECK_DATE, date.toString());
    }

    /**
     * Serializes the whole User to JSON and replaces any earlier stored user.
     */
    public static void setUser(User user) {
        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        String output = json.encode(EffectUtils.serializerOf(SerializersModuleHolder.INSTANCE, User.class), user);

        putString(PREF_USER, output);
    }

    /**
     * When nothing is stored or preferences are unavailable, a fresh default User is returned
     * without being saved.
     */
    public static User getUser() {
        String s = "";
        if (getPreferences() != null) {
            s = getPreferences().getString(PREF_USER, "");
        }
        if (s.isEmpty()) {
            return new User();
        }
        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        return (User) json.decode(EffectUtils.serializerOf(SerializersModuleHolder.INSTANCE, User.class), s);
    }

    public static boolean isAutomaticDownload() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_AUTOMATIC_DOWNLOAD, false) : false;
    }

    public static void setAutomaticDownload(boolean isAutomatic) {
        putBoolean(PREF_AUTOMATIC_DOWNLOAD, isAutomatic);
    }

    public static void setShowTransferFavorites(boolean show) {
        putBoolean(PREF_SHOW_TRANSFER_FAVORITES, show);
    }

    public static boolean showTransferFavorites() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_SHOW_TRANSFER_FAVORITES, false) : false;
    }

    /**
     * Defaults to 7 days when the value was never set.
     */
    public static int getAutoDeleteDays() {
        return getPreferences() != null ? getPreferences().getInt(PREF_AUTO_DELETE_DAYS, 7) : 7;
    }

    public static void setAutoDeleteDays(int days) {
        putInt(PREF_AUTO_DELETE_DAYS, days);
    }

    public static boolean hasAppStartedBefore() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_APP_STARTED_BEFORE, false) : false;
    }

    public static void setAppStartedBefore(boolean startedBefore) {
        putBoolean(PREF_APP_STARTED_BEFORE, startedBefore);
    }

    /**
     * Uses the same Integer.MIN_VALUE sentinel as getAppVersion for a migration number that was
     * never stored.
     */
    public static int getAppMigrationVersion() {
        return getPreferences() != null ? getPreferences().getInt(PREF_APP_MIGRATION_VERSION, Integer.MIN_VALUE) : Integer.MIN_VALUE;
    }

    public static void setAppMigrationVersion(int appMigrationVersion) {
        putInt(PREF_APP_MIGRATION_VERSION, appMigrationVersion);
    }

    /**
     * The default comes from an integer resource, so it can differ per build variant while a
     * stored index overrides it.
     */
    public static int getFontIndex() {
        int defaultFontIndex = SyneniaReaderApplication
                .getContext()
                .getResources()
                .getInteger(R.integer.font_article_index_default);
        return getPreferences().getInt(FONT_INDEX, defaultFontIndex);
    }

    public static void setFontIndex(int fontIndex) {
        putInt(FONT_INDEX, fontIndex);
    }

    /**
     * Returns 0 until updatedCachedUserInfoVersionCode runs; comparing it against the current
     * version code tells whether that step has run for this build.
     */
    public static int getCachedUserInfoVersionCode() {
        return getPreferences() != null ?
                getPreferences().getInt(PREF_USER_INFO_CHECK_APP_VERSION, 0) : 0;
    }

    /**
     * Stores the version code of the running build, taken from the app variant config.
     */
    public static void updatedCachedUserInfoVersionCode() {
        putInt(PREF_USER_INFO_CHECK_APP_VERSION, AppVariantConfigHolder.appVariantConfig.getVersionCode());
    }

    /**
     * With the defaults the from time is 21:30 and the to time is 05:30, so the default span runs
     * across midnight.
     */
    public static int getToHour() {
        return getPreferences() != null ? getPreferences().getInt(PREF_TO_HOUR, 5) : 5;
    }

    public static int getToMinute() {
        return getPreferences() != null ? getPreferences().getInt(PREF_TO_MINUTE, 30) : 30;
    }

    public static int getFromHour() {
        return getPreferences() != null ? getPreferences().getInt(PREF_FROM_HOUR, 21) : 21;
    }

    public static int getFromMinute() {
        return getPreferences() != null ? getPreferences().getInt(PREF_FROM_MINUTE, 30) : 30;
    }

    /**
     * This flag defaults to true, unlike the other boolean settings here, which default to false.
     */
    public static boolean getAllowNewsFlash() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_ALLOW_NEWSFLASH, true) : true;
    }

    /**
     * Built from a HashSet, so the list holds no duplicates and its order is not the order in
     * which titles were saved.
     */
    public static List<Integer> getFavoriteTitles() {
        final List<Integer> favoriteTitles;

        if (getPreferences() != null) {
            favoriteTitles = new ArrayList<>(Preferences.getIntSet(PREF_FAVORITE_TITLES));
        } else {
            favoriteTitles = new ArrayList<>();
        }

        return favoriteTitles;
    }

    /**
     * Duplicates collapse on save; for example [3, 3, 7] is stored as the set {3, 7}.
     */
    public static void setFavoriteTitles(List<Integer> list) {
        Set<Integer> set = new HashSet<>(list);
        putIntSet(PREF_FAVORITE_TITLES, set);
    }

    /**
     * Returns the set held by SharedPreferences when preferences exist, and the Android contract
     * forbids modifying that returned set.
     */
    public static Set<String> getTitles() {
        if (getPreferences() != null) {
            return getPreferences().getStringSet(PREF_TITLES, new TreeSet<String>());
        } else {
            return new TreeSet<>();
        }
    }

    public static boolean isSharingEnabled() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_SHARING_ENABLED, false) : false;
    }

    public static void setSharingEnabled(boolean isSharingEnabled) {
        putBoolean(PREF_SHARING_ENABLED, isSharingEnabled);
    }

    /**
     * Stored as a float under the newer key; the deprecated tts_speed key is not read here.
     */
    public static void setSpeechRate(float rate) {
        getEditor()
                .putFloat(PREF_TTS_SPEED_VALUE, rate)
                .apply();
    }

    public static float getSpeechRate() {
        return getPreferences() != null ? getPreferences().getFloat(PREF_TTS_SPEED_VALUE, 1f) : 1f;
    }

    public static void setOnlyWifi(boolean isOnlyWifi) {
        putBoolean(PREF_ONLY_WIFI, isOnlyWifi);
    }

    public static boolean isOnlyWifi() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_ONLY_WIFI, false) : false;
    }

    public static void setSilentPushUseMobileData(boolean isSilentNotificationsActivated) {
        putBoolean(PREF_SILENT_NOTIFICATIONS_ACTIVATED, isSilentNotificationsActivated);
    }

    public static boolean getSilentPushUseMobileData() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_SILENT_NOTIFICATIONS_ACTIVATED, false) : false;
    }

    public static void setUserVisitedNotificationSettings(boolean userVisited) {
        putBoolean(PREF_USER_VISITED_NOTIFICATION_SETTINGS, userVisited);
    }

    public static boolean userVisitedNotificationSettings() {
        return getPreferences() != null ? getPreferences().getBoolean(PREF_USER_VISITED_NOTIFICATION_SETTINGS, false) : false;
    }

    public static void setRegistrationdId(String id) {
        putString(PREF_REG_ID, id);
    }

    public static String getRegistrationId() {
        return getPreferences() != null ? getPreferences().getString(PREF_REG_ID, "") : "";
    }

    /**
     * A null identifier removes both keys in one editor; a non-null one writes the title id and
     * the issue id in two separate applies.
     */
    public static void setPendingIssueIdentifier(IssueIdentifier issueIdentifier) {
        if (issueIdentifier == null) {
            SharedPreferences.Editor editor = getEditor();
            editor.remove(PREF_PENDING_TITLE_ID);
            editor.remove(PREF_PENDING_ISSUE_ID);
            editor.apply();
        } else {
            putInt(PREF_PENDING_TITLE_ID, issueIdentifier.getTitleId());
            putString(PREF_PENDING_ISSUE_ID, issueIdentifier.getIssueId());
        }
    }

    /**
     * Both parts must be present for a result: a missing title id reads as -1 and a missing issue
     * id as null, and either gives null.
     */
    public static IssueIdentifier getPendingIssueIdentifier() {
        int titleId = getPreferences().getInt(PREF_PENDING_TITLE_ID, -1);
        String issueId = getPreferences().getString(PREF_PENDING_ISSUE_ID, null);
        if (titleId != -1 && issueId != null) {
            return new IssueIdentifier(titleId, issueId);
        } else {
            return null;
        }
    }

    /**
     * Persists the enum's numeric id rather than its name, so the ids in StatusFilter must stay
     * stable.
     */
    public static void setArchiveFilterSelected(StatusFilter filter) {
        putInt(PREF_ARCHIVE_FILTER_SELECTED, StatusFilter.getFilterId(filter));
    }

    /**
     * Stores the given set as the whole filter, replacing any previous selection.
     */
    public static void setArchiveFilterTitles(Set<String> selectedTitles) {
        getPreferences().edit().putStringSet(PREF_ARCHIVE_FILTER_TITLES, selectedTitles).apply();
    }

    public static Set<String> getArchiveFilterTitles() {
        return getPreferences().getStringSet(PREF_ARCHIVE_FILTER_TITLES, new HashSet<String>());
    }

    /**
     * Tells a selection that was never made or was cleared apart from a stored empty set, which
     * getArchiveFilterTitles alone cannot show.
     */
    public static boolean hasArchiveFilterTitles() {
        return getPreferences().contains(PREF_ARCHIVE_FILTER_TITLES);
    }

    public static void clearArchiveFilterTitles() {
        getPreferences().edit().remove(PREF_ARCHIVE_FILTER_TITLES).apply();
    }

    /**
     * Looks up the stored id among the enum values, falling back to ALL; for example a stored 4
     * gives DOWNLOADED, while a missing key (-1) or an unknown id gives ALL.
     */
    public static StatusFilter getArchiveFilterSelected() {
        if (getPreferences() == null) {
            return StatusFilter.ALL;
        }
        int filterID = getPreferences().getInt(PREF_ARCHIVE_FILTER_SELECTED, -1);

        StatusFilter result = StatusFilter.ALL;
        for (StatusFilter value : StatusFilter.values()) {
            if (StatusFilter.getFilterId(value) == filterID) {
                result = value;
                break;
            }
        }
        return result;
    }

    /**
     * After this the status filter id is 1 (ALL) and hasArchiveFilterTitles returns false.
     */
    public static void resetIssueFilters() {
        setArchiveFilterSelected(StatusFilter.ALL);
        clearArchiveFilterTitles();
    }

    /**
     * Reads the stored list, appends the new entry and saves the whole list back; an entry equal
     * to one already stored is ignored.
     */
    public static void addPendingPurchaseValidations(PendingPurchaseValidation purchaseValidation) {
        List<PendingPurchaseValidation> pendingPurchases = getPendingPurchaseValidations();

        if (pendingPurchases.contains(purchaseValidation)) {
            return;
        }

        // An empty result may be the immutable Collections.emptyList, which rejects add, so a new
        // mutable list replaces it before appending.
        if (pendingPurchases.isEmpty()) {
            pendingPurchases = new ArrayList<>();
        }

        pendingPurchases.add(purchaseValidation);

        savePendingPurchaseValidations(pendingPurchases);
    }

    /**
     * Writes only when an equal entry was actually removed; with nothing stored the empty list
     * removes nothing and no write happens.
     */
    public static void removePendingPurchaseValidations(PendingPurchaseValidation purchaseValidation) {
        List<PendingPurchaseValidation> pendingPurchases = getPendingPurchaseValidations();

        if (pendingPurchases.remove(purchaseValidation)) {
            savePendingPurchaseValidations(pendingPurchases);
        }
    }

    /**
     * Returns an empty list when preferences are unavailable, when nothing is stored and when
     * decoding yields null; the stored value is a JSON array of PendingPurchaseValidation objects.
     */
    public static List<PendingPurchaseValidation> getPendingPurchaseValidations() {
        SharedPreferences preferences = getPreferences();

        if (preferences == null) {
            return Collections.emptyList();
        }

        String pending = preferences
                .getString(PREF_PURCHASE_PENDING_VALIDATIONS, null);

        if (! TextUtils.isEmpty(pending)) {
            JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
            List<PendingPurchaseValidation> pendingPurchases = (List<PendingPurchaseValidation>) json.decode(
                    BuiltinSerializers.listSerializer(
                            EffectUtils.serializerOf(SerializersModuleHolder.INSTANCE, PendingPurchaseValidation.class)
                    ),
                    pending
            );
            return pendingPurchases == null ? Collections.emptyList() : pendingPurchases;
        } else {
            return Collections.emptyList();
        }
    }

    /**
     * An empty list is saved as null, which deletes the key, so getPendingPurchaseValidations sees
     * no value and returns an empty list.
     */
    private static void savePendingPurchaseValidations(List<PendingPurchaseValidation> purchaseValidation) {
        String pendingPurchaseValidations = purchaseValidation.isEmpty() ? null : JsonProvider
                .get(JsonFormat2.DEFAULT)
                .encode(
                        BuiltinSerializers
                                .listSerializer(
                                        EffectUtils.serializerOf(SerializersModuleHolder.INSTANCE, PendingPurchaseValidation.class)
                                ),
                        purchaseValidation
                );

        Preferences.putString(PREF_PURCHASE_PENDING_VALIDATIONS, pendingPurchaseValidations);
    }

    /**
     * Each filter carries a persisted numeric id and a string resource used as its display name.
     */
    public enum StatusFilter {
        ALL(1, se.synenia.media.reader.base.R.string.filter_show_all),
        UNREAD(2, se.synenia.media.reader.base.R.string.filter_show_unread),
        READ(3, se.synenia.media.reader.base.R.string.filter_show_read),
        DOWNLOADED(4, se.synenia.media.reader.base.R.string.filter_show_downloaded),
        BOUGHT(5, se.synenia.media.reader.base.R.string.filter_show_bought);

        /**
         * This id is what setArchiveFilterSelected stores, so changing a value here changes how
         * saved filters are read back.
         */
        private final int id;
        public final int filterNameRes;

        StatusFilter(int filterId, int filterNameRes) {
            this.id = filterId;
            this.filterNameRes = filterNameRes;
        }

        public static int getFilterId(StatusFilter statusFilter) {
            return statusFilter.id;
        }
    }

    /**
     * Keeps a rolling log of at most 10 entries: with 10 stored, the oldest at index 0 is dropped
     * and the new one appended, leaving 10.
     */
    public static void setPushReceived(String pushReceivedDate) {
        List<String> currentPush = getPushRecived();
        if (currentPush.size() >= 10) {
            currentPush.remove(0);
        }
        currentPush.add(pushReceivedDate);

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        String currentPushJson = json.encode(BuiltinSerializers.listSerializer(StringSerializer.INSTANCE), currentPush);

        putString(PREF_PUSH_DOWNLOAD_PROGRESS, currentPushJson);
    }

    /**
     * A missing key defaults to the JSON text "[]", so the decoder returns an empty list instead
     * of failing on empty input.
     */
    public static List<String> getPushRecived() {
        String currentPush = getPreferences().getString(PREF_PUSH_DOWNLOAD_PROGRESS, "[]");

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        return (List<String>) json.decode(BuiltinSerializers.listSerializer(StringSerializer.INSTANCE), currentPush);
    }

    /**
     * A title id of -1 resets the stored list to empty; any other id is appended to the existing
     * list, for example [3] with 5 becomes [3, 5], and repeats are kept.
     */
    public static void setDownloadedTitles(int titleId) {
        List<Integer> downloadedTitles = new ArrayList<>();
        if (titleId != -1) {
            downloadedTitles = getDownloadedTitles();
            downloadedTitles.add(titleId);
        }

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        String downloadedTitlesJson = json.encode(BuiltinSerializers.listSerializer(IntSerializer.INSTANCE), downloadedTitles);

        putString(PREF_DOWNLOADED_PUSH_TITLES, downloadedTitlesJson);
    }

    /**
     * Like getPushRecived, defaults to "[]" so an absent key decodes to an empty list.
     */
    public static List<Integer> getDownloadedTitles() {
        String downloadedTitlesJson = getPreferences().getString(PREF_DOWNLOADED_PUSH_TITLES, "[]");

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        return (List<Integer>) json.decode(BuiltinSerializers.listSerializer(IntSerializer.INSTANCE), downloadedTitlesJson);
    }

    /**
     * Applies the same 10-entry rolling limit as setPushReceived to a separate key.
     */
    public static void setBackgroundDownloadProgressLog(String backgroundDownloadProgressLog) {
        List<String> currentBackgroundDownloadProgressLog = getBackgroundDownloadProgressLog();
        if (currentBackgroundDownloadProgressLog.size() >= 10) {
            currentBackgroundDownloadProgressLog.remove(0);
        }
        currentBackgroundDownloadProgressLog.add(backgroundDownloadProgressLog);

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        String currentProgressLogJson = json.encode(BuiltinSerializers.listSerializer(StringSerializer.INSTANCE), currentBackgroundDownloadProgressLog);

        putString(PREF_BACKGROUND_DOWNLOAD_PROGRESS, currentProgressLogJson);
    }

    public static List<String> getBackgroundDownloadProgressLog() {
        String currentBackgroundDownloadProgressLog = getPreferences().getString(PREF_BACKGROUND_DOWNLOAD_PROGRESS, "[]");

        JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
        return (List<String>) json.decode(BuiltinSerializers.listSerializer(StringSerializer.INSTANCE), currentBackgroundDownloadProgressLog);
    }

    /**
     * Only ever stores true; nothing here resets the flag to false.
     */
    public static void setUserDeclinedNotificationPermissionRationale() {
        putBoolean(PREF_NOTIFICATION_PERMISSION_RATIONALE_DECLINED, true);
    }

    public static boolean hasUserDeclinedNotificationRationale() {
        return getPreferences().getBoolean(PREF_NOTIFICATION_PERMISSION_RATIONALE_DECLINED, false);
    }

    /**
     * Replaces the whole stored map; only the user_id and customer_number entries are read back.
     */
    public static void setGlobalEventData(@NotNull Map<String, String> globalEventData) {
        putStringMap(PREF_GLOBAL_EVENT_DATA, globalEventData);
    }

    /**
     * Keys missing from the stored map come back as null, so with nothing stored both fields of
     * the result are null.
     */
    public static GlobalEventData getGlobalEventData() {
        Map<String, String> globalEventData = getStringMap(PREF_GLOBAL_EVENT_DATA);
        String userId = globalEventData.get(GLOBAL_EVENT_DATA_USER_ID);
        String customerNumber = globalEventData.get(GLOBAL_EVENT_DATA_CUSTOMER_NUMBER);
        return new GlobalEventData(userId, customerNumber);
    }

    /**
     * Integer.valueOf throws NumberFormatException if a stored entry is not a decimal integer, so
     * only putIntSet should write these keys.
     */
    private static Set<Integer> getIntSet(String key) {
        Set<String> stringSet = getPreferences().getStringSet(key, new HashSet<>());
        Set<Integer> intSet = new HashSet<>();
        for (String s : stringSet) {
            intSet.add(Integer.valueOf(s));
        }
        return intSet;
    }

    /**
     * An empty or absent value yields a new empty LinkedHashMap rather than a decode attempt, so
     * callers always receive a map.
     */
    private static Map<String, Boolean> getMap(String key) {
        String string = getPreferences() != null ?
                getPreferences().getString(key, "") : "";
        if (!string.isEmpty()) {
            JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
            StringSerializer keySerializer = StringSerializer.INSTANCE;
            BooleanSerializer valueSerializer = BooleanSerializer.INSTANCE;
            return (Map<String, Boolean>) json.decode(BuiltinSerializers.mapSerializer(
                    keySerializer,
                    valueSerializer
            ), string);
        }
        return new LinkedHashMap<>();
    }

    /**
     * Reads maps written by putStringMap; the same empty-value fallback to a new LinkedHashMap
     * applies.
     */
    private static Map<String, String> getStringMap(String key) {
        String string = getPreferences() != null ?
                getPreferences().getString(key, "") : "";
        if (!string.isEmpty()) {
            JsonFormat2 json = JsonProvider.get(JsonFormat2.DEFAULT);
            StringSerializer keySerializer = StringSerializer.INSTANCE;
            StringSerializer valueSerializer = StringSerializer.INSTANCE;
            return (Map<String, String>) json.decode(BuiltinSerializers.mapSerializer(
                    keySerializer,
                    valueSerializer
            ), string);
        }
        return new LinkedHashMap<>();
    }
}
