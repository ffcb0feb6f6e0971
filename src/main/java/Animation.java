/**
 * Tracks playback of one animation taken from an AnimationLoader. setAnimation sets state to 4 and
 * searches the loader's typeKeys for the requested type. If none of the first typeCount keys
 * match, it prints a message and falls back to index 0. It then asks the loader for the action's
 * index. A null entry in the loader's types drops state back to 0. Otherwise frameCount is read
 * from that entry, cycle and tick restart at 0, and the position is stored.
 */
public final class Animation {
  AnimationLoader resources;
  
  byte flag;
  
  int typeIndex;
  
  int frameIndex;
  
  public byte state = 0;
  
  short cycle;
  
  short tick;
  
  int frameCount;
  
  int posX;
  
  int posY;
  
  public Animation(AnimationLoader resources, GameScreen screen) { this.resources = resources; }
  
  public final void setPosition(int x, int y) {
    this.posX = x;
    this.posY = y;
  }
  
  public final void setAnimation(short type, int action, int x, int y) {
    this.state = 4;
    for (int i = 0;;) {
      if (type == this.resources.typeKeys[i]) {
        this.typeIndex = i;
        break;
      } 
      i++;
      if (i == this.resources.typeCount) {
        System.out.println(new StringBuffer().append("Resource Type ").append(type).append(" haven't load.").toString());
        this.typeIndex = 0;
        break;
      } 
    } 
    System.out.println(new StringBuffer().append(this.typeIndex).append("animation typeIndex reset:").append(action).toString());
    this.frameIndex = this.resources.findActionIndex(this.typeIndex, action);
    if (this.resources.types[this.typeIndex] == null) {
      this.state = 0;
      return;
    } 
    this.frameCount = this.resources.types[this.typeIndex].frameCounts[this.frameIndex];
    this.cycle = 0;
    this.tick = 0;
    this.posX = x;
    this.posY = y;
  }
}
