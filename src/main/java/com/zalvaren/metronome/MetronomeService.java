package com.zalvaren.metronome;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import resources.IconIds;
import resources.RawIds;
import app.metronome.StringIds;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Foreground service that plays the metronome on a worker thread. Settings come from the start
 * intent and then from local broadcasts. They are volatile so the loop picks them up on its next
 * tick.
 */
public class MetronomeService extends Service {

    private Thread workerThread;
    private volatile boolean running = false;
    private volatile boolean applyEnvelope = true;

    private volatile int bpm = 120;
    private volatile String waveform = "sine";
    private volatile int volume = 100; // 0-100
    private volatile boolean accentEnabled    = false;
    private volatile int subdivision = 1;
    private volatile int beats = 4;
    private volatile double bpmMultiplier = 1;
    private volatile int pitch = 12;

    private AudioTrack audioTrack;

    private short[] samples;
    private int sampleCount;

    private BroadcastReceiver waveformReceiver;
    private BroadcastReceiver volumeReceiver;
    private BroadcastReceiver accentReceiver;
    private BroadcastReceiver subdivisionReceiver;
    private BroadcastReceiver beatsReceiver;
    private BroadcastReceiver bpmReceiver;
    private BroadcastReceiver bpmMultiplierReceiver;
    private BroadcastReceiver pitchReceiver;

    private final int notificationId = 1;
    private final String channelId = "MetronomeChannel";

    @Override
    public void onCreate(){
        super.onCreate();
        createNotificationChannel();
        registerWaveformReceiver();
        registerVolumeReceiver();
        registerAccentReceiver();
        registerSubdivisionReceiver();
        registerBeatsReceiver();
        registerBpmReceiver();
        registerBpmMultiplierReceiver();
        registerPitchReceiver();


    }


