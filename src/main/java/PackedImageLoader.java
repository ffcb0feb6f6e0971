/*
 * Loads an Image from a packed .rsp resource. The first 8 bytes hold two little-endian ints: a
 * fixed format value that must match, and the payload length. The payload is read into a buffer at
 * offset 16, then selected bytes are unscrambled and the first 16 bytes are overwritten from a
 * fixed table before the buffer goes to Image.createImage. The buffer and read position are
 * instance state, so one loader should not decode two images at once.
 */
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;

public final class PackedImageLoader {
  private byte[] pngSignature = new byte[] { -119, 80, 78, 71, 13, 10, 26, 10, 0, 0, 0, 13, 73, 72, 68, 82 };
  
  private InputStream input;
  
  private byte[] buffer;
  
  private int position;
  
  private int dataLength;
  
  public PackedImageLoader() { this.position = 0; }
  
  /**
   * Reads four bytes from position as a little-endian int and advances position by 4; adding 256
   * and masking with 0xFF turns each signed byte into 0 to 255, so bytes 1, 0, 0, 0 give 1.
   */
  private int readInt() { return (this.buffer[(this.position++)] + 256 & 0xFF) + ((this.buffer[(this.position++)] + 256 & 0xFF) << 8) + ((this.buffer[(this.position++)] + 256 & 0xFF) << 16) + ((this.buffer[(this.position++)] + 256 & 0xFF) << 24); }
  
  public final Image loadImage(String name) {
    int dotIndex;
    // Only the text before the first dot is kept, so "bg.png" opens "bg.rsp".
    if ((dotIndex = name.indexOf(".")) > -1)
      name = name.substring(0, dotIndex); 
    this.input = getClass().getResourceAsStream(name.concat(".rsp"));
    if (this.input == null) {
      System.out.println(name.concat(".rsp not exist!"));
      return null;
    } 
    try {
      DataInputStream data = new DataInputStream(this.input);
      this.buffer = new byte[8];
      data.readFully(this.buffer, 0, 8);
      this.position = 0;
      // Any other leading value is refused with a message and a null result.
      if (readInt() == 808594993) {
        // dataLength covers the 16 leading bytes plus the payload, so the payload that follows the
        // 8-byte file header lands at buffer offset 16 and bytes 0 to 15 are filled afterwards.
        this.dataLength = 16 + readInt();
        this.buffer = null;
        this.buffer = new byte[this.dataLength];
        data.readFully(this.buffer, 16, this.dataLength - 16);
        this.position = 0;
        this.input.close();
      } else {
        System.out.println("RSPacker version error.Please update your RSPacker.exe to version 1.20.");
        this.input.close();
        return null;
      } 
    } catch (IOException e) {
      System.out.println("Resource() error:".concat(String.valueOf(e)));
      try {
        this.input.close();
      } catch (IOException closeError) {}
      return null;
    } 
    // every 8th byte after the header is scrambled
    for (int i = 16; i < this.dataLength; i += 8)
      this.buffer[i] = (byte)(~(this.buffer[i] - 170)); 
    // restore the stripped PNG header
    for (int i = 0; i < 16; i++)
      this.buffer[i] = this.pngSignature[i]; 
    return Image.createImage(this.buffer, 0, this.dataLength);
  }
}
