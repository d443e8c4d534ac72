package si.cyralin.flowcalculator;

/**
 * The triangular channel tab as the calculate and clear menu items reach it.
 */
public interface ScreenCallback {

    public void show();
    public void hide();
}
