/*
 * Robolectric tests that run the playback service and check the audio it writes, the beat
 * broadcasts it sends and how the main screen follows them. The Track shadow intercepts AudioTrack
 * writes, copies each buffer into BUFS and holds the worker once limit buffers are recorded;
 * await(n) raises limit to n and waits for n buffers, so a test sees exactly n ticks and a
 * broadcast sent between awaits can only reach later ticks. Tick lengths follow floor(2646000 /
 * (bpm × multiplier × subdivision)), that is 60 s at 44100 samples per second, e.g. 130 × 1.5 × 2
 * gives 6784. stop() releases the worker, destroys each started service and resets the shared
 * state.
 */
package com.zalvaren.metronome;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.content.*;
import android.content.res.Resources;
import android.media.AudioTrack;
import android.os.Bundle;
import android.os.Looper;
import android.widget.SeekBar;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import app.metronome.*;
import java.io.*;
import java.nio.*;
import java.util.*;
import org.junit.*;
import org.robolectric.*;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.*;
import org.robolectric.shadows.*;

/**
 * Applied to every test, so each buffer the service writes passes through Track.
 */
@Config(shadows = PlaybackTest.Track.class)
public class PlaybackTest extends AppTest {
    /**
     * Prefix of the action names the service and the screen exchange.
     */
    static final String A = "com.zalvaren.metronome.ACTION_CHANGE_";
    /**
     * Buffers recorded so far, shared by the audio worker and the test thread; its monitor also
     * guards limit and open.
     */
    static final List<short[]> BUFS = new ArrayList<>();
    /**
     * Recorded count at which write blocks; at 0 the worker stops after its first buffer until
     * await raises it.
     */
    static int limit;
    /**
     * When true, write neither records nor blocks, letting teardown run the worker out.
     */
    static boolean open;
    /**
     * Bytes returned for every raw resource while the Raw shadow is active.
     */
    static byte[] wav;

    /** Records each buffer, then holds the worker once `limit` buffers are recorded. */
    @Implements(AudioTrack.class)
    public static class Track extends ShadowAudioTrack {
        @Implementation
        protected int write(short[] d, int o, int n) {
            synchronized (BUFS) {
                // The range is copied so later writes into the same array cannot change recorded
                // ticks.
                if (!open) BUFS.add(Arrays.copyOfRange(d, o, o + n));
                try {
                    // Always waits at least once, releasing the monitor, then keeps waiting while
                    // the count has reached limit, which holds the worker right after it records
                    // buffer number limit.
                    do BUFS.wait(1); while (!open && BUFS.size() >= limit);
                } catch (InterruptedException e) {
                    // An interrupt ends the wait and reports the samples as written.
                    return n;
                }
            }
            return n;
        }
    }

    @Implements(Resources.class)
    public static class Raw extends ShadowResources {
        @Implementation
        protected InputStream openRawResource(int id) {
            return new ByteArrayInputStream(wav);
        }
    }

    final Application app = RuntimeEnvironment.getApplication();
    final List<ServiceController<MetronomeService>> services = new ArrayList<>();

    @After
    public void stop() {
        // The gate opens before destroying so a worker held in write is released; the reset
        // afterwards leaves empty buffers for the next test or case.
        synchronized (BUFS) { open = true; }
        services.forEach(ServiceController::destroy);
        services.clear();
        synchronized (BUFS) { BUFS.clear(); limit = 0; open = false; }
    }

    MetronomeService start(Intent i) {
        // Creates and starts the service with the intent, keeping its controller for teardown.
        services.add(Robolectric.buildService(MetronomeService.class, i).create().startCommand(0, 1));
        return services.get(services.size() - 1).get();
    }

    static List<short[]> await(int n) throws InterruptedException {
        // Gives the worker ten seconds to produce n buffers before failing.
        long end = System.currentTimeMillis() + 10000;
        synchronized (BUFS) {
            // Raising limit lets the held worker go on until n buffers are recorded; the returned
            // copy is not changed by later writes.
            limit = n;
            while (BUFS.size() < n) { assertTrue(System.currentTimeMillis() < end); BUFS.wait(10); }
            return new ArrayList<>(BUFS);
        }
    }

    static Intent act(String s) { return new Intent(A + s); }

    /**
     * Start intent with tempo, subdivision, beats, accent and waveform; callers add further
     * extras.
     */
    static Intent run(int bpm, int sub, int beats, boolean accent, String wave) {
        return new Intent().putExtra("bpm", bpm).putExtra("subdivision", sub).putExtra("beats", beats)
                .putExtra("accentEnabled", accent).putExtra("waveform", wave);
    }

