package si.cyralin.flowcalculator;

/**
 * The circular pipe tab as the calculate and clear menu items reach it.
 */
public interface PanelCallback {

    public void show();
    public void hide();
}
