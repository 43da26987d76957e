/*
 * Calls the panel's rule methods directly and checks their results on the built-in map, deck and
 * data rows. The areas covered are hex neighbours, codes and distances, card values and counts,
 * reading and writing row fields, fire checks, stack markers, victory and terrain drawing. Most
 * tests use the field p, which is never painted. The victory and support tests build their games
 * through TestPanel.turn1 or keys instead.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import org.junit.Test;

/** The rules that the jobs rest on, on the built-in map, deck and data rows. */
public class RulesTest {
  /**
   * JUnit makes a new instance for each test, so each test's changes to p's rows and deck start
   * from fresh.
   */
  final TestPanel p= new TestPanel();

  @Test public void hexNeighboursDirectionsAndCodes() {
    // 302 and 402 are listed apart because their neighbours shift differently: from 302 the hexes
    // above are 201 and 202, and from 402 they are 302 and 303. Directions d and 7 - d are
    // opposite, so going out and coming back returns to the start.
    int[] from302= {201, 202, 301, 303, 401, 402}, from402= {302, 303, 401, 403, 502, 503};
    for (int d= 1; d < 7; d++) {
      assertEquals(from302[d - 1], p.wayHex(302, d));
      assertEquals(from402[d - 1], p.wayHex(402, d));
      assertEquals(d, p.hexWay(402, p.wayHex(402, d)));
      assertEquals(302, p.wayHex(p.wayHex(302, d), 7 - d));
    }
    // Direction 0 leaves the hex as it is. 301 is not a hex even though 302 is.
    assertEquals(302, p.wayHex(302, 0));
    assertTrue(p.isHex(302) && p.isHex(205) && p.isHex(906));
    assertFalse(p.isHex(301) || p.isHex(206) || p.isHex(1002) || p.isHex(1101));
    // cnvCoo takes 305 and 1304 to each other, while 1101 goes to 102 and 802 goes to 1802.
    assertEquals(1304, p.cnvCoo(305));
    assertEquals(305, p.cnvCoo(1304));
    assertEquals(102, p.cnvCoo(1101));
    assertEquals(1802, p.cnvCoo(802));
  }

  /** hexDst against the steps counted through the neighbours, between every two map hexes. */
  @Test public void hexDistanceCountsTheSteps() {
    // The 45 map hexes are the codes from 101 to 999 for which isHex holds. A breadth-first walk
    // from each one then counts the steps to every other.
    Set<Integer> hexes= new HashSet<>();
    for (int code= 101; code < 1000; code++) if (p.isHex(code)) hexes.add(code);
    assertEquals(45, hexes.size());
    for (int from : hexes) { Map<Integer, Integer> steps= new HashMap<>();
      ArrayDeque<Integer> todo= new ArrayDeque<>(); steps.put(from, 0); todo.add(from);
      while (!todo.isEmpty()) { int hex= todo.poll(); for (int d= 1; d < 7; d++) {
          int next= p.wayHex(hex, d); if (hexes.contains(next) && !steps.containsKey(next)) {
            steps.put(next, steps.get(hex) + 1); todo.add(next); } } }
      for (int to : hexes) assertEquals(from + "-" + to, (int) steps.get(to), p.hexDst(from, to));
    }
  }

  @Test public void deckHas53DistinctCardsRankedAndCounted() {
    // dlrShf fills dlrBuf with 53 distinct card characters. crdVal gives 1 for both A and N, 13
    // for both M and z, 0 for @ and -1 for a character outside the deck.
    p.dlrShf();
    Set<Character> cards= new HashSet<>();
    for (char c : p.str(p.dlrBuf).toCharArray()) cards.add(c);
    assertEquals(53, p.dlrSiz);
    assertEquals(53, cards.size());
    assertTrue(cards.contains('@') && cards.contains('A') && cards.contains('z'));
    assertFalse(cards.contains('?') || cards.contains('{') || cards.contains('['));
    assertEquals(1, p.crdVal('A'));
    assertEquals(13, p.crdVal('M'));
    assertEquals(1, p.crdVal('N'));
    assertEquals(13, p.crdVal('z'));
    assertEquals(0, p.crdVal('@'));
    assertEquals(-1, p.crdVal('?'));
    assertEquals("AH", p.str(p.crdSym('A')));
    assertEquals("10H", p.str(p.crdSym('J')));
    assertEquals("KD", p.str(p.crdSym('Z')));
    assertEquals("AS", p.str(p.crdSym('a')));
    assertEquals("QC", p.str(p.crdSym('y')));
    assertEquals("00", p.str(p.crdSym('@')));
    assertEquals("XX", p.str(p.crdSym('?')));
    // These counts hold on the full deck before any card is drawn.
    assertEquals(52, p.crdCnt(13, 4));
    assertEquals(26, p.crdCnt(13, 1));
    assertEquals(18, p.crdCnt(1305, 0));
    assertEquals(72, p.crdCnt(13, 2));
    assertEquals(100, p.vE8U);
    // Moving A to the front makes drwCrd take it, after which crdCnt(13, 4) gives 51 instead of 52
    // and crdCnt(13, 0) gives 25.
    p.eq(p.dlrBuf, "A" + p.str(p.dlrBuf).replace("A", ""));
    p.drwCrd();
    assertEquals(51, p.crdCnt(13, 4));
    assertEquals(25, p.crdCnt(13, 0));
  }

