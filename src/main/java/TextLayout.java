/*
 * Paginates text for a fixed-size box using the small proportional font. setSize stores the box,
 * and relayout derives the usable line width and the lines per page, then re-runs setText on any
 * stored text. setText walks the string once, recording each line's character range in lineBounds
 * and each page's first line in pageStarts, and it honours "/n" line breaks and "/p" page breaks.
 * drawLines renders one page from those tables. wrapText is a separate static greedy wrapper that
 * returns the lines as strings.
 */
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

public final class TextLayout {
  private String text;
  
  private int width;
  
  private int height;
  
  Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
  
  private int pageIndex;
  
  private int linesPerPage;
  
  private int length;
  
  /**
   * Entry 2k is the first and entry 2k+1 the last (inclusive) character index of line k.
   */
  private int[] lineBounds;
  
  private int lineWidth;
  
  private int maxLineWidth;
  
  private int wordWidth;
  
  private int wordLength;
  
  private int pos;
  
  private int endIndex;
  
  /**
   * Lines counted on the page being filled; reset to 0 when a page closes.
   */
  private int pageLines;
  
  /**
   * Lines on all closed pages, which becomes the next pageStarts entry.
   */
  private int lineTotal;
  
  /**
   * pageStarts[p] is the index of page p's first line, so pageStarts[p+1] - pageStarts[p] is that
   * page's line count.
   */
  private int[] pageStarts;
  
  private int pageCount;
  
  public TextLayout() { setSize(240, 320); }
  
  void relayout() {
    this.maxLineWidth = this.width - 4;
    // Each line takes the font height plus 2; for the default 320-high box and a font 14 high this
    // gives (320 - 2) / 16 = 19 lines.
    this.linesPerPage = (this.height - 2) / (this.font.getHeight() + 2);
    if (this.text != null)
      setText(this.text); 
  }
  
  /**
   * Call with pos on the line's last kept character. The end is pos minus two per skipped
   * character, so skipChars 1 drops a "/n" pair, and the next line starts at pos + 1. A full page
   * also records its first-line index.
   */
  private void newLine(int skipChars) {
    this.pageLines++;
    this.lineWidth = 0;
    this.lineBounds[++this.endIndex] = this.pos - (skipChars << 1);
    this.lineBounds[++this.endIndex] = this.pos + 1;
    if (this.pageLines == this.linesPerPage) {
      this.pageCount++;
      this.lineTotal += this.pageLines;
      this.pageStarts[++this.pageIndex] = this.lineTotal;
      this.pageLines = 0;
    } 
  }
  
  public final void setText(String text) {
    this.text = text;
    this.length = text.length();
    this.pageStarts = new int[this.length + 1];
    this.lineBounds = new int[this.length << 1];
    this.pos = 0;
    this.wordLength = 0;
    this.wordWidth = 0;
    this.lineWidth = 0;
    this.pageLines = 0;
    this.lineTotal = 0;
    this.pageIndex = 0;
    this.endIndex = 0;
    this.pageStarts[this.pageIndex] = 0;
    this.lineBounds[this.endIndex] = 0;
    this.pageCount = 0;
    while (this.pos < this.length) {
      String str;
      // A character between "A" and "z" in string order starts a word that runs to the next space
      // or "/" and is measured as a whole.
      if ((str = text.substring(this.pos, this.pos + 1)).compareTo("A") >= 0 && str.compareTo("z") <= 0) {
        for (this.wordLength = 1; this.pos + this.wordLength < this.length && !(text.substring(this.pos + this.wordLength, this.pos + this.wordLength + 1)).equals(" ") && !(text.substring(this.pos + this.wordLength, this.pos + this.wordLength + 1)).equals("/"); this.wordLength++);
        this.wordWidth = this.font.substringWidth(text, this.pos, this.wordLength);
        if (this.wordWidth > this.maxLineWidth) {
          // word wider than a line: break it character by character
          for (int i = 0; i < this.wordLength; i++) {
            String ch = text.substring(this.pos, this.pos + 1);
            this.wordWidth = this.font.stringWidth(ch);
            // Stepping pos back makes newLine end the line on the previous character, so the
            // overflowing character opens the next line.
            if (this.lineWidth + this.wordWidth > this.maxLineWidth) {
              this.pos--;
              newLine(0);
              this.pos++;
            } 
            this.lineWidth += this.wordWidth;
            this.pos++;
          } 
          continue;
        } 
        // A word that no longer fits is moved to the next line, which starts out as wide as the
        // word.
        if (this.lineWidth + this.wordWidth > this.maxLineWidth) {
          this.pos--;
          newLine(0);
          this.pos += this.wordLength;
          this.lineWidth = this.wordWidth;
          continue;
        } 
        this.pos += this.wordLength;
        this.lineWidth += this.wordWidth;
        continue;
      } 
      if (str.equals("/")) {
        this.pos++;
        if (this.pos < this.length) {
          if ((str = text.substring(this.pos, this.pos + 1)).equals("n")) {
            // A break as the final two characters adds no empty line; pos steps back so the last
            // line ends before the "/".
            if (this.pos == this.length - 1) {
              this.pos--;
              break;
            } 
            newLine(1);
          } else if (str.equals("p")) {
            if (this.pos == this.length - 1) {
              this.pos--;
              break;
            } 
            // A page break closes the line as newLine(1) would, then closes the page at once,
            // whatever its line count.
            this.pageLines++;
            this.lineWidth = 0;
            this.lineBounds[++this.endIndex] = this.pos - 2;
            this.lineBounds[++this.endIndex] = this.pos + 1;
            this.pageCount++;
            this.lineTotal += this.pageLines;
            this.pageStarts[++this.pageIndex] = this.lineTotal;
            this.pageLines = 0;
          } else {
            // A "/" followed by any other character is measured as an ordinary character.
            this.pos--;
            this.lineWidth += this.font.stringWidth("/");
            if (this.lineWidth >= this.maxLineWidth) {
              if (this.lineWidth > this.maxLineWidth)
                this.pos--; 
              newLine(0);
            } 
          } 
          this.pos++;
        } 
        continue;
      } 
      // Exactly reaching the limit keeps the character on this line; exceeding it pushes the
      // character to the next line, where it is measured again.
      if ((this.lineWidth += this.font.stringWidth(str)) >= this.maxLineWidth) {
        if (this.lineWidth > this.maxLineWidth)
          this.pos--; 
        newLine(0);
      } 
      this.pos++;
    } 
    // Leftover text forms one more line and a final page; pos has moved past the last kept
    // character, hence pos - 1.
    if (this.pageLines != 0 || this.lineWidth != 0) {
      this.pageCount++;
      this.lineTotal += this.pageLines + 1;
      this.lineBounds[++this.endIndex] = this.pos - 1;
      this.pageStarts[++this.pageIndex] = this.lineTotal;
    } 
  }
  
