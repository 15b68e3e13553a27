/*
 * Shows a full-screen promotional image supplied by a Downloader and turns a tap into either a
 * store visit or a dismissal. show() centers the image on an 800x480 screen, disables the menu and
 * animates a tween value from 0 to 1. draw() uses that value as fade and scale, and update() reads
 * taps only once it reaches exactly 1. Nothing is drawn or handled until setRedirectReady(true) is
 * called. isReady() lets the redirect appear once per run and once per package name across runs.
 */
package jake.adventure.pirateoworld.redirects;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.equations.Back;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Circle;
import com.badlogic.gdx.math.Rectangle;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.utils.BaseClass;
import jake.adventure.pirateoworld.utils.Tweenable;

public class RedirectManager extends BaseClass {
	
	private Rectangle customAdRect = new Rectangle();
	private Circle customAdClose = new Circle();
	
	public boolean active;
	
	private boolean hasShownRedirect;
	private boolean redirectReady;
	
	private Tweenable tween;
	
	public Downloader downloader;
	
	public RedirectManager(final Main main) {
		super(main);
		downloader = new Downloader(main, this);
		
		// Only the radius of 40 matters here, because show() moves the circle to match the image
		// size.
		customAdClose.set(674, 402, 40);
		
		tween = new Tweenable();
	}
	
	public void update() {
		if (redirectReady && active) {
			if (Gdx.input.justTouched()) {
				// Ignore touches until the show animation has finished
				if (tween.getX() != 1f) return;
				
				// The close circle overlaps the image's corner, so it is excluded here; otherwise
				// tapping close would also open the store.
				if (customAdRect.contains(main.x, main.y) && !customAdClose.contains(main.x, main.y)) {
					// Store shown ad package name in preferences
					prefs.putBoolean(downloader.packageName, true);
					
					active = false;
					main.menu.active = true;
					platform.openAdURL("market://details?id=" + downloader.packageName);
				}
				else if (customAdClose.contains(main.x, main.y)) {
					// Animating back to 0 shrinks and fades the popup, and the menu is re-enabled
					// only after that finishes.
					Tween.to(tween, 0, 0.4f).target(0f).delay(0f).setCallback(new TweenCallback() {
						@Override
						public void onEvent(int type, BaseTween<?> source) {
							active = false;
							main.menu.active = true;
						}
					}).ease(Back.IN).start(main.tweenManager);
				}
			}
		}
	}
	
	public void show() {
		// For example, a 300x200 region gets x=250, y=140, which centers it on the 800x480 screen.
		customAdRect.set(400 - downloader.customAdR.getRegionWidth() / 2, 240 - downloader.customAdR.getRegionHeight() / 2,
			downloader.customAdR.getRegionWidth(), downloader.customAdR.getRegionHeight());
		// The circle's center sits one radius inside the top-right corner, at (510, 300) for the
		// 300x200 example.
		customAdClose.setPosition(customAdRect.x + customAdRect.width - customAdClose.radius, customAdRect.y + customAdRect.height - customAdClose.radius);
		
		active = true;
		main.menu.active = false;
		hasShownRedirect = true;
		
		tween.setX(0f);
		Tween.to(tween, 0, 0.4f).target(1f).delay(0f).ease(Back.OUT).start(main.tweenManager);
	}
	
	public void draw() {
		if (active && redirectReady) {
			batch.begin();
			
			// Back.OUT overshoots past 1, so alpha is capped with min, and the backdrop never
			// exceeds 0.7. Scale is not capped, so the popup briefly grows beyond full size.
			batch.setColor(1, 1, 1, Math.min(tween.getX(), 0.7f));
			batch.draw(assets.blackR, 0, 0, 800, 480);
			batch.setColor(1, 1, 1, Math.min(tween.getX(), 1f));
			
			// The origin at the region's center makes scaling grow outward from the middle.
			batch.draw(downloader.customAdR, customAdRect.x, customAdRect.y,
				downloader.customAdR.getRegionWidth() / 2, downloader.customAdR.getRegionHeight() / 2,
				downloader.customAdR.getRegionWidth(), downloader.customAdR.getRegionHeight(), tween.getX(), tween.getX(), 0);
			
			batch.draw(assets.shopBtnBackR, customAdClose.x - assets.shopBtnBackR.getRegionWidth() / 2,
				customAdClose.y - assets.shopBtnBackR.getRegionHeight() / 2,
				assets.shopBtnBackR.getRegionWidth() / 2, assets.shopBtnBackR.getRegionHeight() / 2,
				assets.shopBtnBackR.getRegionWidth(), assets.shopBtnBackR.getRegionHeight(), tween.getX(), tween.getX(), 0);
			
			batch.end();
		}
	}
	
	public void setRedirectReady(boolean redirectReady) {
		this.redirectReady = redirectReady;
	}
	
	public boolean isReady() {
		return redirectReady && !hasShownRedirect && !prefs.contains(downloader.packageName);
	}
	
}
