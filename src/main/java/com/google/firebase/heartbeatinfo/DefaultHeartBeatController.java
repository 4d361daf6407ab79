/*
 * Records heartbeats, each a time plus the user-agent string, and turns every stored one into a
 * compact header. registerHeartBeat and getHeartBeatsHeader hand their work to the background
 * executor. Each of them finishes at once, touching no storage, while the device user is still
 * locked. Storing, building and getHeartBeatCode all lock the controller itself, so they never
 * interleave. Building drains the storage, so a record goes into one header only.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import com.google.firebase.annotations.concurrent.Background;
import com.google.firebase.components.Component;
import com.google.firebase.components.Dependency;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.UserAgentPublisher;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.zip.GZIPOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores heartbeats and builds the encoded heartbeat header from them.
 */
public class DefaultHeartBeatController implements HeartBeatController, HeartBeatInfo {
  /**
   * Under the private constructor this provider builds a new storage object on every get(), each
   * from the same context and postfix.
   */
  private final Provider<HeartBeatInfoStorage> storageProvider;
  private final Set<HeartBeatConsumer> consumers;
  private final Executor backgroundExecutor;
  private final Context applicationContext;
  private final Provider<UserAgentPublisher> userAgentProvider;

  /**
   * Called only from component()'s factory. Storage is created lazily, on first use rather than at
   * construction.
   */
  private DefaultHeartBeatController(
      final Context context, String heartbeatFilenameSdkPostfix,
      Set<HeartBeatConsumer> libraryComponents, Provider<UserAgentPublisher> userAgentProvider,
      Executor executor) {
    this(
        new Provider<HeartBeatInfoStorage>() {
          @Override
          public HeartBeatInfoStorage get() {
            return new HeartBeatInfoStorage(context, heartbeatFilenameSdkPostfix);
          }
        },
        libraryComponents,
        executor,
        userAgentProvider,
        context);
  }

  DefaultHeartBeatController(
      Provider<HeartBeatInfoStorage> storageProvider,
      Set<HeartBeatConsumer> libraryComponents,
      Executor executor,
      Provider<UserAgentPublisher> userAgentProvider,
      Context context) {
    this.storageProvider = storageProvider;
    this.consumers = libraryComponents;
    this.backgroundExecutor = executor;
    this.userAgentProvider = userAgentProvider;
    this.applicationContext = context;
  }

  /**
   * Registers the controller under its own class and both interfaces. The factory passes the app's
   * persistence key as the storage postfix.
   */
  public static Component<DefaultHeartBeatController> component() {
    // Selects the Executor bound with the Background qualifier rather than an unqualified one.
    Qualified<Executor> backgroundExecutorQualifier =
        Qualified.qualified(Background.class, Executor.class);
    return Component.builder(
            DefaultHeartBeatController.class, HeartBeatController.class, HeartBeatInfo.class)
        .add(Dependency.required(Context.class))
        .add(Dependency.required(FirebaseApp.class))
        .add(Dependency.setOf(HeartBeatConsumer.class))
        .add(Dependency.requiredProvider(UserAgentPublisher.class))
        .add(Dependency.required(backgroundExecutorQualifier))
        .factory(
            container ->
                new DefaultHeartBeatController(
                    container.get(Context.class),
                    container.get(FirebaseApp.class).getPersistenceKey(),
                    container.setOf(HeartBeatConsumer.class),
                    container.getProvider(UserAgentPublisher.class),
                    container.get(backgroundExecutorQualifier)))
        .build();
  }

