/*
 * Packs many small single-argument callbacks into one class: the constructor captures a case
 * number and up to two values, and invoke picks a body by that number and applies it to its
 * argument. The bodies fall into groups: forwarding to audio-player, custom-tab and replica-screen
 * helpers; reading stored rows from a cursor into records; binding ids and columns into prepared
 * statements; writing one full event row together with the environment, user data, visit, client
 * and consent rows it refers to; and filling a parameter builder with key/value pairs. Instances
 * keep no other state, so each case depends only on what was captured at construction and on the
 * argument.
 */
package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Map;
import java.util.UUID;

import se.synenia.media.reader.activity.AudioQueueAdapter;
import se.synenia.media.reader.audio.AudioMaxiPlayerView;
import se.synenia.media.reader.audio.AudioPlayerVIewExtKt;
import se.synenia.media.reader.audio.AudioPlayerView;
import se.synenia.media.reader.audio.AudioPlayerViewModel;
import se.synenia.media.reader.replica.screens.state.DefaultReplicaScreenActionProcessor;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenAction;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenState;
import se.synenia.media.reader.web.CustomTabsExtKt;
import se.synenia.prenly.domain.model.Issue;

// Runs one of several single-argument function bodies, chosen by caseIndex,
// with the two captured values firstArg and secondArg.
public final class ActionDispatcher implements IY {
  /**
   * Selects the body invoke runs; values 0 through 28 have their own case, and every other value,
   * negative ones included, runs the default case.
   */
  public final int caseIndex;
  /**
   * Cast to a different type in each case; cases 3, 8, 12 and 14 onward never read it, so any
   * value, null included, is accepted there.
   */
  public final Object firstArg;
  /**
   * Cast per case like firstArg; cases 2, 10, 12 and 13 never read it.
   */
  public final Object secondArg;

  /**
   * Stores the three values unchanged with no checks, so a wrong type or a null only shows up when
   * invoke casts or dereferences it.
   */
  public ActionDispatcher(int caseIndex, Object firstArg, Object secondArg) {
    this.caseIndex = caseIndex;
    this.firstArg = firstArg;
    this.secondArg = secondArg;
  }

