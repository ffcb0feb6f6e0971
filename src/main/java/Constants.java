/**
 * Shared lookup tables: five effect type keys and ten world time limits.
 */
public final class Constants {
  public static final short[] effectTypeKeys = new short[] { 1, 2, 3, 4, 5 };
  
  public static final int[] worldTimeLimits = new int[] { 420, 360, 300, 240, 180, 135, 105, 75, 60, 45 };
}