    @Override
    public void onDestroy(){
        // Must be cleared before the join below, or the play loop never leaves its while (running)
        // and the join waits forever.
        running = false;
        LocalBroadcastManager.getInstance(this).unregisterReceiver(waveformReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(volumeReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(accentReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(subdivisionReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(beatsReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bpmReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bpmMultiplierReceiver);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(pitchReceiver);

        // Join thread
        if (workerThread != null) {
            try {
                // Blocks the main thread until the loop finishes its current write, which is up to
                // one tick.
                workerThread.join();  // wait for the metronome thread to exit
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        stopForeground(true);
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            // Defaults only apply when an extra is absent. A missing "bpm" gives 60 here, not the
            // field's initial 120.
            bpm = intent.getIntExtra("bpm", 60);
            waveform = intent.getStringExtra("waveform");
            volume = intent.getIntExtra("volume", 100);
            accentEnabled = intent.getBooleanExtra("accentEnabled", false);
            subdivision = intent.getIntExtra("subdivision",1);
            beats = intent.getIntExtra("beats",4);
            bpmMultiplier = intent.getDoubleExtra("bpmMultiplier",1);
            pitch = intent.getIntExtra("pitch",12);
        }
        running = true;
        // Goes into the foreground before the audio thread starts, so playback never runs as a
        // plain background service.
        startForeground(notificationId, buildNotification());
        if ("sample".equals(waveform)) {
            loadSample();
        }
        workerThread = new Thread(new Runnable() {
            @Override
            public void run() {
                playLoop();
            }
        });
        workerThread.start();
        // A sticky restart delivers a null intent. The fields then keep their current values.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        // Stop service immediately
        stopSelf();
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Not bindable; control is only through start intents and local broadcasts.
        return null;
    }

    /**
     * Decoded PCM: samples holds interleaved 16-bit values for all channels.
     */
    private class WavData {
        int sampleRate;
        short channels;
        short bitsPerSample;
        short[] samples;
    }

    private int readLittleEndianInt(DataInputStream in) throws IOException {
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        int b3 = in.readUnsignedByte();
        int b4 = in.readUnsignedByte();
        // Assembles bytes least significant first. Example: bytes 44 AC 00 00 give 0xAC44 = 44100.
        // A high top byte makes the int negative.
        return (b1) | (b2 << 8) | (b3 << 16) | (b4 << 24);
    }

    private short readLittleEndianShort(DataInputStream in) throws IOException {
        int b1 = in.readUnsignedByte();
        int b2 = in.readUnsignedByte();
        return (short) (b1 | (b2 << 8));
    }

    private WavData readWavFile(InputStream res) throws IOException {
        DataInputStream dataIn = new DataInputStream(res);

        // --- RIFF header ---
        byte[] riffHeader = new byte[12];
        dataIn.readFully(riffHeader);

        String riff = new String(riffHeader, 0, 4, "ASCII");
        if (!"RIFF".equals(riff)) throw new IOException("Invalid WAV file: missing 'RIFF'");
        String wave = new String(riffHeader, 8, 4, "ASCII");
        if (!"WAVE".equals(wave)) throw new IOException("Invalid WAV file: missing 'WAVE'");

        int sampleRate = 44100;
        short channels = 1;
        short bitsPerSample = 16;
        short[] rawSamples = null;

        boolean fmtChunkFound = false;
        boolean dataChunkFound = false;

        // Reads chunk headers until both "fmt " and "data" are found. A file lacking either ends
        // in an EOFException from readFully.
        while (!fmtChunkFound || !dataChunkFound) {
            // Each chunk: 4 bytes ID + 4 bytes size
            byte[] chunkHeader = new byte[8];
            dataIn.readFully(chunkHeader);

            String chunkId = new String(chunkHeader, 0, 4, "ASCII");
            int chunkSize = readLittleEndianIntAt(chunkHeader, 4);

            if ("fmt ".equals(chunkId)) {
                byte[] fmtBytes = new byte[chunkSize];
                dataIn.readFully(fmtBytes);

                // Parses fmt from its own buffer, so any extension bytes past the 16 read here
                // were consumed with the chunk.
                DataInputStream fmtIn = new DataInputStream(new ByteArrayInputStream(fmtBytes));
                short audioFormat = readLittleEndianShort(fmtIn);
                channels = readLittleEndianShort(fmtIn);
                sampleRate = readLittleEndianInt(fmtIn);
                readLittleEndianInt(fmtIn); // byte rate
                readLittleEndianShort(fmtIn); // block align
                bitsPerSample = readLittleEndianShort(fmtIn);

                // Checked only after all fields are read. Only format 1 (integer PCM) is accepted.
                if (audioFormat != 1) {
                    throw new IOException("Unsupported audio format: " + audioFormat);
                }
                fmtChunkFound = true;
            } else if ("data".equals(chunkId)) {
                byte[] dataBytes = new byte[chunkSize];
                dataIn.readFully(dataBytes);

                // If "data" comes before "fmt ", the 16-bit default is used here. The count is of
                // 16-bit values across all channels, not frames: 8820 bytes of stereo gives 4410
                // values, 2205 per channel.
                int sampleValueCount = chunkSize / (bitsPerSample / 8);
                rawSamples = new short[sampleValueCount];

                if (bitsPerSample == 16) {
                    for (int i = 0; i < sampleValueCount; i++) {
                        int idx = i * 2;
                        int low = dataBytes[idx] & 0xFF;
                        int high = dataBytes[idx + 1] & 0xFF;
                        rawSamples[i] = (short)(high << 8 | low);
                    }
                } else {
                    throw new IOException("Only 16-bit WAV files are supported");
                }

                dataChunkFound = true;
            } else {
                // Skip unknown chunk
                dataIn.skipBytes(chunkSize);
            }
        }

        dataIn.close();

        WavData result = new WavData();
        result.sampleRate = sampleRate;
        result.channels = channels;
        result.bitsPerSample = bitsPerSample;
        result.samples = rawSamples;

        return result;
    }

    private void registerAccentReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_ACCENT");
        // A missing extra keeps the current setting, because the current field value is the
        // default. The other receivers do the same.
        accentReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                accentEnabled = intent.getBooleanExtra("accentEnabled", accentEnabled);


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(accentReceiver, filter);
    }

    private void registerBeatsReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_BEATS");
        beatsReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                beats = intent.getIntExtra("beats", beats);


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(beatsReceiver, filter);
    }

    private void registerBpmReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_BPM");
        bpmReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int newBpm = intent.getIntExtra("bpm", bpm);
                // Ignored unless positive, because the tick length divides by bpm.
                if(newBpm > 0) {
                    bpm = newBpm;
                }


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(bpmReceiver, filter);
    }

    private void registerBpmMultiplierReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_BPM_MULT");
        bpmMultiplierReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                double newBpmMult = intent.getDoubleExtra("bpmMultiplier", bpmMultiplier);
                // Also a divisor of the tick length, so only positive values are accepted.
                if(newBpmMult > 0) {
                    bpmMultiplier = newBpmMult;
                }


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(bpmMultiplierReceiver, filter);
    }

    private void registerPitchReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_PITCH");
        pitchReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                int newPitch = intent.getIntExtra("pitch", pitch);
                // Negative pitch is rejected; 0 lowers the base tone by 5 semitones.
                if(newPitch >= 0) {
                    pitch = newPitch;
                }


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(pitchReceiver, filter);
    }

