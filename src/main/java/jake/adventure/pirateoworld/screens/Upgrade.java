/*
 * Runs the shop overlay on top of the menu: a sideways-scrolling carousel of ten cards, each with
 * a buy button, plus back, reward-video, coin and gem widgets. setScreen(true) starts the opening
 * tweens and marks the overlay visible. From then on update runs the swipe physics, the
 * snap-to-card logic and the button handling, and draw renders the frame from the same shopPos,
 * shopScale and buyRect state. Taps on cards come in through shopTap and go to buyItem, which
 * spends score on upgrade levels or opens purchase dialogs. Closing plays reverse tweens, and
 * their completion hands control back to the menu.
 */
package jake.adventure.pirateoworld.screens;

import aurelienribon.tweenengine.BaseTween;
import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenCallback;
import aurelienribon.tweenengine.TweenEquations;
import aurelienribon.tweenengine.equations.Back;
import aurelienribon.tweenengine.equations.Linear;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.utils.ScissorStack;
import com.badlogic.gdx.utils.Align;

import jake.adventure.pirateoworld.Main;
import jake.adventure.pirateoworld.utils.Assets;
import jake.adventure.pirateoworld.utils.Dialog;
import jake.adventure.pirateoworld.utils.Tweenable;

public class Upgrade {
	/**
	 * Card indices, also used as indices into menu.itemUnlock and menu.itemCost; cards 6 to 9 are
	 * purchase cards rather than upgrades.
	 */
	public static final int ITEM_FLASH = 0;
	public static final int ITEM_TIME = 1;
	public static final int ITEM_SHIELD = 2;
	public static final int ITEM_MAGNET = 3;
	public static final int ITEM_OXYGEN = 4;
	public static final int ITEM_GOODS = 5;
	/**
	 * Zero, so offsets written as WORLD + 6 work out to plain 6.
	 */
	private static final int WORLD = 0;
	private Main main;
	private SpriteBatch batch;
	private Assets assets;
	/**
	 * Horizontal scroll offset in pixels, clamped to [-2000, 200] by shopSwipe; card i sits
	 * centred when shopPos equals -i * distance.
	 */
	private float shopPos;
	private Rectangle scissors;
	private Rectangle clipBounds;
	/**
	 * Added to shopPos once per update and multiplied by 0.93 each time, so a fling slows down
	 * over a few dozen frames.
	 */
	private float shopFlingVel;
	/**
	 * Horizontal spacing between neighbouring cards; it is also the unit of the per-card scale
	 * falloff.
	 */
	private float distance = 200;
	private Rectangle[] buyRect;
	private Rectangle exitRect;
	private Rectangle tvRect;
	private Tweenable shopIconTween;
	private Tweenable shopItemTween;
	/**
	 * Its x drives the coin bar's horizontal offset (x * 20 px) and rests at 0.3; buyItem briefly
	 * drops it to 0 to shake the bar.
	 */
	private Tweenable coinShake;
	private boolean onScreen;
	/**
	 * Per-card draw scale, recomputed every update from shopPos and shopItemTween.
	 */
	private float[] shopScale;

	Upgrade(Main main) {
		this.main = main;
		batch = main.batch;
		assets = main.assets;
		scissors = new Rectangle();
		// The carousel's clip area in camera coordinates; draw converts it to screen scissors.
		clipBounds = new Rectangle(80, 53, 640, 374);
		// Ten cards. draw also indexes assets.shopIconR with the same index range.
		buyRect = new Rectangle[10];
		for (int i = 0; i < buyRect.length; i++) {
			buyRect[i] = new Rectangle();
		}
		exitRect = new Rectangle(130, 0, 95, 83);
		tvRect = new Rectangle(480, 0, 208, 78);
		shopIconTween = new Tweenable();
		shopItemTween = new Tweenable();
		coinShake = new Tweenable();
		// Starts at the shake tween's target, so the bar rests at the same 6 px offset before and
		// after a shake.
		coinShake.setX(0.3f);
		shopScale = new float[buyRect.length];
	}

	/**
	 * Shifts the scroll directly; clamping only happens in the next shopSwipe.
	 */
	public void shopPos(float amount) {
		shopPos += amount;
	}

	/**
	 * Accumulates velocity that shopSwipe applies and decays.
	 */
	public void shopFlingVel(float amount) {
		shopFlingVel += amount;
	}

