/*
 * Checks that the heartbeat controller hands a stored heartbeat back in its header exactly once.
 * It also checks that with no consumers it reports a global heartbeat only once a day and stores
 * nothing. controller builds a DefaultHeartBeatController through its registered component
 * factory. The container it uses supplies the Robolectric application, a same-thread executor, the
 * given consumers and a fixed user agent. heartbeats reads the header back into its JSON
 * heartbeats array and checks the version on the way.
 */
package com.google.firebase.heartbeatinfo;

import android.content.Context;
import android.util.Base64;

import com.google.firebase.FirebaseApp;
import com.google.firebase.components.Component;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Provider;
import com.google.firebase.platforminfo.KotlinDetector;
import com.google.firebase.platforminfo.UserAgentPublisher;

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

    /** Makes the controller as the Firebase runtime does, from component()'s factory. */
    private static DefaultHeartBeatController controller(Set<HeartBeatConsumer> consumers) {
        Context context = RuntimeEnvironment.getApplication();
        // Runs each task inline on the calling thread, so work the controller hands to its
        // executor is finished before the call returns; every getResult() below relies on that.
        Executor sameThread = Runnable::run;
        Component.Container container = new Component.Container() {
            @Override
            public <D> D get(Class<D> type) {
                // A Context request gets the Robolectric application; any other class gets a new
                // FirebaseApp("app-key") on every call.
                return type.cast(type == Context.class ? context : new FirebaseApp("app-key"));
            }

            @Override
            public <D> D get(Qualified<D> qualifiedType) {
                @SuppressWarnings("unchecked") D executor = (D) sameThread;
                return executor;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <D> Set<D> setOf(Class<D> type) {
                // Ignores the type: every set lookup returns the consumers passed in, and the
                // second test shows that an empty set stores no heartbeats.
                return (Set<D>) consumers;
            }

            @Override
            @SuppressWarnings("unchecked")
            public <D> Provider<D> getProvider(Class<D> type) {
                return () -> (D) (UserAgentPublisher) () -> "fire-test/1.0";
            }
        };
        return DefaultHeartBeatController.component().getFactory().create(container);
    }

    private static JSONArray heartbeats(DefaultHeartBeatController heartbeats) throws Exception {
        String header = heartbeats.getHeartBeatsHeader().getResult();
        // The header is URL-safe Base64 of gzipped UTF-8 JSON, so it is unwound in that order:
        // decode, gunzip, parse.
        byte[] gzipped = Base64.decode(header, Base64.URL_SAFE);
        try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(gzipped))) {
            JSONObject root = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            assertEquals("2", root.getString("version"));
            return root.getJSONArray("heartbeats");
        }
    }

    @Test
    public void storedHeartbeatComesBackInTheHeaderOnce() throws Exception {
        DefaultHeartBeatController heartbeats =
                controller(Collections.singleton(new HeartBeatConsumer() { }));
        heartbeats.registerHeartBeat().getResult();
        SimpleDateFormat utcDay = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        utcDay.setTimeZone(TimeZone.getTimeZone("UTC"));

        JSONArray sent = heartbeats(heartbeats);
        assertEquals(1, sent.length());
        assertEquals("fire-test/1.0", sent.getJSONObject(0).getString("agent"));
        assertEquals("[\"" + utcDay.format(new Date()) + "\"]",
                sent.getJSONObject(0).getJSONArray("dates").toString());
        // Reading the header again gives an empty array, because building the first header
        // consumed the stored heartbeat.
        assertEquals(0, heartbeats(heartbeats).length());
    }

    @Test
    public void globalHeartbeatOnceADayAndNoneWithoutConsumers() throws Exception {
        DefaultHeartBeatController heartbeats = controller(Collections.emptySet());
        // The first code asked for on a day is GLOBAL, and a second request the same day gives
        // NONE.
        assertEquals(HeartBeatInfo.HeartBeat.GLOBAL, heartbeats.getHeartBeatCode("fire-test"));
        assertEquals(HeartBeatInfo.HeartBeat.NONE, heartbeats.getHeartBeatCode("fire-test"));

        heartbeats.registerHeartBeat().getResult();
        // With no consumers, registerHeartBeat stores nothing, so the header carries an empty
        // heartbeats array.
        assertEquals(0, heartbeats(heartbeats).length());
        assertEquals(kotlin.KotlinVersion.CURRENT.toString(), KotlinDetector.detectVersion());
    }
}
