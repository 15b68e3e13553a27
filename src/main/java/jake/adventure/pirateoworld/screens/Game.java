/*
 * Loads a level from its Tiled map, then runs it frame by frame. update moves the hero, the waves
 * and the triggers, and ends the level when the hero falls, touches a wave or reaches the finish.
 * draw follows the hero with its own camera. playing gates update, so after fail or complete only
 * the dialog answer acts, either reloading the level or returning to the menu. postConstruct must
 * run before loadLevel.
 */
package jake.adventure.pirateoworld.screens;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.blueprints.DynamicObject;
import jake.adventure.pirateoworld.entities.Hero;
import jake.adventure.pirateoworld.entities.Tsunami;
import jake.adventure.pirateoworld.utils.BaseClass;
import jake.adventure.pirateoworld.utils.Dialog;
import jake.adventure.pirateoworld.utils.TsunamiTriggered;

/**
 * The level screen. A level is levels/levelN.tmx with one object layer whose objects are named
 * start, ground, finish, trigger (property "target") and tsunami (property "values").
 */
public class Game extends BaseClass {
	/**
	 * Select sizes levelDone and the level buttons from this, so levels/level0.tmx to level2.tmx
	 * must exist.
	 */
	public static final int LEVELS = 3;
	public int score;
	public String scoreString;
	public boolean ratedApp;
	public Array<DynamicObject> objects = new Array<DynamicObject>();
	public Array<TsunamiTriggered> triggers = new Array<TsunamiTriggered>();
	public Array<Rectangle> ground = new Array<Rectangle>();
	public Rectangle finish;
	private Hero hero;
	private OrthographicCamera cam;
	private int level;
	private String title;
	// False once the level is failed, completed or left: the hero stops.
	private boolean playing;

	public Game(Main main) {
		super(main);
		cam = new OrthographicCamera();
		cam.setToOrtho(false, 800, 480);
	}

	/**
	 * main.player is needed here because loadLevel places it on the start object.
	 */
	public void postConstruct() {
		hero = main.player;
	}

	public Main getMain() {
		return main;
	}

	public void loadLevel(int level) {
		this.level = level;
		// level is 0-based, so level 0 loads levels/level0.tmx and is titled Level 1.
		title = "Level " + (level + 1);
		objects.clear();
		triggers.clear();
		ground.clear();
		TiledMap map = new TmxMapLoader().load("levels/level" + level + ".tmx");
		for (MapObject o : map.getLayers().get(0).getObjects()) {
			// Every object must be a RectangleMapObject or this cast throws. Objects with names
			// not listed below are skipped.
			Rectangle r = ((RectangleMapObject) o).getRectangle();
			switch (o.getName()) {
			case "start": hero.place(r.x, r.y); break;
			case "ground": ground.add(r); break;
			case "finish": finish = r; break;
			case "trigger": triggers.add(new TsunamiTriggered(this, o)); break;
			case "tsunami": objects.add(new Tsunami(main, o)); break;
			}
		}
		map.dispose();
		playing = true;
		main.log(title + " loaded");
	}

	public void update(float delta) {
		// Setting backDelay to 0.5 blocks this check until it drops below zero again, so a held
		// key leaves only once.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			playing = false;
			main.chgScreen(Main.MENU);
		}
		if (!playing) return;

		// Triggers are tested against the hero's box after it has moved this frame.
		hero.update(delta);
		for (DynamicObject o : objects) o.update(delta);
		for (TsunamiTriggered t : triggers) {
			t.update(delta);
			if (t.boundingBox.overlaps(hero.boundingBox)) t.triggered();
		}

		// Falling below y = -100 also fails. The wave test comes first, so touching a wave and the
		// finish in the same frame fails the level.
		boolean caught = hero.boundingBox.y < -100;
		for (DynamicObject o : objects) caught |= o.boundingBox.overlaps(hero.boundingBox);
		if (caught) fail();
		else if (finish.overlaps(hero.boundingBox)) complete();
	}

	private void fail() {
		playing = false;
		main.log("Level failed");
		main.showDialog("Level failed", "Try again?", new Dialog.DialogListener() {
			@Override
			public void confirm() {
				loadLevel(level);
			}

			@Override
			public void decline() {
				main.chgScreen(Main.MENU);
			}
		}, 0);
	}

	private void complete() {
		playing = false;
		main.log(title + " completed");
		// With no stars bought, finishing level 0 raises getStars to 1, which opens level 1 in
		// Select.
		main.menu.levelDone[level] = true;
		main.showDialog(title, "Completed! Share it?", new Dialog.DialogListener() {
			@Override
			public void confirm() {
				platform.share(title);
				main.chgScreen(Main.MENU);
			}

			@Override
			public void decline() {
				main.chgScreen(Main.MENU);
			}
		}, 0);
	}

	public void draw() {
		// The camera keeps the hero 200 px from the left edge.
		cam.position.x = hero.boundingBox.x + 200;
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		// The camera's y stays at 240 from setToOrtho, so only x follows the hero. The background
		// spans the 800 px view centred on the camera.
		batch.draw(assets.gameBgR, cam.position.x - 400, 0, 800, 480);
		for (Rectangle g : ground) batch.draw(assets.groundR, g.x, g.y, g.width, g.height);
		batch.draw(assets.finishR, finish.x, finish.y, finish.width, finish.height);
		for (DynamicObject o : objects) o.draw();
		hero.draw();
		batch.end();

		// Back to the 800x480 screen projection that Main, Dialog and the menu draw in.
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		main.drawText(batch, assets.font, title, 0, 450, 800, Align.center, false, 100, 0.3f);
		batch.end();
	}
}