	/**
	 * Tests the touch against the rectangles as laid out by the latest shopSwipe, so they match
	 * the last frame drawn.
	 */
	public void shopTap() {
		for (int i = 0; i < buyRect.length; i++) {
			if (buyRect[i].contains(main.x, main.y)) {
				buyItem(i);
			}
		}
	}

	private void updateShop(float delta) {
		shopSwipe(delta);
		// backDelay works as a half-second debounce, so a held back key does not fire again on
		// every frame.
		if (Gdx.input.isKeyPressed(Input.Keys.BACK) && main.backDelay < 0) {
			main.backDelay = 0.5f;
			setScreen(false);
			main.playSound(assets.menu_pickS, 1);
		}
		if (main.justTouched) {
			if (exitRect.contains(main.x, main.y)) {
				setScreen(false);
				main.playSound(assets.menu_pickS, 1);
			} else if (tvRect.contains(main.x, main.y)) {
				// Confirming the dialog starts a reward video, and only onReward grants the 10,000
				// coins; a failed video changes nothing.
				main.showDialog("Ads!", "Watch Movie for free 10.000 coins", new Dialog.DialogListener() {
					@Override
					public void confirm() {
						main.showRewardVideo(false, new Main.RewardCallback() {
							@Override
							public void onReward() {
								main.showDialog("Free Coins", "You've earn 10,000 coins", null, 4);
								main.addCoins(10000);
							}

							@Override
							public void onFailed() {

							}
						});
					}
				}, 0);
			}
		}
	}

	/**
	 * Cards 6 and up never reach the score logic. Card 9 (ITEM_GOODS + 0 + 4) opens the premium
	 * purchase, and cards 6 to 8 open item purchases 0 to 2.
	 */
	private void buyItem(final int item) {
		if (item >= WORLD + 6) {
			if (item == ITEM_GOODS + WORLD + 4) {
				main.showPremiumDialogPurchase();
			} else {
				main.showItemDialogPurchase(item - (WORLD + 6));
			}
			return;
		}
		// An unlock level of 4 is the last one ("Lvl 5/5"). Maxed items and the goods card fall
		// through to the add-star dialog.
		if (main.menu.itemUnlock[item] < 4 && item != ITEM_GOODS) {
			// The table holds thousands, so an entry of 5 costs 5000 score. The cost is fixed as a
			// final at tap time and reused in the confirm callback.
			final int cost = main.menu.itemCost[item][main.menu.itemUnlock[item]] * 1000;
			if (cost <= main.game.score) {
				Dialog.DialogListener listener = new Dialog.DialogListener() {
					@Override
					public void confirm() {
						if (item != ITEM_GOODS) {
							main.menu.itemUnlock[item]++;
						}
						main.game.score -= cost;
						// scoreString is the cached text that draw shows, so it must be refreshed
						// after every change to the score.
						main.game.scoreString = main.convertScore(main.game.score);
						main.playSound(assets.purchaseS, 1);
					}
				};
				main.showDialog("Upgrade", "Get item with cost " + cost, listener, 0);
			} else {
				coinShake.setX(0);
				// Jumps the bar to offset 0 and tweens it back to 0.3 over 0.1 s, three extra
				// times, which gives a short jitter.
				Tween.to(coinShake, 0, 0.1f).target(0.3f).ease(Linear.INOUT).repeat(3, 0).start(main.tweenManager);
				main.playSound(assets.menu_noS, 1);
			}
		} else {
			main.showAddStarDialog(); // add star
		}
	}

