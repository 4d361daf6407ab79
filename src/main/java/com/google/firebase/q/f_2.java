package com.google.firebase.q;

import android.content.Context;
import android.util.Base64;
import android.util.Base64OutputStream;

import androidx.core.os.UserManagerCompat;

import com.google.firebase.components.e0;
import com.google.firebase.components.m;
import com.google.firebase.components.u;
import com.google.firebase.r.b_2;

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
public class f_2 implements i_2, j_2 {
  private final b_2<k> a_4;
  private final Set<g_2> d_4;
  private final Executor e_4;
  private final Context b;
  private final b_2<com.google.firebase.t.i_2> c;

  private f_2(
      final Context context, String heartbeatFilenameSdkPostfix,
      Set<g_2> libraryComponents, b_2<com.google.firebase.t.i_2> userAgentProvider,
      Executor executor) {
    this(
        new b_2<k>() {
          @Override
          public k get() {
            return new k(context, heartbeatFilenameSdkPostfix);
          }
        },
        libraryComponents,
        executor,
        userAgentProvider,
        context);
  }

  f_2(
      b_2<k> storageProvider,
      Set<g_2> libraryComponents,
      Executor executor,
      b_2<com.google.firebase.t.i_2> userAgentProvider,
      Context context) {
    this.a_4 = storageProvider;
    this.d_4 = libraryComponents;
    this.e_4 = executor;
    this.c = userAgentProvider;
    this.b = context;
  }

  public static m<f_2> c() {
    e0 backgroundExecutorQualifier =
        e0.a(com.google.firebase.m.a.a.class, Executor.class);
    return m.d(f_2.class, i_2.class, j_2.class)
        .b(u.j(Context.class))
        .b(u.j(com.google.firebase.i_2.class))
        .b(u.l(g_2.class))
        .b(u.k(com.google.firebase.t.i_2.class))
        .b(u.i(backgroundExecutorQualifier))
        .f(
            container ->
                new f_2(
                    container.a(Context.class),
                    container.a(com.google.firebase.i_2.class).l(),
                    container.c(g_2.class),
                    container.e(com.google.firebase.t.i_2.class),
                    (Executor) container.b(backgroundExecutorQualifier)))
        .d();
  }

  /** Builds the gzipped, base64 encoded JSON header from the stored heartbeat records. */
  private String e() throws IOException, JSONException {
    synchronized (this) {
      k heartBeatStorage = a_4.get();
      List<l> unPersistedRecords = heartBeatStorage.c();

      heartBeatStorage.b();

      JSONArray heartBeats = new JSONArray();
      for (int i = 0; i < unPersistedRecords.size(); i++) {
        l record = unPersistedRecords.get(i);
        JSONObject heartBeatJson = new JSONObject();
        heartBeatJson.put("agent", record.c());
        heartBeatJson.put("dates", new JSONArray(record.b()));
        heartBeats.put(heartBeatJson);
      }
      JSONObject rootObject = new JSONObject();
      rootObject.put("heartbeats", heartBeats);
      rootObject.put("version", "2");

      ByteArrayOutputStream stringOutputStream = new ByteArrayOutputStream();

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

  private Void h() {
    synchronized (this) {
      k storage = a_4.get();
      storage.k(System.currentTimeMillis(), c.get().a());
      return null;
    }
  }

  /** Builds the heartbeat header on the executor. */
  @Override
  public e.c.a.b.h.l<String> a() {
    if (!UserManagerCompat.isUserUnlocked(b)) {
      return e.c.a.b.h.o.f("");
    }
    return e.c.a.b.h.o.c(e_4, () -> e());
  }

  @Override
  public synchronized j_2.a b(String heartbeatTag) {
    long now = System.currentTimeMillis();
    k storage = a_4.get();

    if (storage.i(now)) {
      storage.g();
      return j_2.a.GLOBAL;
    }
    return j_2.a.NONE;
  }

  /** Stores a heartbeat with the current time and user agent. */
  public Void i() {
    h();
    return null;
  }

  /** Runs the flush task on the executor. */
  public e.c.a.b.h.l<Void> j() {
    // when there are no library components, return.
    if (d_4.size() <= 0) {
      return e.c.a.b.h.o.f(null);
    }
    if (!UserManagerCompat.isUserUnlocked(b)) {
      return e.c.a.b.h.o.f(null);
    }
    return e.c.a.b.h.o.c(e_4, new com.google.firebase.q.a(this));
  }

}
