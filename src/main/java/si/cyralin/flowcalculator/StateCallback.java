package si.cyralin.flowcalculator;

/**
 * The trapezoidal channel tab as the calculate and clear menu items reach it.
 */
public interface StateCallback {

    public void show();
    public void hide();
}
