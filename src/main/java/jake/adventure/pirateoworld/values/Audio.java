/*
 * Fixed volume levels, from loud to quiet, on a zero-to-one scale.
 */
package jake.adventure.pirateoworld.values;

public class Audio {
    public static final float VOLUME_HIGH = 0.9f;

    public static final float VOLUME_MEDIUM = 0.5f;

    public static final float VOLUME_LOW = 0.1f;
}
