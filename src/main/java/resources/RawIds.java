package resources;

import com.zalvaren.metronome.R;

/**
 * Raw resource ids read by the service.
 */
public abstract class RawIds {

    public static int metronomeSample = R.raw.metronome_sample;
}
