package si.cyralin.flowcalculator;

/**
 * The rectangular channel tab as the calculate and clear menu items reach it.
 */
public interface ResultCallback {

    public void show();
    public void hide();
}
