package jake.adventure.pirateoworld.screens;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.utils.BaseClass;
import jake.adventure.pirateoworld.utils.Tweenable;

/**
 * The menu. screen 0 is the main screen, 1 the level list, 2 the Upgrade shop on top of the main
 * screen.
 */
public class Select extends BaseClass {
	private static final String[] SETTING_NAMES = {"Music", "Sound", "Notifications"};

	/** music, sounds, notifications */
	public boolean[] settings = {true, true, true};
	/** Upgrade level of each shop item, 0 to 4. */
	public int[] itemUnlock = new int[6];
	/** Cost in thousands of each item's next level. */
	public int[][] itemCost = {
			{5, 10, 20, 40},
			{5, 10, 20, 40},
			{8, 15, 30, 60},
			{8, 15, 30, 60},
			{10, 20, 40, 80},
			{10, 20, 40, 80}};
	public boolean[] levelDone = new boolean[Game.LEVELS];
	public int starsBought;
	public int levelToLoad;
	public boolean loadingWorld;
	/** false while a redirect shows */
	public boolean active = true;
	public int screen;
	public Tweenable iconTween, starTween;
	/** Pulse scale for buttons that call for a tap. */
	public float btnEffect = 1;

	private Upgrade upgrade;
	private GestureDetector detector;
	private int lastOpen;
	private float effectTime;
	// A gesture counts only if it began while the menu was being updated, so a touch that closes a
	// dialog does not reach the shop behind it.
	private boolean updated, live, gesture;

	private Rectangle playRect, shopRect, rateRect, shareRect, listBackRect;
	private Rectangle[] settingRect, levelRect;

	public Select(Main main) {
		super(main);
		upgrade = new Upgrade(main);
		iconTween = new Tweenable();
		starTween = new Tweenable();

		playRect = new Rectangle(320, 280, 160, 60);
		shopRect = new Rectangle(320, 200, 160, 60);
		settingRect = new Rectangle[3];
		for (int i = 0; i < 3; i++) settingRect[i] = new Rectangle(190 + i * 150, 110, 120, 50);
		rateRect = new Rectangle(20, 20, 160, 60);
		shareRect = new Rectangle(620, 20, 160, 60);

		// Rows of up to five 90x90 buttons, 40 apart, centred.
		levelRect = new Rectangle[Game.LEVELS];
		int cols = Math.min(Game.LEVELS, 5);
		for (int i = 0; i < levelRect.length; i++) {
			levelRect[i] = new Rectangle(400 - (cols * 130 - 40) / 2f + (i % 5) * 130, 195 - (i / 5) * 130, 90, 90);
		}
		listBackRect = new Rectangle(20, 20, 95, 83);

		// Pan and fling in screen pixels become shop movement in the 800x480 space; a fling's
		// px/s becomes a per-frame speed at 60 fps.
		detector = new GestureDetector(new GestureDetector.GestureAdapter() {
			@Override
			public boolean touchDown(float x, float y, int pointer, int button) {
				gesture = live && upgrade.onScreen();
				return false;
			}

			@Override
			public boolean pan(float x, float y, float deltaX, float deltaY) {
				if (gesture) upgrade.shopPos(deltaX * 800f / Gdx.graphics.getWidth());
				return gesture;
			}

			@Override
			public boolean fling(float velocityX, float velocityY, int button) {
				if (gesture) upgrade.shopFlingVel(velocityX * 800f / Gdx.graphics.getWidth() / 60f);
				return gesture;
			}

			@Override
			public boolean tap(float x, float y, int count, int button) {
				if (gesture) upgrade.shopTap();
				return gesture;
			}
		});
	}

	/**
	 * Once Assets is done: reads what saveData wrote, asks for the privacy agreement, gives the
	 * daily coins and starts the music.
	 */
	public void postConstruct() {
		for (int i = 0; i < settings.length; i++) settings[i] = prefs.getBoolean("settings" + i, true);
		for (int i = 0; i < itemUnlock.length; i++) itemUnlock[i] = prefs.getInteger("itemUnlock" + i, 0);
		for (int i = 0; i < levelDone.length; i++) levelDone[i] = prefs.getBoolean("levelDone" + i, false);
		starsBought = prefs.getInteger("starsBought", 0);
		lastOpen = prefs.getInteger("lastOpen", 0);
		main.game.ratedApp = prefs.getBoolean("rated", false);

		if (!prefs.getBoolean("agreement", false)) platform.showPrivacyAgreement();
		// The coins the return reminder promises, once a day.
		if (platform.dailyCoins()) {
			lastOpen = platform.currentTime();
			main.addCoins(30000);
			main.showDialog("Daily Coins", "You've got 30,000 coins today!", null, 4);
		}
		Gdx.input.setInputProcessor(detector);
		main.updateMusic();
		popIn();
		main.log("Menu");
	}

	/**
	 * Back from a level.
	 */
	public void load() {
		screen = 0;
		Gdx.input.setInputProcessor(detector);
		main.updateMusic();
		popIn();
		platform.showInterstitial();
		main.log("Menu");
	}

	public void saveData() {
		for (int i = 0; i < settings.length; i++) prefs.putBoolean("settings" + i, settings[i]);
		for (int i = 0; i < itemUnlock.length; i++) prefs.putInteger("itemUnlock" + i, itemUnlock[i]);
		for (int i = 0; i < levelDone.length; i++) prefs.putBoolean("levelDone" + i, levelDone[i]);
		prefs.putInteger("starsBought", starsBought);
		prefs.putInteger("lastOpen", lastOpen);
		prefs.putBoolean("rated", main.game.ratedApp);
	}

	/**
	 * Called once the fade has covered the menu on the way to a level.
	 */
	public void dispose() {
		Gdx.input.setInputProcessor(null);
	}

