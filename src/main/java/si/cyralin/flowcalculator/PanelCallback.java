package si.cyralin.flowcalculator;

/**
 * Visibility contract whose show method is named show2, unlike the other three.
 */
public interface PanelCallback {

    public void show2();
    public void hide();
}
