package si.cyralin.flowcalculator;

/**
 * Two-method visibility contract: show and hide, no arguments.
 */
public interface ResultCallback {

    public void show();
    public void hide();
}
