package app.metronome;

/**
 * Resource ids of the string arrays that fill the dialogs' spinners.
 */
public abstract class ArrayIds {

    public static int barsOptions = 2130903042;
    public static int beatOptions = 2130903043;
    public static int bpmOptions = 2130903044;
    public static int noteValueOptions = 2130903045;
}
