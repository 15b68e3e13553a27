package jake.adventure.pirateoworld.utils;

import com.badlogic.gdx.graphics.OrthographicCamera;

/**
 * Holds the 800x480 screen camera that the menu and the shop clip against.
 */
public class CamHandler {
    private OrthographicCamera cam;

    public CamHandler(OrthographicCamera cam) {
        this.cam = cam;
    }

    public OrthographicCamera getCam() {
        return cam;
    }
}
