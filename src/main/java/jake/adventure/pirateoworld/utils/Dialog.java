package jake.adventure.pirateoworld.utils;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.utils.Align;

import jake.adventure.pirateoworld.Main;

/**
 * The game's modal dialog: a dimmed screen, a 500x300 panel with a title, a text and its buttons.
 * Kinds: 0 confirm and decline, 4 one button that closes, 5 one button that confirms.
 */
public class Dialog {
	private Main main;
	private SpriteBatch batch;
	private Assets assets;
	private Tweenable tween;
	private boolean show;
	private String title, info;
	private DialogListener listener;
	private int button;
	private Rectangle panelRect, yesRect, noRect, oneRect;

	public Dialog(Main main, SpriteBatch batch) {
		this.main = main;
		this.batch = batch;
		tween = new Tweenable();
		panelRect = new Rectangle(150, 90, 500, 300);
		yesRect = new Rectangle(230, 110, 140, 60);
		noRect = new Rectangle(430, 110, 140, 60);
		oneRect = new Rectangle(330, 110, 140, 60);
	}

	public void postConstruct() {
		assets = main.assets;
	}

	/**
	 * Opens the dialog, replacing one that is open.
	 */
	public void showDialog(String title, String info, DialogListener listener, int button) {
		this.title = title;
		this.info = info;
		this.listener = listener;
		this.button = button;
		show = true;
		main.log("Dialog: " + title + " - " + info);
		// The panel pops in over 0.3 s on tweenDialog, the manager Main runs while a dialog shows.
		main.tweenDialog.killTarget(tween);
		tween.setX(0);
		Tween.to(tween, 0, 0.3f).target(1f).ease(Back.OUT).start(main.tweenDialog);
	}

	public boolean hasDialog() {
		return show;
	}

	public void update(float delta) {
		if (!show) return;
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			close(false);
		} else if (main.justTouched) {
			if (button == 0) {
				if (yesRect.contains(main.x, main.y)) close(true);
				else if (noRect.contains(main.x, main.y)) close(false);
			} else if (oneRect.contains(main.x, main.y)) close(button == 5);
		}
	}

	/**
	 * Closes before the listener runs, so a dialog that the listener opens stays open. Declining
	 * calls decline only for kind 0.
	 */
	private void close(boolean confirm) {
		DialogListener l = listener;
		int kind = button;
		show = false;
		listener = null;
		main.playSound(assets.menu_pickS, 1);
		if (l == null) return;
		if (confirm) l.confirm();
		else if (kind == 0) l.decline();
	}

	public void draw() {
		if (!show) return;
		float s = tween.getX();
		batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);
		batch.begin();
		batch.setColor(1, 1, 1, Math.min(s, 0.6f));
		batch.draw(assets.blackR, 0, 0, 800, 480);
		batch.setColor(1, 1, 1, 1);
		draw(assets.dialogPanelR, panelRect, s);
		if (button == 0) {
			draw(assets.dlgYesR, yesRect, s);
			draw(assets.dlgNoR, noRect, s);
		} else draw(button == 5 ? assets.dlgCancelR : assets.dlgOkR, oneRect, s);
		float f = Math.max(0.01f, s);
		main.drawText(batch, assets.whiteFont, title, 170, 350, 460, Align.center, false, 0, 0.6f * f);
		main.drawText(batch, assets.font, info, 180, 260, 440, Align.center, true, 120, 0.45f * f);
		batch.end();
	}

	/**
	 * Draws a region over rect, scaled by s about the screen's centre so the whole dialog grows as
	 * one.
	 */
	private void draw(TextureRegion r, Rectangle rect, float s) {
		batch.draw(r, rect.x, rect.y, 400 - rect.x, 240 - rect.y, rect.width, rect.height, s, s, 0);
	}

	public abstract static class DialogListener {
		public abstract void confirm();

		public void decline() {
		}
	}
}
