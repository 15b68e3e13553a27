package jake.adventure.pirateoworld.utils;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

import jake.adventure.pirateoworld.blueprints.DynamicObject;
import jake.adventure.pirateoworld.blueprints.Helper;
import jake.adventure.pirateoworld.entities.Tsunami;
import jake.adventure.pirateoworld.screens.Game;

// Area that starts the tsunamis matching its target value when triggered
public class TsunamiTriggered extends Helper {
    public Rectangle boundingBox;
    private Game game;
    private int target;

    /**
     * Create a tsunami trigger
     * @param game reference to the Game screen
     * @param object the map object describing the trigger area
     */
    public TsunamiTriggered(Game game, MapObject object) {
        super(game);
        this.game = game;
        // The "target" property is read as a String and parsed, so a missing or non-numeric value
        // makes construction throw.
        target = Integer.parseInt(object.getProperties().get("target", String.class));

        boundingBox = new Rectangle();
        // The map object must be a rectangle; any other shape throws ClassCastException here.
        Rectangle rec = ((RectangleMapObject) object).getRectangle();
        // The values are copied into a separate Rectangle rather than keeping the map object's
        // one.
        boundingBox.set(rec.x, rec.y, rec.width, rec.height);
    }

    /**
     * Starts every tsunami that contains the target value
     */
    public void triggered() {
        if (active) {
            for (DynamicObject object : game.objects) {
                if (object instanceof Tsunami) {
                    Tsunami tsunamiObject = (Tsunami) object;
                    if (tsunamiObject.containValue(target)) {
                        tsunamiObject.start();
                    }
                }
            }
            // Cleared even when no tsunami matched the target, so a trigger is spent after its
            // first activation.
            active = false; // Can only set off once
        }
    }

    @Override
    public void update(float delta) {

    }

    @Override
    public void drawDebug() {
        debug.rect(boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
    }
}
