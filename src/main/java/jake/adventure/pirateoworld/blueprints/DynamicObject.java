package jake.adventure.pirateoworld.blueprints;

import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.utils.BaseClass;

/**
 * A game object that moves: velocity is in pixels per second.
 */
public abstract class DynamicObject extends BaseClass {
	public Rectangle boundingBox;
	public Vector2 velocity = new Vector2();

	public DynamicObject(Main main) {
		super(main);
	}

	public abstract void update(float delta);

	/** Draws inside the batch's begin and end, in world coordinates. */
	public abstract void draw();
}
