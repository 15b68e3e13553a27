package jake.adventure.pirateoworld.utils;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.interfaces.Communicator;

/**
 * What screens and objects share from Main. Built after Main.create has made prefs, batch and
 * assets.
 */
public class BaseClass {
    protected Main main;
    protected Preferences prefs;
    protected Communicator platform;
    protected SpriteBatch batch;
    protected Assets assets;

    public BaseClass(Main main) {
        this.main = main;
        prefs = main.prefs;
        platform = main.communicator;
        batch = main.batch;
        assets = main.assets;
    }
}