  /** Builds the gzipped, base64 encoded JSON header from the stored heartbeat records. */
  private String buildHeartBeatsHeader() throws IOException, JSONException {
    // Uses the same monitor as storeHeartBeat and the synchronized getHeartBeatCode, so no
    // heartbeat can be stored between the read and the delete.
    synchronized (this) {
      HeartBeatInfoStorage heartBeatStorage = storageProvider.get();
      List<HeartBeatResult> unPersistedRecords = heartBeatStorage.getAllHeartBeats();

      // Records are cleared before encoding. If building then throws, the cleared records are not
      // restored and appear in no later header.
      heartBeatStorage.deleteAllHeartBeats();

      JSONArray heartBeats = new JSONArray();
      for (int i = 0; i < unPersistedRecords.size(); i++) {
        HeartBeatResult record = unPersistedRecords.get(i);
        JSONObject heartBeatJson = new JSONObject();
        heartBeatJson.put("agent", record.getUserAgent());
        // Each record becomes {"agent": ..., "dates": [...]}. Two stored records give a
        // two-element "heartbeats" array.
        heartBeatJson.put("dates", new JSONArray(record.getUsedDates()));
        heartBeats.put(heartBeatJson);
      }
      JSONObject rootObject = new JSONObject();
      rootObject.put("heartbeats", heartBeats);
      rootObject.put("version", "2");

      ByteArrayOutputStream stringOutputStream = new ByteArrayOutputStream();

      // Data flows from the JSON bytes through gzip and then base64 into the buffer. Resources
      // close in reverse order, so gzip closes first and its trailer passes through base64 before
      // that stream ends. URL_SAFE with no padding and no line breaks keeps the result a single
      // token.
      try (Base64OutputStream base64OutputStream =
              new Base64OutputStream(
                  stringOutputStream, Base64.NO_PADDING | Base64.NO_WRAP | Base64.URL_SAFE);
          GZIPOutputStream gzipOutputStream = new GZIPOutputStream(base64OutputStream)) {
        gzipOutputStream.write(rootObject.toString().getBytes("UTF-8"));
      }

      // the try-with-resources block above is required to write out the remaining bytes.
      return stringOutputStream.toString("UTF-8");
    }
  }

  private Void storeHeartBeat() {
    synchronized (this) {
      HeartBeatInfoStorage storage = storageProvider.get();
      // The time is in epoch milliseconds. The user agent is fetched from the publisher on each
      // call.
      storage.storeHeartBeat(System.currentTimeMillis(), userAgentProvider.get().getUserAgent());
      return null;
    }
  }

  /** Builds the heartbeat header on the executor. */
  @Override
  public Task<String> getHeartBeatsHeader() {
    // Before the user unlocks (direct boot), the task completes at once with an empty header.
    if (!UserManagerCompat.isUserUnlocked(applicationContext)) {
      return Tasks.forResult("");
    }
    // Building runs off the caller's thread. An IOException or JSONException fails the returned
    // task.
    return Tasks.call(backgroundExecutor, () -> buildHeartBeatsHeader());
  }

  @Override
  public synchronized HeartBeat getHeartBeatCode(String heartbeatTag) {
    long now = System.currentTimeMillis();
    HeartBeatInfoStorage storage = storageProvider.get();

    // Only GLOBAL or NONE can come back from here.
    if (storage.shouldSendGlobalHeartBeat(now)) {
      // Runs under the same lock as the check, so none of the other locked paths runs between the
      // two.
      storage.updateGlobalHeartBeat();
      return HeartBeat.GLOBAL;
    }
    return HeartBeat.NONE;
  }

  /** Stores a heartbeat with the current time and user agent. */
  public Void storeHeartBeatNow() {
    // Runs on the calling thread, unlike registerHeartBeat.
    storeHeartBeat();
    return null;
  }

  /** Stores a heartbeat on the executor. */
  public Task<Void> registerHeartBeat() {
    // when there are no library components, return.
    if (consumers.size() <= 0) {
      // size() is never negative, so this is the empty-set case. Nothing is stored, and the task
      // is already complete.
      return Tasks.forResult(null);
    }
    if (!UserManagerCompat.isUserUnlocked(applicationContext)) {
      return Tasks.forResult(null);
    }
    return Tasks.call(backgroundExecutor, new StoreHeartBeatTask(this));
  }

}