  @Test public void dataRowFieldsReadAndWrite() {
    // Rows are comma-separated text. The row text afterwards shows both writes, and valOut of
    // +1101 reads 1101 while leaving the sign in chUp.
    int row= p.untGrp;
    assertEquals("117/ 30", p.wrdOut(row, p.UntDsg));
    assertEquals(1101, p.valOut(row, p.UntCoo));
    p.dtaIn(row, p.UntCoo, "802");
    p.dtaIn(row, p.UntOgn, "+1101");
    assertEquals("1,5,802,+1101,1,0,117/ 30", p.str(p.elmStrs[row]));
    assertEquals(1101, p.valOut(row, p.UntOgn));
    assertEquals('+', p.chUp);
    // A designation that does not read as a number gives 0 through valOut.
    assertEquals(0, p.valOut(row + 8, p.UntDsg));
    assertEquals("0", p.wrdOut(p.sidPoo, 9));
    // With row moved to 802, searching UntCoo for 110 finds row + 1, and searching for 9 finds
    // nothing, which gives 0.
    assertEquals(row + 1, p.locElm(p.untGrp, p.UntCoo, "110"));
    assertEquals(0, p.locElm(p.untGrp, p.UntCoo, "9"));
  }

  /**
   * Puts row untGrp on from and row untGrp + 10 on to, then asks chkFir whether the first may fire
   * at the second. The reason for any refusal is left in bufA6U.
   */
  private boolean fire(String from, String to) { p.dtaIn(p.untGrp, p.UntCoo, from);
    p.dtaIn(p.untGrp + 10, p.UntCoo, to); return p.chkFir(p.untGrp, p.untGrp + 10); }

  @Test public void fireRangeAndLineOfSightOnTheMap() {
    // 702 to 704 is in range but 705 is not. Pairs such as 803 to 805 and 704 to 904 are refused
    // as line of sight blocked.
    assertTrue(fire("802", "902"));
    assertTrue(fire("702", "704"));
    assertFalse(fire("702", "705"));
    assertEquals("tgt out of range", p.str(p.bufA6U));
    assertTrue(fire("502", "505"));
    assertFalse(fire("803", "805"));
    assertEquals("line of sight blocked", p.str(p.bufA6U));
    assertTrue(fire("703", "903"));
    assertFalse(fire("704", "904"));
    assertEquals("line of sight blocked", p.str(p.bufA6U));
    assertFalse(fire("802", "2101"));
    assertEquals("tgt off map", p.str(p.bufA6U));
    // Rows untGrp and untGrp + 1 are refused as friendly. Row untGrp + 8 may fire at untGrp + 10
    // from where they now stand.
    assertFalse(p.chkFir(p.untGrp, p.untGrp + 1));
    assertEquals("tgt friendly", p.str(p.bufA6U));
    assertFalse(fire("102", "905"));
    assertTrue(p.chkFir(p.untGrp + 8, p.untGrp + 10));
  }