  /**
   * Greedy wrap that remembers the last space or "/". For "abc de" at 5 per character and maxWidth
   * 22, "d" overflows at width 25, so the line backs up to the space, giving "abc" and then " de".
   */
  public static String[] wrapText(String s, int maxWidth, Font font) {
    Vector vector = new Vector();
    int count = 0;
    int length = s.length();
    int pos = 0;
    int breakPos = 0;
    do {
      int width = 0;
      int start = pos;
      while (pos < length) {
        if (s.charAt(pos) == ' ' || s.charAt(pos) == '/')
          breakPos = pos + 1; 
        width = font.stringWidth(String.valueOf(s.charAt(pos))) + width;
        if (width > maxWidth) {
          // The line backs up only when the overflow falls inside a word and a break lies past the
          // line's first character; otherwise it is cut at the overflowing character.
          if (s.charAt(pos) != ' ' && s.charAt(pos) != '/' && breakPos > start + 1) {
            pos = breakPos - 1;
          } 
          break;
        } 
        pos++;
      } 
      count++;
      vector.addElement(s.substring(start, pos));
    } while (pos < length);
    String[] lines = new String[count];
    vector.copyInto(lines);
    return lines;
  }
  
  public final void setSize(int width, int height) {
    this.width = width;
    this.height = height;
    relayout();
  }
  
  /**
   * An empty text leaves pageCount at 0, but callers are told there is one page.
   */
  public final int getPageCount() { return Math.max(1, this.pageCount); }
  
  /**
   * Line k is substring(lineBounds[2k], lineBounds[2k+1] + 1), where the +1 turns the inclusive
   * end into an exclusive one. The page is centred vertically by halving the height left over
   * after its lines of font height + 2.
   */
  public final void drawLines(Graphics g, int x, int y, int color, int page) {
    g.setColor(color);
    g.setFont(this.font);
    for (int line = 0; line < this.pageStarts[page + 1] - this.pageStarts[page]; line++)
      g.drawString(this.text.substring(this.lineBounds[line + this.pageStarts[page] << 1], this.lineBounds[(line + this.pageStarts[page] << 1) + 1] + 1), 21, y + (this.height - (this.pageStarts[page + 1] - this.pageStarts[page]) * (this.font.getHeight() + 2) >> 1) + line * (this.font.getHeight() + 2), Graphics.TOP | Graphics.LEFT); 
    g.setClip(0, 0, 240, 320);
  }
  
  /**
   * The shadow is drawn first, one step down and right, so the main text paints over it.
   */
  public static void drawShadowedString(Graphics g, String s, int x, int y, int anchor, int color, int shadowColor) {
    g.setColor(shadowColor);
    g.drawString(s, x + 1, y + 1, anchor);
    g.setColor(color);
    g.drawString(s, x, y, anchor);
  }
}