	/**
	 * Integrates the fling, clamps the scroll, derives each card's scale, snaps to the nearest
	 * card when released, then lays out the buy rectangles.
	 */
	private void shopSwipe(float delta) {
		shopPos += shopFlingVel;
		shopFlingVel *= 0.93f;
		if (shopPos > 200f) {
			shopPos = 200;
			shopFlingVel = 0;
		}
		if (shopPos < -2000) {
			shopPos = -2000;
			shopFlingVel = 0;
		}
		int closestButton = 0;
		for (int i = 0; i < shopScale.length; i++) {
			// The scale drops by 0.2 per card-width from the centre. With the tween at 1 and
			// shopPos at -200, card 1 gets 1.0, cards 0 and 2 get 0.8, and card 5 gets 1 -
			// (800/200) * 0.2 = 0.2.
			shopScale[i] = shopItemTween.getX() - ((Math.abs(-i * distance - shopPos)) / distance) * 0.2f;
		}
		if (!main.isTouched) {
			// Snapping starts only once the finger is up and the fling has slowed to within 3.5 px
			// per update.
			if (shopFlingVel >= -3.5f && shopFlingVel <= 3.5f) {
				float maxScale = -1;
				//cari kotak dengan skala terbesar (terdekat dengan tengah)
				for (int i = 0; i < shopScale.length; i++) {
					if (shopScale[i] > maxScale) {
						maxScale = shopScale[i];
						closestButton = i;
					}
				}
				float unitTarget = -distance * closestButton;
				// Scales the step to a 60 fps frame. At 60 fps with a 100 px gap the move is 100 /
				// 20 + 0.1 = 5.1 px, and the 0.1 term makes sure small gaps still close.
				float delta2 = 60 * delta;
				if (shopPos > unitTarget) {
					shopPos -= ((delta2 * (Math.abs(unitTarget - shopPos)) / 20) + (delta2 * 0.1f));
					// Clamping stops the snap from overshooting the target, which would otherwise
					// cause back-and-forth oscillation.
					if (shopPos < unitTarget) shopPos = unitTarget;
				} else if (shopPos < unitTarget) {
					shopPos += ((delta2 * (Math.abs(unitTarget - shopPos)) / 20) + (delta2 * 0.1f));
					if (shopPos > unitTarget) shopPos = unitTarget;
				}
			}
		}
		for (int i = 0; i < buyRect.length; i++) {
			// The x position adds half the width lost by scaling, so the smaller hit box stays
			// centred under the button drawn at rect centre.
			buyRect[i].setX(315 + distance * i + shopPos + (assets.getTextureWidth(assets.shopBtnBuyR) - assets.getTextureWidth(assets.shopBtnBuyR) * shopScale[i]) * 0.5f);
			// Larger cards put their button lower on screen: the y position drops 150 px per unit
			// of scale.
			buyRect[i].setY(280 - (shopScale[i] * 150) - assets.getTextureHeight(assets.shopBtnBuyR) / 2);
			buyRect[i].setSize(assets.getTextureWidth(assets.shopBtnBuyR) * shopScale[i], assets.getTextureHeight(assets.shopBtnBuyR) * shopScale[i]);
		}
	}

	public void update(float delta) {
		// Nothing moves while hidden; during the closing tween onScreen is still true, so the
		// swipe keeps running.
		if (!onScreen) return;
		updateShop(delta);
	}

