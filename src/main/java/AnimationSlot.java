public final class AnimationSlot {
	public SceneLoader animation;
	public int index;
	public int[][] data;

	public AnimationSlot(GameScreen screen) {
		if (this.animation == null) {
			this.animation = new SceneLoader(this);
		}
	}
}
