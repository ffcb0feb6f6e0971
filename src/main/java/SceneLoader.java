import java.io.DataInputStream;
import java.io.InputStream;

public final class SceneLoader {
  private AnimationSlot data;
  
  public SceneLoader(AnimationSlot data) {
    this.data = data;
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
      GameScreen.requiredFilled = 0;
      for (int row = 0; row < 22; row++) {
        for (int col = 0; col < 25; col++) {
          board[row][col] = dataInputStream.readByte();
          if (board[row][col] != 0)
            GameScreen.requiredFilled++; 
        } 
      } 
      this.data.index = dataInputStream.readShort();
      this.data.data = new int[this.data.index][2];
      for (int i = 0; i < this.data.index; i++) {
        this.data.data[i][0] = 32 + 7 * (dataInputStream.readShort() / 16);
        this.data.data[i][1] = 63 + 7 * (dataInputStream.readShort() / 16);
      } 
      inputStream.close();
      return board;
    } catch (Exception exception) {
      exception.printStackTrace();
      return null;
    } 
  }
}
