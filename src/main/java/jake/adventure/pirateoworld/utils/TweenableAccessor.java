/*
 * Lets the tween engine read and set a Tweenable's x and y, ignoring the tween type.
 */
package jake.adventure.pirateoworld.utils;

import aurelienribon.tweenengine.TweenAccessor;

public class TweenableAccessor implements TweenAccessor<Tweenable> {
    @Override
    public int getValues(Tweenable target, int tweenType, float[] returnValues) {
        returnValues[0] = target.getX();
        returnValues[1] = target.getY();
        // The count 2 tells the engine that index 0 is x and index 1 is y.
        return 2;
    }

    @Override
    public void setValues(Tweenable target, int tweenType, float[] newValues) {
        target.setX(newValues[0]);
        target.setY(newValues[1]);
    }
}
