/*
 * Packs one of many deferred actions into a single Function0. caseIndex picks the branch when
 * invoke runs, and first and second carry that branch's two inputs, cast to the types the branch
 * expects. Most branches forward both inputs to a static helper. The rest do the work inline:
 * unregistering a network callback, building serial descriptors or a JSON name-to-index map, and
 * assembling API request parameters. A caseIndex paired with the wrong argument types fails with
 * ClassCastException only at the moment invoke runs.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.functions.Function1;

import android.net.ConnectivityManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import se.synenia.media.reader.databinding.FragmentWebBinding;
import se.synenia.media.reader.forcelogin.ForceLoginScreenKt;
import se.synenia.media.reader.fragment.WebFragment;
import se.synenia.media.reader.instructions.InstructionsScreenKt;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenData;
import se.synenia.media.reader.replica.screens.state.ReplicaScreenMode;
import se.synenia.media.reader.screens.adapter.PublicationPreviewAdapter;
import se.synenia.media.reader.screens.adapter.items.CollapsibleTextItem;
import se.synenia.media.reader.screens.podcastbrowserpage.PodcastChannelItem;
import se.synenia.media.reader.screens.podcastbrowserpage.view.PodcastBrowserScreenKt;
import se.synenia.media.reader.screens.podcastdetails.PodcastDetailsState;
import se.synenia.media.reader.screens.podcastdetails.view.PodcastDetailsScreenKt;
import se.synenia.media.reader.screens.settings.automaticdownload.AutomaticDownloadsViewModel;
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsScreenKt;
import se.synenia.media.reader.screens.settings.notifications.NotificationSettingsViewModel;
import se.synenia.prenly.domain.model.ProductPurchaseValidationParams;
import se.synenia.prenly.domain.model.PurchaseValidationParams;
import se.synenia.prenlyapi.api.ClientHeaderCreator;

/**
     Deferred zero-argument action whose behaviour is selected by the case index.
 */
public final class SwitchSupplier implements Function0 {
    public final int caseIndex;

    public final Object first;

    public final Object second;

    public SwitchSupplier(int caseIndex, Object first, Object second) {
        this.caseIndex = caseIndex;
        this.first = first;
        this.second = second;
    }