	public void draw() {
		if (!onScreen) return;

		//background
		batch.setColor(1, 1, 1, Math.min(shopIconTween.getX(), 0.7f));
		// The backdrop fades in with the panel but never goes darker than 70% alpha.
		batch.draw(assets.blackR, 0, 0, 800, 480);
		batch.setColor(1, 1, 1, Math.min(shopIconTween.getX(), 1));
		batch.draw(assets.shopPanelR, 400 - assets.getTextureWidth(assets.shopPanelR) / 2, 240 - assets.getTextureHeight(assets.shopPanelR) / 2,
				assets.getTextureWidth(assets.shopPanelR) / 2, assets.getTextureHeight(assets.shopPanelR) / 2,
				assets.getTextureWidth(assets.shopPanelR), assets.getTextureHeight(assets.shopPanelR), shopIconTween.getX(), shopIconTween.getX(), 0);

		batch.draw(assets.shopTitleR, 200 - assets.getTextureWidth(assets.shopTitleR) / 2, 475 - assets.getTextureHeight(assets.shopTitleR),
				assets.getTextureWidth(assets.shopTitleR) / 2, assets.getTextureHeight(assets.shopTitleR) / 2,
				assets.getTextureWidth(assets.shopTitleR), assets.getTextureHeight(assets.shopTitleR),
				shopIconTween.getX(), shopIconTween.getX(), 0);
		//shop item

		batch.flush();
		// The flush commits the panel and title before scissoring, so only the cards get clipped.
		ScissorStack.calculateScissors(main.camHandler.getCam(), batch.getTransformMatrix(), clipBounds, scissors);
		ScissorStack.pushScissors(scissors);
		for (int i = 0; i < buyRect.length; i++) {
			batch.draw(assets.shopItemBgR, 400 - assets.getTextureWidth(assets.shopItemBgR) / 2 + distance * i + shopPos,
					240 - assets.getTextureHeight(assets.shopItemBgR) / 2 + (shopScale[i] * 40),
					assets.getTextureWidth(assets.shopItemBgR) / 2, assets.getTextureHeight(assets.shopItemBgR) / 2,
					assets.getTextureWidth(assets.shopItemBgR), assets.getTextureHeight(assets.shopItemBgR),
					shopScale[i], shopScale[i], 0);

			assets.whiteFont.setColor(1, 1, 1, 1);
			assets.whiteFont.getData().setScale(Math.max(0.01f, shopIconTween.getX() * 0.45f * shopScale[i]));
			batch.draw(assets.shopIconR[i],
					400 - assets.getTextureWidth(assets.shopIconR[i]) / 2 + distance * i + shopPos,
					240 + (shopScale[i] * 40) - (assets.getTextureHeight(assets.shopIconR[i]) / 2),
					assets.getTextureWidth(assets.shopIconR[i]) / 2, assets.getTextureHeight(assets.shopIconR[i]) / 2,
					assets.getTextureWidth(assets.shopIconR[i]),
					assets.getTextureHeight(assets.shopIconR[i]), shopScale[i], shopScale[i], 0);
			Rectangle rect = buyRect[i];
			float width = assets.getTextureWidth(assets.shopBtnBuyR);
			float height = assets.getTextureHeight(assets.shopBtnBuyR);
			// Cards below itemUnlock's length are upgrades; the rest show a price from the
			// purchase list.
			if (i < main.menu.itemUnlock.length) {
				if (main.menu.itemUnlock[i] < 4) {
					//shop btn
					batch.draw(assets.shopBtnBuyR, rect.x + rect.width / 2 - width / 2, rect.y + rect.height / 2 - height / 2, width / 2, height / 2,
							width, height, shopScale[i], shopScale[i], 0);
					//adding icon
					batch.draw(i == ITEM_GOODS ? assets.shopIcGemR : assets.shopIcCoinR, 425 - width / 2 + distance * i + shopPos, 210 - (shopScale[i] * 100),
							assets.getTextureWidth(assets.shopIcCoinR) / 2,
							assets.getTextureHeight(assets.shopIcCoinR) / 2,
							assets.getTextureWidth(assets.shopIcCoinR),
							assets.getTextureHeight(assets.shopIcCoinR), shopScale[i], shopScale[i], 0);

					//adding label 1
					assets.font.getData().setScale(Math.max(0.01f, shopIconTween.getX() * 0.6f * shopScale[i]));
					// Shows the next level out of 5; the goods card shows a fixed label instead.
					String s = i != ITEM_GOODS ? "Lvl " + (main.menu.itemUnlock[i] + 1) + "/5 " : "Add Star";
					assets.font.draw(batch, s, 300 + distance * i + shopPos, 260 - shopScale[i] * 10,
							150 + shopIconTween.getX() * 50 * shopScale[i], Align.center, true);

					//adding label 2
					String s2 = i != ITEM_GOODS ? main.menu.itemCost[i][main.menu.itemUnlock[i]] + "K" : "x2";
					assets.font.draw(batch, s2, 400 - width / 2 + i * distance + shopPos, 250 - shopScale[i] * 100,
							150 + shopIconTween.getX() * 50 * shopScale[i], Align.center, true);

					assets.whiteFont.getData().setScale(Math.max(0.01f, shopIconTween.getX() * 0.3f * shopScale[i]));
				} else {
					batch.draw(assets.shopBtnFullR, rect.x + rect.width / 2 - width / 2, rect.y + rect.height / 2 - height / 2, width / 2, height / 2,
							width, height, shopScale[i], shopScale[i], 0);
				}
			} else {
				batch.draw(assets.shopPurchaseBtnR, rect.x + rect.width / 2 - width / 2, rect.y + rect.height / 2 - height / 2, width / 2, height / 2,
						width, height, shopScale[i], shopScale[i], 0);
				//adding label 2
				assets.font.getData().setScale(Math.max(0.01f, shopIconTween.getX() * 0.4f * shopScale[i]));
				// Card index minus 6 gives the position in the purchase list, so card 6 shows the
				// first price.
				assets.font.draw(batch, main.getPurchaseItems().get(i - 6).getPrice(), 385 - width / 2 + i * distance + shopPos, 240 - shopScale[i] * 100,
						150 + shopIconTween.getX() * 50 * shopScale[i], Align.center, true);
			}

		}
		// Flushing before popping makes the queued cards render while the scissor is still active.
		batch.flush();
		ScissorStack.popScissors();
		batch.draw(assets.shopBtnBackR, exitRect.x, exitRect.y,
				assets.getTextureWidth(assets.shopBtnBackR) / 2, assets.getTextureHeight(assets.shopBtnBackR) / 2,
				assets.getTextureWidth(assets.shopBtnBackR), assets.getTextureHeight(assets.shopBtnBackR),
				shopIconTween.getX(), shopIconTween.getX(), 0);
		batch.draw(assets.shopCoinBarR, 350 + coinShake.getX() * 20, 470 - assets.getTextureHeight(assets.shopCoinBarR),
				assets.getTextureWidth(assets.shopCoinBarR) / 2, assets.getTextureHeight(assets.shopCoinBarR) / 2,
				assets.getTextureWidth(assets.shopCoinBarR), assets.getTextureHeight(assets.shopCoinBarR),
				shopIconTween.getX(), shopIconTween.getX(), 0);
		batch.draw(assets.shopGemBarR, 560, 470 - assets.getTextureHeight(assets.shopGemBarR),
				assets.getTextureWidth(assets.shopGemBarR) / 2, assets.getTextureHeight(assets.shopGemBarR) / 2,
				assets.getTextureWidth(assets.shopGemBarR), assets.getTextureHeight(assets.shopGemBarR),
				shopIconTween.getX(), shopIconTween.getX(), 0);
		// menu.btnEffect scales the reward button on top of the opening tween.
		batch.draw(assets.shopRewardOnR, tvRect.x, tvRect.y, assets.getTextureWidth(assets.shopRewardOnR) / 2, assets.getTextureHeight(assets.shopRewardOnR) / 2,
				assets.getTextureWidth(assets.shopRewardOnR), assets.getTextureHeight(assets.shopRewardOnR),
				shopIconTween.getX() * main.menu.btnEffect, shopIconTween.getX() * main.menu.btnEffect, 0);

		assets.font.getData().setScale(Math.max(0.01f, shopIconTween.getX() * 0.56f));
		// The score text follows the same coinShake offset as the coin bar, so both shake
		// together.
		assets.font.draw(batch, main.game.scoreString, 375 + coinShake.getX() * 20, 425 + shopIconTween.getX() * 20, 200, Align.center, true);
		assets.font.draw(batch, String.valueOf(main.getCurrentDiamond()), 585, 425 + shopIconTween.getX() * 20, 200, Align.center, true);
	}

