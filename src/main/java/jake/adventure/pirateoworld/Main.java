/*
 * Runs the game on a fixed 800x480 virtual screen. Each frame it scales input to that space, fades
 * the music, updates and draws the active screen (loading, game or menu), and draws a black
 * overlay for screen changes. Tweens go either to the dialog or to everything else. A screen
 * change starts with chgScreen: the overlay fades to black, holds for 0.1s, setNewScreen swaps the
 * screen, and the overlay fades back out. Score and gems are stored in Preferences opened in
 * create, and loaded in postConstruct once the assets finish. Reward videos and purchases go
 * through the Communicator, with callbacks that end in dialogs.
 */
package jake.adventure.pirateoworld;

import aurelienribon.tweenengine.Tween;
import aurelienribon.tweenengine.TweenManager;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.esotericsoftware.spine.SkeletonRenderer;

import jake.adventure.pirateoworld.entities.Hero;
import jake.adventure.pirateoworld.interfaces.Billing;
import jake.adventure.pirateoworld.interfaces.Communicator;
import jake.adventure.pirateoworld.redirects.RedirectManager;
import jake.adventure.pirateoworld.screens.Game;
import jake.adventure.pirateoworld.screens.Select;
import jake.adventure.pirateoworld.utils.Assets;
import jake.adventure.pirateoworld.utils.CamHandler;
import jake.adventure.pirateoworld.utils.Dialog;
import jake.adventure.pirateoworld.utils.PurchaseItem;
import jake.adventure.pirateoworld.utils.Tweenable;
import jake.adventure.pirateoworld.utils.TweenableAccessor;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

public class Main extends ApplicationAdapter {
	/**
	 * Screen ids. LOADING is 0, the default value of screen, so render begins in the loading
	 * state. GAME_FROM_VICTORY is never stored in screen; setNewScreen maps it to GAME.
	 */
	private static final int
	LOADING = 0,
	GAME_FROM_VICTORY = 4, 
	LEVEL_TO_TEST = 7;
	public static final int MENU = 2, GAME = 1;

	public static final boolean REDIRECTS_ACTIVE = false;
	private static final boolean TEST_LEVEL = false;
	
	/**
	 * Target screen, applied by setNewScreen only once the overlay has been fully black for 0.1s.
	 */
	private int newScreen;
	public TweenManager tweenManager, tweenDialog;
	
	/**
	 * Touch position in the 800x480 virtual space, refreshed at the start of every render.
	 */
	public float x, y;
	/**
	 * Counts down every frame in which the back key is not held.
	 */
	public float backDelay;
		
	/**
	 * blackTimer measures how long the overlay has stayed fully opaque during a transition.
	 */
	private float redirectT, blackTimer;
	public boolean justTouched, isTouched; 
		
	public Assets assets;
	public Game game;
	public Select menu;	
	RedirectManager redirects;
	public CamHandler camHandler;
	 
	public SkeletonRenderer renderer;

	public ShapeRenderer debug;
	
	public SpriteBatch batch;
		
	public Hero player;
		
	private int screen;
	/**
	 * Overlay opacity moves toward its target at 2 per second, so a full fade in either direction
	 * takes 0.5s.
	 */
	private float transitionAlpha, transitionTarAlpha;
	
	/**
	 * When set, transitions and screen updates stop, but drawing, tweens and dialogs keep running.
	 */
	private boolean skipUpdate = false;
	public float MUSIC_VOLUME = 0.5f;
	
	/**
	 * Set in postConstruct. It gates game updates and the pause/resume work that needs redirects,
	 * prefs and the menu.
	 */
	private boolean gameLoaded = false;
	
	private Dialog dialog;
	private GlyphLayout glyphLayout;
	public Communicator communicator;
	
	public Preferences prefs;
	/**
	 * Gem count. Each addDiamonds call writes it back to prefs under "diamond".
	 */
	private int diamond_value;
	//ads
	private RewardCallback rewardCall;
	public Random gen;
	/**
	 * Seconds until the next rate prompt may show. render counts it down only while the app is not
	 * rated.
	 */
	private float rateTimer;

	public Main(Communicator comm) {
		communicator = comm;
            
		gen = new Random();
		rateTimer = 100;		
	}
	
