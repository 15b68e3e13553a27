package jake.adventure.pirateoworld.utils;

/**
 * A pair of values that TweenableAccessor tweens: scales, alphas and offsets of the screens.
 */
public class Tweenable {
    private float x, y;

    public float getX() {
        return x;
    }

    public void setX(float x) {
        this.x = x;
    }

    public float getY() {
        return y;
    }

    public void setY(float y) {
        this.y = y;
    }
}