    @Override
    public final Object invoke() {
        switch (caseIndex) {
            // Unregisters the callback from the ConnectivityManager stored in the holder's value,
            // then returns Unit.
            case 0: {
                Holder photo = (Holder) this.first;
                final NetworkCallbackImpl callback = (NetworkCallbackImpl) this.second;
                ConnectivityManager connectivityManager = (ConnectivityManager) photo.value;
                connectivityManager.unregisterNetworkCallback(callback);
                return Unit.INSTANCE;
            }

            case 1: {
                final AutomaticDownloadsViewModel automaticDownloadsViewModel = (AutomaticDownloadsViewModel) this.first;
                final AnalyticsReporter reporter = (AnalyticsReporter) this.second;
                return AutomaticDownloadsViewModel.createProcessorParameters(automaticDownloadsViewModel, reporter);
            }

            // Both inputs are cast to String; a null passes the casts and reaches the encoder
            // unchanged.
            case 2:
                final String user = (String) this.first;
                final String password = (String) this.second;
                return ClientHeaderCreator.encodeClientCredentials(user, password);

            // Returns the holder's cached descriptor when one is present. Otherwise it builds a
            // new one named by second, sized to the enum's constant count, and adds each
            // constant's name in declaration order.
            case 3: {
                SerializerHolder holder = (SerializerHolder) this.first;
                GeneratedSerialDescriptor descriptor = (EnumSerialDescriptor) holder.cachedDescriptor;
                if (descriptor == null) {
                    Enum[] values = (Enum[]) holder.enumValues;
                    int length = values.length;
                    final String kSerializerDescriptor = (String) this.second;
                    descriptor = new EnumSerialDescriptor(kSerializerDescriptor, length);
                    for (Enum value : values) {
                        descriptor.addElement(value.name(), false);
                    }
                }
                return descriptor;
            }

            case 4:
                return ForceLoginScreenKt.invokeCreateAccountButtonClicked((Function1) this.first, (String) this.second);

            case 5:
                return InstructionsScreenKt.canMoveBackward((PagerStateHolder) this.first, (CoroutineScopeImpl) this.second);

            // Builds a map from each accepted JSON name to its element index. For each element,
            // alternative names come from the single JsonNameAnnotation picked by singleOrNull,
            // and the element's own name is added only when lowercasing applies.
            case 6: {
                LinkedHashMap hashMap = new LinkedHashMap<>();
                JsonFormat2 format = (JsonFormat2) this.second;
                boolean caseInsensitive = format.config.caseInsensitive;
                final SerialDescriptor serialDescriptor = (SerialDescriptor) this.first;
                // Names are lowercased only for enums in a case-insensitive format
                boolean lowercase = caseInsensitive && Intrinsics.areEqual(serialDescriptor.getKind(), SerialKinds.ENUM);
                // Validation runs before any name is inserted into the map.
                JsonNameMapping.validateNames(format, serialDescriptor);
                int elementsCount = serialDescriptor.getElementsCount();
                for (int i = 0; i < elementsCount; i++) {
                    Iterable annotations = (Iterable) serialDescriptor.getElementAnnotations(i);
                    ArrayList nameAnnotations = new ArrayList<>();
                    for (Object annotation : annotations) {
                        if (annotation instanceof JsonNameAnnotation) {
                            nameAnnotations.add(annotation);
                        }
                    }
                    // In a case-insensitive format, an enum element "Red" at index 0 annotated
                    // with names "ROJO" adds "rojo" mapped to 0, then "red" mapped to 0.
                    JsonNameAnnotation nameAnnotation = (JsonNameAnnotation) CollectionHelpers.singleOrNull(nameAnnotations);
                    if (nameAnnotation != null) {
                        String[] names = nameAnnotation.names();
                        if (names != null) {
                            for (String key : names) {
                                if (lowercase) {
                                    key = key.toLowerCase(Locale.ROOT);
                                    Intrinsics.checkNotNullExpressionValue(key, "toLowerCase(...)");
                                }
                                JsonNameMapping.putName(hashMap, serialDescriptor, key, i);
                            }
                        }
                    }
                    String elementName;
                    if (lowercase) {
                        elementName = serialDescriptor.getElementName(i).toLowerCase(Locale.ROOT);
                        Intrinsics.checkNotNullExpressionValue(elementName, "toLowerCase(...)");
                    } else {
                        elementName = null;
                    }
                    if (elementName != null) {
                        JsonNameMapping.putName(hashMap, serialDescriptor, elementName, i);
                    }
                }
                // An empty result is replaced by the shared EmptyMaps.EMPTY instance instead of
                // returning the new LinkedHashMap.
                return hashMap.isEmpty() ? EmptyMaps.EMPTY : hashMap;
            }

            case 7: {
                final NotificationSettingsViewModel notificationSettingsViewModel = (NotificationSettingsViewModel) this.first;
                final BackPressEvent backPressEvent = (BackPressEvent) this.second;
                return NotificationSettingsScreenKt.saveOnBack(notificationSettingsViewModel, backPressEvent);
            }

            case 8: {
                final NotificationSettingsViewModel notificationSettingsViewModel = (NotificationSettingsViewModel) this.first;
                final AnalyticsReporter reporter = (AnalyticsReporter) this.second;
                return NotificationSettingsViewModel.createParametersHolder(notificationSettingsViewModel, reporter);
            }

            // Creates a descriptor named by first, with the empty context, no type parameters and
            // a builder lambda over the holder. Case 16 works the same way but uses
            // SerializerDefaults and a ContextHolder.
            case 9: {
                final String serialName = (String) this.first;
                EmptyContext context = EmptyContext.INSTANCE;
                SerialDescriptor[] typeParameters = new SerialDescriptor[0];
                SerializerHolder holder = (SerializerHolder) this.second;
                SerializerLambda builder = new SerializerLambda(holder, 16);
                return SerializerFactory.create(serialName, context, typeParameters, builder);
            }

            case 10: {
                final Function1 handler2 = (Function1) this.first;
                final PodcastChannelItem item = (PodcastChannelItem) this.second;
                return PodcastBrowserScreenKt.onPodcastChannelItemClick(handler2, item);
            }

            case 11: {
                final PodcastDetailsState podcastDetailsState = (PodcastDetailsState) this.first;
                final Function1 handler = (Function1) this.second;
                return PodcastDetailsScreenKt.toggleLatestEpisodePlayback(podcastDetailsState, handler);
            }

            // Wraps the given map under the "data" key and sends it as a Device.supportCode
            // request. The getClass call throws NullPointerException first if configHolder is
            // null.
            case 12: {
                PrenlyRepositoryImpl repositoryImpl = (PrenlyRepositoryImpl) this.first;
                Map map = (Map) this.second;
                RequestSender sender = repositoryImpl.configHolder;
                sender.getClass();
                Map params = new HashMap();
                params.put("data", map);
                return sender.execute(new ApiRequest("Device.supportCode", params, 0), false);
            }

            // Sends a Device.purchase request. product_name is taken only from the first product
            // id and only when the list is non-empty, so ids "a" and "b" send just "a".
            // resource_id is added only for product-specific params with a non-null id.
            case 13: {
                PrenlyRepositoryImpl repositoryImpl = (PrenlyRepositoryImpl) this.first;
                PurchaseValidationParams purchaseValidationParams = (PurchaseValidationParams) this.second;
                String packageName = purchaseValidationParams.getPackageName();
                List productIds = purchaseValidationParams.getProductIds();
                String purchaseToken = purchaseValidationParams.getPurchaseToken();
                String resourceId = purchaseValidationParams instanceof ProductPurchaseValidationParams ? ((ProductPurchaseValidationParams) purchaseValidationParams).getResourceId() : null;
                final RequestSender sender = repositoryImpl.configHolder;
                sender.getClass();
                // These checks throw before any parameter is put, so no request is built with a
                // missing package name, product list or token.
                Intrinsics.checkNotNullParameter(packageName, "packageName");
                Intrinsics.checkNotNullParameter(productIds, "productIds");
                Intrinsics.checkNotNullParameter(purchaseToken, "purchaseToken");
                Map params = new HashMap();
                params.put("package_name", packageName);
                if (!productIds.isEmpty()) {
                    params.put("product_name", productIds.get(0));
                }
                if (resourceId != null) {
                    params.put("resource_id", resourceId);
                }
                params.put("payload", purchaseToken);
                return sender.execute(new ApiRequest("Device.purchase", params, 0), false);
            }

            case 14: {
                final PublicationPreviewAdapter publicationPreviewAdapter = (PublicationPreviewAdapter) this.first;
                final CollapsibleTextItem collapsibleTextItem = (CollapsibleTextItem) this.second;
                return PublicationPreviewAdapter.onCollapseTextClicked(publicationPreviewAdapter, collapsibleTextItem);
            }

            case 15: {
                final ReplicaScreenData replicaScreenData = (ReplicaScreenData) this.first;
                final ReplicaScreenMode replicaScreenMode = (ReplicaScreenMode) this.second;
                return ReplicaScreenData.collectItemsForMode(replicaScreenData, replicaScreenMode);
            }

            case 16: {
                final String serialName = (String) this.first;
                SerializerDefaults defaults = SerializerDefaults.INSTANCE;
                SerialDescriptor[] typeParameterDescriptors = new SerialDescriptor[0];
                SerializerLambda2 serializerLambda2 = new SerializerLambda2((ContextHolder) this.second, 0);
                return SerializerFactory.create(serialName, defaults, typeParameterDescriptors, serializerLambda2);
            }

            // Any case index not listed above, including negatives, builds the web fragment's
            // setup parameters.
            default: {
                final WebFragment webFragment = (WebFragment) this.first;
                final FragmentWebBinding fragmentWebBinding = (FragmentWebBinding) this.second;
                return WebFragment.createSetupParameters(webFragment, fragmentWebBinding);
            }
        }
    }
}
