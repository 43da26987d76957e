import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

/**
 * The game panel as the window holds it, drawing into an image instead of the screen. It keeps the
 * text lines shown since the last key and, while deck is set, lays those cards on top of the deck
 * at each shuffle.
 */
class TestPanel extends mrtX0Ap {
  final BufferedImage img= new BufferedImage(1000, 700, BufferedImage.TYPE_INT_RGB);
  final List<String> shown= new ArrayList<>();
  String deck;

  public Graphics getGraphics() { return img.getGraphics(); }

  void txt(String text) { shown.add(text); super.txt(text); }

  void dlrShf() { super.dlrShf(); if (deck != null) { StringBuilder d= new StringBuilder(deck);
      for (char c : str(dlrBuf).toCharArray()) if (deck.indexOf(c) < 0) d.append(c);
      eq(dlrBuf, d.toString()); dlrTop= 1; } }

  /** Starts or repaints the panel, as AWT does when the window is shown, exposed or resized. */
  TestPanel paint() { shown.clear(); paint(img.getGraphics()); return this; }

  /** Presses the keys as the key listener does; '\n' is Enter and '\b' Backspace. */
  TestPanel keys(String keys) { for (char c : keys.toCharArray()) { shown.clear(); keyCh5= c;
      keyIn(); } return this; }

  boolean saw(String text) { for (String s : shown) if (s.contains(text)) return true;
    return false; }

  String line() { return str(linBuf); }

  /** Shows the next units until the one named, as a player does with any other key. */
  TestPanel pick(String unit) { for (int i= 0; i < 40 && !str(bufA2).contains(unit); i++)
      keys("x"); if (!str(bufA2).contains(unit)) throw new AssertionError("unit not shown: "
      + unit); return this; }

  /** Row of the unit designated dsg. */
  int unit(String dsg) { return locElm(untGrp, UntDsg, dsg); }

  int coo(String dsg) { return valOut(unit(dsg), UntCoo); }

  /**
   * Both sides to players, the US setup placing 117/ 30 on 802 and 119/ 30 on 803, next to
   * GER's entry column, and the rest on column 1; then turn 1 begins on the given deck.
   */
  static TestPanel turn1(String deck) { TestPanel p= new TestPanel().paint();
    p.keys("\n\n11x").keys("16565656x26565656x3x4x5"); p.deck= deck; return p.keys("8"); }
}
