/** Key codes of the device the game runs on. */
public final class DeviceKeys {
	/** Key code of the select (fire) key; MicroEmulator's is -5. */
	public static int selectKeyCode = -5;
}
