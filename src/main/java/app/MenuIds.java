package app;

import com.zalvaren.metronome.R;

/**
 * Menu resource ids inflated by the activity.
 */
public abstract class MenuIds {

    public static int menu_main = R.menu.menu_main;
}
