/*
 * Stand-in for the Prenly content server, which can't be had here.
 *
 * Serves on loopback what the reader calls: the REST API under /api/native-reader/v1/ (paths,
 * parameters and JSON names of se.synenia.prenlyapi.api.PrenlyRestApi,
 * ContextTokenAwarePrenlyRestApi and their transfer objects), the media host
 * api/v2/media/get/[titleId/]mediaId, issue bundles, and the legacy api/v2/ calls whose path the
 * program does not name. Audio and cover files the answers point at are served from
 * api/v2/files/{name}; /oauth2/authorize stands in for the identity provider of the OAuth login
 * (username and password in, a one-time code out). Everything comes from the plain files in the
 * data directory (stubs/contentserver/data); logins, favourites, push settings and tokens live in
 * memory.
 *
 * Settings (system properties): contentserver.port (8089), contentserver.clientId
 * (reader-client), contentserver.clientSecret (reader-secret), contentserver.dataDir
 * (stubs/contentserver/data), contentserver.today (the newest publication date in the data;
 * the day that carousels, backflashes and trial periods count from).
 */
package contentserver;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public final class ContentServer {

    private static final String REST = "/api/native-reader/v1/";
    private static final String V2 = "/api/v2/";
    private static final String BASE_URL_MARK = "{{base_url}}";
    private static final long CONTEXT_TOKEN_SECONDS = 3600;
    private static final Map<String, String> TYPES = Map.of(
            "jpg", "image/jpeg", "png", "image/png", "pdf", "application/pdf", "zip", "application/zip",
            "json", "application/json", "wav", "audio/wav", "mp3", "audio/mpeg", "html", "text/html");

    private static final ObjectMapper M = new ObjectMapper();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** The fields of an article as the app stores it (a bundle's articles.json is unpacked into the issue's storage as it is). */
    private static final List<String> STORED_ARTICLE_FIELDS = List.of("id", "type", "sub_type", "title", "name", "slug", "title_id",
            "parent_article_id", "last_modified", "media", "videos", "template", "document_schema", "document", "template_data");

    private final HttpServer server;
    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final String clientId = System.getProperty("contentserver.clientId", "reader-client");
    private final String clientSecret = System.getProperty("contentserver.clientSecret", "reader-secret");
    private final File dataDir = new File(System.getProperty("contentserver.dataDir", "stubs/contentserver/data"));
    private final boolean log;

    private final JsonNode configuration;
    private final JsonNode titles;
    private final List<JsonNode> issues = new ArrayList<>(); // newest first
    private final Map<String, JsonNode> articles = new HashMap<>(); // by issue uid
    private final JsonNode podcasts;
    private final JsonNode users;
    private final JsonNode customStrings;
    private final JsonNode pushTopics;
    private final JsonNode interstitials;
    private final JsonNode templates;
    private final LocalDate today;

    private final Map<String, JsonNode> userTokens = new ConcurrentHashMap<>();
    private final Map<String, String[]> authorizationCodes = new ConcurrentHashMap<>(); // code -> {username, redirect_uri}
    private final Map<String, Long> contextTokens = new ConcurrentHashMap<>(); // token -> expiry millis
    private final Map<String, String[]> bundleTokens = new ConcurrentHashMap<>(); // token -> {issue uid, account id}
    private final Map<String, Set<Integer>> favorites = new ConcurrentHashMap<>(); // "user:id" or "device:id"
    private final Map<String, ObjectNode> pushSettings = new ConcurrentHashMap<>(); // by device id
    private final Map<String, JsonNode> supportCodes = new ConcurrentHashMap<>(); // code -> the device data sent
    private final Map<String, Set<String>> purchases = new ConcurrentHashMap<>(); // account id -> "title:id" or issue uid bought

    /** An answer other than success: an HTTP status with the error body the program reads (ErrorTO). */
    private static final class Fail extends RuntimeException {
        final int status;
        final String code;

        Fail(int status, String code, String message) {
            super(message);
            this.status = status;
            this.code = code;
        }
    }

    private ContentServer(int port, boolean log) throws IOException {
        this.log = log;
        configuration = read("configuration.json");
        titles = read("titles.json");
        podcasts = read("podcasts.json");
        users = read("users.json");
        customStrings = read("custom-strings.json");
        pushTopics = read("push-topics.json");
        interstitials = read("interstitials.json");
        templates = read("templates.json");
        File[] issueFiles = new File(dataDir, "issues").listFiles((dir, name) -> name.endsWith(".json"));
        for (File f : issueFiles == null ? new File[0] : issueFiles) {
            JsonNode issue = M.readTree(f);
            issues.add(issue);
            articles.put(issue.path("uid").asText(), read("articles/" + f.getName()));
        }
        issues.sort(Comparator.comparing((JsonNode i) -> date(i)).reversed()
                .thenComparing(i -> i.path("title_id").asInt()));
        String day = System.getProperty("contentserver.today");
        today = day != null ? LocalDate.parse(day) : issues.isEmpty() ? LocalDate.now() : date(issues.get(0));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.setExecutor(executor);
        server.start();
    }

    /** Starts a server on loopback at the port (0: any free port). */
    public static ContentServer start(int port) throws IOException {
        return new ContentServer(port, false);
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) throws IOException {
        ContentServer s = new ContentServer(Integer.getInteger("contentserver.port", 8089), true);
        System.out.println("Content server stand-in at " + s.baseUrl() + " serving " + s.dataDir.getAbsolutePath());
    }

    private JsonNode read(String name) throws IOException {
        return M.readTree(new File(dataDir, name));
    }

    // ---------------------------------------------------------------- dispatch

    private void handle(HttpExchange ex) throws IOException {
        int status;
        try {
            status = dispatch(ex);
        } catch (Fail f) {
            ObjectNode error = M.createObjectNode().put("code", f.code).put("message", f.getMessage());
            status = send(ex, f.status, "application/json", M.writeValueAsBytes(error));
        } catch (RuntimeException e) {
            ObjectNode error = M.createObjectNode().put("code", "internal_server_error").put("message", String.valueOf(e));
            status = send(ex, 500, "application/json", M.writeValueAsBytes(error));
        } finally {
            ex.close();
        }
        if (log) {
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI() + " -> " + status);
        }
    }

    private int dispatch(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        Map<String, String> q = parse(ex.getRequestURI().getRawQuery());
        // Players and image loaders fetch these URLs (issued by the REST answers) without client headers.
        if (path.startsWith(V2 + "files/")) {
            return sendFile(ex, file(path.substring((V2 + "files/").length())));
        }
        if (path.equals("/oauth2/authorize")) {
            return authorize(ex, q);
        }
        checkClient(ex, q);
        checkAppVersion(ex);
        String method = ex.getRequestMethod();
        if (path.startsWith(REST)) {
            return rest(ex, method, path.substring(REST.length()).split("/"), q);
        }
        if (path.startsWith(V2)) {
            return legacy(ex, method, path.substring(V2.length()).split("/"), q);
        }
        throw new Fail(404, "not_found", "No such path " + path);
    }

    /** Every call carries the client credentials header, or (calls to the cached API) a valid context token. */
    private void checkClient(HttpExchange ex, Map<String, String> q) {
        String contextToken = q.get("context_token");
        if (contextToken != null) {
            Long expiry = contextTokens.get(contextToken);
            if (expiry == null || expiry < System.currentTimeMillis()) {
                throw new Fail(401, "invalid_context_token", "Unknown or expired context token");
            }
            return;
        }
        String expected = Base64.getEncoder().encodeToString((clientId + "|" + clientSecret).getBytes(StandardCharsets.UTF_8));
        if (!expected.equals(ex.getRequestHeaders().getFirst("X-Synenia-Content-Client-Authorize"))) {
            throw new Fail(401, "no_valid_client", "Missing or wrong client credentials");
        }
    }

    /**
     * An app below the lowest version the server still serves (the setting contentserver.minimumAppVersion, read at
     * each call; none: every version is served) is told that its version is deprecated, whatever it calls.
     */
    private void checkAppVersion(HttpExchange ex) {
        String minimumAppVersion = System.getProperty("contentserver.minimumAppVersion");
        String version = ex.getRequestHeaders().getFirst("X-Prenly-App-Version");
        if (minimumAppVersion != null && compareVersions(version == null ? "" : version, minimumAppVersion) < 0) {
            throw new Fail(400, "app_version_deprecated", "App version " + version + " is deprecated, the lowest served is " + minimumAppVersion);
        }
    }

    /** Compares dotted versions ("12.11.0") part by part as numbers, a missing part counting as 0. */
    private static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int c = Integer.compare(versionPart(x, i), versionPart(y, i));
            if (c != 0) {
                return c;
            }
        }
        return 0;
    }

    private static int versionPart(String[] parts, int i) {
        return i < parts.length && parts[i].matches("\\d+") ? Integer.parseInt(parts[i]) : 0;
    }

    private static boolean is(String method, String[] s, String wantedMethod, String... pattern) {
        if (!method.equals(wantedMethod) || s.length != pattern.length) {
            return false;
        }
        for (int i = 0; i < s.length; i++) {
            if (!pattern[i].equals("*") && !pattern[i].equals(s[i])) {
                return false;
            }
        }
        return true;
    }

    private int rest(HttpExchange ex, String m, String[] s, Map<String, String> q) throws IOException {
        if (is(m, s, "GET", "configuration")) return json(ex, configuration);
        if (is(m, s, "GET", "context-token")) return contextToken(ex);
        if (is(m, s, "GET", "me")) return me(ex);
        // a guest's token names no user: the JS bridge asks for it after a logout and whenever a page asks
        if (is(m, s, "GET", "me", "jwt")) return send(ex, 200, "text/plain", jwt(Objects.requireNonNullElse(user(ex), M.createObjectNode())).getBytes(StandardCharsets.UTF_8));
        if (is(m, s, "GET", "favorites", "transfer")) return favoritesTransferList(ex);
        if (is(m, s, "POST", "favorites", "transfer")) return transferFavorites(ex);
        if (is(m, s, "POST", "authentications", "authorization-code")) return loginWithCode(ex);
        if (is(m, s, "POST", "authentications", "username")) return loginWithPassword(ex);
        if (is(m, s, "GET", "authentications")) return tokenValid(ex);
        if (is(m, s, "DELETE", "authentications")) return logout(ex);
        if (is(m, s, "GET", "issues", "*", "check-access")) {
            access(ex, issue(s[1]));
            return send(ex, 204, null, null);
        }
        if (is(m, s, "PUT", "titles", "*", "favorite")) return favorite(ex, s[1], true);
        if (is(m, s, "DELETE", "titles", "*", "favorite")) return favorite(ex, s[1], false);
        if (is(m, s, "GET", "issues", "*", "articles", "*", "audio")) return articleAudio(ex, s[1], s[3]);
        if (is(m, s, "GET", "custom-strings", "*")) return customStrings(ex, s[1]);
        if (is(m, s, "GET", "device", "push-notification-settings")) return json(ex, pushSettings(ex));
        if (is(m, s, "PUT", "device", "push-notification-settings")) return putPushSettings(ex);
        if (is(m, s, "GET", "issues", "search")) return search(ex, q);
        if (is(m, s, "GET", "podcasts", "*", "episodes", "*", "audio")) return episodeAudio(ex, s[1], s[3]);
        if (is(m, s, "GET", "titles")) return titles(ex);
        if (is(m, s, "GET", "titles", "*", "issues", "latest")) {
            List<JsonNode> all = issuesOf(Set.of(titleId(s[1])));
            return json(ex, issueList(all.subList(0, Math.min(all.size(), intParam(q, "limit", 1))), all.size()));
        }
        if (is(m, s, "GET", "titles", "*", "issues", "backflashes")) return backflashes(ex, titleId(s[1]), q);
        if (is(m, s, "GET", "titles", "*", "issues")) return issuesByIds(ex, titleId(s[1]), q);
        if (is(m, s, "GET", "titles", "*", "interstitial-ads")) {
            JsonNode ads = interstitials.path(String.valueOf(titleId(s[1])));
            return json(ex, M.createObjectNode().set("interstitials", ads.isArray() ? ads : M.createArrayNode()));
        }
        if (is(m, s, "GET", "titles", "*", "templates")) return templates(ex, titleId(s[1]), q);
        if (is(m, s, "GET", "issues", "collection")) return collection(ex, q);
        if (is(m, s, "GET", "issues", "carousel")) return carousel(ex, q);
        if (is(m, s, "GET", "issues", "*", "articles")) return articles(ex, issue(s[1]), null);
        if (is(m, s, "GET", "issues", "*", "meta")) return meta(ex, issue(s[1]));
        if (is(m, s, "GET", "startpage-components", "*", "articles")) return startPageArticles(ex, s[1]);
        if (is(m, s, "GET", "startpage-components", "*", "podcasts")) return startPagePodcasts(ex, s[1]);
        if (is(m, s, "GET", "podcasts")) {
            ArrayNode list = M.createArrayNode();
            podcasts.forEach(p -> list.add(podcastTO(p)));
            return json(ex, list);
        }
        if (is(m, s, "GET", "podcasts", "*")) return json(ex, podcastTO(podcast(s[1])));
        if (is(m, s, "GET", "podcasts", "*", "episodes")) return episodes(ex, podcast(s[1]), q);
        if (is(m, s, "GET", "podcasts", "*", "episodes", "*")) return json(ex, episodeTO(podcast(s[1]), episode(podcast(s[1]), s[3])));
        throw new Fail(404, "not_found", "No such call " + m + " " + String.join("/", s));
    }

    /*
     * Calls whose path the first commit does not name (the program's request classes are missing), so
     * these plain paths under api/v2/ are the stand-in's choice:
     *   GET titles/{titleId}/issues/{issueUid}          the whole issue (issue.json)
     *   GET issues/{issueUid}/articles?article_ids=a,b  articles with documents
     *   GET titles/{titleId}/issues/{issueUid}/bundle   bundle token {token, url}
     *   GET bundles/{token}                             the bundle zip that DownloadIssueBundleJob unpacks
     *   GET issues/{issueUid}/articles/{id}/share       a share link {url}, if the title shares articles
     *   GET spreads/{spreadId}/share                    a share link {url}, if the title shares spreads
     *   GET title-groups                                the titles grouped by type [{type, title_ids}]
     *   POST device/support-code {data}                 a support code {code} kept with the data
     *   POST device/purchase {package_name, payload, product_name, resource_id}  a store purchase to validate
     * The media path api/v2/media/get/[titleId/]mediaId is the program's (PrenlyMediaUtils).
     */
    private int legacy(HttpExchange ex, String m, String[] s, Map<String, String> q) throws IOException {
        if (is(m, s, "GET", "media", "get", "*")) return media(ex, s[2], q);
        if (is(m, s, "GET", "media", "get", "*", "*")) {
            titleId(s[2]);
            return media(ex, s[3], q);
        }
        if (is(m, s, "GET", "titles", "*", "issues", "*")) return json(ex, issueOf(s[1], s[3]));
        if (is(m, s, "GET", "issues", "*", "articles")) return articles(ex, issue(s[1]), q.get("article_ids"));
        if (is(m, s, "GET", "titles", "*", "issues", "*", "bundle")) return bundleToken(ex, issueOf(s[1], s[3]));
        if (is(m, s, "GET", "bundles", "*")) return bundle(ex, s[1]);
        if (is(m, s, "GET", "issues", "*", "articles", "*", "share")) {
            JsonNode issue = issue(s[1]);
            return share(ex, issue, "article_sharing_enabled", "articles/" + issue.path("uid").asText() + "/" + article(issue, s[3]).path("id").asText());
        }
        if (is(m, s, "GET", "spreads", "*", "share")) return share(ex, issueOfSpread(s[1]), "spread_sharing_enabled", "spreads/" + s[1]);
        if (is(m, s, "GET", "title-groups")) return titleGroups(ex);
        if (is(m, s, "POST", "device", "support-code")) {
            String code = String.format(Locale.ROOT, "%06d", RANDOM.nextInt(1_000_000));
            supportCodes.put(code, M.readTree(ex.getRequestBody()).path("data"));
            return json(ex, M.createObjectNode().put("code", code));
        }
        if (is(m, s, "POST", "device", "purchase")) return purchase(ex);
        throw new Fail(404, "not_found", "No such call " + m + " " + String.join("/", s));
    }

    /** A share link for what the user may read, if the title allows sharing it. */
    private int share(HttpExchange ex, JsonNode issue, String flag, String path) throws IOException {
        access(ex, issue);
        if (!title(issue.path("title_id").asText()).path("sharing").path(flag).asBoolean()) {
            throw new Fail(403, "sharing_resource_not_allowed", "The title does not allow sharing this");
        }
        return json(ex, M.createObjectNode().put("url", BASE_URL_MARK + "/share/" + path));
    }

    private JsonNode issueOfSpread(String spreadId) {
        for (JsonNode i : issues) {
            for (JsonNode spread : i.path("replica_spreads")) {
                if (spread.path("id").asText().equals(spreadId)) {
                    return i;
                }
            }
        }
        throw new Fail(404, "not_found", "No spread " + spreadId);
    }

    private int titleGroups(HttpExchange ex) throws IOException {
        Map<String, ArrayNode> groups = new LinkedHashMap<>();
        for (JsonNode t : titles) {
            groups.computeIfAbsent(t.path("type").asText(), k -> M.createArrayNode()).add(t.path("uid").asInt());
        }
        ArrayNode list = M.createArrayNode();
        groups.forEach((type, ids) -> list.add(M.createObjectNode().put("type", type).set("title_ids", ids)));
        return json(ex, list);
    }

    // ---------------------------------------------------------------- users, tokens, access

    /** The user of the bearer token, null without one; an unknown token is an invalid auth token. */
    private JsonNode user(HttpExchange ex) {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        if (auth == null || !auth.startsWith("Bearer ") || auth.substring(7).isBlank()) {
            return null;
        }
        JsonNode user = userTokens.get(auth.substring(7).trim());
        if (user == null) {
            throw new Fail(401, "invalid_auth_token", "Unknown or logged out user token");
        }
        return user;
    }

    private JsonNode requireUser(HttpExchange ex) {
        JsonNode user = user(ex);
        if (user == null) {
            throw new Fail(403, "access_denied", "Log in first");
        }
        return user;
    }

    /** Grants the issue only when the user's rights (or a running trial) cover its title. */
    private JsonNode access(HttpExchange ex, JsonNode issue) {
        JsonNode user = user(ex);
        if (user == null) {
            throw new Fail(403, "access_denied", "Log in to read this issue");
        }
        int titleId = issue.path("title_id").asInt();
        Set<String> bought = purchases.getOrDefault(user.path("account_id").asText(), Set.of());
        if (ints(user.path("title_ids")).contains(titleId) || bought.contains("title:" + titleId) || bought.contains(issue.path("uid").asText())) {
            return user;
        }
        JsonNode trialEnd = user.path("trial_ends").path(String.valueOf(titleId));
        if (trialEnd.isTextual()) {
            if (!today.isAfter(LocalDate.parse(trialEnd.asText()))) {
                return user;
            }
            throw new Fail(403, "trial_period_expired", "The trial period for this title has ended");
        }
        throw new Fail(403, "access_denied_for_user", "Your subscription does not include this title");
    }

    /**
     * Validates a store purchase of the user: an active product of the configuration, bought with a token (Google's
     * check of the token is out of reach here). A subscription gives the product's titles, a single issue the issue
     * (resource_id) of one of them.
     */
    private int purchase(HttpExchange ex) throws IOException {
        JsonNode user = requireUser(ex);
        JsonNode body = M.readTree(ex.getRequestBody());
        for (JsonNode product : configuration.path("in_app_products")) {
            if (!product.path("active").asBoolean() || body.path("payload").asText().isEmpty()
                    || !product.path("product_name").asText().equals(body.path("product_name").asText())) {
                continue;
            }
            Set<String> bought = purchases.computeIfAbsent(user.path("account_id").asText(), k -> ConcurrentHashMap.newKeySet());
            if (product.path("purchase_type").asText().equals("subscription")) {
                ints(product.path("title_ids")).forEach(t -> bought.add("title:" + t));
                return send(ex, 204, null, null);
            }
            JsonNode issue = issue(body.path("resource_id").asText());
            if (ints(product.path("title_ids")).contains(issue.path("title_id").asInt())) {
                bought.add(issue.path("uid").asText());
                return send(ex, 204, null, null);
            }
        }
        throw new Fail(400, "purchase_validation_failed", "No product of this purchase");
    }

    private JsonNode userByName(String username) {
        for (JsonNode u : users) {
            if (u.path("username").asText().equals(username)) {
                return u;
            }
        }
        return null;
    }

    private JsonNode checkPassword(String username, String password) {
        JsonNode user = userByName(username);
        if (user == null || password == null || !user.path("password").asText().equals(password)) {
            throw new Fail(401, "validation_failed", "Wrong username or password");
        }
        return user;
    }

    private int issueUserToken(HttpExchange ex, JsonNode user) throws IOException {
        String token = random();
        userTokens.put(token, user);
        return json(ex, M.createObjectNode().put("prenly_user_token", token));
    }

    private int loginWithPassword(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        return issueUserToken(ex, checkPassword(form.get("username"), form.get("password")));
    }

    /**
     * Stand-in for the identity provider's authorization endpoint: checks username and password and
     * issues a one-time code, redirected to redirect_uri (with state) or answered as {code}.
     */
    private int authorize(HttpExchange ex, Map<String, String> q) throws IOException {
        Map<String, String> p = new HashMap<>(q);
        if (ex.getRequestMethod().equals("POST")) {
            p.putAll(form(ex));
        }
        JsonNode user = checkPassword(p.get("username"), p.get("password"));
        String code = random();
        String redirect = p.get("redirect_uri");
        authorizationCodes.put(code, new String[]{user.path("username").asText(), redirect});
        if (redirect == null) {
            return json(ex, M.createObjectNode().put("code", code));
        }
        String state = p.get("state");
        String location = redirect + (redirect.contains("?") ? "&" : "?") + "code=" + code
                + (state == null ? "" : "&state=" + URLEncoder.encode(state, StandardCharsets.UTF_8));
        ex.getResponseHeaders().set("Location", location);
        return send(ex, 302, null, null);
    }

    private int loginWithCode(HttpExchange ex) throws IOException {
        Map<String, String> form = form(ex);
        String code = form.get("authorization_code");
        String[] issued = code == null ? null : authorizationCodes.remove(code);
        if (issued == null || (issued[1] != null && !issued[1].equals(form.get("redirect_uri")))) {
            throw new Fail(401, "validation_failed", "Unknown, used or mismatched authorization code");
        }
        return issueUserToken(ex, userByName(issued[0]));
    }

    private int tokenValid(HttpExchange ex) throws IOException {
        requireUser(ex);
        return send(ex, 204, null, null);
    }

    private int logout(HttpExchange ex) throws IOException {
        requireUser(ex);
        userTokens.remove(ex.getRequestHeaders().getFirst("Authorization").substring(7).trim());
        return send(ex, 204, null, null);
    }

    private int contextToken(HttpExchange ex) throws IOException {
        user(ex);
        String token = random();
        contextTokens.put(token, System.currentTimeMillis() + CONTEXT_TOKEN_SECONDS * 1000);
        return json(ex, M.createObjectNode().put("token", token).put("expires_in", CONTEXT_TOKEN_SECONDS));
    }

    private int me(HttpExchange ex) throws IOException {
        JsonNode user = user(ex);
        ObjectNode me = M.createObjectNode().put("is_logged_in", user != null);
        if (user != null) {
            me.put("marketing_cloud_subscriber_key", user.path("account_id").asText());
            me.putObject("basic_user_info").put("account_id", user.path("account_id").asText())
                    .put("name", user.path("name").asText()).put("email", user.path("email").asText());
            me.putObject("global_event_data").put("user_id", user.path("account_id").asText());
        }
        me.putObject("favorites").set("title_ids", M.valueToTree(favoritesOf(ex, user)));
        return json(ex, me);
    }

    /** The user's data as a JWT signed (HS256) with the client secret. */
    private String jwt(JsonNode user) throws IOException {
        Base64.Encoder b64 = Base64.getUrlEncoder().withoutPadding();
        long now = System.currentTimeMillis() / 1000;
        ObjectNode claims = M.createObjectNode().put("sub", user.path("account_id").asText())
                .put("name", user.path("name").asText()).put("email", user.path("email").asText())
                .put("iat", now).put("exp", now + 3600);
        claims.set("title_ids", user.path("title_ids"));
        String unsigned = b64.encodeToString("{\"alg\":\"HS256\",\"typ\":\"JWT\"}".getBytes(StandardCharsets.UTF_8))
                + "." + b64.encodeToString(M.writeValueAsBytes(claims));
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(clientSecret.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
            return unsigned + "." + b64.encodeToString(mac.doFinal(unsigned.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    // ---------------------------------------------------------------- favourites, push settings

    private String deviceKey(HttpExchange ex) {
        String device = ex.getRequestHeaders().getFirst("X-Synenia-Content-Device-Id");
        if (device == null || device.isBlank()) {
            throw new Fail(400, "invalid_parameter", "Missing X-Synenia-Content-Device-Id");
        }
        return device;
    }

    /** A logged-in user's favourites, else the device's. */
    private Set<Integer> favoritesOf(HttpExchange ex, JsonNode user) {
        String key = user != null ? "user:" + user.path("account_id").asText() : "device:" + deviceKey(ex);
        return favorites.computeIfAbsent(key, k -> ConcurrentHashMap.newKeySet());
    }

    private int favorite(HttpExchange ex, String title, boolean add) throws IOException {
        int id = titleId(title);
        Set<Integer> set = favoritesOf(ex, user(ex));
        if (add) {
            set.add(id);
        } else {
            set.remove(id);
        }
        return send(ex, 204, null, null);
    }

    private int favoritesTransferList(HttpExchange ex) throws IOException {
        JsonNode user = requireUser(ex);
        ObjectNode list = M.createObjectNode();
        list.set("previous_title_ids", M.valueToTree(new TreeSet<>(favoritesOf(ex, null))));
        list.set("current_title_ids", M.valueToTree(new TreeSet<>(favoritesOf(ex, user))));
        return json(ex, list);
    }

    /** Moves the device's favourites into the logged-in user's. */
    private int transferFavorites(HttpExchange ex) throws IOException {
        Set<Integer> userFavorites = favoritesOf(ex, requireUser(ex));
        Set<Integer> deviceFavorites = favoritesOf(ex, null);
        userFavorites.addAll(deviceFavorites);
        deviceFavorites.clear();
        return json(ex, M.createObjectNode().set("title_ids", M.valueToTree(new TreeSet<>(userFavorites))));
    }

    private ObjectNode pushSettings(HttpExchange ex) {
        return pushSettings.computeIfAbsent(deviceKey(ex), k -> {
            ObjectNode settings = M.createObjectNode().put("notify", false).putNull("token").put("provider", "fcm");
            settings.set("topics", topics(Set.of()));
            settings.putArray("silent_push_title_ids");
            return settings;
        });
    }

    private ArrayNode topics(Set<Integer> subscribed) {
        ArrayNode list = M.createArrayNode();
        for (JsonNode t : pushTopics) {
            list.add(((ObjectNode) t.deepCopy()).put("subscribed", subscribed.contains(t.path("id").asInt())));
        }
        return list;
    }

    private int putPushSettings(HttpExchange ex) throws IOException {
        JsonNode body = M.readTree(ex.getRequestBody());
        Set<Integer> subscribed = new HashSet<>();
        body.path("topics").forEach(t -> {
            if (t.path("subscribed").asBoolean()) {
                subscribed.add(t.path("id").asInt());
            }
        });
        ObjectNode settings = M.createObjectNode().put("notify", body.path("notify").asBoolean())
                .put("token", body.path("token").isTextual() ? body.path("token").asText() : null)
                .put("provider", body.path("provider").asText("fcm"));
        settings.set("topics", topics(subscribed));
        settings.set("silent_push_title_ids", M.valueToTree(ints(body.path("silent_push_title_ids"))));
        pushSettings.put(deviceKey(ex), settings);
        return json(ex, settings);
    }

    // ---------------------------------------------------------------- titles and issues

    private static LocalDate date(JsonNode issue) {
        return LocalDate.parse(issue.path("publication_date").asText());
    }

    private int titleId(String id) {
        return title(id).path("uid").asInt();
    }

    private JsonNode title(String id) {
        for (JsonNode t : titles) {
            if (t.path("uid").asText().equals(id)) {
                return t;
            }
        }
        throw new Fail(404, "not_found", "No title " + id);
    }

    /** An issue by its uid or its numeric id. */
    private JsonNode issue(String id) {
        for (JsonNode i : issues) {
            if (i.path("uid").asText().equals(id) || i.path("id").asText().equals(id)) {
                return i;
            }
        }
        throw new Fail(404, "not_found", "No issue " + id);
    }

    private JsonNode issueOf(String title, String id) {
        JsonNode issue = issue(id);
        if (issue.path("title_id").asInt() != titleId(title)) {
            throw new Fail(404, "not_found", "No issue " + id + " of title " + title);
        }
        return issue;
    }

    /** Issues of the titles (all titles for null), newest first. */
    private List<JsonNode> issuesOf(Set<Integer> titleIds) {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode i : issues) {
            if (titleIds == null || titleIds.contains(i.path("title_id").asInt())) {
                list.add(i);
            }
        }
        return list;
    }

    private JsonNode articlesOf(JsonNode issue) {
        return articles.getOrDefault(issue.path("uid").asText(), M.createArrayNode());
    }

    private int titles(HttpExchange ex) throws IOException {
        List<JsonNode> list = new ArrayList<>();
        for (JsonNode t : titles) {
            ObjectNode to = t.deepCopy();
            String lastModified = null;
            for (JsonNode i : issuesOf(Set.of(t.path("uid").asInt()))) {
                if (!to.has("latest_publish_date")) {
                    to.put("latest_publish_date", i.path("publication_date").asText());
                }
                String modified = i.path("last_modified").asText();
                lastModified = lastModified == null || modified.compareTo(lastModified) > 0 ? modified : lastModified;
            }
            to.put("latest_publish_date_including_versions", lastModified);
            list.add(to);
        }
        list.sort(Comparator.comparingInt(t -> t.path("sortorder").asInt()));
        return json(ex, M.createObjectNode().set("titles", M.createArrayNode().addAll(list)));
    }

    private static ObjectNode summary(JsonNode issue) {
        ObjectNode s = M.createObjectNode().put("title_id", issue.path("title_id").asInt())
                .put("issue_uid", issue.path("uid").asText()).put("issue_name", issue.path("name").asText())
                .put("publication_date", issue.path("publication_date").asText());
        s.set("thumbnail", issue.path("thumbnail"));
        return s;
    }

    private ObjectNode issueTO(JsonNode issue) {
        ObjectNode to = M.createObjectNode();
        for (String f : new String[]{"uid", "last_modified", "title_id", "name", "slug", "publication_date", "thumbnail",
                "parts", "insert_issues"}) {
            if (issue.has(f)) {
                to.set(f, issue.get(f));
            }
        }
        ArrayNode mainIssues = to.putArray("main_issues");
        for (JsonNode other : issues) {
            for (JsonNode insert : other.path("insert_issues")) {
                if (insert.path("issue_uid").asText().equals(issue.path("uid").asText())) {
                    mainIssues.add(summary(other));
                }
            }
        }
        return to;
    }

    private ObjectNode issueList(List<JsonNode> list, int totalCount) {
        ObjectNode to = M.createObjectNode();
        ArrayNode array = to.putArray("issues");
        list.forEach(i -> array.add(issueTO(i)));
        return to.put("total_count", totalCount);
    }

    private int issuesByIds(HttpExchange ex, int titleId, Map<String, String> q) throws IOException {
        List<JsonNode> found = new ArrayList<>();
        for (String id : csv(q.get("issue_ids"))) {
            for (JsonNode i : issuesOf(Set.of(titleId))) {
                if (i.path("uid").asText().equals(id) || i.path("id").asText().equals(id)) {
                    found.add(i);
                }
            }
        }
        return json(ex, issueList(found, found.size()));
    }

    // "P1Y", "1y", "6m", "2w", "7d": years, months, weeks or days back from today
    private static final Pattern OFFSET = Pattern.compile("(?i)^p?(\\d+)\\s*([ymwd])");

    /** For each offset, the title's issue published on (or in the week before) the day that far back. */
    private int backflashes(HttpExchange ex, int titleId, Map<String, String> q) throws IOException {
        List<JsonNode> found = new ArrayList<>();
        for (String offset : csv(q.get("duration_offsets"))) {
            Matcher m = OFFSET.matcher(offset);
            if (!m.find()) {
                throw new Fail(400, "invalid_parameter", "Bad duration offset " + offset);
            }
            int n = Integer.parseInt(m.group(1));
            LocalDate target = switch (m.group(2).toLowerCase(Locale.ROOT)) {
                case "y" -> today.minusYears(n);
                case "m" -> today.minusMonths(n);
                case "w" -> today.minusWeeks(n);
                default -> today.minusDays(n);
            };
            for (JsonNode i : issuesOf(Set.of(titleId))) {
                if (!date(i).isAfter(target) && date(i).isAfter(target.minusDays(7))) {
                    if (!found.contains(i)) {
                        found.add(i);
                    }
                    break;
                }
            }
        }
        return json(ex, issueList(found, found.size()));
    }

    private int collection(HttpExchange ex, Map<String, String> q) throws IOException {
        LocalDate from = dateParam(q, "from_date");
        LocalDate to = dateParam(q, "to_date");
        List<JsonNode> all = new ArrayList<>();
        for (JsonNode i : issuesOf(intSet(q.get("title_ids")))) {
            if ((from == null || !date(i).isBefore(from)) && (to == null || !date(i).isAfter(to))) {
                all.add(i);
            }
        }
        return json(ex, issueList(page(all, q), all.size()));
    }

    /*
     * Issues of the number_of_days days ending start_day days before today (all earlier days when
     * number_of_days is 0). With count_issues_per_title the days count per title: each title's issues
     * of its number_of_days latest publication days, after skipping its start_day latest ones.
     */
    private int carousel(HttpExchange ex, Map<String, String> q) throws IOException {
        Set<Integer> titleIds = intSet(q.get("title_ids"));
        int days = intParam(q, "number_of_days", 0);
        int start = intParam(q, "start_day", 0);
        List<JsonNode> found = new ArrayList<>();
        if (!Boolean.parseBoolean(q.get("count_issues_per_title"))) {
            LocalDate last = today.minusDays(start);
            LocalDate first = days > 0 ? last.minusDays(days - 1) : LocalDate.MIN;
            for (JsonNode i : issuesOf(titleIds)) {
                if (!date(i).isAfter(last) && !date(i).isBefore(first)) {
                    found.add(i);
                }
            }
        } else {
            for (JsonNode t : titles) {
                int id = t.path("uid").asInt();
                if (titleIds != null && !titleIds.contains(id)) {
                    continue;
                }
                List<LocalDate> publicationDays = new ArrayList<>();
                issuesOf(Set.of(id)).forEach(i -> {
                    if (!publicationDays.contains(date(i))) {
                        publicationDays.add(date(i));
                    }
                });
                int from = Math.min(start, publicationDays.size());
                int to = days > 0 ? Math.min(publicationDays.size(), from + days) : publicationDays.size();
                List<LocalDate> wanted = publicationDays.subList(from, to);
                issuesOf(Set.of(id)).stream().filter(i -> wanted.contains(date(i))).forEach(found::add);
            }
            found.sort(Comparator.comparing((JsonNode i) -> date(i)).reversed());
        }
        return json(ex, issueList(found, found.size()));
    }

    private int templates(HttpExchange ex, int titleId, Map<String, String> q) throws IOException {
        List<String> names = q.containsKey("template_names") ? csv(q.get("template_names")) : null;
        ArrayNode list = M.createArrayNode();
        for (JsonNode t : templates.path(String.valueOf(titleId))) {
            if (names == null || names.contains(t.path("name").asText())) {
                list.add(t);
            }
        }
        return json(ex, M.createObjectNode().set("templates", list));
    }

    private static ObjectNode articleTO(JsonNode article) {
        ObjectNode to = article.deepCopy();
        to.remove("audio_file");
        return to;
    }

    /** Articles with documents: all of the issue's, or those of article_ids. */
    private int articles(HttpExchange ex, JsonNode issue, String articleIds) throws IOException {
        access(ex, issue);
        Set<Integer> wanted = articleIds == null ? null : intSet(articleIds);
        ArrayNode list = M.createArrayNode();
        for (JsonNode a : articlesOf(issue)) {
            if (wanted == null || wanted.contains(a.path("id").asInt())) {
                list.add(articleTO(a));
            }
        }
        return json(ex, M.createObjectNode().set("articles", list));
    }

    private JsonNode article(JsonNode issue, String articleId) {
        for (JsonNode a : articlesOf(issue)) {
            if (a.path("id").asText().equals(articleId)) {
                return a;
            }
        }
        throw new Fail(404, "not_found", "No article " + articleId);
    }

    private int meta(HttpExchange ex, JsonNode issue) throws IOException {
        JsonNode list = articlesOf(issue);
        ObjectNode meta = M.createObjectNode().put("issue_uid", issue.path("uid").asText())
                .put("issue_label", issue.path("name").asText()).put("article_count", list.size());
        if (list.size() > 0) {
            meta.put("headline", list.get(0).path("title").asText()).put("issue_description", list.get(0).path("lead").asText());
        }
        ArrayNode teasers = meta.putArray("teasers");
        for (int k = 0; k < list.size() && k < 3; k++) {
            teasers.addObject().put("article_id", list.get(k).path("id").asText()).put("headline", list.get(k).path("title").asText());
        }
        return json(ex, M.createObjectNode().set("meta", meta));
    }

    /** Where the article stands in the replica: {spread, page}, or null. */
    private static JsonNode[] replicaPlace(JsonNode issue, int articleId) {
        for (JsonNode spread : issue.path("replica_spreads")) {
            for (JsonNode page : spread.path("pages")) {
                for (JsonNode box : page.path("boxes")) {
                    if (box.path("article_id").asInt() == articleId) {
                        return new JsonNode[]{spread, page};
                    }
                }
            }
        }
        return null;
    }

    private static int spreadNo(JsonNode issue, JsonNode spread) {
        int no = 1;
        for (JsonNode s : issue.path("replica_spreads")) {
            if (s == spread) {
                return no;
            }
            no++;
        }
        return 0;
    }

    private static JsonNode sectionOf(JsonNode issue, int articleId) {
        for (JsonNode section : issue.path("sections")) {
            if (ints(section.path("article_ids")).contains(articleId)) {
                return section;
            }
        }
        return null;
    }

    private ObjectNode audioInfo(String file) throws IOException {
        File f = file(file);
        return M.createObjectNode().put("duration", seconds(f)).put("filesize", f.length());
    }

    private int articleAudio(HttpExchange ex, String issueId, String articleId) throws IOException {
        JsonNode issue = issue(issueId);
        access(ex, issue);
        String name = article(issue, articleId).path("audio_file").asText(null);
        if (name == null) {
            throw new Fail(404, "not_found", "Article " + articleId + " has no audio");
        }
        ObjectNode to = audioInfo(name).put("hash", md5(Files.readAllBytes(file(name).toPath())));
        return json(ex, to.put("url", BASE_URL_MARK + V2 + "files/" + name));
    }

    // ---------------------------------------------------------------- start page components, podcasts, strings

    private JsonNode part(String id, String component) {
        for (JsonNode p : configuration.path("start_page").path("definition").path("layout").path("parts")) {
            if (p.path("id").asText().equals(id) && p.path("component").asText().equals(component)) {
                return p;
            }
        }
        throw new Fail(404, "not_found", "No " + component + " component " + id);
    }

    /** The articles of the component's issue (issue_uid), else of the newest issue of its titles. */
    private int startPageArticles(HttpExchange ex, String id) throws IOException {
        JsonNode params = part(id, "articles").path("params");
        JsonNode issue;
        if (params.hasNonNull("issue_uid")) {
            issue = issue(params.path("issue_uid").asText());
        } else {
            List<JsonNode> candidates = issuesOf(params.has("titles") ? new HashSet<>(ints(params.path("titles"))) : null);
            if (candidates.isEmpty()) {
                throw new Fail(404, "not_found", "No issue for component " + id);
            }
            issue = candidates.get(0);
        }
        ObjectNode data = M.createObjectNode().put("title_id", issue.path("title_id").asInt())
                .put("issue_uid", issue.path("uid").asText()).put("issue_name", issue.path("name").asText())
                .put("publication_date", issue.path("publication_date").asText());
        ArrayNode list = data.putArray("articles");
        for (JsonNode a : articlesOf(issue)) {
            int articleId = a.path("id").asInt();
            ObjectNode to = list.addObject().put("id", articleId).put("title_id", issue.path("title_id").asInt())
                    .put("issue_uid", issue.path("uid").asText()).put("headline", a.path("title").asText())
                    .put("excerpt", a.path("lead").asText());
            JsonNode[] place = replicaPlace(issue, articleId);
            JsonNode section = sectionOf(issue, articleId);
            to.put("page_no", place == null ? null : place[1].path("page_number").asInt());
            to.put("section_name", section == null ? null : section.path("name").asText());
            to.set("media", a.path("media").path(0).isMissingNode() ? null : a.path("media").path(0));
            to.set("audio", a.hasNonNull("audio_file") ? audioInfo(a.path("audio_file").asText()) : null);
        }
        return json(ex, data);
    }

    private JsonNode podcast(String slug) {
        for (JsonNode p : podcasts) {
            if (p.path("slug").asText().equals(slug)) {
                return p;
            }
        }
        throw new Fail(404, "not_found", "No podcast " + slug);
    }

    private static JsonNode episode(JsonNode podcast, String slug) {
        for (JsonNode e : podcast.path("episodes")) {
            if (e.path("slug").asText().equals(slug)) {
                return e;
            }
        }
        throw new Fail(404, "not_found", "No episode " + slug);
    }

    private static ObjectNode podcastTO(JsonNode podcast) {
        ObjectNode to = podcast.deepCopy();
        to.remove("episodes");
        return to;
    }

    private static String audioUrl(JsonNode episode) {
        return BASE_URL_MARK + V2 + "files/" + episode.path("audio_file").asText();
    }

    /** A premium episode's audio URL is handed out only by its audio call, to a logged-in user. */
    private ObjectNode episodeTO(JsonNode podcast, JsonNode episode) throws IOException {
        ObjectNode to = episode.deepCopy();
        to.remove("audio_file");
        to.set("audio", audioInfo(episode.path("audio_file").asText()));
        return to.put("audio_url", episode.path("is_premium").asBoolean() ? null : audioUrl(episode));
    }

    private static List<JsonNode[]> newestEpisodes(Iterable<JsonNode> channels) {
        List<JsonNode[]> list = new ArrayList<>();
        channels.forEach(p -> p.path("episodes").forEach(e -> list.add(new JsonNode[]{p, e})));
        list.sort(Comparator.comparing((JsonNode[] pe) -> pe[1].path("publish_date").asText()).reversed());
        return list;
    }

    private int episodes(HttpExchange ex, JsonNode podcast, Map<String, String> q) throws IOException {
        ArrayNode list = M.createArrayNode();
        for (JsonNode[] pe : page(newestEpisodes(List.of(podcast)), q)) {
            list.add(episodeTO(pe[0], pe[1]));
        }
        return json(ex, list);
    }

    private int episodeAudio(HttpExchange ex, String podcastSlug, String episodeSlug) throws IOException {
        JsonNode episode = episode(podcast(podcastSlug), episodeSlug);
        if (episode.path("is_premium").asBoolean()) {
            requireUser(ex);
        }
        return json(ex, M.createObjectNode().put("audio_url", audioUrl(episode)));
    }

    /** The newest episodes of the component's channels (all channels when it names none). */
    private int startPagePodcasts(HttpExchange ex, String id) throws IOException {
        JsonNode params = part(id, "podcasts").path("params");
        List<Integer> channelIds = ints(params.path("podcast_channel_ids"));
        List<JsonNode> channels = new ArrayList<>();
        podcasts.forEach(p -> {
            if (channelIds.isEmpty() || channelIds.contains(p.path("id").asInt())) {
                channels.add(p);
            }
        });
        ArrayNode list = M.createArrayNode();
        for (JsonNode[] pe : newestEpisodes(channels)) {
            if (list.size() == params.path("episodes_limit").asInt(30)) {
                break;
            }
            ObjectNode to = episodeTO(pe[0], pe[1]);
            to.remove("description_html");
            to.put("channel_slug", pe[0].path("slug").asText()).put("channel_title", pe[0].path("title").asText())
                    .put("category", pe[0].path("category").asText());
            list.add(to);
        }
        return json(ex, M.createObjectNode().set("episodes", list));
    }

    /** Strings of the locale, else of its language, else of the first configured locale. */
    private int customStrings(HttpExchange ex, String locale) throws IOException {
        String language = locale.split("[-_]")[0];
        String key = customStrings.has(locale) ? locale
                : customStrings.has(language) ? language : configuration.path("locales").path(0).asText();
        if (!customStrings.has(key)) {
            throw new Fail(404, "not_found", "No strings for " + locale);
        }
        return json(ex, customStrings.get(key));
    }

    // ---------------------------------------------------------------- search

    /**
     * Every article of the titles and dates asked whose text (document, else lead and content) holds
     * all the words searched for, newest issue first.
     */
    private int search(HttpExchange ex, Map<String, String> q) throws IOException {
        String text = q.getOrDefault("search_text", "").trim().toLowerCase(Locale.ROOT);
        if (text.isEmpty()) {
            throw new Fail(400, "invalid_parameter", "search_text is empty");
        }
        String[] words = text.split("\\s+");
        LocalDate from = dateParam(q, "from_date");
        LocalDate to = dateParam(q, "to_date");
        List<ObjectNode> hits = new ArrayList<>();
        for (JsonNode issue : issuesOf(intSet(q.get("title_ids")))) {
            if ((from != null && date(issue).isBefore(from)) || (to != null && date(issue).isAfter(to))) {
                continue;
            }
            for (JsonNode a : articlesOf(issue)) {
                List<String> texts = new ArrayList<>();
                collect(a.path("document"), "text", texts);
                String body = texts.isEmpty() ? a.path("lead").asText() + " " + a.path("content").asText() : String.join(" ", texts);
                String all = (a.path("title").asText() + " " + body).toLowerCase(Locale.ROOT);
                boolean match = true;
                for (String w : words) {
                    match &= all.contains(w);
                }
                if (match) {
                    hits.add(hit(issue, a, body, words[0]));
                }
            }
        }
        ObjectNode result = M.createObjectNode();
        result.putArray("search_results").addAll(page(hits, q));
        return json(ex, result.put("total_count", hits.size()));
    }

    /** A replica hit (page and hit boxes) where the issue opens as pages and the article has a box, else an article hit. */
    private ObjectNode hit(JsonNode issue, JsonNode a, String body, String word) {
        int articleId = a.path("id").asInt();
        JsonNode title = title(issue.path("title_id").asText());
        JsonNode[] place = replicaPlace(issue, articleId);
        boolean replica = place != null && "REPLICA".equals(issue.path("default_view").asText());
        int at = body.toLowerCase(Locale.ROOT).indexOf(word);
        int start = Math.max(0, at - 60);
        int end = Math.min(body.length(), Math.max(at, 0) + 100);
        ObjectNode hit = M.createObjectNode().put("type", replica ? "replica" : "article")
                .put("headline", a.path("title").asText()).put("description", issue.path("name").asText())
                .put("excerpt", (start > 0 ? "…" : "") + body.substring(start, end).trim() + (end < body.length() ? "…" : ""));
        hit.putObject("issue").put("uid", issue.path("uid").asText()).put("name", issue.path("name").asText())
                .put("publication_date", issue.path("publication_date").asText());
        hit.putObject("title").put("id", title.path("uid").asInt()).put("name", title.path("name").asText());
        JsonNode section = sectionOf(issue, articleId);
        if (section != null) {
            hit.putObject("section").put("id", section.path("id").asInt()).put("name", section.path("name").asText());
        }
        ArrayNode boxes = hit.putArray("hit_boxes");
        if (replica) {
            hit.putObject("replica").put("spread_id", place[0].path("id").asInt()).put("spread_no", spreadNo(issue, place[0]))
                    .put("page_no", place[1].path("page_number").asInt());
            hit.set("media", place[1].path("media"));
            for (JsonNode box : place[1].path("boxes")) {
                if (box.path("article_id").asInt() == articleId) {
                    boxes.addObject().put("type", "article").put("word", word).put("left", box.path("left").asDouble())
                            .put("top", box.path("top").asDouble()).put("width", box.path("width").asDouble())
                            .put("height", box.path("height").asDouble());
                }
            }
        } else {
            ObjectNode article = hit.putObject("article").put("id", articleId);
            article.set("authors", a.has("authors") ? a.get("authors") : M.createArrayNode());
            if (place != null) {
                article.put("spread_no", spreadNo(issue, place[0])).put("page_no", place[1].path("page_number").asInt());
            }
            hit.set("media", a.path("media").path(0).isMissingNode() ? null : a.path("media").path(0));
        }
        return hit;
    }

    // ---------------------------------------------------------------- media, files, bundles

    /** The stored media file of the id in the first of the extensions that exists. */
    private File mediaFile(String id, List<String> extensions) {
        if (id.contains("/") || id.contains("..")) {
            return null;
        }
        for (String ext : extensions) {
            File f = new File(dataDir, "media/" + id + "." + ext);
            if (f.isFile()) {
                return f;
            }
        }
        return null;
    }

    /** Serves the stored variant the Accept header asks for first (a page as PDF or JPEG); thumbnails (width) as images. */
    private int media(HttpExchange ex, String id, Map<String, String> q) throws IOException {
        List<String> extensions = new ArrayList<>();
        String accept = ex.getRequestHeaders().getFirst("Accept");
        for (String type : accept == null ? new String[0] : accept.split(",")) {
            String t = type.split(";")[0].trim();
            TYPES.forEach((ext, mime) -> {
                if (t.equals(mime) || (mime.equals("application/zip") && t.startsWith("application/zip"))) {
                    extensions.add(ext);
                }
            });
        }
        extensions.addAll(List.of("jpg", "png", "pdf", "zip", "json"));
        if (q.containsKey("width")) {
            extensions.removeIf("pdf"::equals);
        }
        File f = mediaFile(id, extensions);
        if (f == null) {
            throw new Fail(404, "not_found", "No media " + id);
        }
        return sendFile(ex, f);
    }

    private File file(String name) {
        File f = new File(dataDir, "files/" + name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            throw new Fail(404, "not_found", "No file " + name);
        }
        return f;
    }

    private int bundleToken(HttpExchange ex, JsonNode issue) throws IOException {
        JsonNode user = access(ex, issue);
        String token = random();
        bundleTokens.put(token, new String[]{issue.path("uid").asText(), user.path("account_id").asText()});
        return json(ex, M.createObjectNode().put("token", token).put("url", BASE_URL_MARK + V2 + "bundles/" + token));
    }

    /** The zip DownloadIssueBundleJob unpacks: issue.json, articles.json, media/, templates/, schemas/. */
    private int bundle(HttpExchange ex, String token) throws IOException {
        String[] issued = bundleTokens.get(token);
        if (issued == null) {
            throw new Fail(404, "not_found", "No bundle " + token);
        }
        if (!requireUser(ex).path("account_id").asText().equals(issued[1])) {
            throw new Fail(403, "access_denied", "The bundle was issued to another user");
        }
        JsonNode issue = issue(issued[0]);
        String accept = ex.getRequestHeaders().getFirst("Accept");
        List<String> pageTypes = accept != null && accept.contains("application/zip+pdf")
                ? List.of("pdf", "jpg", "png") : List.of("jpg", "png");
        ArrayNode articleList = M.createArrayNode();
        articlesOf(issue).forEach(a -> articleList.add(articleTO(a).retain(STORED_ARTICLE_FIELDS)));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            put(zip, "issue.json", M.writeValueAsBytes(issue));
            put(zip, "articles.json", M.writeValueAsBytes(articleList));
            Set<String> ids = new TreeSet<>();
            collect(issue, "checksum", ids);
            collect(articleList, "checksum", ids);
            for (String id : ids) {
                put(zip, "media/" + id, mediaFile(id, pageTypes));
            }
            Set<String> names = new TreeSet<>();
            collect(issue, "template", names);
            collect(articleList, "template", names);
            ArrayNode used = M.createArrayNode();
            for (JsonNode t : templates.path(issue.path("title_id").asText())) {
                if (names.contains(t.path("name").asText())) {
                    used.add(t);
                    String checksum = t.path("checksum").asText();
                    put(zip, "templates/template_" + checksum + ".zip", mediaFile(checksum, List.of("zip")));
                }
            }
            put(zip, "templates/templates.json", M.writeValueAsBytes(used));
            Set<String> schemas = new TreeSet<>();
            collect(articleList, "document_schema", schemas);
            for (String id : schemas) {
                put(zip, "schemas/" + id + ".json", mediaFile(id, List.of("json")));
            }
        }
        return send(ex, 200, "application/zip", bytes.toByteArray());
    }

    private static void put(ZipOutputStream zip, String name, File file) throws IOException {
        if (file != null) {
            put(zip, name, Files.readAllBytes(file.toPath()));
        }
    }

    private static void put(ZipOutputStream zip, String name, byte[] data) throws IOException {
        zip.putNextEntry(new ZipEntry(name));
        zip.write(data);
        zip.closeEntry();
    }

    /** Every text value of the field anywhere in the tree. */
    private static void collect(JsonNode node, String field, java.util.Collection<String> out) {
        if (node.isObject()) {
            node.fields().forEachRemaining(e -> {
                if (e.getKey().equals(field) && e.getValue().isTextual()) {
                    out.add(e.getValue().asText());
                }
                collect(e.getValue(), field, out);
            });
        } else if (node.isArray()) {
            node.forEach(n -> collect(n, field, out));
        }
    }

    // ---------------------------------------------------------------- plumbing

    private static Map<String, String> parse(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : raw == null || raw.isEmpty() ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            map.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
        }
        return map;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        return parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
    }

    private static List<String> csv(String value) {
        List<String> list = new ArrayList<>();
        for (String s : value == null ? new String[0] : value.split(",")) {
            if (!s.isBlank()) {
                list.add(s.trim());
            }
        }
        return list;
    }

    /** The ids of a comma-separated parameter; null (no filter) when the parameter is absent. */
    private static Set<Integer> intSet(String value) {
        if (value == null) {
            return null;
        }
        Set<Integer> set = new HashSet<>();
        for (String s : csv(value)) {
            try {
                set.add(Integer.parseInt(s));
            } catch (NumberFormatException e) {
                throw new Fail(400, "invalid_parameter", "Not a number: " + s);
            }
        }
        return set;
    }

    private static List<Integer> ints(JsonNode array) {
        List<Integer> list = new ArrayList<>();
        array.forEach(n -> list.add(n.asInt()));
        return list;
    }

    private static int intParam(Map<String, String> q, String name, int fallback) {
        try {
            return q.containsKey(name) ? Integer.parseInt(q.get(name)) : fallback;
        } catch (NumberFormatException e) {
            throw new Fail(400, "invalid_parameter", "Not a number: " + name);
        }
    }

    private static LocalDate dateParam(Map<String, String> q, String name) {
        try {
            return q.get(name) == null || q.get(name).isEmpty() ? null : LocalDate.parse(q.get(name));
        } catch (RuntimeException e) {
            throw new Fail(400, "invalid_parameter", "Not a date (yyyy-MM-dd): " + name);
        }
    }

    private static <T> List<T> page(List<T> all, Map<String, String> q) {
        int from = Math.min(all.size(), Math.max(0, intParam(q, "offset", 0)));
        return all.subList(from, Math.min(all.size(), from + Math.max(0, intParam(q, "limit", 20))));
    }

    private static String random() {
        byte[] bytes = new byte[24];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Whole seconds of a PCM WAV file (the audio stored here): data bytes over the header's byte rate. */
    private static int seconds(File wav) throws IOException {
        byte[] b = Files.readAllBytes(wav.toPath());
        int byteRate = (b[28] & 0xff) | (b[29] & 0xff) << 8 | (b[30] & 0xff) << 16 | (b[31] & 0xff) << 24;
        return (int) Math.ceil((b.length - 44) / (double) byteRate);
    }

    /** The server as the caller reached it, put in for {{base_url}} in the stored JSON. */
    private String base(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        return host != null ? "http://" + host : baseUrl();
    }

    private int json(HttpExchange ex, JsonNode node) throws IOException {
        String text = M.writeValueAsString(node).replace(BASE_URL_MARK, base(ex));
        return send(ex, 200, "application/json; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
    }

    private int sendFile(HttpExchange ex, File f) throws IOException {
        String name = f.getName();
        return send(ex, 200, TYPES.getOrDefault(name.substring(name.lastIndexOf('.') + 1), "application/octet-stream"),
                Files.readAllBytes(f.toPath()));
    }

    private static int send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        if (type != null) {
            ex.getResponseHeaders().set("Content-Type", type);
        }
        ex.sendResponseHeaders(status, body == null ? -1 : body.length);
        if (body != null) {
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        }
        return status;
    }
}
