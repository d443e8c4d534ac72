package si.cyralin.flowcalculator;

/**
 * Two-method visibility contract, the same shape as ResultCallback and StateCallback.
 */
public interface ScreenCallback {

    public void show();
    public void hide();
}
