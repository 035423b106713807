/*
 * One function class whose id picks one of thirty behaviours: emitting fixed lists of names,
 * setting JSON builder options, describing JSON element kinds, choosing serializers by name,
 * formatting a map entry, and forwarding to screen, bridge and dependency-module helpers. Each
 * instance is tied to one id at construction. invoke casts its argument to the type that case
 * expects, so an argument of the wrong type fails with ClassCastException.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

import android.util.TypedValue;

import java.util.Map;

import org.koin.ksp.generated.LegacyKoinModuleGense_synenia_media_reader_di_moduleKt;
import org.koin.ksp.generated.MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt;
import org.koin.ksp.generated.OldRepositoryKoinModuleGense_synenia_repository_di_moduleKt;

import se.synenia.media.reader.instructions.InstructionsScreenKt;
import se.synenia.media.reader.replica.interstitials.InterstitialWebViewExtKt;
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsScreenKt;
import se.synenia.media.reader.ui.util.OptionalCustomImageKt;
import se.synenia.media.reader.web.JavascriptBridge;
import se.synenia.prenly.domain.serialization.JsonKt;
import se.synenia.storage.model.appconfig.NoAuthModule;
import se.synenia.storage.model.appconfig.NoCmp;
import se.synenia.storage.model.appconfig.UnknownStatisticsModule;
import se.synenia.storage.model.startpage.StartPagePartEmpty;
import se.synenia.storage.model.startpage.banner.BannerTargetGone;

public final class MultiLambda implements Function1 {

    /**
     * Chooses the branch in invoke; any value outside 0 to 28, negative values included, reaches
     * the TypedValue branch.
     */
    public final int id;

    public MultiLambda(int id) {
        this.id = id;
    }

    @Override
    public final Object invoke(Object p1) {
        switch (this.id) {
            // The argument is a callback that receives each name in turn; six names go out in a
            // fixed order, and the case returns Unit.
            case 0: {
                Function1 emit = (Function1) p1;
                Intrinsics.checkNotNullParameter(emit, "emit");
                emit.invoke("client");
                emit.invoke("environment");
                emit.invoke("event");
                emit.invoke("user_consent");
                emit.invoke("user_data");
                emit.invoke("visit");
                return Unit.INSTANCE;
            }
            // Same contract as case 0, but only "event" is emitted.
            case 1: {
                Function1 emit = (Function1) p1;
                Intrinsics.checkNotNullParameter(emit, "emit");
                emit.invoke("event");
                return Unit.INSTANCE;
            }
            // Only checks that the receiver is non-null; nothing is configured.
            case 2:
                Intrinsics.checkNotNullParameter((EventBuilder) p1, "$this$sendEventWithGlobalEventData");
                return Unit.INSTANCE;
            case 3:
                return InstructionsScreenKt.applySemantics((SemanticsReceiver) p1);
            case 4:
                return InstructionsScreenKt.disableFocus((FocusSettings) p1);
            case 5:
                return InterstitialWebViewExtKt.configureJson((JsonConfigBuilder) p1);
            case 6:
                return JavascriptBridge.configureJson((JsonConfigBuilder) p1);
            case 7:
                return JavascriptBridge.Companion.classifyError((Exception) p1);
            // Adds five named elements to the descriptor under construction, each wrapping a
            // DescriptorLambda with its own id, 21 to 25, in a DeferredDescriptor.
            case 8: {
                DescriptorBuilder buildSerialDescriptor = (DescriptorBuilder) p1;
                Intrinsics.checkNotNullParameter(buildSerialDescriptor, "$this$buildSerialDescriptor");
                DescriptorLambda primitiveLambda = new DescriptorLambda(21);
                DescriptorBuilder.element(buildSerialDescriptor, "JsonPrimitive", new DeferredDescriptor(primitiveLambda));
                DescriptorLambda nullLambda = new DescriptorLambda(22);
                DescriptorBuilder.element(buildSerialDescriptor, "JsonNull", new DeferredDescriptor(nullLambda));
                DescriptorLambda literalLambda = new DescriptorLambda(23);
                DescriptorBuilder.element(buildSerialDescriptor, "JsonLiteral", new DeferredDescriptor(literalLambda));
                DescriptorLambda objectLambda = new DescriptorLambda(24);
                DescriptorBuilder.element(buildSerialDescriptor, "JsonObject", new DeferredDescriptor(objectLambda));
                DescriptorLambda arrayLambda = new DescriptorLambda(25);
                DescriptorBuilder.element(buildSerialDescriptor, "JsonArray", new DeferredDescriptor(arrayLambda));
                return Unit.INSTANCE;
            }
            case 9:
                return JsonKt.configureJson((JsonConfigBuilder) p1);
            case 10:
                return se.synenia.media.reader.utils.serialization.JsonKt.configureJson((JsonConfigBuilder) p1);
            case 11:
                return JsonKt.resolveSerializer((String) p1);
            // Turns on the unknown-key and default-encoding options and leaves every other option
            // as it was.
            case 12: {
                JsonConfigBuilder json = (JsonConfigBuilder) p1;
                Intrinsics.checkNotNullParameter(json, "$this$Json");
                json.ignoreUnknownKeys = true;
                json.encodeDefaults = true;
                return Unit.INSTANCE;
            }
            // The module is read from ReaderSerializers.lazyModule each time this configuration
            // runs, and the non-null check guards the assignment.
            case 13: {
                JsonConfigBuilder json = (JsonConfigBuilder) p1;
                Intrinsics.checkNotNullParameter(json, "$this$Json");
                SerializerModule module = (SerializerModule) ReaderSerializers.lazyModule.getValue();
                Intrinsics.checkNotNullParameter(module, "<set-?>");
                json.serializersModule = module;
                return Unit.INSTANCE;
            }
            // Cases 14, 16, 18, 20 and 21 ignore the name and always return the same fixed
            // serializer.
            case 14: {
                String name = (String) p1;
                return NoAuthModule.Companion.serializer();
            }
            case 15:
                return JsonKt.resolveFallbackSerializer((String) p1);
            case 16: {
                String name = (String) p1;
                return NoCmp.Companion.serializer();
            }
            // Like case 13, but it installs the domain module and also turns off explicit nulls.
            case 17: {
                JsonConfigBuilder json = (JsonConfigBuilder) p1;
                Intrinsics.checkNotNullParameter(json, "$this$Json");
                json.explicitNulls = false;
                SerializerModule module = (SerializerModule) DomainSerializers.lazyModule.getValue();
                Intrinsics.checkNotNullParameter(module, "<set-?>");
                json.serializersModule = module;
                return Unit.INSTANCE;
            }
            case 18: {
                String name = (String) p1;
                return UnknownStatisticsModule.INSTANCE.serializer();
            }
            // Only the exact name "Podcast" gets a serializer; null or any other name yields null.
            case 19:
                return Intrinsics.areEqual((String) p1, "Podcast") ?
                        UrlAudioImage.Companion.serializer()
                        :
                        null;
            case 20: {
                String name = (String) p1;
                return StartPagePartEmpty.Companion.serializer();
            }
            case 21: {
                String name = (String) p1;
                return BannerTargetGone.INSTANCE.serializer();
            }
            // Formats one map entry as the quoted key, a colon and the value's own string form;
            // for example, key a with a value printing as 1 gives the quoted a followed by :1.
            case 22: {
                Map.Entry entry = (Map.Entry) p1;
                Intrinsics.checkNotNullParameter(entry, "<destruct>");
                String key = (String) entry.getKey();
                JsonNode value = (JsonNode) entry.getValue();
                StringBuilder builder = new StringBuilder();
                JsonStrings.appendQuoted(builder, key);
                String text = builder.append(':').append(value).toString();
                Intrinsics.checkNotNullExpressionValue(text, "toString(...)");
                return text;
            }
            // Cases 23, 24 and 28 hand a Koin module to the generated definition function b of the
            // matching generated class.
            case 23:
                return LegacyKoinModuleGense_synenia_media_reader_di_moduleKt.b((org.koin.core.module.Module) p1);
            case 24:
                return MainCmpKoinModuleGense_synenia_media_reader_consentmanagement_di_moduleKt.b((org.koin.core.module.Module) p1);
            case 25:
                return NotificationSettingsScreenKt.onToggleChanged((Boolean) p1);
            case 26:
                return NotificationSettingsScreenKt.onItemSelected((SettingItem) p1);
            case 27:
                return NotificationSettingsScreenKt.onSwitchChanged((Boolean) p1);
            case 28:
                return OldRepositoryKoinModuleGense_synenia_repository_di_moduleKt.b((org.koin.core.module.Module) p1);
            // Every id not listed above lands here.
            default:
                return OptionalCustomImageKt.resolveTypedValue((TypedValue) p1);
        }
    }
}
