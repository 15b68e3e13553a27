package jake.adventure.pirateoworld.entities;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.blueprints.DynamicObject;

/**
 * A wave that waits until a trigger holding one of its values starts it, then rolls toward the
 * hero at SPEED. Its "values" property lists those values, e.g. "1,2".
 */
public class Tsunami extends DynamicObject {
	private static final float SPEED = 150;
	private int[] values;

	public Tsunami(Main main, MapObject object) {
		super(main);
		boundingBox = new Rectangle(((RectangleMapObject) object).getRectangle());
		String[] v = object.getProperties().get("values", String.class).split(",");
		values = new int[v.length];
		for (int i = 0; i < v.length; i++) values[i] = Integer.parseInt(v[i].trim());
	}

	public boolean containValue(int value) {
		for (int v : values) if (v == value) return true;
		return false;
	}

	/** The direction is fixed here: toward where the hero is now. */
	public void start() {
		velocity.x = main.player.boundingBox.x < boundingBox.x ? -SPEED : SPEED;
	}

	@Override
	public void update(float delta) {
		boundingBox.x += velocity.x * delta;
	}

	@Override
	public void draw() {
		batch.draw(assets.tsunamiR, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
	}
}