  /**
   * Each case casts arg and the captured values to the types it expects, so a mismatch fails with
   * ClassCastException at call time rather than at construction. The statement-binding and builder
   * cases return Jk1.a, while the others return whatever the helper or record constructor
   * produces.
   */
  @Override
  public final Object invoke(Object arg) {
    switch (this.caseIndex) {
      case 0: {
        // Unboxing means a null arg throws NullPointerException; the int is handed on together
        // with the adapter and view captured at construction.
        int intValue = (Integer) arg;
        return AudioMaxiPlayerView.invokeQueueItemSwipedToDismiss((AudioQueueAdapter) this.firstArg, (AudioMaxiPlayerView) this.secondArg, intValue);
      }
      case 1: {
        // Forwards the event with the captured Context and player view; any reaction to it happens
        // inside the helper, whose return value becomes the result.
        AudioPlayerViewModel.AudioPlayerUiEvent event = (AudioPlayerViewModel.AudioPlayerUiEvent) arg;
        return AudioPlayerVIewExtKt.handleUiEvent((Context) this.firstArg, (AudioPlayerView) this.secondArg, event);
      }
      case 2: {
        // Reads a three-column row: UUID text at column 0, a number at column 1 turned into a
        // timestamp, and a count at column 2 turned into a duration; the three are handed to the
        // captured mapper in that order.
        O5 cursor = (O5) arg;
        YY mapper = (YY) this.firstArg;
        String idText = cursor.b(0);
        d90.i(idText);
        // UUID.fromString throws IllegalArgumentException if column 0 does not hold a UUID in
        // canonical text form.
        UUID uuid = UUID.fromString(idText);
        Number createdAtNumber = cursor.a(1);
        d90.i(createdAtNumber);
        long createdAtValue = createdAtNumber.longValue();
        a80 createdAt = Z70.b(a80.Companion, createdAtValue);
        Number durationSeconds = cursor.a(2);
        d90.i(durationSeconds);
        // The raw count is paired with iM.SECONDS, so a stored 90 is passed to CE1.P as 90 with
        // that unit before being wrapped in eM.
        long duration = CE1.P(durationSeconds.longValue(), iM.SECONDS);
        return mapper.invoke(uuid, createdAt, new eM(duration));
      }
      case 3: {
        // Binds the captured record's id as text to position 0; UUID.toString yields the
        // 36-character hyphenated form.
        X6 statement = (X6) arg;
        VisitRecord query = (VisitRecord) this.secondArg;
        UUID id = query.id;
        String value = id.toString();
        statement.bindString(0, value);
        return Jk1.a;
      }
      case 4: {
        // Hands both captured IY functions and the argument to a single static helper and returns
        // its result unchanged.
        MC configured = (MC) arg;
        return CustomTabsExtKt.applyBothConfigurators((IY) this.firstArg, (IY) this.secondArg, configured);
      }
      case 5: {
        // secondArg is the state captured when the callback was built and arg is the state
        // supplied now; both go to the helper with the captured processor, and its return value is
        // the result.
        ReplicaScreenState.Loaded current = (ReplicaScreenState.Loaded) this.secondArg;
        ReplicaScreenState.Loaded loaded = (ReplicaScreenState.Loaded) arg;
        return DefaultReplicaScreenActionProcessor.mergeLoadedState((DefaultReplicaScreenActionProcessor) this.firstArg, current, loaded);
      }
      case 6: {
        ReplicaScreenState.Loaded loaded = (ReplicaScreenState.Loaded) arg;
        // The captured update action and Map stay fixed however often the callback runs; only the
        // incoming loaded state changes between calls.
        return DefaultReplicaScreenActionProcessor.withArticleIdAndPositions((ReplicaScreenAction.UpdateArticleId) this.firstArg, (Map) this.secondArg, loaded);
      }
      case 7: {
        ReplicaScreenState.Loaded loaded = (ReplicaScreenState.Loaded) arg;
        // Combines the captured Issue and publication data with whichever loaded state is passed
        // in.
        return DefaultReplicaScreenActionProcessor.applyFetchedIssue((Issue) this.firstArg, (ReplicaScreenData.PublicationData) this.secondArg, loaded);
      }
      case 8: {
        // Same binding as case 3: the captured record's id goes to position 0 as UUID text.
        X6 statement = (X6) arg;
        VisitRecord query = (VisitRecord) this.secondArg;
        UUID id = query.id;
        String value = id.toString();
        statement.bindString(0, value);
        return Jk1.a;
      }
      case 9: {
        // Writes one event and the rows it refers to, in an order the final event INSERT depends
        // on: environment and user data first, because the ids bound into the event come from
        // their queries, then the visit, then the optional client and consent rows, and the event
        // last.
        WriteRecord record = (WriteRecord) this.firstArg;
        EnvironmentRecord environment = record.environment;
        // The database is taken from the holder's value field each time this case runs, not when
        // the callback is built.
        AnalyticsDatabase database = (AnalyticsDatabase) ((Holder) this.secondArg).value;
        UUID environmentId = environment.id;
        DataSourceHolder environmentQueries = database.environmentQueries;
        String osVersion = environment.osVersion;
        String deviceModel = environment.deviceModel;
        EnvironmentIdMapper environmentMapper = new EnvironmentIdMapper(environmentQueries, 0);
        Integer width = environment.width;
        Integer height = environment.height;
        int widthDp = environment.widthDp;
        int heightDp = environment.heightDp;
        // l1() yields the UUID the event row will reference; the event binds this returned value
        // rather than environment.id.
        UUID insertedEnvironmentId = (UUID) new InsertEnvironmentQuery(environmentQueries, environmentId, widthDp, heightDp, width, height, osVersion, deviceModel, environmentMapper).l1();
        UserDataRecord userData = record.userData;
        UUID userDataId = userData.id;
        DataSourceHolder userDataQueries = database.userDataQueries;
        UserDataIdMapper userDataMapper = new UserDataIdMapper(userDataQueries, 0);
        String type = userData.type;
        String version = userData.version;
        // Likewise, the user-data id bound into the event is the one l1() returns here, not
        // userData.id.
        UUID insertedUserDataId = (UUID) new InsertUserDataQuery(userDataQueries, userDataId, type, version, userDataMapper).l1();
        VisitEntry visit = record.visit;
        UUID visitId = visit.id;
        VisitQueries visitQueries = database.visitQueries;
        Integer visitIdentifier = 1731900955;
        // QueryBinder carries the visit id for the single placeholder. The upsert sets updated_at
        // with SQLite's strftime('%s','now'), the current Unix time in seconds; an existing id is
        // not an error and only has updated_at refreshed, so the same visit can be written for
        // many events.
        QueryBinder visitBinder = new QueryBinder(12, visitQueries, visitId);
        ((W6) visitQueries.driver)
            .a(visitIdentifier,
                "INSERT INTO visit(id, updated_at) VALUES (?, strftime('%s', 'now'))\n    ON CONFLICT(id) DO UPDATE SET updated_at = excluded.updated_at",
                visitBinder);
        // q1 reuses the exact integer identifier passed to the driver call just above, pairing it
        // with a listener built with 27.
        visitQueries.q1(1731900955, new TableListener(27));
        ClientRecord client = record.client;
        // The client is optional: without one nothing is inserted, and the event's client_id is
        // bound as null.
        if (client != null) {
          long timestamp = client.timestamp;
          database.clientQueries.insertClient(client.id, timestamp);
        }
        UserConsentRecord consent = record.userConsent;
        UUID insertedConsentId;
        // Consent is optional too; when it is absent no consent row is written and
        // insertedConsentId stays null, which then becomes the event's user_consent_id.
        if (consent != null) {
          DataSourceHolder consentQueries = database.userConsentQueries;
          UUID consentId = consent.id;
          String cmp = consent.cmp;
          ConsentIdMapper consentMapper = new ConsentIdMapper(consentQueries, 1);
          Kc0 extra = consent.extra;
          String label = consent.label;
          Kc0 payload = consent.payload;
          Kc0 metadata = consent.metadata;
          // As with the environment, the id the event stores is the one l1() returns, not
          // consent.id.
          insertedConsentId = (UUID) new InsertConsentQuery(consentQueries, consentId, cmp, payload, metadata, extra, label, consentMapper).l1();
        } else {
          insertedConsentId = null;
        }
        // Unlike environment, user data and consent, the client and visit ids come straight from
        // the records, because the return values of their inserts are not kept here.
        UUID clientId = client != null ? client.id : null;
        DataSourceHolder eventQueries = database.eventQueries;
        UUID eventId = record.id;
        String name = record.name;
        Kc0 data = record.data;
        a80 createdAt = record.createdAt;
        String protocolVersion = record.protocolVersion;
        UUID eventVisitId = visit.id;
        Integer eventIdentifier = 54117546;
        // EventBinder takes its ten values in the same order as the ten placeholders of the INSERT
        // below, from id through user_consent_id.
        EventBinder eventBinder = new EventBinder(eventQueries, eventId, name, data, createdAt, protocolVersion, insertedEnvironmentId, clientId, eventVisitId, insertedUserDataId, insertedConsentId);
        ((W6) eventQueries.driver)
            .a(eventIdentifier,
                "INSERT INTO event(id, name, data, created_at, protocol_version, environment_id, client_id, visit_id, user_data_id, user_consent_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                eventBinder);
        // As with the visit, q1 reuses the identifier of the statement just run, here with
        // EventTableListener(1).
        eventQueries.q1(54117546, new EventTableListener(1));
        return Jk1.a;
      }
      case 10: {
        X6 statement = (X6) arg;
        // Binds every UUID in the captured set as text at consecutive positions starting at 0, so
        // a set of three ids fills positions 0, 1 and 2. HashSet iteration order is unspecified,
        // so which id lands at which position can vary; the statement needs one placeholder per
        // element, and only statements where those positions are interchangeable fit this binding.
        Iterable ids = (HashSet) this.firstArg;
        int index = 0;
        for (Object item : ids) {
          int nextIndex = index + 1;
          // index overflow guard
          if (index < 0) {
            gu.b0();
            throw null;
          }
          UUID id = (UUID) item;
          String value = id.toString();
          statement.bindString(index, value);
          index = nextIndex;
        }
        return Jk1.a;
      }
      case 11: {
        // Rebuilds an event record from a row whose ten columns follow the event INSERT of case 9:
        // id, name, data, created_at, protocol_version, environment_id, client_id, visit_id,
        // user_data_id and user_consent_id.
        O5 cursor = (O5) arg;
        RowMapper mapper = (RowMapper) this.firstArg;
        DataSourceHolder queries = (DataSourceHolder) this.secondArg;
        // The queries' converter supplies the adapters; its dataAdapter field decodes the stored
        // data text back into the value used as the record's Kc0 data.
        EventAdapter adapter = (EventAdapter) queries.converter;
        ColumnAdapters uuidAdapter = ColumnAdapters.UUID_ADAPTER;
        String idText = cursor.b(0);
        d90.i(idText);
        Object id = uuidAdapter.decode(idText);
        String name = cursor.b(1);
        d90.i(name);
        String dataText = cursor.b(2);
        d90.i(dataText);
        Object data = ((EventAdapter) adapter.dataAdapter).decode(dataText);
        Number createdAtNumber = cursor.a(3);
        d90.i(createdAtNumber);
        long createdAtValue = createdAtNumber.longValue();
        a80 createdAt = Z70.b(a80.Companion, createdAtValue);
        String protocolVersion = cursor.b(4);
        d90.i(protocolVersion);
        String environmentIdText = cursor.b(5);
        d90.i(environmentIdText);
        Object environmentId = uuidAdapter.decode(environmentIdText);
        // Columns 6 and 9 skip the d90.i call applied to the other columns and are decoded only
        // when non-null, so a row without a client or consent is accepted.
        String clientIdText = cursor.b(6);
        if (clientIdText != null) {
          UUID clientId = (UUID) uuidAdapter.decode(clientIdText);
        }
        String visitIdText = cursor.b(7);
        d90.i(visitIdText);
        Object visitId = uuidAdapter.decode(visitIdText);
        String userDataIdText = cursor.b(8);
        d90.i(userDataIdText);
        Object userDataId = uuidAdapter.decode(userDataIdText);
        String consentIdText = cursor.b(9);
        if (consentIdText != null) {
          UUID consentId = (UUID) uuidAdapter.decode(consentIdText);
        }
        UUID eventId = (UUID) id;
        Kc0 eventData = (Kc0) data;
        UUID environmentUuid = (UUID) environmentId;
        UUID visitUuid = (UUID) visitId;
        UUID userDataUuid = (UUID) userDataId;
        // The nested environment, visit, user-data, consent and client records come from the
        // captured mapper's fields, so the result carries those objects rather than ones looked up
        // from the row's id columns.
        EnvironmentRecord environment = mapper.environment;
        VisitEntry visit = mapper.visit;
        UserDataRecord userData = mapper.userData;
        UserConsentRecord userConsent = mapper.userConsent;
        ClientRecord client = mapper.client;
        return new WriteRecord(eventId, name, eventData, createdAt, protocolVersion, environment, client, visit, userData, userConsent);
      }
      case 12: {
        // Reads a seven-column row into EventReferences: event id, environment id, optional client
        // id, visit id, user-data id, optional consent id, then a label. Columns 2 and 5 map a
        // null cell to a null UUID; every other UUID column goes through the same text adapter.
        O5 cursor = (O5) arg;
        ColumnAdapters uuidAdapter = ColumnAdapters.UUID_ADAPTER;
        String idText = cursor.b(0);
        d90.i(idText);
        Object id = uuidAdapter.decode(idText);
        String environmentIdText = cursor.b(1);
        d90.i(environmentIdText);
        Object environmentId = uuidAdapter.decode(environmentIdText);
        String clientIdText = cursor.b(2);
        UUID clientId = clientIdText != null ? (UUID) uuidAdapter.decode(clientIdText) : null;
        String visitIdText = cursor.b(3);
        d90.i(visitIdText);
        Object visitId = uuidAdapter.decode(visitIdText);
        String userDataIdText = cursor.b(4);
        d90.i(userDataIdText);
        Object userDataId = uuidAdapter.decode(userDataIdText);
        String consentIdText = cursor.b(5);
        UUID consentId = consentIdText != null ? (UUID) uuidAdapter.decode(consentIdText) : null;
        String label = cursor.b(6);
        d90.i(label);
        UUID eventId = (UUID) id;
        UUID environmentUuid = (UUID) environmentId;
        UUID visitUuid = (UUID) visitId;
        UUID userDataUuid = (UUID) userDataId;
        return new EventReferences(eventId, environmentUuid, clientId, visitUuid, userDataUuid, consentId, label);
      }
      case 13: {
        X6 statement = (X6) arg;
        // Binds eight positions: rowId at 0 and updatedAt at 7 through c, and the UUIDs and label
        // as text at 1 to 6, in the same order case 12 reads columns 1 to 6.
        ConsentRowBinder query = (ConsentRowBinder) this.firstArg;
        statement.c(0, query.rowId);
        ColumnAdapters uuidAdapter = ColumnAdapters.UUID_ADAPTER;
        statement.bindString(1, (String) uuidAdapter.encode(query.environmentId));
        UUID clientId = query.clientId;
        // A null client or consent id is bound as a null string instead of being passed to the
        // adapter.
        statement.bindString(2, clientId != null ? (String) uuidAdapter.encode(clientId) : null);
        statement.bindString(3, (String) uuidAdapter.encode(query.visitId));
        statement.bindString(4, (String) uuidAdapter.encode(query.userDataId));
        UUID consentId = query.consentId;
        statement.bindString(5, consentId != null ? (String) uuidAdapter.encode(consentId) : null);
        statement.bindString(6, query.label);
        statement.c(7, query.updatedAt);
        return Jk1.a;
      }
      case 14: {
        OE0 builder = (OE0) arg;
        // Fills the builder from the captured parameters under fixed keys; time_spent goes
        // straight into the builder's a field with putLong, so it stays numeric while the other
        // values are passed as text.
        ArticleViewParams params = (ArticleViewParams) this.secondArg;
        AnalyticsTracker.putString(builder, "article_uid", params.articleUid);
        AnalyticsTracker.putOptionalString(builder, "article_external_id", params.articleExternalId);
        AnalyticsTracker.putOptionalString(builder, "article_name", params.articleName);
        AnalyticsTracker.putString(builder, "article_slug", params.articleSlug);
        AnalyticsTracker.putOptionalString(builder, "page_numbers", params.pageNumbers);
        AnalyticsTracker.putString(builder, "section_slug", params.sectionSlug);
        long timeSpent = params.timeSpent;
        builder.a.putLong("time_spent", timeSpent);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_uid", params.publicationUid);
        return Jk1.a;
      }
      case 15: {
        OE0 builder = (OE0) arg;
        ReplicaPagesViewParams params = (ReplicaPagesViewParams) this.secondArg;
        AnalyticsTracker.putOptionalString(builder, "article_uids", params.articleUids);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_uid", params.publicationUid);
        AnalyticsTracker.putString(builder, "part_slug", params.partSlug);
        String pageNumbers = params.pageNumbers;
        // A null pageNumbers is replaced by an empty string before putString, so page_numbers
        // always receives a non-null value.
        AnalyticsTracker.putString(builder, "page_numbers", pageNumbers == null ? "" : pageNumbers);
        long timeSpent = params.timeSpent;
        builder.a.putLong("time_spent", timeSpent);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        return Jk1.a;
      }
      case 16: {
        OE0 builder = (OE0) arg;
        PodcastEpisodeStartParams params = (PodcastEpisodeStartParams) this.secondArg;
        AnalyticsTracker.putString(builder, "channel_title", params.channelTitle);
        AnalyticsTracker.putString(builder, "episode_title", params.episodeTitle);
        AnalyticsTracker.putString(builder, "episode_entity_id", params.episodeEntityId);
        AnalyticsTracker.putString(builder, "channel_slug", params.channelSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        // Positions and durations are sent as text via String.valueOf, so a position of 42 becomes
        // "42"; only time_spent and played_duration use putLong in this class.
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        return Jk1.a;
      }
      case 17: {
        OE0 builder = (OE0) arg;
        ExternalAudioStopParams params = (ExternalAudioStopParams) this.secondArg;
        AnalyticsTracker.putString(builder, "audio_entity_id", params.audioEntityId);
        AnalyticsTracker.putString(builder, "audio_title", params.audioTitle);
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        long playedDuration = params.playedDuration;
        // played_duration stays a long, while playback_position and audio_duration above are
        // strings.
        builder.a.putLong("played_duration", playedDuration);
        return Jk1.a;
      }
      case 18: {
        OE0 builder = (OE0) arg;
        ArticleAudioStopParams params = (ArticleAudioStopParams) this.secondArg;
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_id", params.publicationId);
        AnalyticsTracker.putString(builder, "article_uid", params.articleUid);
        String articleName = params.articleName;
        // A null article name is sent as an empty string rather than passed on as null.
        AnalyticsTracker.putString(builder, "article_name", articleName == null ? "" : articleName);
        AnalyticsTracker.putString(builder, "article_slug", params.articleSlug);
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        long playedDuration = params.playedDuration;
        builder.a.putLong("played_duration", playedDuration);
        return Jk1.a;
      }
      case 19: {
        OE0 builder = (OE0) arg;
        BannerClickParams params = (BannerClickParams) this.secondArg;
        AnalyticsTracker.putString(builder, "banner_type", params.bannerType);
        AnalyticsTracker.putString(builder, "destination_url", params.destinationUrl);
        return Jk1.a;
      }
      case 20: {
        OE0 builder = (OE0) arg;
        ExternalAudioStartParams params = (ExternalAudioStartParams) this.secondArg;
        // Same keys as case 17 except played_duration.
        AnalyticsTracker.putString(builder, "audio_entity_id", params.audioEntityId);
        AnalyticsTracker.putString(builder, "audio_title", params.audioTitle);
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        return Jk1.a;
      }
      case 21: {
        OE0 builder = (OE0) arg;
        ReplicaBoxLinkClickParams params = (ReplicaBoxLinkClickParams) this.secondArg;
        // Cases 21 and 22 write identical keys from their two parameter types; page_number is the
        // number converted to text.
        AnalyticsTracker.putString(builder, "destination_url", params.destinationUrl);
        AnalyticsTracker.putOptionalString(builder, "external_link_id", params.externalLinkId);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_uid", params.publicationUid);
        AnalyticsTracker.putString(builder, "page_number", String.valueOf(params.pageNumber));
        return Jk1.a;
      }
      case 22: {
        OE0 builder = (OE0) arg;
        ReplicaBoxLinkViewParams params = (ReplicaBoxLinkViewParams) this.secondArg;
        AnalyticsTracker.putString(builder, "destination_url", params.destinationUrl);
        AnalyticsTracker.putOptionalString(builder, "external_link_id", params.externalLinkId);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_uid", params.publicationUid);
        AnalyticsTracker.putString(builder, "page_number", String.valueOf(params.pageNumber));
        return Jk1.a;
      }
      case 23: {
        OE0 builder = (OE0) arg;
        TitleOpenParams params = (TitleOpenParams) this.secondArg;
        String titleUid = params.titleUid;
        AnalyticsTracker.putString(builder, "title_uid", titleUid);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        // title_uid is written twice with the same value, first through putString and then through
        // putIdentifier under the same key.
        AnalyticsTracker.putIdentifier(builder, "title_uid", titleUid);
        return Jk1.a;
      }
      case 24: {
        OE0 builder = (OE0) arg;
        ArticleAudioStartParams params = (ArticleAudioStartParams) this.secondArg;
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_id", params.publicationId);
        AnalyticsTracker.putString(builder, "article_uid", params.articleUid);
        String articleName = params.articleName;
        // As in case 18, a null article name becomes an empty string.
        AnalyticsTracker.putString(builder, "article_name", articleName == null ? "" : articleName);
        AnalyticsTracker.putString(builder, "article_slug", params.articleSlug);
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        return Jk1.a;
      }
      case 25: {
        OE0 builder = (OE0) arg;
        PodcastEpisodeStopParams params = (PodcastEpisodeStopParams) this.secondArg;
        // Same keys as case 16 plus played_duration as a long.
        AnalyticsTracker.putString(builder, "channel_title", params.channelTitle);
        AnalyticsTracker.putString(builder, "episode_title", params.episodeTitle);
        AnalyticsTracker.putString(builder, "episode_entity_id", params.episodeEntityId);
        AnalyticsTracker.putString(builder, "channel_slug", params.channelSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "playback_position", String.valueOf(params.playbackPosition));
        AnalyticsTracker.putString(builder, "audio_duration", String.valueOf(params.audioDuration));
        long playedDuration = params.playedDuration;
        builder.a.putLong("played_duration", playedDuration);
        return Jk1.a;
      }
      case 26: {
        OE0 builder = (OE0) arg;
        ReplicaPageOpenParams params = (ReplicaPageOpenParams) this.secondArg;
        String titleUid = params.titleUid;
        AnalyticsTracker.putString(builder, "title_uid", titleUid);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        String publicationUid = params.publicationUid;
        AnalyticsTracker.putString(builder, "publication_uid", publicationUid);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "page_number", String.valueOf(params.pageNumber));
        AnalyticsTracker.putString(builder, "part_slug", params.partSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        // Besides the plain fields, the title and publication uids are also passed to
        // putIdentifier, the publication uid under the key publication_id.
        AnalyticsTracker.putIdentifier(builder, "title_uid", titleUid);
        AnalyticsTracker.putIdentifier(builder, "publication_id", publicationUid);
        return Jk1.a;
      }
      case 27: {
        OE0 builder = (OE0) arg;
        ArticleOpenParams params = (ArticleOpenParams) this.secondArg;
        String articleUid = params.articleUid;
        AnalyticsTracker.putString(builder, "article_uid", articleUid);
        AnalyticsTracker.putOptionalString(builder, "article_name", params.articleName);
        AnalyticsTracker.putString(builder, "article_slug", params.articleSlug);
        AnalyticsTracker.putOptionalString(builder, "article_external_id", params.articleExternalId);
        String publicationUid = params.publicationUid;
        AnalyticsTracker.putString(builder, "publication_uid", publicationUid);
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "section_slug", params.sectionSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        // The identifier keys differ from the plain keys: the article uid is reused under
        // article_id and the publication uid under publication_id.
        AnalyticsTracker.putIdentifier(builder, "article_id", articleUid);
        AnalyticsTracker.putIdentifier(builder, "publication_id", publicationUid);
        return Jk1.a;
      }
      case 28: {
        OE0 builder = (OE0) arg;
        AppOpenParams params = (AppOpenParams) this.secondArg;
        // The boolean is encoded as text, so true gives "1" and false gives "0".
        AnalyticsTracker.putString(builder, "push_notifications_enabled", params.pushNotificationsEnabled ? "1" : "0");
        return Jk1.a;
      }
      default: {
        // Reached by caseIndex 29 and by any value outside 0 to 28, so an out-of-range index does
        // not fail at the switch but only at the cast if secondArg is not a PublicationOpenParams.
        OE0 builder = (OE0) arg;
        PublicationOpenParams params = (PublicationOpenParams) this.secondArg;
        AnalyticsTracker.putString(builder, "publication_slug", params.publicationSlug);
        AnalyticsTracker.putString(builder, "publication_id", params.publicationId);
        AnalyticsTracker.putString(builder, "publication_date", params.publicationDate);
        AnalyticsTracker.putString(builder, "title_slug", params.titleSlug);
        AnalyticsTracker.putString(builder, "title_uid", params.titleUid);
        return Jk1.a;
      }
    }
  }

}
