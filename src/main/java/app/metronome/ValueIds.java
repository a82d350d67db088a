/*
 * Three public static integer ids named for beat display states.
 */
package app.metronome;

public abstract class ValueIds {

    public static int beat_active = 2131231061;
    public static int beat_idle = 2131231063;
    public static int beat_upcoming = 2131231064;
}
