package si.cyralin.flowcalculator;

/**
 * Two-method visibility contract; separate type from ScreenCallback despite identical methods.
 */
public interface StateCallback {

    public void show();
    public void hide();
}
