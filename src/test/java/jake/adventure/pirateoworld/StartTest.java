/*
 * Seeds the preferences with a score of 1,200 and 7 gems, launches the app and checks the loaded
 * state: the toast with the app's name, the menu on screen 0, the score with the first day's coins
 * and its short form, the gems, the first store price, and that every public instance field of
 * Assets, and each element of an array field, is set.
 */
package jake.adventure.pirateoworld;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import jake.adventure.pirateoworld.utils.Assets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Start start = new Start();

    @Test
    public void loadingEndsInTheMenuWithEveryAssetAndTheStoredScoreAndGems() throws IllegalAccessException {
        // The preferences file the app reads, named after the package; commit writes it before the
        // launch starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("jake.adventure.pirateoworld", Context.MODE_PRIVATE)
                .edit().putInt("score", 1200).putInt("diamond", 7).commit();
        start.launch();
        assertEquals("Pirate O World", ShadowToast.getTextOfLatestToast());
        Main main = start.main();
        assertEquals(0, main.menu.screen);
        // The stored score plus the first day's 30,000 coins.
        assertEquals(31200, main.game.score);
        // 31,200 shows as 31.2K.
        assertEquals("31.2K", main.game.scoreString);
        assertEquals(7, main.getCurrentDiamond());
        assertEquals("$0.99", main.getPurchaseItems().get(0).getPrice());
        for (Field field : Assets.class.getFields()) {
            // Static fields are skipped, since field.get here reads from the loaded Assets
            // instance.
            if (Modifier.isStatic(field.getModifiers())) continue;
            Object value = field.get(main.assets);
            assertNotNull(field.getName(), value);
            // Array fields are checked element by element, with the index added to the name in the
            // failure message.
            if (value.getClass().isArray())
                for (int i = 0; i < Array.getLength(value); i++) assertNotNull(field.getName() + i, Array.get(value, i));
        }
    }
}
