/*
 * Plays levels through the taps a player uses: the daily coins dialog is closed, the level list
 * opened from the menu and a level picked by its x, then frames run. The tests check the hero's
 * fall and running speed, tsunamis started by a trigger, failing and retrying, and finishing a
 * level.
 */
package jake.adventure.pirateoworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;

import jake.adventure.pirateoworld.blueprints.DynamicObject;
import jake.adventure.pirateoworld.screens.Game;
import jake.adventure.pirateoworld.utils.TsunamiTriggered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    /**
     * x of the three level buttons on the level list, tapped at y 240.
     */
    private static final float[] LEVEL_X = {270, 400, 530};
    private final Start start = new Start();

    /** Launches, closes the daily coins dialog and picks the level from the level list. */
    private Game play(int level, int starsBought) {
        start.launch();
        // Middle of Dialog's single button, which closes the daily coins dialog.
        start.tap(400, 140);
        // Written before the level list opens; the level-1 test passes one bought star here.
        start.main().menu.starsBought = starsBought;
        start.tap(400, 310);
        // At 16 ms a frame, 0.5 s is 31 frames and 1.2 s is 75: time for the list and then the
        // level to come in.
        start.seconds(0.5f);
        start.tap(LEVEL_X[level], 240);
        start.seconds(1.2f);
        return start.main().game;
    }

    @Test
    public void heroFallsOntoTheGroundAndRunsRight() {
        play(0, 0);
        Rectangle hero = start.main().player.boundingBox;
        assertEquals(100, hero.y, 0.01f);
        float x = hero.x;
        start.seconds(0.5f);
        // Running speed is 270 per second; 0.5 s runs 31 frames, 0.496 s, so the hero moves about
        // 134, within the tolerance of 10.
        assertEquals(x + 0.5f * 270, hero.x, 10);
        assertEquals(100, hero.y, 0.01f);
    }

    @Test
    public void aTriggerStartsOnlyTheTsunamisHoldingItsValueOnce() {
        Game game = play(0, 0);
        start.seconds(1);
        TsunamiTriggered trigger = game.triggers.get(0);
        // After firing, the trigger is inactive; it started only object 0, at x velocity 150, and
        // left object 1 still.
        assertFalse(trigger.active);
        DynamicObject started = game.objects.get(0), other = game.objects.get(1);
        assertEquals(150, started.velocity.x, 0.01f);
        assertEquals(0, other.velocity.x, 0.01f);
        // Zeroing the velocity and calling triggered again shows that a second call starts
        // nothing.
        started.velocity.x = 0;
        trigger.triggered();
        assertEquals(0, started.velocity.x, 0.01f);
    }

    @Test
    public void aTsunamiReachingTheHeroFailsAndTryAgainReloads() {
        Game game = play(1, 1);
        start.seconds(3);
        // Three seconds in, the first tsunami has reached the hero.
        assertTrue(game.objects.get(0).boundingBox.overlaps(start.main().player.boundingBox));
        // (300, 140) is the yes button of a two-button dialog; here it retries, which puts the
        // hero back near x 100, the tsunami at 1100 and the trigger active again.
        start.tap(300, 140);
        assertEquals(100, start.main().player.boundingBox.x, 10);
        assertEquals(1100, game.objects.get(0).boundingBox.x, 0.01f);
        assertTrue(game.triggers.get(0).active);
    }

    @Test
    public void theFinishCountsAStarOpensTheNextLevelAndReturnsToTheMenu() {
        play(0, 0);
        // Six seconds, 375 frames, take the hero to the finish of level 0.
        start.seconds(6);
        assertTrue(start.main().menu.levelDone[0]);
        assertEquals(1, start.main().menu.getStars());
        // (500, 140) is the no button of the two-button dialog, which leads back to the menu.
        start.tap(500, 140);
        start.seconds(1);
        assertEquals(0, start.main().menu.screen);
        start.tap(400, 310);
        start.seconds(0.5f);
        start.tap(LEVEL_X[1], 240);
        start.seconds(0.8f);
        assertEquals(1, start.main().menu.levelToLoad);
        // Level 1's finish sits at x 2000.
        assertEquals(2000, start.main().game.finish.x, 0.01f);
    }
}