	/**
	 * Returns true once the timer has gone negative, then rearms it to 200–499 seconds
	 * (nextInt(300) yields 0..299).
	 */
	public boolean showRatePrompt() {
		if (rateTimer < 0) {
			rateTimer = gen.nextInt(300)+200;			
			return true;
		}
		return false;
	}
	@Override
	public void create () {
		renderer = new SkeletonRenderer();
		
		String name;
		// The preferences name is a fixed string on desktop and the package name from the
		// communicator elsewhere.
		if (Gdx.app.getType() == Application.ApplicationType.Desktop) name = "akvtnqpx";
		else name = communicator.getPackage();
		
		prefs = Gdx.app.getPreferences(name);
		
		batch = new SpriteBatch();
    	// All drawing uses 800x480 world units regardless of the real window size.
    	batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);

    	assets = new Assets(batch);
	  	
    	debug = new ShapeRenderer();    	
    	
		redirects = new RedirectManager(this);

    	// The accessor must be registered before any Tween targets a Tweenable.
    	Tween.registerAccessor(Tweenable.class, new TweenableAccessor());
    	
    	tweenManager = new TweenManager();
    	// A separate manager lets dialog animations keep running while tweenManager is frozen
    	// under a dialog.
    	tweenDialog = new TweenManager();
    	
    	OrthographicCamera cam = new OrthographicCamera();
    	cam.setToOrtho(false,800, 480);
    	camHandler = new CamHandler(cam);
    	cam.zoom = 1;
    	
    	// Game and Select are built before assets load; their postConstruct calls wait until
    	// loading is done.
    	game = new Game(this);    	
    	menu = new Select(this);
    	
    	// Catching back and menu keeps Android from handling them itself. resume sets them again.
    	Gdx.input.setCatchBackKey(true);
    	Gdx.input.setCatchMenuKey(true);
    	
