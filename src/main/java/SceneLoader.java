/*
 * Reads a .sce scene resource into a 22-row by 25-column byte board and fills the shared
 * AnimationSlot with positions. After two skipped ints the board bytes follow row by row, and
 * every nonzero cell is counted into GameScreen.requiredFilled. A short count and that many pairs
 * of shorts come next.
 */
import java.io.DataInputStream;
import java.io.InputStream;

public final class SceneLoader {
  private AnimationSlot slot;
  
  public SceneLoader(AnimationSlot slot) {
    this.slot = slot;
  }
  
  public final byte[][] loadBoard(String name) {
    InputStream inputStream;
    DataInputStream dataInputStream = new DataInputStream(inputStream = getClass().getResourceAsStream(name.concat(".sce")));
    byte[][] board = new byte[22][25];
    if (inputStream == null)
      return null; 
    try {
      dataInputStream.readInt();
      dataInputStream.readInt();
      // The counter is static, so it must be reset before counting this board.
      GameScreen.requiredFilled = 0;
      for (int row = 0; row < 22; row++) {
        for (int col = 0; col < 25; col++) {
          board[row][col] = dataInputStream.readByte();
          if (board[row][col] != 0)
            GameScreen.requiredFilled++; 
        } 
      } 
      this.slot.positionCount = dataInputStream.readShort();
      this.slot.positions = new int[this.slot.positionCount][2];
      for (int i = 0; i < this.slot.positionCount; i++) {
        // Each raw value is integer-divided by 16 and scaled in steps of 7 from 32 (x) or 63 (y):
        // a raw 48 gives 32 + 7 * 3 = 53, and 47 gives 46.
        this.slot.positions[i][0] = 32 + 7 * (dataInputStream.readShort() / 16);
        this.slot.positions[i][1] = 63 + 7 * (dataInputStream.readShort() / 16);
      } 
      inputStream.close();
      return board;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
}
