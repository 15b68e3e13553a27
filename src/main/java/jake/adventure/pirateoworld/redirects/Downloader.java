package jake.adventure.pirateoworld.redirects;

import com.badlogic.gdx.graphics.g2d.TextureRegion;

import jake.adventure.pirateoworld.Main;

/**
 * Fetches the cross-promotion redirect: the promoted package and its ad image. The redirect is
 * switched off (Main.REDIRECTS_ACTIVE is false), so nothing is fetched and it never becomes ready.
 */
public class Downloader {
	public String packageName = "";
	public TextureRegion customAdR;

	public Downloader(Main main, RedirectManager manager) {
	}

	public void onResume() {
	}

	public void onPause() {
	}
}
