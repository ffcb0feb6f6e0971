/**
 * Holds position tables and builds a SceneLoader bound to this slot.
 */
public final class AnimationSlot {
	public SceneLoader sceneLoader;
	public int positionCount;
	public int[][] positions;

	public AnimationSlot(GameScreen screen) {
		if (this.sceneLoader == null) {
			this.sceneLoader = new SceneLoader(this);
		}
	}
}
