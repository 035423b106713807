/*
 * Produces one object per caseId when invoked, so the shared FACTORY_0 to FACTORY_7 instances act
 * as no-argument suppliers. Cases 0 and 1 build codec instances from the two setups, 2 to 4 build
 * case-insensitive offset formatters, 6 probes for a window layout backend, and 7 makes a new
 * DeferredValue. Every call builds a fresh object. Cases 5 and 8 return UnitValue.INSTANCE, and
 * any other caseId returns 0.0F.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

import androidx.window.extensions.layout.WindowLayoutComponent;

import j$.time.format.DateTimeFormatterBuilder;

public final class ServiceFactory extends ArityLambda implements Function0 {
   public static final ServiceFactory FACTORY_0 = new ServiceFactory(0, 0);
   public static final ServiceFactory FACTORY_1 = new ServiceFactory(0, 1);
   public static final ServiceFactory FACTORY_2 = new ServiceFactory(0, 2);
   public static final ServiceFactory FACTORY_3 = new ServiceFactory(0, 3);
   public static final ServiceFactory FACTORY_4 = new ServiceFactory(0, 4);
   public static final ServiceFactory FACTORY_5 = new ServiceFactory(0, 5);
   public static final ServiceFactory FACTORY_6 = new ServiceFactory(0, 6);
   public static final ServiceFactory FACTORY_7 = new ServiceFactory(0, 7);
   /**
    * Selects the switch branch in invoke; the static factories use 0 through 7.
    */
   public final int caseId;

   public ServiceFactory(int arity, int caseId) {
      super(arity);
      this.caseId = caseId;
   }

   @Override
   public final Object invoke() {
      Object result = UnitValue.INSTANCE;
      switch (this.caseId) {
         // The setup changes the builder before CodecBuilders.build turns it into a config, so
         // those changes reach the instance; case 1 repeats this with the secondary setup.
         case 0:
            CodecSetup primarySetup = CodecSetup.PRIMARY;
            CodecSettings primarySettings = new CodecSettings(0, false);
            CodecBuilder primaryBuilder = new CodecBuilder(primarySettings);
            primarySetup.invoke(primaryBuilder);
            CodecConfig primaryConfig = CodecBuilders.build(primaryBuilder);
            return new CodecInstance(primaryConfig);
         case 1:
            CodecSetup secondarySetup = CodecSetup.SECONDARY;
            CodecSettings secondarySettings = new CodecSettings(0, false);
            CodecBuilder secondaryBuilder = new CodecBuilder(secondarySettings);
            secondarySetup.invoke(secondaryBuilder);
            CodecConfig secondaryConfig = CodecBuilders.build(secondaryBuilder);
            return new CodecInstance(secondaryConfig);
         case 2:
            // Prints the offset as hours and minutes without a colon and a zero offset as +0000.
            // Case 3 uses the +HHmmss pattern and prints zero as Z.
            return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHMM", "+0000").toFormatter();
         case 3:
            return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffset("+HHmmss", "Z").toFormatter();
         case 4:
            return new DateTimeFormatterBuilder().parseCaseInsensitive().appendOffsetId().toFormatter();
         // Falls through to the final return, yielding UnitValue.INSTANCE.
         case 5:
            break;
         case 6:
            // Starting from null means a missing class loader, a missing layout component or any
            // Throwable during probing all yield null.
            result = null;
            try {
               ClassLoader loader = WindowInfoSource.class.getClassLoader();
               LayoutComponentProvider provider;
               if (loader != null) {
                  ConsumerBridge bridge = new ConsumerBridge(loader);
                  provider = new LayoutComponentProvider(loader, bridge);
               } else {
                  provider = null;
               }

               if (provider != null) {
                  WindowLayoutComponent component = provider.getWindowLayoutComponent();
                  if (component != null) {
                     NullChecks.requireNotNull(loader, "loader");
                     ConsumerBridge consumerBridge = new ConsumerBridge(loader);
                     // Picks the window backend matching the vendor API level.
                     int apiLevel = VendorApiLevel.get();
                     // Example: vendor level 1 gets the backend that also takes the consumer
                     // bridge, while 0 or below gets the backend with no arguments.
                     if (apiLevel >= 2) {
                        result = new WindowBackendApi2(component);
                     } else if (apiLevel == 1) {
                        result = new WindowBackendApi1(component, consumerBridge);
                     } else {
                        result = new WindowBackendApi0();
                     }
                  }
               }
            } catch (Throwable e) {
               // The throwable is swallowed and only a log level is read, so callers get null
               // instead of an exception.
               WindowLogLevel level = WindowLogLevel.DEFAULT;
            }
            break;
         case 7:
            return new DeferredValue();
         // Returns the initial UnitValue.INSTANCE unchanged.
         case 8:
            return result;
         default:
            return 0.0F;
      }
      return result;
   }
}