    /**
     * Largest absolute sample in [from, to); 0 means silence.
     */
    static int peak(short[] b, int from, int to) {
        int m = 0;
        for (int i = from; i < to; i++) m = Math.max(m, Math.abs(b[i]));
        return m;
    }

    /**
     * Counts sign changes between neighbours, zero counting as positive; at equal lengths it grows
     * with frequency, so it compares pitches.
     */
    static int zc(short[] b) {
        int z = 0;
        for (int i = 1; i < b.length; i++) if ((b[i - 1] < 0) != (b[i] < 0)) z++;
        return z;
    }

    @Test
    public void startTogglePlaysAndLightsBeatsStopClears() throws Exception {
        // TONE 2 must reach the service as square and BEAT_VALUE 3 as multiplier 3.0, as the
        // extras check confirms.
        prefs().edit().putInt("TEMPO", 140).putInt("BEAT", 3).putInt("SUBDIVISIONS", 2).putInt("BEAT_VALUE", 3)
                .putBoolean("IS_ACCENT_FIRST_BEAT", false).putInt("PITCH", 7).putInt("TONE", 2).commit();
        MainActivity a = launch();
        a.findViewById(WidgetIds.toggle_start_stop).performClick();
        Intent i = shadowOf(app).getNextStartedService();
        assertEquals(MetronomeService.class.getName(), i.getComponent().getClassName());
        Bundle e = i.getExtras();
        assertEquals("[140, 3, 2, false, 3.0, 7, square]", Arrays.asList(e.get("bpm"), e.get("beats"),
                e.get("subdivision"), e.get("accentEnabled"), e.get("bpmMultiplier"), e.get("pitch"), e.get("waveform")).toString());

        Notification n = shadowOf(start(i)).getLastForegroundNotification();
        assertEquals(app.getString(StringIds.notificationTitle), n.extras.getString(Notification.EXTRA_TITLE));
        // The first tick has sound in its first 1323 samples.
        assertTrue(peak(await(1).get(0), 0, 1323) > 0);
        idle();
        int on = ValueIds.beat_active, off = ValueIds.beat_idle, next = ValueIds.beat_upcoming;
        // After one tick beat 1 is active and the other two beats are upcoming.
        assertEquals(List.of(on, next, next), lights(3));
        // With two subdivisions ticks 0, 1 and 2 are beat 1, its subdivision and beat 2, so three
        // ticks light beat 2.
        await(3);
        idle();
        assertEquals(List.of(off, on, off), lights(3));

        a.findViewById(WidgetIds.toggle_start_stop).performClick();
        assertEquals(MetronomeService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals(Collections.nCopies(16, off), lights(16));
    }

    @Test
    public void runningBeatsRaiseTempoEveryNBars() throws Exception {
        prefs().edit().putBoolean("INCREASE_TEMPO", true).putInt("INCREASE_TEMPO_BPM", 5)
                .putInt("INCREASE_TEMPO_BARS", 2).putInt("TEMPO", 110).putInt("BEAT", 2).commit();
        MainActivity a = launch();
        a.findViewById(WidgetIds.toggle_start_stop).performClick();
        start(shadowOf(app).getNextStartedService());
        // At 110 BPM a tick is floor(2646000 / 110) = 24054 samples; four ticks at two beats per
        // bar are two full bars, still at 110.
        assertEquals(24054, await(4).get(3).length);
        idle();
        assertEquals(110, prefs().getInt("TEMPO", 0));
        // The fifth tick is the downbeat after two bars, so the tempo rises by 5 to 115 and the
        // slider shows 115 − 30 = 85.
        await(5);
        idle();
        assertEquals(115, prefs().getInt("TEMPO", 0));
        assertEquals(85, ((SeekBar) a.findViewById(WidgetIds.tempo_seekbar)).getProgress());
        // The next tick is already at 115 BPM: floor(2646000 / 115) = 23008.
        assertEquals(23008, await(6).get(5).length);
    }

    @Test
    public void barCountingIgnoresRepeatedDownbeatAndCapsAt300() {
        prefs().edit().putBoolean("INCREASE_TEMPO", true).putInt("INCREASE_TEMPO_BPM", 3)
                .putInt("INCREASE_TEMPO_BARS", 2).putInt("TEMPO", 294).commit();
        MainActivity a = launch();
        a.findViewById(WidgetIds.toggle_start_stop).performClick();
        // No service runs here; the screen gets the beats directly. The repeated 1 at index 3 is
        // not a new bar, so downbeats count at 0, 2, 5, 7, 9, 11 and 13; the third, fifth and
        // seventh each end two bars and add 3, giving 297, 300 and then 303 held at 300.
        int[] beats = {1, 2, 1, 1, 2, 1, 2, 1, 2, 1, 2, 1, 2, 1};
        int[] tempo = {294, 294, 294, 294, 294, 297, 297, 297, 297, 300, 300, 300, 300, 300};
        for (int k = 0; k < beats.length; k++) {
            send(act("CURRENTBEAT").putExtra("currentBeat", beats[k]));
            assertEquals("beat " + k, tempo[k], prefs().getInt("TEMPO", 0));
        }
        // 300 − 30 = 270 on the slider.
        assertEquals(270, ((SeekBar) a.findViewById(WidgetIds.tempo_seekbar)).getProgress());
    }

    @Test
    public void synthTicksToneAccentSubdivisionAndBeatBroadcasts() throws Exception {
        List<Integer> beats = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            public void onReceive(Context c, Intent i) { beats.add(i.getIntExtra("currentBeat", 0)); }
        }, new IntentFilter(A + "CURRENTBEAT"));
        // 130 BPM × 1.5 × 2 subdivisions gives floor(2646000 / 390) = 6784 samples per tick.
        start(run(130, 2, 2, true, "sine").putExtra("bpmMultiplier", 1.5));
        List<short[]> b = await(5);
        idle();
        // Only main beats are broadcast: ticks 0, 2 and 4 give beats 1, 2 and 1 at two beats per
        // bar.
        assertEquals(Arrays.asList(1, 2, 1), beats);
        for (short[] t : b) {
            assertEquals(6784, t.length);
            // Each tick sounds up to sample 1323 and is silent after it.
            assertTrue(peak(t, 1250, 1323) > 0);
            assertEquals(0, peak(t, 1323, t.length));
        }
        // Ticks alternate beat and subdivision: tick 0 is the accented downbeat, 1 a subdivision,
        // 2 the unaccented beat 2.
        short[] accent = b.get(0), sub = b.get(1), plain = b.get(2);
        assertEquals(79, zc(plain), 2);
        // The accent is an octave up at 1.2 times the amplitude; the subdivision is five semitones
        // down, so its crossings scale by 2^(−5/12).
        assertEquals(2 * zc(plain), zc(accent), 3);
        assertEquals(1.2, peak(accent, 0, 1323) / (double) peak(plain, 0, 1323), 0.01);
        assertEquals(zc(plain) * Math.pow(2, -5 / 12.0), zc(sub), 3);
        // The pattern repeats with identical samples: tick 4 is the next downbeat and tick 3
        // another subdivision.
        assertArrayEquals(accent, b.get(4));
        assertArrayEquals(sub, b.get(3));
    }

    @Test
    public void broadcastsApplyFromNextTick() throws Exception {
        start(run(120, 1, 4, false, "sine"));
        short[] base = await(1).get(0);
        // bpm 0 is ignored, so the next tick stays at 120 BPM (22050 samples), while volume 50
        // halves the peak.
        send(act("BPM").putExtra("bpm", 0), act("VOLUME").putExtra("volume", 50));
        short[] t = await(2).get(1);
        assertEquals(22050, t.length);
        assertEquals(peak(base, 0, 1323) / 2.0, peak(t, 0, 1323), 2);
        // 130 BPM gives 20353 samples; pitch 0 halves the crossings of the default pitch, an
        // octave down.
        send(act("BPM").putExtra("bpm", 130), act("PITCH").putExtra("pitch", 0));
        t = await(3).get(2);
        assertEquals(20353, t.length);
        assertEquals(zc(base) / 2.0, zc(t), 2);
        // At 1.5 × 2 each tick is 6784 samples, and with two beats of two subdivisions an accented
        // downbeat comes every fourth tick, so ticks 3 to 10 hold two accents four apart.
        send(act("BPM_MULT").putExtra("bpmMultiplier", 1.5), act("SUBDIVISION").putExtra("subdivision", 2),
                act("BEATS").putExtra("beats", 2), act("ACCENT").putExtra("accentEnabled", true));
        List<Integer> accented = new ArrayList<>();
        List<short[]> b = await(11);
        for (int k = 3; k < 11; k++) {
            assertEquals(6784, b.get(k).length);
            // A tick counts as accented when its peak is over 10 % above the unaccented reference,
            // below the 1.2 accent gain.
            if (peak(b.get(k), 0, 1323) > 1.1 * peak(t, 0, 1323)) accented.add(k);
        }
        assertEquals(2, accented.size());
        assertEquals(4, accented.get(1) - accented.get(0));
    }

    /**
     * Expected sample tick: each sample times gain f, truncated, then scaled to volume 50 in
     * integer steps, zero-padded to the tick length.
     */
    static short[] scaled(short[] w, double f, int len) {
        short[] r = new short[len];
        for (int j = 0; j < w.length; j++) r[j] = (short) ((int) (w[j] * f) * 50 / 100);
        return r;
    }

    @Test
    public void sampleWaveformPlaysWavAtTickStart() throws Exception {
        byte[] file = app.getResources().openRawResource(R.raw.metronome_sample).readAllBytes();
        short[] w = new short[882];
        // Reads 882 16-bit little-endian samples after the 44-byte header, the layout wav() also
        // writes.
        ByteBuffer.wrap(file, 44, 1764).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(w);
        start(run(130, 2, 2, true, "sine").putExtra("volume", 50));
        await(1);
        // The switch comes after the first sine tick, so ticks from index 1 play the sample.
        send(act("WAVEFORM").putExtra("waveform", "sample"));
        List<short[]> b = await(4);
        // Sample ticks carry gains 1.2, 0.8 and 1, and 1.2 matches the accent ratio of the synth
        // test; 10176 is floor(2646000 / 260).
        assertArrayEquals(scaled(w, 1.2, 10176), b.get(1));
        assertArrayEquals(scaled(w, 0.8, 10176), b.get(2));
        assertArrayEquals(scaled(w, 1, 10176), b.get(3));
        // With one subdivision ticks are 20353 samples, and four of them at two beats per bar hold
        // exactly two accented ones.
        send(act("SUBDIVISION").putExtra("subdivision", 1));
        b = await(8);
        int accented = 0;
        for (int k = 4; k < 8; k++) {
            boolean up = Arrays.equals(scaled(w, 1.2, 20353), b.get(k));
            assertTrue(up || Arrays.equals(scaled(w, 1, 20353), b.get(k)));
            accented += up ? 1 : 0;
        }
        assertEquals(2, accented);
    }

    /**
     * Builds a 44-byte RIFF/WAVE header with the given format code, channel count and bit depth at
     * 44100 Hz, then the samples as 16-bit values; the data size always counts 2 bytes per sample.
     */
    static byte[] wav(int fmt, int ch, int bits, int... s) {
        ByteBuffer b = ByteBuffer.allocate(44 + 2 * s.length).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + 2 * s.length).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) fmt).putShort((short) ch).putInt(44100).putInt(44100 * ch * bits / 8)
                .putShort((short) (ch * bits / 8)).putShort((short) bits).put("data".getBytes()).putInt(2 * s.length);
        for (int v : s) b.putShort((short) v);
        return b.array();
    }

    @Test
    @Config(shadows = Raw.class)
    public void wavMonoAsIsStereoAveragedOthersSilent() throws Exception {
        // Mono 16-bit PCM plays as written; stereo frames are averaged, (1000 − 3000) / 2 = −1000
        // and (500 + 1500) / 2 = 1000; format code 3, 8-bit data and a file cut to 46 bytes, one
        // sample short of its declared data, each give silence.
        Object[][] cases = {
                {wav(1, 1, 16, 1000, -2000, 3000), new short[] {1000, -2000, 3000}},
                {wav(1, 2, 16, 1000, -3000, 500, 1500), new short[] {-1000, 1000}},
                {wav(3, 1, 16, 1000, 2000), new short[0]},
                {wav(1, 1, 8, 1000, 2000), new short[0]},
                {Arrays.copyOf(wav(1, 1, 16, 1000, 2000), 46), new short[0]}};
        for (Object[] c : cases) {
            wav = (byte[]) c[0];
            start(run(130, 2, 2, false, "sample"));
            // Expected samples are padded with zeros to the 10176-sample tick of 130 BPM with two
            // subdivisions.
            assertArrayEquals(Arrays.copyOf((short[]) c[1], 10176), await(1).get(0));
            // Destroys the service and resets the buffers before the next case; the @After call
            // then finds nothing left to destroy.
            stop();
        }
    }
}
