package com.google.firebase.q;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.components.e0;
import com.google.firebase.components.m;
import com.google.firebase.r.b_2;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.Executor;
import java.util.zip.GZIPInputStream;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class HeartbeatTest {

    /** Makes the controller as the Firebase runtime does: f_2.c()'s factory over a container. */
    private static f_2 controller(Set<g_2> consumers) {
        Context context = RuntimeEnvironment.getApplication();
        Executor sameThread = Runnable::run;
        m.Container container = new m.Container() {
            @Override
            public <D> D a(Class<D> type) {
                return type.cast(type == Context.class ? context : new com.google.firebase.i_2("app-key"));
            }

            @Override
            public <D> D b(e0<D> qualifiedType) {
                @SuppressWarnings("unchecked") D executor = (D) sameThread;
                return executor;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <D> Set<D> c(Class<D> type) {
                return (Set<D>) consumers;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <D> b_2<D> e(Class<D> type) {
                return () -> (D) (com.google.firebase.t.i_2) () -> "fire-test/1.0";
            }
        };
        return f_2.c().getFactory().create(container);
    }

    private static JSONArray heartbeats(f_2 heartbeats) throws Exception {
        byte[] gzipped = Base64.decode(heartbeats.a().getResult(), Base64.URL_SAFE);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("2", root.getString("version"));
            return root.getJSONArray("heartbeats");
        }
    }

    @Test
    public void storedHeartbeatComesBackInTheHeaderOnce() throws Exception {
        f_2 heartbeats = controller(Collections.singleton(new g_2() { }));
        heartbeats.j().getResult();
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        utcDay.setTimeZone(TimeZone.getTimeZone("UTC"));

        JSONArray sent = heartbeats(heartbeats);
        assertEquals(1, sent.length());
        assertEquals("fire-test/1.0", sent.getJSONObject(0).getString("agent"));
        assertEquals("[\"" + utcDay.format(new Date()) + "\"]",
                sent.getJSONObject(0).getJSONArray("dates").toString());
        assertEquals(0, heartbeats(heartbeats).length());
    }

    @Test
    public void globalHeartbeatOnceADayAndNoneWithoutConsumers() throws Exception {
        f_2 heartbeats = controller(Collections.emptySet());
        assertEquals(j_2.a.GLOBAL, heartbeats.b("fire-test"));
        assertEquals(j_2.a.NONE, heartbeats.b("fire-test"));

        heartbeats.j().getResult();
        assertEquals(0, heartbeats(heartbeats).length());
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), com.google.firebase.t.f_2.a());
    }
}
