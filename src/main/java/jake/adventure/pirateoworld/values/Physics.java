package jake.adventure.pirateoworld.values;

/**
 * Generic class containing public property access of the gravity
 * and speed values used by game objects.
 */
public class Physics {
    public static final float PLAYER_GRAVITY = 25f;
    /**
     * Stronger than PLAYER_GRAVITY (30 against 25), while objects use the weaker OBJ_GRAVITY of
     * 15.
     */
    public static final float HIGH_VERT_GRAV = 30f;
    public static final float OBJ_GRAVITY = 15f;
    public static final float PLAYER_SPEED = 270f;

}
