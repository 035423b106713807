/*
 * One class serves many unrelated roles, chosen by the constructor, which stores an int kind in
 * createQuickJSWithSharedMemory$default and a role object in delegate. Instance methods cast
 * delegate to the type they need, so callers may only use methods matching how the instance was
 * built; a mismatched call fails with a ClassCastException. Built over a ProtoOutput, it writes
 * protobuf fields and registers itself as that output's writer, so nested messages route back
 * through it. Other roles forward menu, list, observer and insets callbacks, build audio
 * attributes, move a draw transform, read a cached settings file, or lazily load a sign-in button
 * creator.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.media.AudioAttributes;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.IInterface;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;

import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.media.AudioAttributesImpl;
import androidx.media.AudioAttributesImplApi21;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import j$.util.Objects;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ProtoFieldWriter implements ListChangeCallback, MenuPresenterCallback, MenuCallback, PageChangeCallback, BreadcrumbSource, ValueFunction, SchemaFunction, FailureCallback, AnalyticsEventListener, ServiceBindingCallback, PageScrollCallback, InsetsListener, MenuHoverListener, ScrollStateCallback, CompletionObserver {
   /**
    * Descriptor provider used by the default kind constructor when the androidx.datastore
    * descriptor factory cannot be loaded reflectively.
    */
   public static final LiteInfoFactory fallbackFactory = new LiteInfoFactory(1);
   public static final ProtoFieldWriter intWriter = new ProtoFieldWriter(1, false);
   /**
    * createSignInButton uses this shared instance as the cache for the loaded creator; its
    * delegate starts null, so the first call loads it and later calls reuse it.
    */
   public static final ProtoFieldWriter longWriter = new ProtoFieldWriter(2, false);
   /**
    * Fallback descriptor provider for kind 3 when the protobuf descriptor factory cannot be
    * loaded.
    */
   public static final InfoFactory defaultInfo = new InfoFactory(1);
   /**
    * Records the kind the instance was built with; onApplyWindowInsets is the only method that
    * branches on it, choosing the app bar path for 12 and the sheet dialog path for 21.
    */
   public final int createQuickJSWithSharedMemory$default;
   /**
    * The single role object, set by constructors, by registerReceiver, or lazily by
    * getSignInButtonCreator; the (int, boolean) constructor leaves it null.
    */
   public Object delegate;

   /**
    * flag is not read, and delegate stays null.
    */
   public ProtoFieldWriter(int kind, boolean flag) {
      this.createQuickJSWithSharedMemory$default = kind;
   }

   public ProtoFieldWriter(ProtoOutput output) {
      this.createQuickJSWithSharedMemory$default = 27;
      LiteProtoSupport.checkNotNull(output, "output");
      this.delegate = output;
      // Links both ways: this writer forwards to output, and output.writer points back here, so
      // writeGroup and writeMessage hand nested bodies to this same writer.
      output.writer = this;
   }

   public ProtoFieldWriter(AnnotationResolver resolver) {
      this.createQuickJSWithSharedMemory$default = 23;
      // Points delegate at the settings cache file inside the resolver's directory, which
      // readCachedSettings later opens.
      this.delegate = new File((File) resolver.directory, "com.crashlytics.settings.json");
   }

   public ProtoFieldWriter(Object target, int kind) {
      this.createQuickJSWithSharedMemory$default = kind;
      this.delegate = target;
   }

   /**
    * Builds a grid of CurveArc objects: one row per span between consecutive times, each arc
    * joining a coordinate pair at the span's start to the matching pair at its end. modes must
    * cover every span and values needs times.length rows.
    */
   public ProtoFieldWriter(int[] modes, float[] times, float[][] values) {
      this.createQuickJSWithSharedMemory$default = 16;
      // Example: times {0, 0.5, 1} gives two spans, [0, 0.5] and [0.5, 1]; a single time gives
      // none.
      int segmentCount = times.length - 1;
      CurveArc[][] arcs = new CurveArc[segmentCount][];
      int lastMode = 1;
      int mode = 1;

      for (int segment = 0; segment < segmentCount; segment++) {
         // Mode 3 alternates with the previous direction; the others are fixed.
         int code = modes[segment];
         // Code 0 selects mode 3 without touching lastMode, so a later code 3 still alternates
         // from the last fixed direction. Codes outside 0 to 5 keep the previous span's mode.
         if (code == 0) {
            mode = 3;
         } else if (code == 1) {
            lastMode = 1;
            mode = 1;
         } else if (code == 2) {
            lastMode = 2;
            mode = 2;
         } else if (code == 3) {
            // Example: starting from lastMode 1, codes 3, 3 give modes 2 then 1.
            if (lastMode == 1) {
               lastMode = 2;
            } else {
               lastMode = 1;
            }
            mode = lastMode;
         } else if (code == 4) {
            mode = 4;
         } else if (code == 5) {
            mode = 5;
         }

         float[] points = values[segment];
         // One arc per coordinate pair, rounded up: four values give two arcs, reading offsets 0
         // and 1, then 2 and 3.
         int count = points.length / 2 + points.length % 2;
         CurveArc[] row = new CurveArc[count];

         for (int index = 0; index < count; index++) {
            int offset = index * 2;
            // Each arc reads the same offsets from the next row, so values[segment + 1] must be at
            // least as long as this row.
            row[index] = new CurveArc(times[segment], times[segment + 1], values[segment][offset], values[segment][offset + 1], values[segment + 1][offset], values[segment + 1][offset + 1], mode);
         }

         arcs[segment] = row;
      }

      this.delegate = arcs;
   }

   /**
    * Kind 3 and the default branch each build a composite that lists GENERATED before a
    * descriptor-based provider. Kind 17 starts an AudioAttributes.Builder for setUsageMedia and
    * createAudioAttributes.
    */
   public ProtoFieldWriter(int kind) {
      this.createQuickJSWithSharedMemory$default = kind;
      switch(kind) {
      case 3:
         InfoProvider descriptorProvider;
         try {
            // The factory is found by name and its static getInstance is called reflectively, so
            // any exception, including an absent class, falls back to defaultInfo.
            Class descriptorClass = Class.forName("com.google.protobuf.DescriptorMessageInfoFactory");
            descriptorProvider = (InfoProvider)descriptorClass.getDeclaredMethod("getInstance").invoke((Object)null);
         } catch (Exception e) {
            descriptorProvider = defaultInfo;
         }

         InfoProvider[] providers = new InfoProvider[]{InfoFactory.GENERATED, descriptorProvider};
         CompositeInfoProvider composite = new CompositeInfoProvider(providers);
         Charset charset = ProtoSupport.UTF_8;
         this.delegate = composite;
         break;
      case 17:
         this.delegate = new AudioAttributes.Builder();
         break;
      default:
         LiteInfoProvider liteDescriptorProvider;
         try {
            // Same reflective lookup against the androidx.datastore copy of the factory, falling
            // back to fallbackFactory on any exception.
            Class liteDescriptorClass = Class.forName("androidx.datastore.preferences.protobuf.DescriptorMessageInfoFactory");
            liteDescriptorProvider = (LiteInfoProvider)liteDescriptorClass.getDeclaredMethod("getInstance").invoke((Object)null);
         } catch (Exception e) {
            liteDescriptorProvider = fallbackFactory;
         }

         LiteInfoProvider[] liteProviders = new LiteInfoProvider[]{LiteInfoFactory.GENERATED, liteDescriptorProvider};
         CompositeLiteInfoProvider liteComposite = new CompositeLiteInfoProvider();
         liteComposite.providers = liteProviders;
         Charset liteCharset = LiteProtoSupport.UTF_8;
         this.delegate = liteComposite;
      }

   }

   /**
    * Loads the creator through the shared longWriter, wraps context for the binder call, asks the
    * creator for a new button and unwraps the returned view.
    */
   public static View createSignInButton(Context context, int size, int color) throws RemoteCreatorException {
      ProtoFieldWriter creatorLoader = longWriter;

      try {
         SignInButtonConfig config = new SignInButtonConfig(1, size, color, null);
         BinderObjectWrapper wrappedContext = new BinderObjectWrapper(context);
         // Any exception here, including a RemoteCreatorException from loading, is rethrown as a
         // new RemoteCreatorException whose message names the size and color.
         return (View)BinderObjectWrapper.unwrap(((SignInButtonCreatorProxy)creatorLoader.getSignInButtonCreator(context)).newSignInButton(wrappedContext, config));
      } catch (Exception e) {
         throw new RemoteCreatorException(Messages.describePair(size, color, "Could not get button with size ", " and color "), e);
      }
   }

   /**
    * Reorders the arguments to match CollectionInfo.obtain, which takes hierarchical before
    * selectionMode, and stores the result under kind 4.
    */
   public static ProtoFieldWriter createCollectionInfo(int rowCount, int columnCount, int selectionMode, boolean hierarchical) {
      return new ProtoFieldWriter(AccessibilityNodeInfo.CollectionInfo.obtain(rowCount, columnCount, hierarchical, selectionMode), 4);
   }

   /**
    * Each bundle value is put as it is, so a bundle {a=1} with name e gives JSON like
    * {"name":"e","parameters":{"a":1}}. A JSONException from put goes to the caller.
    */
   public static String bundleToJson(Bundle bundle, String name) throws JSONException {
      JSONObject event = new JSONObject();
      JSONObject parameters = new JSONObject();

      for (String key : bundle.keySet()) {
         parameters.put(key, bundle.get(key));
      }

      event.put("name", name);
      event.put("parameters", parameters);
      return event.toString();
   }

   public void writeBytes(int fieldNumber, ProtoBytes value) throws IOException {
      ((ProtoOutput)this.delegate).writeBytes(fieldNumber, value);
   }

   /**
    * Doubles go out as their raw IEEE 754 bits in a fixed 64-bit field, so NaN payloads are kept;
    * writeFloat does the same with 32 bits.
    */
   public void writeDouble(int fieldNumber, double value) throws IOException {
      ProtoOutput output = (ProtoOutput)this.delegate;
      output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
   }

   public void writeInt32(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeInt32(fieldNumber, value);
   }

   public void writeFixed32(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeFixed32(fieldNumber, value);
   }

   /**
    * Signed int64 uses the same varint encoding as uint64, so negative values take the full ten
    * bytes.
    */
   public void writeInt64(int fieldNumber, long value) throws IOException {
      ((ProtoOutput)this.delegate).writeUInt64(fieldNumber, value);
   }

   public void writeFloat(int fieldNumber, float value) throws IOException {
      ProtoOutput output = (ProtoOutput)this.delegate;
      output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
   }

   /**
    * Wraps the body between a start-group tag (wire type 3) and an end-group tag (wire type 4)
    * with the same field number. The body is written through output.writer, which the ProtoOutput
    * constructor set to this writer.
    */
   public void writeGroup(int fieldNumber, Object value, MessageSchema schema) throws IOException {
      ProtoMessage message = (ProtoMessage)value;
      ProtoOutput output = (ProtoOutput)this.delegate;
      output.writeTag(fieldNumber, 3);
      schema.writeTo(message, output.writer);
      output.writeTag(fieldNumber, 4);
   }

   /**
    * Enum numbers use the plain int32 encoding.
    */
   public void writeEnum(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeInt32(fieldNumber, value);
   }

   public void writeFixed64(int fieldNumber, long value) throws IOException {
      ((ProtoOutput)this.delegate).writeFixed64(fieldNumber, value);
   }

   /**
    * Length-delimited (wire type 2): the size from getSerializedSize(schema) is written before the
    * body, so it must equal the byte count schema.writeTo produces.
    */
   public void writeMessage(int fieldNumber, Object value, MessageSchema schema) throws IOException {
      ProtoOutput output = (ProtoOutput)this.delegate;
      ProtoMessage message = (ProtoMessage)value;
      output.writeTag(fieldNumber, 2);
      output.writeUInt32NoTag(message.getSerializedSize(schema));
      schema.writeTo(message, output.writer);
   }

   /**
    * Signed and unsigned fixed fields share one bit layout, so the sfixed writers reuse the fixed
    * writers.
    */
   public void writeSFixed32(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeFixed32(fieldNumber, value);
   }

   public void writeSFixed64(int fieldNumber, long value) throws IOException {
      ((ProtoOutput)this.delegate).writeFixed64(fieldNumber, value);
   }

   /**
    * ZigZag maps 0 to 0, -1 to 1, 1 to 2 and -2 to 3, keeping small negatives short. value >> 31
    * is all ones for negatives, which flips the shifted bits.
    */
   public void writeSInt32(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeUInt32(fieldNumber, value >> 31 ^ value << 1);
   }

   /**
    * Same ZigZag mapping over 64 bits, with the sign spread by >> 63.
    */
   public void writeSInt64(int fieldNumber, long value) throws IOException {
      ((ProtoOutput)this.delegate).writeUInt64(fieldNumber, value >> 63 ^ value << 1);
   }

   public void writeUInt32(int fieldNumber, int value) throws IOException {
      ((ProtoOutput)this.delegate).writeUInt32(fieldNumber, value);
   }

   public void writeUInt64(int fieldNumber, long value) throws IOException {
      ((ProtoOutput)this.delegate).writeUInt64(fieldNumber, value);
   }

   /**
    * When a submenu closes, the root of its parent menu is closed too, with false. The close is
    * then passed to the MenuPresenterCallback read from the delegate, if one is set.
    */
   @Override
   public void onCloseMenu(MenuModel menu, boolean allMenusAreClosing) {
      if (menu instanceof SubMenuModel) {
         ((SubMenuModel)menu).parentMenu.getRootMenu().close(false);
      }

      MenuPresenterCallback callback = ((androidx.appcompat.widget.a)this.delegate).e;
      if (callback != null) {
         callback.onCloseMenu(menu, allMenusAreClosing);
      }

   }

   /**
    * Ignores the input and always returns the delegate as the snapshot.
    */
   @Override
   public Object apply(Object value) {
      ValueSnapshot input = (ValueSnapshot)value;
      return (ValueSnapshot)this.delegate;
   }

   /**
    * Returns true when toolbar.a0 handles the item or, failing that, the window callback reached
    * through toolbar.c0 does. It returns false when no listener is set or neither handles the
    * item.
    */
   @Override
   public boolean onMenuItemSelected(MenuModel menu, MenuItem item) {
      MenuItemClickListener listener = ((ActionMenuView)this.delegate).R;
      boolean handled = false;
      boolean result = handled;
      if (listener != null) {
         ToolbarMenuClickAdapter adapter = (ToolbarMenuClickAdapter)listener;
         Toolbar toolbar = adapter.toolbar;
         boolean selected = toolbar.a0.dispatchItemSelected(item);
         result = true;
         if (!selected) {
            ToolbarMenuCallback callback = toolbar.c0;
            if (callback != null) {
               selected = ((ToolbarMenuCallbackImpl)callback).owner.host.windowCallback.onMenuItemSelected(0, item);
            } else {
               selected = false;
            }

            if (!selected) {
               result = handled;
            }
         }
      }

      return result;
   }

   /**
    * Cancels only the hover runnable that onItemHoverEnter posted with this menu as its token.
    */
   @Override
   public void onItemHoverExit(MenuModel menu, MenuItemModel item) {
      ((CascadingMenu)this.delegate).handler.removeCallbacksAndMessages(menu);
   }

   /**
    * Page selection and scroll callbacks are accepted and ignored.
    */
   @Override
   public void onPageSelected(int position) {
   }

   /**
    * errorCode 0 counts as success and fetches the remote service with the client's scopes. Any
    * other code goes to the failure listener, and is dropped when none is set.
    */
   @Override
   public void onReportServiceBinding(ConnectionOutcome outcome) {
      boolean succeeded;
      if (outcome.errorCode == 0) {
         succeeded = true;
      } else {
         succeeded = false;
      }

      RemoteClient client = (RemoteClient)this.delegate;
      if (succeeded) {
         client.getRemoteService(null, client.getScopes());
      } else {
         ConnectionFailedListener listener = client.failureListener;
         if (listener != null) {
            listener.onConnectionFailed(outcome);
         }
      }

   }

   @Override
   public void onEvent(Bundle params, String name) {
      BreadcrumbReceiver receiver = (BreadcrumbReceiver)this.delegate;
      // Events that arrive before registerReceiver sets a receiver are dropped.
      if (receiver != null) {
         try {
            String json = bundleToJson(params, name);
            // Each breadcrumb is the $A$: prefix followed by the event JSON.
            StringBuilder builder = new StringBuilder("$A$:");
            builder.append(json);
            String breadcrumb = builder.toString();
            CrashCore core = receiver.core;
            // Timestamp is relative to core.startTime, not the epoch.
            long timestamp = System.currentTimeMillis() - core.startTime;
            CrashController controller = core.controller;
            BreadcrumbWriteTask task = new BreadcrumbWriteTask(controller, timestamp, breadcrumb);
            // The write is handed to controller.tasks as a task instead of running here.
            controller.tasks.submit(task);
         } catch (JSONException e) {
            // A serialization failure is logged and that event is skipped; nothing is rethrown.
            Log.w("FirebaseCrashlytics", "Unable to serialize Firebase Analytics event to breadcrumb.", null);
         }

      }
   }

   @Override
   public void onItemHoverEnter(MenuModel menu, MenuItemModel item) {
      CascadingMenu cascadingMenu = (CascadingMenu)this.delegate;
      Handler handler = cascadingMenu.handler;
      // Cancelling every pending hover action first means only the latest hover can fire.
      handler.removeCallbacksAndMessages(null);
      ArrayList shownMenus = cascadingMenu.showingMenus;
      int size = shownMenus.size();
      int index = 0;

      // Linear search for menu among the showing menus; index becomes -1 when it is absent, and
      // then nothing is posted.
      while(true) {
         if (index >= size) {
            index = -1;
            break;
         }

         if (menu == ((MenuInfo)shownMenus.get(index)).menu) {
            break;
         }

         ++index;
      }

      if (index == -1) {
         return;
      }

      ++index;
      // The menu shown after the hovered one, or null when the hovered menu is the last.
      MenuInfo next = index < shownMenus.size() ? (MenuInfo)shownMenus.get(index) : null;
      HoverRunnable hover = new HoverRunnable(this, next, item, menu, 0);
      // Posted 200 ms ahead with menu as its token, so onItemHoverExit can cancel it by that same
      // token.
      cascadingMenu.handler.postAtTime(hover, menu, SystemClock.uptimeMillis() + 200L);
   }

   @Override
   public void registerReceiver(BreadcrumbReceiver receiver) {
      // Replaces any earlier receiver. The debug line is logged only when the tag is loggable at
      // level 3 (DEBUG).
      this.delegate = receiver;
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
         Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null);
      }

   }

   /**
    * Kind 12 and the default path keep the insets only when the view fits system windows, storing
    * null otherwise. They relayout only when the stored value changes.
    */
   @Override
   public InsetsState onApplyWindowInsets(View view, InsetsState insets) {
      InsetsState applied = null;
      switch(this.createQuickJSWithSharedMemory$default) {
      case 12: {
         AppBarLayout appBar = (AppBarLayout)this.delegate;
         WeakHashMap tags = ViewTagStore.tags;
         if (appBar.getFitsSystemWindows()) {
            applied = insets;
         }

         if (!Objects.equals(appBar.g, applied)) {
            appBar.g = applied;
            // Drawing is enabled only when appBar.M is non-null and the top inset is positive.
            appBar.setWillNotDraw(!(appBar.M != null && appBar.getTopInset() > 0));
            appBar.requestLayout();
         }

         return insets;
      }
      case 21: {
         SheetDialog dialog = (SheetDialog)this.delegate;
         // Kind 21 swaps the edge-to-edge callback: the old one leaves behavior.o0 before a new
         // one is built from the current insets, and the contains check keeps the list free of
         // duplicates.
         InsetsEdgeCallback previous = dialog.edgeToEdgeCallback;
         if (previous != null) {
            dialog.behavior.o0.remove(previous);
         }

         (dialog.edgeToEdgeCallback = new InsetsEdgeCallback(dialog.container, insets)).setWindow(dialog.getWindow());
         BottomSheetBehavior behavior = dialog.behavior;
         InsetsEdgeCallback current = dialog.edgeToEdgeCallback;
         ArrayList callbacks = behavior.o0;
         if (!callbacks.contains(current)) {
            callbacks.add(current);
         }

         return insets;
      }
      default: {
         CollapsingToolbarLayout toolbarLayout = (CollapsingToolbarLayout)this.delegate;
         WeakHashMap tags = ViewTagStore.tags;
         if (toolbarLayout.getFitsSystemWindows()) {
            applied = insets;
         }

         if (!Objects.equals(toolbarLayout.R, applied)) {
            toolbarLayout.R = applied;
            toolbarLayout.requestLayout();
         }

         // Unlike kind 12, which returns the insets untouched, this path returns the result of
         // consumed() on the insets' impl.
         return insets.impl.consumed();
      }
      }
   }

   @Override
   public void onPageScrollStateChanged(int state) {
   }

   @Override
   public void onMenuModeChange(MenuModel menu) {
      MenuCallback callback = ((ActionMenuView)this.delegate).M;
      if (callback != null) {
         callback.onMenuModeChange(menu);
      }

   }

   @Override
   public void onPageScrolled(int position, float offset) {
   }

   /**
    * Needs a kind 17 instance, whose delegate is the AudioAttributes.Builder; each call builds
    * from the builder's current settings.
    */
   public AudioAttributesImpl createAudioAttributes() {
      return new AudioAttributesImplApi21(((AudioAttributes.Builder)this.delegate).build());
   }

   /**
    * Fails the task held in delegate with the given exception.
    */
   @Override
   public void onFailure(Exception e) {
      ((TaskResult)((TaskSink)this.delegate)).setException(e);
   }

   /**
    * A null binder gives null. If the binder has an in-process implementation that is returned;
    * otherwise a proxy over the binder is built.
    */
   public SignInButtonCreatorProxy asSignInButtonCreator(IBinder binder) {
      SignInButtonCreatorProxy creator;
      if (binder == null) {
         creator = null;
      } else {
         IInterface local = binder.queryLocalInterface("com.google.android.gms.common.internal.ISignInButtonCreator");
         if (local instanceof SignInButtonCreatorProxy) {
            creator = (SignInButtonCreatorProxy)local;
         } else {
            creator = new SignInButtonCreatorProxy(binder, "com.google.android.gms.common.internal.ISignInButtonCreator", 0);
         }
      }

      return creator;
   }

   /**
    * Loads the creator only while delegate is null and then keeps it, so later calls return the
    * same object. A missing package, class, access or instantiation failure each becomes a
    * RemoteCreatorException with its own message.
    */
   public Object getSignInButtonCreator(Context context) throws RemoteCreatorException {
      if ((SignInButtonCreatorProxy)this.delegate == null) {
         AnnotationArgumentVisitor.checkNotNull(context);
         int versionCode = PlayServicesVersion.CURRENT;
         Context remoteContext = null;

         try {
            remoteContext = context.createPackageContext("com.google.android.gms", 3);
         } catch (PackageManager.NameNotFoundException e) {
            // The remote context stays null and is reported below.
         }

         if (remoteContext == null) {
            throw new RemoteCreatorException("Could not get remote context.");
         }

         ClassLoader loader = remoteContext.getClassLoader();

         try {
            // The instance created from the remote class loader must itself be an IBinder; it is
            // then narrowed by asSignInButtonCreator.
            this.delegate = this.asSignInButtonCreator((IBinder)loader.loadClass("com.google.android.gms.common.ui.SignInButtonCreatorImpl").newInstance());
         } catch (ClassNotFoundException e) {
            throw new RemoteCreatorException("Could not load creator class.", e);
         } catch (InstantiationException e) {
            throw new RemoteCreatorException("Could not instantiate creator.", e);
         } catch (IllegalAccessException e) {
            throw new RemoteCreatorException("Could not access creator.", e);
         }
      }

      return (SignInButtonCreatorProxy)this.delegate;
   }

   /**
    * List change callbacks map one to one onto the delegate's notify methods, passing positions
    * and counts unchanged.
    */
   @Override
   public void onChanged(int position, int count, Object payload) {
      ((androidx.recyclerview.widget.i)this.delegate).notifyItemRangeChanged(position, count, payload);
   }

   /**
    * Completion, error and subscribe events go straight through to the wrapped observer.
    */
   @Override
   public void onComplete() {
      ((CompletionObserver)this.delegate).onComplete();
   }

   @Override
   public void onError(Throwable e) {
      ((CompletionObserver)this.delegate).onError(e);
   }

   @Override
   public void onInserted(int position, int count) {
      ((androidx.recyclerview.widget.i)this.delegate).notifyItemRangeInserted(position, count);
   }

   @Override
   public void onMoved(int fromPosition, int toPosition) {
      ((androidx.recyclerview.widget.i)this.delegate).notifyItemMoved(fromPosition, toPosition);
   }

   @Override
   public void onRemoved(int position, int count) {
      ((androidx.recyclerview.widget.i)this.delegate).notifyItemRangeRemoved(position, count);
   }

   @Override
   public void onSubscribe(CancelHandle handle) {
      ((CompletionObserver)this.delegate).onSubscribe(handle);
   }

   /**
    * Shrinks the drawing area by the four insets and moves the origin to (left, top). For example,
    * a 100 by 50 area with insets 10, 5, 20, 5 becomes 70 by 40, translated by (10, 5). A negative
    * width or height throws before the size or transform changes.
    */
   public void setBounds(float left, float top, float right, float bottom) {
      DrawContext context = (DrawContext)this.delegate;
      DrawTransform transform = context.getTransform();
      long size = context.getSize();
      float width = SizeBits.width(size);
      float height = SizeBits.height(size);
      size = SizeFactory.pack(width - (left + right), height - (top + bottom));
      if (SizeBits.width(size) >= 0.0F && SizeBits.height(size) >= 0.0F) {
         context.setSize(size);
         transform.translate(left, top);
      } else {
         StringBuilder message = new StringBuilder("Width and height must be greater than or equal to zero");
         IllegalArgumentException exception = new IllegalArgumentException(message.toString());
         throw exception;
      }
   }

   /**
    * Returns the parsed settings, or null when the file is missing, unreadable or not valid JSON;
    * failures are logged, not thrown.
    */
   public JSONObject readCachedSettings() {
      boolean loggable = Log.isLoggable("FirebaseCrashlytics", 3);
      JSONObject settings = null;
      FileInputStream stream = null;
      if (loggable) {
         Log.d("FirebaseCrashlytics", "Checking for cached settings...", null);
      }

      try {
         File file = (File)this.delegate;
         if (!file.exists()) {
            if (Log.isLoggable("FirebaseCrashlytics", 2)) {
               Log.v("FirebaseCrashlytics", "Settings file does not exist.", null);
            }
         } else {
            stream = new FileInputStream(file);
            String content = IoUtils.readStreamFully(stream);
            settings = new JSONObject(content);
         }
      } catch (Exception e) {
         Log.e("FirebaseCrashlytics", "Failed to fetch cached settings", e);
      } finally {
         // Runs on every path, so an opened stream is closed even when reading or parsing fails.
         IoUtils.closeOrLog(stream, "Error while closing settings cache file.");
      }

      return settings;
   }

   /**
    * Moving to the pivot, rotating, then moving back keeps the pivot point fixed: with pivot (50,
    * 50) the rotation turns about (50, 50), not the origin.
    */
   public void rotateAround(float degrees, long pivot) {
      DrawTransform transform = ((DrawContext)this.delegate).getTransform();
      transform.translate(OffsetBits.x(pivot), OffsetBits.y(pivot));
      transform.rotate(degrees);
      transform.translate(-OffsetBits.x(pivot), -OffsetBits.y(pivot));
   }

   /**
    * Same translate, operate, translate-back order as rotateAround, so scaling is centred on the
    * pivot.
    */
   public void scaleAround(float scaleX, float scaleY, long pivot) {
      DrawTransform transform = ((DrawContext)this.delegate).getTransform();
      transform.translate(OffsetBits.x(pivot), OffsetBits.y(pivot));
      transform.scale(scaleX, scaleY);
      transform.translate(-OffsetBits.x(pivot), -OffsetBits.y(pivot));
   }

   /**
    * Returns false at once when menu is presenter.c. Otherwise it stores the submenu item's id in
    * presenter.P and returns the callback's answer, or false when presenter.e is null.
    */
   @Override
   public boolean onOpenSubMenu(MenuModel menu) {
      androidx.appcompat.widget.a presenter = (androidx.appcompat.widget.a)this.delegate;
      boolean opened = false;
      if (menu == presenter.c) {
         return false;
      } else {
         presenter.P = ((SubMenuModel)menu).menuItem.itemId;
         MenuPresenterCallback callback = presenter.e;
         if (callback != null) {
            opened = callback.onOpenSubMenu(menu);
         }

         return opened;
      }
   }

   /**
    * Sets usage 1 on the kind 17 builder and returns this for chaining; usageMedia just calls this
    * method.
    */
   public ProtoFieldWriter setUsageMedia() {
      ((AudioAttributes.Builder)this.delegate).setUsage(1);
      return this;
   }

   public ProtoFieldWriter usageMedia() {
      return this.setUsageMedia();
   }

   public void translate(float dx, float dy) {
      ((DrawContext)this.delegate).getTransform().translate(dx, dy);
   }

   public void writeBool(int fieldNumber, boolean value) throws IOException {
      ((ProtoOutput)this.delegate).writeBool(fieldNumber, value);
   }

   /**
    * Pairs this writer with the input in a new SchemaBinding.
    */
   @Override
   public Object apply(SchemaInput input) {
      return new SchemaBinding(this, input);
   }
}