  @Test public void stackMarkerFollowsTheHeadUnit() {
    int a= p.untGrp, b= a + 1, c= a + 2;
    // movUnt keeps the hex a unit leaves in UntOgn, so a came from 1101. On a stack the last unit
    // moved in, c, carries the '+' and is what cooOcc returns. Once c leaves, the '+' passes to b,
    // moving a away leaves b as it is, and a move to 0 is ignored.
    p.movUnt(a, 702);
    assertEquals("1101", p.wrdOut(a, p.UntOgn));
    p.movUnt(b, 702);
    p.movUnt(c, 702);
    assertEquals("+1103", p.wrdOut(c, p.UntOgn));
    assertEquals("1102", p.wrdOut(b, p.UntOgn));
    assertEquals(c, p.cooOcc(702));
    p.movUnt(c, 703);
    assertEquals("+1102", p.wrdOut(b, p.UntOgn));
    assertEquals("1103", p.wrdOut(c, p.UntOgn));
    p.movUnt(a, 704);
    assertEquals("1102", p.wrdOut(b, p.UntOgn));
    p.movUnt(a, 0);
    assertEquals(704, p.valOut(a, p.UntCoo));
  }

  @Test public void victoryNeedsTheOpponentGoneOrFiveExits() {
    // US wins once every GER row, from untGrp + 10 up to dtaEnd, is at step 0, which is checked
    // when the next round is drawn.
    TestPanel g= TestPanel.turn1("GA").keys("x");
    assertFalse(g.saw("Victory"));
    g.keys("8");
    for (int u= g.untGrp + 10; u < g.dtaEnd; u++) g.dtaIn(u, g.UntStp, "0");
    g.keys("x");
    assertTrue(g.saw("111 Victory conditions achieved - game over!"));
    g.keys("x8");
    assertTrue(g.saw("111US wins!"));

    // With the US units gone, GER still needs STG on 102: with STG on 202 nothing happens.
    g= TestPanel.turn1("gg");
    for (int u= g.untGrp; u < g.untGrp + 5; u++) g.dtaIn(u, g.UntStp, "0");
    g.dtaIn(g.unit("STG"), g.UntCoo, "202");
    g.keys("x");
    assertFalse(g.saw("Victory"));
    g.keys("8");
    g.dtaIn(g.unit("STG"), g.UntCoo, "102");
    g.keys("x");
    assertTrue(g.saw("Victory"));
    g.keys("x8");
    assertTrue(g.saw("111GER wins!"));

    // With exiCnt at 4, STG moving off 102 by key 1 lands on 1101 and makes the fifth exit, which
    // is enough for victory.
    g= TestPanel.turn1("g");
    g.dtaIn(g.unit("STG"), g.UntCoo, "102");
    g.exiCnt= 4;
    g.keys("x").pick("STG").keys("1");
    assertEquals(1101, g.coo("STG"));
    assertEquals(5, g.exiCnt);
    assertTrue(g.saw("Victory"));
  }

  /**
   * Counts the pixels of hue in the box that reaches hlfHexSid and hlfHexHt either side of the hex
   * centre.
   */
  private int count(int hex, Color hue) { int x= p.hexCtr(hex), y= p.vD9U, n= 0;
    for (int i= x - p.hlfHexSid + 1; i < x + p.hlfHexSid; i++)
      for (int j= y - p.hlfHexHt + 1; j < y + p.hlfHexHt; j++) if (p.img.getRGB(i, j) == hue.getRGB()) n++;
    return n; }

  @Test public void terrainMarksTakeTheirTerrainsColour() {
    // After drawing, hex 302's mark shows in red with no black left, while hex 202 still has
    // black.
    p.shoHex(302);
    p.shoHex(202);
    assertEquals(0, count(302, Color.black));
    assertTrue(count(302, Color.red) > 0);
    assertTrue(count(202, Color.black) > 0);
  }

  /** GER to the player, US to the computer, whose first round calls artillery on the Tiger. */
  @Test public void computersSupportCallWaitsForItsKeyOverARepaint() {
    // '20' gives GER to the player and US to the computer, and the deck puts a first, then B.
    // After the Tiger moves and GER's round ends, the computer's artillery call must stay on the
    // line and show again after a repaint, and only the next key brings the attack.
    TestPanel p= new TestPanel().paint().keys("\n\n20");
    p.deck= "aB";
    p.keys("xx").pick("Tiger").keys("1x8x").paint();
    assertEquals("211 Artillery spt attacking", p.line());
    assertTrue(p.saw("211 Artillery spt attacking"));
    p.keys("x");
    assertTrue(p.saw("Attack of"));
  }
}
