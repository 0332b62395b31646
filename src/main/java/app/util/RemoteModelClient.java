/*
 * Records events for one named library, rate-limited per key, and attaches the library version to
 * each. The constructor starts two scheduled tasks, one whose String result getVersion uses as the
 * version and one built on the config source, and looks up a local module version when the library
 * name is in moduleNames. logEvent asks shouldLog, records the time, then hands the payload, key
 * and version to a DispatchRunnable on the shared background executor.
 */
package app.util;

import android.content.Context;
import android.os.SystemClock;

import app.compose.lambdas.ResultValue;
import async.PendingResult;
import binders.BoundCallable;
import callbacks.IndexedCallable;
import modules.ModuleVersions;
import platform.BackgroundExecutor;
import platform.ConfigSource;
import platform.InstallIds;
import platform.TaskScheduler;
import tasks.DispatchRunnable;
import versions.VersionRegistry;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

public final class RemoteModelClient {
   public static ImmutableObjectList cachedList;
   public static final FixedLookupMap moduleNames;
   /**
    * Per-key time of the last accepted event in elapsed-realtime milliseconds, read by shouldLog
    * and written only by logEvent.
    */
   public final HashMap lastLogTimes = new HashMap<>();
   public final HashMap extraLogTimes = new HashMap<>();
   public final String packageName;
   public final String installId;
   public final ConfigSource configSource;
   public final EventSink eventSink;
   public final String libraryName;
   public final PendingResult versionTask;
   public final PendingResult configTask;
   public final int moduleVersion;

   static {
      // One key/value pair: this library name maps to the module name handed to ModuleVersions in
      // the constructor.
      Object[] entries = {"optional-module-barcode", "com.google.android.gms.vision.barcode"};
      Objects.requireNonNull(entries[0]);
      Objects.requireNonNull(entries[1]);
      moduleNames = new FixedLookupMap(0, entries);
   }

   public final String getVersion() {
      PendingResult task = this.versionTask;
      // Until the version task has succeeded, including while it is still running or after it
      // fails, the version recorded in VersionRegistry for the library name is used.
      if (task.isSuccessful()) {
         return (String) task.getResult();
      }
      String name = this.libraryName;
      return VersionRegistry.instance.versionOf(name);
   }

   // Value at the given percentile of an already sorted list of longs.
   public static long percentile(ArrayList values, double percent) {
      // Nearest rank: with 10 values and percent 90, ceil(9.0) - 1 = 8, the ninth value; percent 0
      // gives -1, clamped to index 0. An empty list makes get(0) throw.
      return (Long) values.get(Math.max((int) Math.ceil(percent / 100.0 * values.size()) - 1, 0));
   }

   public final void logEvent(ResultProvider provider, LogEventKey key) {
      long elapsedRealtime = SystemClock.elapsedRealtime();
      // Elapsed realtime is monotonic, so wall-clock changes cannot shift the 30-second window.
      if (!this.shouldLog(key, elapsedRealtime)) {
         return;
      }
      // The time is stored before the payload and version are fetched, so a repeat call inside the
      // window is dropped even if this one throws afterwards.
      this.lastLogTimes.put(key, elapsedRealtime);
      ResultValue payload = provider.getResult();
      String version = this.getVersion();
      DispatchRunnable task = new DispatchRunnable(this, payload, key, version, 2);
      BackgroundExecutor.INSTANCE.execute(task);
   }

   // An event is logged at most once every 30 seconds per key.
   public final boolean shouldLog(LogEventKey key, long now) {
      boolean result;
      // A key seen for the first time passes; exactly 30000 ms after the last accepted event is
      // still blocked, and 30001 ms passes.
      if (this.lastLogTimes.get(key) != null && now - (Long) this.lastLogTimes.get(key) <= TimeUnit.SECONDS.toMillis(30L)) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   public RemoteModelClient(Context context, ConfigSource configSource, EventSink eventSink, String libraryName) {
      super();
      this.packageName = context.getPackageName();
      this.installId = InstallIds.forContext(context);
      this.configSource = configSource;
      this.eventSink = eventSink;
      ProtoEncoderRegistry.initDefault();
      this.libraryName = libraryName;
      TaskScheduler scheduler = TaskScheduler.getInstance();
      IndexedCallable versionCallable = new IndexedCallable(2, this);
      scheduler.getClass();
      // Scheduled during construction, so getVersion can be called at once and falls back to the
      // registry until this task succeeds.
      this.versionTask = TaskScheduler.schedule(versionCallable);
      TaskScheduler configScheduler = TaskScheduler.getInstance();
      Objects.requireNonNull(configSource);
      BoundCallable configCallable = new BoundCallable(configSource, 1);
      configScheduler.getClass();
      this.configTask = TaskScheduler.schedule(configCallable);
      FixedLookupMap names = moduleNames;
      // -1 marks a library with no entry in moduleNames; otherwise its mapped module name is
      // passed to ModuleVersions.getLocalVersion with false.
      this.moduleVersion = names.containsKey(libraryName) ? ModuleVersions.getLocalVersion(context, (String) names.get(libraryName), false) : -1;
   }

}