	public int getLastOpen() {
		return lastOpen;
	}

	/**
	 * Levels completed plus stars bought. Level i opens when this reaches i.
	 */
	public int getStars() {
		int stars = starsBought;
		for (boolean done : levelDone) if (done) stars++;
		return stars;
	}

	/**
	 * The buttons pop in at 0.2 s and the coin, gem and star counts at 0.5 s, as the shop does
	 * when it closes.
	 */
	private void popIn() {
		iconTween.setX(0f);
		starTween.setX(0f);
		Tween.to(iconTween, 0, 0.3f).target(1f).delay(0.2f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
		Tween.to(starTween, 0, 0.3f).target(1f).delay(0.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
	}

	public void update(float delta) {
		updated = true;
		if (!active) return;
		effectTime += delta;
		btnEffect = 1 + MathUtils.sin(effectTime * 5) * 0.05f;

		if (screen == 2) {
			upgrade.update(delta);
			return;
		}
		boolean back = Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0;
		if (back) main.backDelay = 0.5f;
		float x = main.x, y = main.y;
		boolean touch = main.justTouched;

		if (screen == 1) {
			if (back || touch && listBackRect.contains(x, y)) {
				main.playSound(assets.menu_pickS, 1);
				screen = 0;
				popIn();
				main.log("Menu");
			} else if (touch) {
				for (int i = 0; i < levelRect.length; i++) {
					if (!levelRect[i].contains(x, y)) continue;
					if (getStars() >= i) {
						main.playSound(assets.menu_pickS, 1);
						levelToLoad = i;
						loadingWorld = true;
						main.log("Level " + (i + 1));
						main.chgScreen(Main.GAME);
					} else main.playSound(assets.menu_noS, 1);
				}
			}
			return;
		}

		if (back) {
			main.quit();
			return;
		}
		if (main.showRatePrompt()) {
			platform.showDialog("Rate Us", "Enjoying the game? Give it five stars!", "market://details?id=" + platform.getPackage());
		}
		if (!touch) return;
		if (playRect.contains(x, y)) {
			main.playSound(assets.menu_pickS, 1);
			screen = 1;
			popIn();
			main.log("Level list");
		} else if (shopRect.contains(x, y)) {
			main.playSound(assets.menu_pickS, 1);
			Tween.to(iconTween, 0, 0.3f).target(0f).ease(Back.IN).start(main.tweenManager);
			Tween.to(starTween, 0, 0.3f).target(0f).ease(Back.IN).start(main.tweenManager);
			upgrade.setScreen(true);
			main.log("Shop");
		} else if (rateRect.contains(x, y)) {
			main.game.ratedApp = true;
			prefs.putBoolean("rated", true);
			prefs.flush();
			main.log("Rate");
			platform.openURL();
		} else if (shareRect.contains(x, y)) {
			main.log("Share");
			platform.share();
		} else {
			for (int i = 0; i < settingRect.length; i++) {
				if (settingRect[i].contains(x, y)) {
					main.toggleSetting(i);
					main.log(SETTING_NAMES[i] + (settings[i] ? " on" : " off"));
				}
			}
		}
	}

	public void draw() {
		live = updated;
		updated = false;
		float s = iconTween.getX();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		batch.setColor(1, 1, 1, 1);
		batch.draw(assets.menuBgR, 0, 0, 800, 480);

		if (screen == 1) {
			text("Select Level", 0, 400, 800, 0.75f * s);
			for (int i = 0; i < levelRect.length; i++) {
				Rectangle r = levelRect[i];
				if (getStars() >= i) {
					draw(assets.levelBtnR, r, s);
					text("" + (i + 1), r.x, r.y + 45, 90, 0.75f * s);
					if (levelDone[i]) draw(assets.starR, r.x + 60, r.y + 60, 30, 30, s);
				} else draw(assets.levelLockR, r, s);
			}
			draw(assets.shopBtnBackR, listBackRect, s);
		} else {
			draw(assets.btnPlayR, playRect, s * btnEffect);
			draw(assets.btnShopR, shopRect, s);
			for (int i = 0; i < settingRect.length; i++) {
				draw(settings[i] ? assets.settingOnR[i] : assets.settingOffR[i], settingRect[i], s);
			}
			draw(assets.btnRateR, rateRect, s);
			draw(assets.btnShareR, shareRect, s);
		}

		// Coins, gems and stars along the top.
		float t = starTween.getX();
		draw(assets.shopIcCoinR, 20, 426, 36, 36, t);
		text(main.game.scoreString, 64, 446, 140, 0.45f * t, Align.left);
		draw(assets.shopIcGemR, 220, 426, 36, 36, t);
		text("" + main.getCurrentDiamond(), 264, 446, 140, 0.45f * t, Align.left);
		draw(assets.starR, 420, 426, 36, 36, t);
		text("" + getStars(), 464, 446, 140, 0.45f * t, Align.left);

		if (screen == 2) upgrade.draw();
		batch.end();
	}

	/**
	 * Draws a region over rect, scaled by s about its centre.
	 */
	private void draw(TextureRegion r, Rectangle rect, float s) {
		draw(r, rect.x, rect.y, rect.width, rect.height, s);
	}

	private void draw(TextureRegion r, float x, float y, float w, float h, float s) {
		batch.draw(r, x, y, w / 2, h / 2, w, h, s, s, 0);
	}

	private void text(String s, float x, float y, float width, float scale) {
		text(s, x, y, width, scale, Align.center);
	}

	private void text(String s, float x, float y, float width, float scale, int align) {
		main.drawText(batch, assets.font, s, x, y, width, align, false, 0, Math.max(0.01f, scale));
	}
}