    private void registerSubdivisionReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_SUBDIVISION");
        subdivisionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                subdivision = intent.getIntExtra("subdivision", subdivision);


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(subdivisionReceiver, filter);
    }

    private void registerVolumeReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_VOLUME");
        volumeReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                volume = intent.getIntExtra("volume", volume);


            }

        };
        LocalBroadcastManager.getInstance(this).registerReceiver(volumeReceiver, filter);
    }

    private void registerWaveformReceiver() {
        IntentFilter filter = new IntentFilter("com.zalvaren.metronome.ACTION_CHANGE_WAVEFORM");
        waveformReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Switching to "sample" loads the WAV here on the receiver's thread. The synth
                // loop also reloads it before handing over.
                String newWaveform = intent.getStringExtra("waveform");
                if (newWaveform != null) {
                    waveform = newWaveform;
                    if ("sample".equals(waveform)) {
                        loadSample();
                    }
                }
            }
        };
        LocalBroadcastManager.getInstance(this).registerReceiver(waveformReceiver, filter);
    }

    private int readLittleEndianIntAt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) |
                ((bytes[offset + 1] & 0xFF) << 8) |
                ((bytes[offset + 2] & 0xFF) << 16) |
                ((bytes[offset + 3] & 0xFF) << 24);
    }

    /**
     * Averages each frame of numChannels interleaved values into one. The sum is an int, so it
     * cannot overflow before the division. Example: stereo pair (1000, -3000) gives -1000. A
     * trailing partial frame is dropped by the integer division.
     */
    private short[] averageChannels(short[] interleaved, int numChannels) {
        int totalSamples = interleaved.length / numChannels;
        short[] mono = new short[totalSamples];
        for (int i = 0; i < totalSamples; i++) {
            int sum = 0;
            for (int c = 0; c < numChannels; c++) {
                sum += interleaved[i * numChannels + c];
            }
            mono[i] = (short) (sum / numChannels);
        }
        return mono;
    }

    private void createNotificationChannel() {
        // Notification channels exist only on API 26 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(
                    channelId, "Metronome Service Channel", NotificationManager.IMPORTANCE_LOW);
            channel.setDescription("Channel for Metronome Service");
            NotificationManager manager = getSystemService(NotificationManager.class);
            manager.createNotificationChannel(channel);
        }
    }

    /**
     * Fills buffer with a tone of size samples and zeros for the rest. Only the first size
     * entries sound.
     */
    private void renderTone(short[] buffer, int size, String waveformType, boolean accented, boolean firstBeat) {
        int sampleRate = 44100;

        double baseFrequency = 880;
        // Example: pitch 12 gives 880 * 2^(7/12), about 1318.5 Hz; pitch 5 gives exactly 880 Hz.
        double freq =baseFrequency * Math.pow(2,(pitch-5)/12.0);
        if (accented) {
            // The accent sounds one octave higher.
            freq *= Math.pow(2,1);
            Log.d("FREQ",String.valueOf(freq));
        }
        // With subdivisions, every tick except the first of a beat drops 5 semitones. With
        // subdivision 1, firstBeat is never consulted.
        if(subdivision != 1) {
            if (!firstBeat) {
                freq *= Math.pow(2, -5.0 / 12);
                Log.d("FREQ", String.valueOf(freq));

            }
        }
        // Volume 100 gives 26213.6 (80% of full scale). An accent raises that to about 31456,
        // still under the 32767 cap. The cap matters only for volume above 100.
        double volAmp = ((double) volume / 100) * Short.MAX_VALUE * .8;
        if (accented) {
            volAmp *= 1.2;
        }
        if (volAmp > Short.MAX_VALUE) volAmp = Short.MAX_VALUE;
        for (int i = 0; i < buffer.length; i++) {
            if (i < size) {
                double t = (double) i / sampleRate;
                double angle = 2 * Math.PI * freq * t;
                double val;
                switch (waveformType) {
                    case "square":
                        val = volAmp * Math.signum(Math.sin(angle));
                        break;
                    case "sawtooth":
                        // Sawtooth formula: (2 * (t * freq - Math.floor(t * freq + 0.5))) * amplitude
                        double phase = t * freq;
                        // Value in [-1, 1), then scaled to volAmp.
                        val = 2 * (phase - Math.floor(phase + 0.5));
                        val *= volAmp;
                        break;
                    case "triangle":
                        double p = t * freq;
                        // |2 * (p - round(p))| lies in [0, 1], so the triangle spans [-1, 1].
                        val = 2 * Math.abs(2 * (p - Math.floor(p + 0.5))) - 1;
                        val *= volAmp;
                        break;
                    case "sine":
                    default:
                        val = volAmp * Math.sin(angle);
                        break;
                }

                // Envelope: fade in/out over first/last 3ms
                int fadeSamples = (int)(sampleRate * 0.003);
                if (applyEnvelope) {
                    if (i < fadeSamples) val *= (double) i / fadeSamples;
                    else if (i >= size - fadeSamples) val *= (double) (size - i) / fadeSamples;
                }

                if (val > Short.MAX_VALUE) val = Short.MAX_VALUE;
                if (val < Short.MIN_VALUE) val = Short.MIN_VALUE;

                buffer[i] = (short) val;
            } else {
                buffer[i] = 0;
            }
        }
    }

    private Notification buildNotification() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // FLAG_IMMUTABLE is mandatory for PendingIntents from API 31. CLEAR_TOP with SINGLE_TOP
        // brings an existing MainActivity forward instead of stacking a new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        return new NotificationCompat.Builder(MetronomeService.this, channelId)
                .setContentTitle(getString(StringIds.notificationTitle))
                .setContentText(getString(StringIds.notificationText))
                .setSmallIcon(IconIds.notificationIcon)
                .setContentIntent(pendingIntent)
                .setOngoing(true)
                .build();
    }

    private void loadSample() {
        try {
            WavData wav = readWavFile(getResources().openRawResource(RawIds.metronomeSample));
            samples = wav.samples;
            sampleCount = samples.length;

            // Validate sample rate
            if (wav.sampleRate != 44100) {
                // Only logged. Playback still runs at 44100 Hz, so a sample recorded at another
                // rate plays at a shifted speed and pitch.
                Log.w("MetronomeService", "Sample rate mismatch: sample is " + wav.sampleRate + "Hz, expected 44100Hz");
            }

            // Convert stereo to mono if needed
            if (wav.channels != 1) {
                samples = averageChannels(samples, wav.channels);
                sampleCount = samples.length;
            }

        } catch (IOException e) {
            e.printStackTrace();
            // An empty array makes every sample tick copy nothing, so ticks become silence instead
            // of failing.
            samples = new short[0]; // fallback silence
            sampleCount = 0;
        }
    }

    /**
     * The waveform at thread start picks the loop. Later changes are handled by the loops handing
     * over to each other.
     */
    private void playLoop() {
        if ("sample".equals(waveform)) {
            playSampleLoop();
        } else {
            playSynthLoop();
        }
    }

    /**
     * Plays the loaded WAV at the start of every tick and pads the rest of the tick with zeros.
     * The blocking stream write paces the loop, so tempo comes from the buffer length.
     */
    private void playSampleLoop() {
        int sampleRate = 44100;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);

        audioTrack = new AudioTrack(
                AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM);

        audioTrack.play();
        int currentBeat = 0;
        int subDivtracker = 0;
        while (running) {
            // The track is released before the hand-over because playSynthLoop creates its own on
            // this same thread.
            if (!"sample".equals(waveform)) {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.release();
                playSynthLoop();
                return;
            }
            // The value is in seconds. Example: bpm 120, multiplier 1, subdivision 2 gives 60 /
            // 120 / 2 = 0.25 s.
            double tickSeconds = 60.0 / (bpm * bpmMultiplier) / subdivision;    // seconds between beats

            // 44100 * 0.25 = 11025 samples per tick. New settings take effect from the next tick.
            int size = (int) (sampleRate * tickSeconds);
            short[] fullBuffer = new short[size];

            boolean accentPlace;
            boolean beatStart;
            // A new main beat starts every subdivision ticks. The broadcast beat is numbered
            // 1..beats: with beats 4, currentBeat 8 gives 8 % 4 = 0, sent as 4.
            if (subDivtracker % subdivision == 0) {
                currentBeat++;
                int tempBeat = currentBeat % beats;
                if (tempBeat == 0) {
                    tempBeat = beats;
                }

                Intent beatIntent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_CURRENTBEAT");
                beatIntent.putExtra("currentBeat", tempBeat);
                LocalBroadcastManager.getInstance(this).sendBroadcast(beatIntent);
            }
            // Counted after the beat check. From here on, a remainder of 1 marks the first tick of
            // a beat; with subdivision 1, where x % 1 is always 0, every tick starts a beat.
            subDivtracker++;
            accentPlace = (accentEnabled && (currentBeat % beats == 1) ) && (subdivision == 1 || subDivtracker % subdivision == 1);
            beatStart = subdivision == 1 || subDivtracker % subdivision == 1;

            // A sample longer than the tick is cut off; a shorter one leaves silence after it.
            int lengthToCopy = Math.min(sampleCount, size);

            for (int j = 0; j < lengthToCopy; j++) {
                int scaled = samples[j];
                if (accentPlace) {
                    scaled = (int) (scaled * 1.2);
                }
                if (!beatStart) {
                    scaled = (int) (scaled * .8);
                }
                // Integer math: a sample value of 10000 at volume 50 gives 5000. Clamped before the
                // cast, which would otherwise wrap a loud accent around to the other sign.
                fullBuffer[j] = (short) Math.max(Short.MIN_VALUE, Math.min(Short.MAX_VALUE, scaled * volume / 100));
            }

            for (int k = 0; k < fullBuffer.length; k++) {
                if (fullBuffer[k] > Short.MAX_VALUE) fullBuffer[k] = Short.MAX_VALUE;
                else if (fullBuffer[k] < Short.MIN_VALUE) fullBuffer[k] = Short.MIN_VALUE;
            }


            if (lengthToCopy < size) {
                for (int j = lengthToCopy; j < size; j++) {
                    fullBuffer[j] = 0;
                }
            }

            if(audioTrack != null) {
                audioTrack.write(fullBuffer, 0, fullBuffer.length);
            }

        }
        audioTrack.stop();
        audioTrack.release();
    }

    /**
     * Renders a 30 ms click at the start of each tick, followed by silence. The blocking write
     * paces the tempo as in the sample loop.
     */
    private void playSynthLoop() {
        int sampleRate = 44100;
        int bufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC,
                sampleRate,
                AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT,
                bufferSize,
                AudioTrack.MODE_STREAM);

        audioTrack.play();
        int duration = 30;
        // 44100 * 30 / 1000 = 1323 samples of tone per tick.
        int markerSize = (int) (sampleRate * duration / 1000.0);
        int currentBeat = 0;
        int subDivTracker = 0;
        while (running) {
            // Reloads the WAV here so the sample loop starts with current samples, then hands over
            // on this thread.
            if ("sample".equals(waveform)) {
                audioTrack.pause();
                audioTrack.flush();
                audioTrack.release();
                loadSample();
                playSampleLoop();
                return;
            }
            double tickSeconds = 60.0 / (bpm * bpmMultiplier) / subdivision;    // seconds between beats

            int size = (int) (sampleRate * tickSeconds);
            short[] fullBuffer = new short[size];

            boolean accentPlace;
            boolean firstBeat;
            if (subDivTracker % subdivision == 0) {
                currentBeat++;
                int tempBeat = currentBeat % beats;
                if (tempBeat == 0) {
                    tempBeat = beats;
                }

                Intent beatIntent = new Intent("com.zalvaren.metronome.ACTION_CHANGE_CURRENTBEAT");
                beatIntent.putExtra("currentBeat", tempBeat);
                LocalBroadcastManager.getInstance(this).sendBroadcast(beatIntent);
            }

            subDivTracker++;
            // With subdivision 1, x % 1 is always 0 and never 1, so the accent is decided from the
            // beat alone.
            if(subdivision == 1) {
                accentPlace = (accentEnabled && (currentBeat % beats == 1));
            } else {
                accentPlace = (accentEnabled && (currentBeat%beats == 1) && subDivTracker%subdivision == 1);

            }

            firstBeat = (subDivTracker%subdivision == 1);

            renderTone(fullBuffer, markerSize, waveform, accentPlace, firstBeat);


            if(audioTrack != null) {
                audioTrack.write(fullBuffer, 0, fullBuffer.length);
            }
        }
        audioTrack.stop();
        audioTrack.release();
    }

}
