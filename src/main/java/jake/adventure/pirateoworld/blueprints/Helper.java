package jake.adventure.pirateoworld.blueprints;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;

import jake.adventure.pirateoworld.screens.Game;

/**
 * An area of the level that acts on the game. active is true until the helper is spent.
 */
public abstract class Helper {
	public boolean active = true;
	protected ShapeRenderer debug;

	public Helper(Game game) {
		debug = game.getMain().debug;
	}

	public abstract void update(float delta);

	/** Outlines the area; the caller begins and ends debug. */
	public abstract void drawDebug();
}
