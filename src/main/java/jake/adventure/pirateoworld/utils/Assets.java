/*
 * Queues every texture, sound and the font on an AssetManager in the constructor. update, called
 * each frame, lets the manager load a little more until it reports everything loaded. On that
 * frame it wraps each texture in a region field, fetches the font and sounds, and sets done.
 * Nothing may read the fields before done. Music is not queued: loadMusic streams one track at a
 * time, and dispose frees it along with the manager.
 */
package jake.adventure.pirateoworld.utils;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.assets.loaders.BitmapFontLoader;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;

/**
 * Every region, font, sound and music of the game. The files load through the AssetManager while
 * Main shows LOADING; the fields are filled once all is in and done is set.
 */
public class Assets {
	/**
	 * Each name is loaded from img/<name>.png and read back by region under the same name.
	 */
	private static final String[] IMAGES = {"black", "shop_panel", "shop_title", "shop_item_bg", "shop_btn_buy",
			"shop_btn_full", "shop_btn_purchase", "shop_btn_back", "shop_ic_coin", "shop_ic_gem", "shop_coin_bar",
			"shop_gem_bar", "shop_reward_on", "menu_bg", "btn_play", "btn_shop", "btn_rate", "btn_share", "level_btn",
			"level_lock", "star", "dialog_panel", "dlg_yes", "dlg_no", "dlg_ok", "dlg_cancel", "game_bg", "hero",
			"ground", "tsunami", "finish"};
	private static final String[] SOUNDS = {"pick", "no", "purchase", "message"};
	private static final String FONT = "font/DejaVuSans-Bold.fnt";

	private AssetManager manager;
	public boolean done;

	public TextureRegion blackR;
	public TextureRegion shopPanelR, shopTitleR, shopItemBgR, shopBtnBuyR, shopBtnFullR, shopPurchaseBtnR, shopBtnBackR,
			shopIcCoinR, shopIcGemR, shopCoinBarR, shopGemBarR, shopRewardOnR;
	public TextureRegion[] shopIconR = new TextureRegion[10];
	public TextureRegion menuBgR, btnPlayR, btnShopR, btnRateR, btnShareR, levelBtnR, levelLockR, starR;
	public TextureRegion[] settingOnR = new TextureRegion[3], settingOffR = new TextureRegion[3];
	public TextureRegion dialogPanelR, dlgYesR, dlgNoR, dlgOkR, dlgCancelR;
	public TextureRegion gameBgR, heroR, groundR, tsunamiR, finishR;

	public BitmapFont font, whiteFont;
	public Sound menu_pickS, menu_noS, purchaseS, messageS;

	public String[] music = {"music/track0.wav", "music/track1.wav"};
	public Music activeMusic;

	public Assets(SpriteBatch batch) {
		manager = new AssetManager();
		for (String name : IMAGES) manager.load(image(name), Texture.class);
		// shop_icon0 to shop_icon9 fill shopIconR, whose length must stay 10.
		for (int i = 0; i < 10; i++) manager.load(image("shop_icon" + i), Texture.class);
		// Three on/off pairs, one per Select setting: music, sound and notifications.
		for (int i = 0; i < 3; i++) {
			manager.load(image("setting_on" + i), Texture.class);
			manager.load(image("setting_off" + i), Texture.class);
		}
		for (String name : SOUNDS) manager.load(sound(name), Sound.class);
		BitmapFontLoader.BitmapFontParameter fontParameter = new BitmapFontLoader.BitmapFontParameter();
		// Linear filtering keeps the font smooth when it is drawn scaled.
		fontParameter.minFilter = fontParameter.magFilter = Texture.TextureFilter.Linear;
		manager.load(FONT, BitmapFont.class, fontParameter);
	}

	/**
	 * Goes on loading; the frame that finishes fills the fields and sets done.
	 */
	public void update(float delta) {
		// manager.update loads a step and returns true only once everything queued is in. After
		// done the method returns at once, so the fields are filled on one frame only.
		if (done || !manager.update()) return;

		// Each region covers the whole texture, so getTextureWidth gives the image's pixel width.
		blackR = region("black");
		shopPanelR = region("shop_panel");
		shopTitleR = region("shop_title");
		shopItemBgR = region("shop_item_bg");
		shopBtnBuyR = region("shop_btn_buy");
		shopBtnFullR = region("shop_btn_full");
		shopPurchaseBtnR = region("shop_btn_purchase");
		shopBtnBackR = region("shop_btn_back");
		shopIcCoinR = region("shop_ic_coin");
		shopIcGemR = region("shop_ic_gem");
		shopCoinBarR = region("shop_coin_bar");
		shopGemBarR = region("shop_gem_bar");
		shopRewardOnR = region("shop_reward_on");
		for (int i = 0; i < shopIconR.length; i++) shopIconR[i] = region("shop_icon" + i);
		menuBgR = region("menu_bg");
		btnPlayR = region("btn_play");
		btnShopR = region("btn_shop");
		btnRateR = region("btn_rate");
		btnShareR = region("btn_share");
		for (int i = 0; i < 3; i++) {
			settingOnR[i] = region("setting_on" + i);
			settingOffR[i] = region("setting_off" + i);
		}
		levelBtnR = region("level_btn");
		levelLockR = region("level_lock");
		starR = region("star");
		dialogPanelR = region("dialog_panel");
		dlgYesR = region("dlg_yes");
		dlgNoR = region("dlg_no");
		dlgOkR = region("dlg_ok");
		dlgCancelR = region("dlg_cancel");
		gameBgR = region("game_bg");
		heroR = region("hero");
		groundR = region("ground");
		tsunamiR = region("tsunami");
		finishR = region("finish");

		// font and whiteFont are the same object, so a change to one shows in the other.
		font = whiteFont = manager.get(FONT, BitmapFont.class);
		// These names must match the ones queued in the constructor, or get throws.
		menu_pickS = manager.get(sound("pick"));
		menu_noS = manager.get(sound("no"));
		purchaseS = manager.get(sound("purchase"));
		messageS = manager.get(sound("message"));
		done = true;
	}

	/**
	 * Makes track i the active music, looping and silent; Main fades it in.
	 */
	public void loadMusic(int i) {
		// The previous track is freed before the next replaces it, and i must be 0 or 1 to index
		// music.
		if (activeMusic != null) activeMusic.dispose();
		activeMusic = Gdx.audio.newMusic(Gdx.files.internal(music[i]));
		activeMusic.setLooping(true);
		// Loading does not start playback.
		activeMusic.setVolume(0);
	}

	public float getTextureWidth(TextureRegion region) {
		return region.getRegionWidth();
	}

	public float getTextureHeight(TextureRegion region) {
		return region.getRegionHeight();
	}

	public void dispose() {
		// Disposing the manager frees every texture, sound and the font it loaded. The streamed
		// music is freed separately.
		manager.dispose();
		if (activeMusic != null) activeMusic.dispose();
	}

	/**
	 * Builds a new region on each call, and update calls it once per field.
	 */
	private TextureRegion region(String name) {
		return new TextureRegion(manager.get(image(name), Texture.class));
	}

	private static String image(String name) {
		return "img/" + name + ".png";
	}

	private static String sound(String name) {
		return "sounds/" + name + ".wav";
	}
}