    	dialog = new Dialog(this,batch);
    	glyphLayout = new GlyphLayout();
    }

    //main loop
	@Override
	public void render () {
		//deltatime maximum to 0.0333
		float delta = Math.min(0.033333333333f, Gdx.graphics.getDeltaTime());
		
		// Example: on a 1600x960 window, a touch at (400, 0) maps to x = 200 and y = 480, because
		// input y counts down from the top.
		x = Gdx.input.getX() * 800f /  Gdx.graphics.getWidth();
    	y = (Gdx.graphics.getHeight() - Gdx.input.getY()) * 480f /  Gdx.graphics.getHeight();

    	justTouched = Gdx.input.justTouched();
    	isTouched = Gdx.input.isTouched();
    	
    	if (!Gdx.input.isKeyPressed(Input.Keys.BACK)) backDelay -= delta;       	
    	    	
    	Gdx.gl.glClearColor(0,0, 0, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		  
		if (assets.activeMusic != null){
			// settings[0] is the music toggle. When it is off the volume is left alone and the
			// track is paused below.
			boolean musicActive = menu.settings[0]; 
			//fade music towards MUSIC_VOLUME
			if (musicActive) {
				if (assets.activeMusic.getVolume() < MUSIC_VOLUME) 
				{
					// Volume moves a quarter per second and is clamped at MUSIC_VOLUME, so going
					// from 0 to 0.5 takes 2 seconds with no overshoot.
					assets.activeMusic.setVolume(assets.activeMusic.getVolume() + delta/4);
					if (assets.activeMusic.getVolume() > MUSIC_VOLUME) assets.activeMusic.setVolume(MUSIC_VOLUME);
				}
				else if (assets.activeMusic.getVolume() > MUSIC_VOLUME) 
				{
					assets.activeMusic.setVolume(assets.activeMusic.getVolume() - delta/4);
					if (assets.activeMusic.getVolume() < MUSIC_VOLUME) assets.activeMusic.setVolume(MUSIC_VOLUME);
				}
			}
			
			// Play and pause are checked every frame, so the track always follows the toggle.
			boolean musicIsPlaying = assets.activeMusic.isPlaying();
			if (musicActive && !musicIsPlaying) assets.activeMusic.play();
			if (!musicActive && musicIsPlaying) assets.activeMusic.pause();
		}
		
		if (!skipUpdate) updateTransitions(delta);
		
		switch (screen)
		{
		case LOADING: 
			assets.update(delta);
			
			// Loading switches straight to MENU without chgScreen. newScreen is set too so
			// setNewScreen does nothing later, and postConstruct starts the menu fully black and
			// fades it in.
			if (assets.done) 
			{
				newScreen = MENU;	
				screen = MENU;							
				postConstruct();
			}
			break;
		case GAME:
			// The game is only updated once loading is finished and the hero has a bounding box.
			// It is still drawn on every frame.
			if (!skipUpdate && !dialog.hasDialog() && !redirects.active && gameLoaded &&  player.boundingBox != null) game.update(delta);
			this.game.draw();
			break;
		case MENU:
			if (!skipUpdate && !dialog.hasDialog() && !redirects.active)menu.update(delta);
			this.menu.draw();
			break;		
		}
		
		// Drawn after the screen so the fade covers it.
		if (this.transitionAlpha > 0) drawTransitionOverlay();

		// While a dialog is showing, the main tweens and redirects freeze and only the dialog's
		// tweens and logic advance.
		if (!dialog.hasDialog())
		{
			tweenManager.update(delta);
			this.redirects.update();
			this.redirects.draw();
		}
		else 
		{
			tweenDialog.update(delta);
			this.dialog.update(delta);
			this.dialog.draw();
		}
		
		if (!game.ratedApp)rateTimer -= delta;
	}
	
	public void quit()
	{
		// A ready redirect takes the place of the exit confirmation.
		if (redirects.isReady()) redirects.show();	
		else {
			showDialog("Exit", "Quit the game?",new Dialog.DialogListener() {
				
				@Override
				public void confirm() {
					communicator.exitapp();
				}
			},0);
		}
	}
    
    private void drawTransitionOverlay()
    {
    	// Resets the shared batch to the 800x480 projection so the overlay covers the whole
    	// virtual screen.
    	batch.getProjectionMatrix().setToOrtho2D(0, 0, 800, 480);    	
		batch.begin();
    	batch.setColor(1,1,1,transitionAlpha);
		batch.draw(assets.blackR, 0, 0, 800, 480);
		batch.end();
    }
    
    /**
     * Scales by powers of 1000. For 1500, log(1500)/log(1000) ≈ 1.06, so exp = 1 and the result is
     * "1.5K". For 2,500,000 it is "2.5M". Values below 1000 are returned as plain digits. The
     * default locale may use a comma as the decimal mark.
     */
    public String convertScore(long value)
	{
		if (value < 1000) return ""+value;
		
	    int exp = (int) (Math.log(value) / Math.log(1000));
	    return String.format(Locale.getDefault(),"%.1f%c",(double) value 
                / Math.pow(1000, exp), "KMGTPE".charAt(exp-1));
	}
    
    private void setNewScreen() {
    	if (screen != newScreen)
    	{     		
    		// Returning from victory only resets the hero size and goes back to GAME without
    		// reloading the level.
    		if (newScreen == GAME_FROM_VICTORY) {
    			this.player.setSize(1);
    			screen = GAME;
    			return;
    		}
    		
    		screen = newScreen;    		
    		    		
    		switch (screen)
    		{
    		case MENU:
    			menu.load();
    			break;
    		case LOADING:
    			break;
    		case GAME:            
                // Loads the level the menu last picked.
                game.loadLevel(menu.levelToLoad);
                //just to make sure the loadingWorld is off
                menu.loadingWorld = false;    			
    			break;
    		}
    	}
    }
	
	/**
	 * Runs when the overlay first reaches full black, while screen still holds the old value. Only
	 * the menu releases anything.
	 */
	private void disposeLastScreen()
	{
		switch (screen)
		{
		case MENU:
			menu.dispose();
			break;
		case GAME:			
			break;
		}
	}
    
    /**
     * Trace: chgScreen sets the target to 1, and alpha climbs 2 per second. When it is clamped at
     * 1 the old screen is disposed and blackTimer starts. After 0.1s the new screen is set and the
     * target drops to 0, so the next frame starts fading out.
     */
    private void updateTransitions(float delta)
    {
    	if (transitionAlpha < transitionTarAlpha) {
    		transitionAlpha += delta * 2;
    		if (transitionAlpha >= transitionTarAlpha)
    		{
    			transitionAlpha = transitionTarAlpha;
    			disposeLastScreen();
    		}
    	} else if (transitionAlpha > transitionTarAlpha) {
    		transitionAlpha -= delta * 2;
    		if (transitionAlpha <= transitionTarAlpha)
    		{
    			transitionAlpha = transitionTarAlpha;
    		}            		        		
    	}	
    	//change when black
    	if (transitionAlpha == 1)
    	{
    		blackTimer += delta;
    		if (blackTimer >= 0.1F)
            {
    			setNewScreen();
                transitionTarAlpha = 0;
            }
    	}
    }
    
    /**
     * Only starts a transition. The swap happens later in updateTransitions.
     */
    public void chgScreen(int screen)
    {
    	this.newScreen = screen;
    	blackTimer = 0;
    	transitionTarAlpha = 1f;
    }
    
    /**
     * Runs once, when assets finish loading. The score is read before the hero is created.
     */
    private void postConstruct()
    {
    	loadScore();
    	//hero must be created before the other post constructs
    	player = new Hero(this);
    	this.dialog.postConstruct();
    	this.game.postConstruct();
    	this.menu.postConstruct();
    	transitionAlpha = 1;
        transitionTarAlpha = 0;
        gameLoaded = true;        
        // diamond_value starts at 0, so adding the stored amount (3 if none is stored) restores
        // the count and writes it back.
        addDiamonds(prefs.getInteger("diamond",3));
    }
    
    @Override
    public void resize(int width, int height) {        
    }

    @Override
    public void resume() {
    	Gdx.input.setCatchBackKey(true);
    	Gdx.input.setCatchMenuKey(true);
    	
    	// Before loading finishes the downloader callbacks are skipped.
    	if (gameLoaded) redirects.downloader.onResume();
    }

    @Override
    public void pause() {
    	// Persists score and menu data when the app goes to the background, but only after
    	// loading.
    	if (gameLoaded ) {
    		redirects.downloader.onPause();
    		saveScores();  
    		menu.saveData();
    		prefs.flush();
    	}
    }
    
    private void saveScores()
    {
    	prefs.putInteger("score", game.score);
    	prefs.flush();
    }
    
    private void loadScore()
    {
    	// A missing key reads as 0.
    	game.score = prefs.getInteger("score");    
    	game.scoreString = convertScore(game.score);
    }
    
    public void addDiamonds(int value)
    {
    	// Negative values spend gems. Callers check hasEnoughDiamond first, as showAddStarDialog
    	// does.
    	diamond_value += value;
    	prefs.putInteger("diamond", diamond_value);
    	prefs.flush();
    }

    public boolean hasEnoughDiamond(int value)
    {
    	return diamond_value >= value;
    }

    public int getCurrentDiamond()
    {
    	return diamond_value;
    }

    /**
     * Forwards the result to the callback stored by the most recent showRewardVideo.
     */
    public void postReward(boolean is_reward, boolean life)
    {
    	if (!is_reward)
    	{
    		rewardCall.onFailed();
    		return;
    	}
    	
    	rewardCall.onReward();
    }
    
    /**
     * The callback is stored before any video is requested, so later postReward or rewardFound
     * calls can reach it.
     */
    public void showRewardVideo(boolean only_video,RewardCallback callback)
    {
    	this.rewardCall = callback;
    	
    	if (communicator.hasReward()) communicator.showRewardVideo(only_video);
    	else searchReward(only_video);
    }

    private void searchReward(boolean only_video)
    {
		// Asks the communicator to play the video as soon as it loads, and shows a wait dialog
		// meanwhile. Confirming that dialog cancels the request and reports failure.
		communicator.showRewardVideoOnLoad(true, only_video);
		showDialog("Wait", "Searching for movie ...", new Dialog.DialogListener() {
			@Override
			public void confirm() {
				communicator.showRewardVideoOnLoad(false, only_video);
				rewardCall.onFailed();
			}
		}, 5);
    }

    public void rewardFound(boolean status)
    {
    	// Only failure is handled here. A true status does nothing.
    	if (!status) 
    	{
    		showDialog("Error", "Please check your network connection!", null, 4);
    		rewardCall.onFailed();
    	}
    }
    
    public interface RewardCallback
    {
    	void onReward();
    	void onFailed();
    }

    public void addCoins(int value)
    {
    	this.game.score+=value;
    	this.game.scoreString = this.convertScore(game.score);

    	this.playSound(this.assets.purchaseS,1);
    }

    public void playSound(Sound sound, float volume)
    {
        // settings[1] is the sound toggle.
        if (sound != null && menu.settings[1]) sound.play(volume);
    }
    
    public void loopSound(Sound sound, float volume, boolean loop)
    {
        // Stopping (loop false) works even with sound off. Starting a loop needs sound on.
        if (sound == null || (loop && !menu.settings[1]))return;
        
        if (loop) sound.loop(volume);
        else sound.stop();        
    }
    
    public boolean notifOn()
    {
    	return menu.settings[2];
    }
    
    public void toggleSetting(int index)
    {    	
    	menu.settings[index] = !menu.settings[index];
        // Checked after the flip, so turning sound on plays feedback and turning it off stays
        // silent.
        if (menu.settings[1]) playSound(this.assets.messageS,1f);
    }
    
    public void updateMusic()
    {
    	// Picks a random track index in [0, music.length).
    	int newMusic = gen.nextInt(assets.music.length);
    	assets.loadMusic(newMusic);    	
    }
    
    @Override
    public void dispose() {
        if (assets != null) assets.dispose();        
    }
    
    public void skipUpdate(boolean update)
    {
    	skipUpdate = update;
    }

    public void showDialog(String title, String info, Dialog.DialogListener listener, int button)
    {
		dialog.showDialog(title, info, listener, button);
    }
    
    public void privacyAgree(boolean v)
    {
    	prefs.putBoolean("agreement", v);
    	prefs.flush();
    }
    
    /**
     * Gem amounts by product index 0–2. The same index selects the PurchaseItem and the product
     * passed to purchaseRealProduct. Premium uses index 3.
     */
    private static final int[] diamond_item_purchase = new  int []{5,20,50};
    public void showItemDialogPurchase(final int index)
    {
    	// purchaseItems is filled by getPurchaseItems, which must run before this.
    	PurchaseItem item = purchaseItems.get(index);
    	
    	String title = item.getTitle();
    	String price = item.getPrice();    	
    	
		showDialog(title, "Purchase "+diamond_item_purchase[index]+
	    		" Gems for "+price, new Dialog.DialogListener() {
			@Override
			public void confirm() {
				communicator.purchaseRealProduct(index, new Billing() {
					
					@Override
					public void onBillingSuccess() {
						// Gems are credited only on a successful purchase, not when pending or
						// already owned.
						addDiamonds(diamond_item_purchase[index]);
						
						showAlert("Success", diamond_item_purchase[index]+" Gems purchased!");      	
					}
					
					@Override
					public void onBillingPending() {
						showAlert("Pending", "Purchase Pending, please contact your provider");        				
					}
					
					@Override
					public void onItemAlready() {
						showAlert("Pending", "Please contact your provider");
					}
				});
			}
		}, 0);
    }
    
    public void showPremiumDialogPurchase()
    {
    	if (!communicator.isPremium()) 
    	{
	    	showDialog("Premium", "Remove Ad forever!", new Dialog.DialogListener() {
				
				@Override
				public void confirm() {
					// Both success and an already-owned result mark premium.
					communicator.purchaseRealProduct(3, new Billing() {
						
						@Override
						public void onBillingSuccess() {
							showAlert("Thankyou", "Premium feature unlocked!");
							communicator.setPremium();
						}
						
						@Override
						public void onBillingPending() {
							showAlert("Pending", "Purchase Pending, please contact your provider");
						}
						
						@Override
						public void onItemAlready() {
							showAlert("Restored", "You have Restore this featured.");
							communicator.setPremium();
						}
					});
				}
			}, 0);
    	}
    	else showAlert("Whooa", "You have Purchase this item");
    }
    
    public void showAddStarDialog()
    {
    	showDialog("Get Star", "Use x2 Gem", new Dialog.DialogListener() {

			@Override
			public void confirm() {
				// The star costs 2 gems and is added only when the balance covers it.
				if (hasEnoughDiamond(2)) {
					addDiamonds(-2);
					Main.this.menu.starsBought++;
					showDialog("1 Star","Star added",null,4);
				}
				else showDialog("Out of Gem","No Gem available, get them on Store!",null,4);
			}
		}, 0);
    }
    
    private void showAlert(String title,String msg)
    {
		showDialog(title,msg,null,4);
    }
    
    private ArrayList<PurchaseItem> purchaseItems;
    public ArrayList<PurchaseItem> getPurchaseItems(){
        // Fetched from the communicator once and then cached.
        if (purchaseItems == null) purchaseItems = communicator.priceList();
        return purchaseItems;
    }

	public void drawText(SpriteBatch spriteBatch,BitmapFont bitmapFont,String text,float x, float y,float width,int align,boolean wrap, float maxheight, float scale)
	{
        // The layout is measured at the font's current scale, before setScale below changes it.
        glyphLayout.setText(bitmapFont, text,Color.WHITE,width,align,wrap);

        // max_height is never below 250, so the divisor below is at least 1.25 and s is at most
        // 0.8 × scale.
        float max_height = Math.max(glyphLayout.height-maxheight,250);

        // Example: a layout 600 high with maxheight 100 gives max_height 500, so s = scale / 2.5.
        // A short layout gives s = scale / 1.25.
        float s = Math.min((1f/Math.max((max_height)*0.005f,0))*scale,scale);
        bitmapFont.getData().setScale(s);

        // The y shift centres on the measured height and pulls the text up by the scale lost. The
        // font keeps scale s after this call.
        bitmapFont.draw(spriteBatch,text, x,y+glyphLayout.height/2-(scale-s)*glyphLayout.height,width,align,wrap);
	}
	
	public void log(String msg) 
    {
    	Gdx.app.log("APP", "@@ "+msg);
    }
}