	/**
	 * Opening sets onScreen at once, so the overlay draws while it grows. Closing leaves it
	 * visible until the panel tween completes; only then does the callback hide it, return
	 * menu.screen to 0, and replay the menu icon and star entrances. The callback does nothing on
	 * open.
	 */
	public void setScreen(final boolean on) {
		shopIconTween.setX(on ? 0f : 1f);
		Tween.to(shopIconTween, 0, 0.5f).target(on ? 1f : 0f).delay(0).ease(on ? TweenEquations.easeOutBack : Back.IN)
				.setCallback(new TweenCallback() {
					@Override
					public void onEvent(int type, BaseTween<?> source) {
						if (!on) {
							onScreen = false;
							main.menu.screen = 0;
							main.menu.iconTween.setX(0f);
							main.menu.starTween.setX(0f);
							Tween.to(main.menu.iconTween, 0, 0.3f).target(1f).delay(0.2f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
							Tween.to(main.menu.starTween, 0, 0.3f).target(1f).delay(0.5f).ease(TweenEquations.easeOutBack).start(main.tweenManager);
						}
					}
				}).start(main.tweenManager);
		shopItemTween.setX(on ? 0f : 1f);
		// The cards take a full second to open but only half a second to close, matching the
		// panel.
		Tween.to(shopItemTween, 0, !on ? 0.5f : 1f).target(on ? 1f : 0f).delay(0f).ease(on ? TweenEquations.easeOutBack : Back.IN).start(main.tweenManager);
		if (on) {
			onScreen = true;
			main.menu.screen = 2;
		}
	}

	public boolean onScreen() {
		return onScreen;
	}
}
