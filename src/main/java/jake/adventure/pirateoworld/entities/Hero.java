package jake.adventure.pirateoworld.entities;

import com.badlogic.gdx.math.Rectangle;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.blueprints.DynamicObject;
import jake.adventure.pirateoworld.values.Physics;

/**
 * The player. It runs right at PLAYER_SPEED, jumps on a touch while it stands, and lands on the
 * level's ground. boundingBox is null until a level places it.
 */
public class Hero extends DynamicObject {
	private static final float WIDTH = 40, HEIGHT = 60, JUMP = 700;
	private int size = 1;
	public boolean onGround;

	public Hero(Main main) {
		super(main);
	}

	/** Puts the hero at (x, y), running and not yet on the ground. */
	public void place(float x, float y) {
		boundingBox = new Rectangle(x, y, WIDTH * size, HEIGHT * size);
		velocity.set(Physics.PLAYER_SPEED, 0);
		onGround = false;
	}

	/** 1 is the normal size. */
	public void setSize(int size) {
		this.size = size;
		if (boundingBox != null) boundingBox.setSize(WIDTH * size, HEIGHT * size);
	}

	@Override
	public void update(float delta) {
		if (onGround && main.justTouched) velocity.y = JUMP;
		// PLAYER_GRAVITY is the change of velocity per 1/60 s.
		velocity.y -= Physics.PLAYER_GRAVITY * delta * 60;
		onGround = false;

		// Horizontal first: the side of a ground block stops the hero.
		boundingBox.x += velocity.x * delta;
		for (Rectangle g : main.game.ground)
			if (boundingBox.overlaps(g)) boundingBox.x = g.x - boundingBox.width;

		boundingBox.y += velocity.y * delta;
		for (Rectangle g : main.game.ground) {
			if (boundingBox.overlaps(g)) {
				if (velocity.y < 0) {
					boundingBox.y = g.y + g.height;
					onGround = true;
				}
				else boundingBox.y = g.y - boundingBox.height;
				velocity.y = 0;
			}
		}
	}

	@Override
	public void draw() {
		batch.draw(assets.heroR, boundingBox.x, boundingBox.y, boundingBox.width, boundingBox.height);
	}
}
