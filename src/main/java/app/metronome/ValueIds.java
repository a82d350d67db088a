package app.metronome;

public abstract class ValueIds {

    public static int primaryId = 2131231061;
    public static int secondaryId = 2131231063;
    public static int tertiaryId = 2131231064;
}
