/*
 * Plays the game panel through TestPanel by key strings and repaints, then checks the text lines
 * shown since the last key, the prompt line and the data rows. A test starts either from paint()
 * and the keys "\n\n" that reach the side choice, or from TestPanel.turn1, which places the US
 * units for two players and starts turn 1 on a given deck. pick presses "x" until the named unit
 * is shown. In these games each "x8" after a side's acts is followed by the text of the next draw.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Graphics;
import org.junit.Test;

/** One test a job, each played through the keys and the repaints that the window gives the panel. */
public class JobsTest {

  /**
   * From the splash, Backspace and '*' each open a page that any key leaves again, while an "x" on
   * the splash itself goes on to the board size prompt, which shows the starting size of 7.
   */
  @Test public void titleGoesOnAfterSplashAndInformationPage() {
    TestPanel p= new TestPanel().paint();
    assertTrue(p.saw("start: Ent"));
    p.keys("\b");
    assertTrue(p.saw("The wave of the"));
    assertEquals("223hit a key", p.line());
    p.keys("x");
    assertTrue(p.saw("start: Ent"));
    p.keys("*");
    assertTrue(p.saw("Game for 1 or 2 player(s) vs computer or opponent."));
    p.keys("x");
    assertTrue(p.saw("start: Ent"));
    p.keys("x");
    assertTrue(p.saw("Choose size for gameboard"));
    assertEquals("421 new hlfHexSid (now= 7): ", p.line());
  }

  @Test public void boardSizeIsAskedUntilKeptAndFromPlay() {
    // The typed -30 ends up kept as 20, and a repaint shows the same prompt again with that value
    // before Enter moves on to the side choice.
    TestPanel p= new TestPanel().paint().keys("\n-30\n");
    assertEquals(20, p.hlfHexSid);
    p.paint();
    assertEquals("421 new hlfHexSid (now= 20): ", p.line());
    p.keys("\n");
    assertEquals("211 Choose side: 0) just watch  1) US  2) GER", p.line());
    // In play, key 9 brings back the size prompt, and Enter returns to the very unit prompt that
    // was showing, with 119/ 30 still listed.
    p= TestPanel.turn1("G").keys("x").pick("119/ 30");
    String unitPrompt= p.line();
    p.keys("9");
    assertEquals("421 new hlfHexSid (now= 7): ", p.line());
    p.keys("\n");
    assertEquals(unitPrompt, p.line());
    assertTrue(p.saw("111 US 119/ 30 Infantry Rgt"));
  }

  @Test public void sideChoiceGivesTheOtherSideOrThePause() {
    // Picking side 2 asks who controls US and has already set SidCtl of row sidPoo + 1 to 1.
    // Picking 1 asks the same of GER, and 0 skips to the pause choice.
    TestPanel p= new TestPanel().paint().keys("\n\n2");
    assertEquals("211 US controlled by: 0) computer  1) player", p.line());
    assertEquals(1, p.valOut(p.sidPoo + 1, p.SidCtl));
    p.keys("1");
    assertEquals(1, p.valOut(p.sidPoo, p.SidCtl));
    p= new TestPanel().paint().keys("\n\n1");
    assertEquals("211 GER controlled by: 0) computer  1) player", p.line());
    p= new TestPanel().paint().keys("\n\n0");
    assertEquals("211 Pause at: 0) end  1) turn  2) round  3) event", p.line());
  }

  @Test public void usSetupNeedsAllFiveUnitsOnTheMap() {
    TestPanel p= new TestPanel().paint().keys("\n\n11x");
    assertTrue(p.saw("1..5) entry row"));
    p.keys("1");
    // Row key 1 puts 117/ 30 on 102, and the keys '6' then '5' take it on to 302.
    assertEquals(102, p.coo("117/ 30"));
    p.keys("65");
    assertEquals(302, p.coo("117/ 30"));
    // With four of the five units placed, '8' is refused. The two lines shown are all the text
    // since that key, and turn 1 has not begun.
    p.keys("x2x3x4").keys("8");
    assertEquals("[011, 211 All 5 US setup units must be placed on map.]", p.shown.toString());
    assertEquals(0, p.trnCnt);
    // Placing the fifth unit, 823 AT, on row 5 lets the same key start turn 1.
    p.keys("x").pick("823 AT").keys("5").keys("8");
    assertEquals(1, p.trnCnt);
    assertTrue(p.saw("Play begins with"));
  }

  @Test public void roundsFollowTheCardsUntilJokerOrDeckEnd() {
    TestPanel p= TestPanel.turn1("G@AkB@");
    assertTrue(p.saw("US side's round.  trn 1, rnd 1"));
    assertTrue(p.saw("Player may activate 4 units, or call Air opns."));
    p.keys("x8");
    // A joker when only the US side has acted is redrawn instead of ending the turn. A later joker
    // ends turn 1.
    assertTrue(p.saw("Joker drawn, but only US side activated."));
    assertEquals("221 Redrawing.", p.line());
    p.keys("x");
    assertTrue(p.saw("US side's round.  trn 1, rnd 2"));
    assertTrue(p.saw("Player may activate 1 unit, or call Air opns."));
    p.keys("x8");
    assertTrue(p.saw("GER side's round.  trn 1, rnd 3"));
    assertTrue(p.saw("Player may activate 1 unit or map hex stack."));
    p.keys("x8");
    assertTrue(p.saw("US side's round.  trn 1, rnd 4"));
    p.keys("x8");
    assertTrue(p.saw("111Joker drawn."));
    assertEquals("221 New turn.", p.line());
    p.keys("x");
    assertTrue(p.saw("US side's round.  trn 2, rnd 1"));
    // Setting dlrTop one past dlrSiz makes the next draw find the deck used up, which ends the
    // turn as a joker does, so trnCnt reaches 3.
    p.dlrTop= p.dlrSiz + 1;
    p.keys("x8");
    assertTrue(p.saw("Deck exhausted."));
    assertEquals("221 New turn.", p.line());
    p.keys("x");
    assertEquals(3, p.trnCnt);
  }

  @Test public void playerMovesOneHexEntersByRowAndIsRefusedOffTheMap() {
    // Key 6 takes 120/ 30 to 204. Key 1 for 743 TD is refused, and the unit stays on 105.
    TestPanel p= TestPanel.turn1("Gg").keys("x").pick("120/ 30").keys("6");
    assertEquals(204, p.coo("120/ 30"));
    p.pick("743 TD").keys("1");
    assertEquals("211 [ Can't move there. ]", p.line());
    assertEquals(105, p.coo("743 TD"));
    p.keys("x8");
    assertTrue(p.saw("GER side's round."));
    // In the GER round, key 3 brings 2/ 2/ 2 SS Armor onto the map at 904.
    p.pick("2/ 2/ 2 SS Armor").keys("3");
    assertEquals(904, p.coo("2/ 2/ 2 SS"));
  }

  @Test public void playerFiresJoinsAndDrawsForTheHit() {
    // GER brings three units on with the row keys 1, 2 and 5 and ends its round. In the US round,
    // key 7 on 117/ 30 starts targeting. Picking 1/ 2/ 2 SS Lt leaves it targeting, while STG 17
    // SS turns it to attacking.
    TestPanel p= TestPanel.turn1("gGKAGA@").keys("x");
    p.pick("2/ 2/ 2 SS Armor").keys("1").pick("STG 17 SS").keys("2").pick("1/ 2/ 2 SS Lt").keys("5");
    p.keys("8").keys("x").pick("117/ 30").keys("7");
    assertTrue(p.saw("*Targeting.*"));
    p.pick("1/ 2/ 2 SS Lt").keys("7");
    assertTrue(p.saw("*Targeting.*"));
    p.pick("STG 17 SS").keys("7");
    assertTrue(p.saw("*Attacking.*"));
    // Adding 119/ 30 raises atkStr to 4, while 120/ 30 is refused as out of range.
    p.pick("119/ 30").keys("7");
    assertEquals(4, p.atkStr);
    p.pick("120/ 30").keys("7");
    assertEquals("211 [ Can't fire there: tgt out of range. ]", p.line());
    p.keys("x8");
    // The court card offers a redraw, and taking it, the hit reduces STG 17 SS to step 2. A second
    // attack in the next round eliminates it, leaving step 0.
    assertEquals("221 Court card drawn: 0) redraw  1) allow miss", p.line());
    p.keys("0");
    assertEquals("221  Hits: target reduced.", p.line());
    assertEquals(2, p.valOut(p.unit("STG 17 SS"), p.UntStp));
    p.keys("x8").keys("x").pick("117/ 30").keys("7").pick("STG 17 SS").keys("7").keys("8");
    assertEquals("221  Hits: target eliminated.", p.line());
    assertEquals(0, p.valOut(p.unit("STG 17 SS"), p.UntStp));
    p.keys("x8");
    assertEquals("221 New turn.", p.line());
    // deck is laid on top only at the next shuffle, so it is set before the key that starts the
    // new turn.
    p.deck= "g@A";
    p.keys("x").keys("x").pick("2/ 2/ 2 SS Armor").keys("7").pick("117/ 30").keys("7").keys("8");
    // GER fires 2/ 2/ 2 SS Armor at 117/ 30. A joker drawn before the US side has acted is
    // redrawn, and the card that follows reduces 117/ 30 to step 2.
    assertEquals("221 Joker (but unacted side) drawn: Redrawing.", p.line());
    p.keys("x");
    assertEquals("221  Hits: target reduced.", p.line());
    assertEquals(2, p.valOut(p.unit("117/ 30"), p.UntStp));
  }

  @Test public void usSupportStrikesOrCoversOncePerTurn() {
    // The first US round offers artillery and the second offers air. After one air strike reduces
    // STG 17 SS, the next US round offers no support.
    TestPanel p= TestPanel.turn1("gFGAF@").keys("x");
    p.pick("2/ 2/ 2 SS Armor").keys("1").pick("STG 17 SS").keys("2").keys("8");
    assertTrue(p.saw("Player may activate 3 units, or call Artillery spt."));
    p.keys("x8");
    assertTrue(p.saw("Player may activate 4 units, or call Air opns."));
    p.keys("x").pick("Air opns").keys("7");
    assertEquals("211 Choose 0) air strike  or  1) air cover", p.line());
    p.keys("0").pick("STG 17 SS").keys("7");
    assertTrue(p.saw("111 Attack of 4 vs STG 17 SS @1902"));
    assertEquals(2, p.valOut(p.unit("STG 17 SS"), p.UntStp));
    p.keys("x8");
    assertTrue(p.saw("Player may activate 3 units."));
    p.keys("x8");
    // The new turn's deck starts with G. Air cover on 2/ 2/ 2 SS Armor sets airCoo to its hex,
    // 902, and trnSpt to Air.
    p.deck= "G";
    p.keys("x");
    p.keys("x").pick("Air opns").keys("7").keys("1").pick("2/ 2/ 2 SS Armor").keys("7");
    assertEquals(902, p.airCoo);
    assertEquals(p.Air, p.trnSpt);
    assertEquals(1, p.valOut(p.unit("2/ 2/ 2 SS"), p.UntStp));
  }

  @Test public void tigerActivatesFreeAndWaivesTheCostOfAStackMate() {
    // Activating the Tiger counts once in actCnt. A stack mate activated after it moves to 902 at
    // no cost, so actCnt stays 1.
    TestPanel p= TestPanel.turn1("aAa").keys("x").pick("Tiger").keys("1");
    assertEquals(1, p.actCnt);
    p.pick("2/ 2/ 2 SS Armor").keys("1");
    assertEquals("211Unit colocated with Tiger activated without cost.", p.line());
    assertEquals(902, p.coo("2/ 2/ 2 SS"));
    assertEquals(1, p.actCnt);
    // In a later round the other order works too: key 4 on 2/ 2/ 2 SS Armor gives the message that
    // the Tiger may go free, and after the Tiger's move actCnt is still 1.
    p.keys("x8").keys("x8").keys("x").pick("2/ 2/ 2 SS Armor").keys("4");
    assertEquals("211Tiger tank unit may activate without cost.", p.line());
    p.keys("x").pick("Tiger").keys("1");
    assertEquals(801, p.coo("102"));
    assertEquals(1, p.actCnt);
  }

  /**
   * GER to the player, who brings units on and ends each round; US to the computer. The choices
   * are random, so several games are played and each kind of act must show in one of them.
   */
  @Test public void computerSetsUpMovesFiresCallsSupportAndBringsReserves() {
    // Each flag stays true once any one of the five games shows that act.
    boolean moved= false, fired= false, support= false, reserves= false;
    for (int game= 0; game < 5; game++) {
      // '2' hands GER to the player and '0' hands US to the computer, which has finished its setup
      // by the time turn 1 begins.
      TestPanel p= new TestPanel().paint().keys("\n\n20x");
      assertEquals(1, p.trnCnt);
      for (int u= p.untGrp; u < p.untGrp + 5; u++) { int coo= p.valOut(u, p.UntCoo);
        // Each of the five US units must sit on a map hex whose hundreds part is 2 to 5, so 302
        // passes and 102 fails.
        assertTrue(coo + "", p.isHex(coo) && coo / 100 >= 2 && coo / 100 <= 5); }
      for (int k= 0, row= 0; k < 3000 && !p.line().contains("Review final"); k++) {
        // The key is 'x' to go on when no unit pick is asked or when newSid is the US side, a row
        // key cycling 1 to 5 when an entry row is asked, and '8' otherwise. The 3000 keys bound a
        // game that never reaches the review.
        p.keys(p.lvl2 != p.UsrPik || p.newSid == p.sidPoo ? "x" : p.saw("entry row") ? ""
            + (1 + row++ % 5) : "8");
        moved|= p.saw("221Move from 1");
        support|= p.saw("211 Artillery spt attacking") || p.saw("211 Air opns");
        // fired is set once any of the first eight unit rows has UntAct equal to Fir after some
        // key.
        for (int u= p.untGrp; u < p.untGrp + 8; u++) fired|= p.valOut(u, p.UntAct) == p.Fir;
      }
      assertTrue(p.line().contains("Review final"));
      for (String cc : new String[] {"CCA", "CCB", "CCR"}) reserves|= p.coo(cc) < p.M;
    }
    assertTrue(moved);
    assertTrue(fired);
    assertTrue(support);
    assertTrue(reserves);
  }

  /** Watching runs on the panel's timer, so keys and checks go through the event thread. */
  @Test public void watchingPlaysTheWholeGameToTheFinalReview() throws Exception {
    TestPanel p= new TestPanel();
    // "00x" chooses to watch, with a pause only at the end. The game then runs on the panel's
    // timer, so the test polls the prompt line every 100 ms, up to 1200 times, on the event
    // thread.
    EventQueue.invokeAndWait(() -> p.paint().keys("\n\n00x"));
    // The one-element array lets the lambda pass the line out of the event thread.
    String[] line= {""};
    for (int i= 0; i < 1200 && !line[0].contains("Review final"); i++) { Thread.sleep(100);
      EventQueue.invokeAndWait(() -> line[0]= p.line()); }
    assertEquals("221  Review final situation, then End.", line[0]);
    EventQueue.invokeAndWait(() -> p.keys("x"));
    assertTrue(p.saw("1248) End"));
  }

  @Test public void turnLimitEndsTheGameWithReviewAndWinner() {
    TestPanel p= TestPanel.turn1("aA@");
    // Each of turns 1 to 5 takes two "x8" rounds and ends with New turn. After turn 6's two rounds
    // the game is over, and the review and End pages name US as winner on the turn limit.
    for (int turn= 1; turn < 6; turn++) { p.keys("x8x8");
      assertEquals("221 New turn.", p.line()); p.keys("x"); }
    p.keys("x8x8");
    assertEquals("221 Game over.", p.line());
    p.keys("x");
    assertTrue(p.saw("111 Turn limit expired - game over!"));
    p.keys("x");
    assertTrue(p.saw("1248) End"));
    p.keys("8");
    assertTrue(p.saw("111US wins!"));
    assertTrue(p.saw("121 Turn limit expired."));
  }

  @Test public void repaintRedrawsBoardAndPromptAndPlayGoesOn() {
    // A repaint in the middle of a prompt shows the same prompt again, and the next key still
    // answers it.
    TestPanel p= new TestPanel().paint().keys("\n\n2");
    p.paint();
    assertTrue(p.saw("211 US controlled by: 0) computer  1) player"));
    p.keys("1");
    assertEquals(1, p.valOut(p.sidPoo, p.SidCtl));
    p= TestPanel.turn1("G").keys("x").pick("117/ 30");
    String prompt= p.line();
    // The image is painted pink so that the redraw must cover it. The centre of hex 702 comes back
    // light grey, and a point three pixels in from the left and upper edges computed for 802 comes
    // back white.
    Graphics g= p.img.getGraphics();
    g.setColor(Color.pink);
    g.fillRect(0, 0, p.img.getWidth(), p.img.getHeight());
    p.paint();
    assertTrue(p.saw(prompt));
    assertEquals(Color.lightGray.getRGB(), p.img.getRGB(p.hexCtr(702), p.vD9U));
    int x= p.hexCtr(802) - p.hexWd / 2 + 3, y= p.vD9U - (p.hexHt - 1 - p.hlfHexSid / 2) / 2 + 3;
    assertEquals(Color.white.getRGB(), p.img.getRGB(x, y));
    p.keys("1");
    assertEquals(702, p.coo("117/ 30"));
    // Activating the Tiger with both SS Armor units on its hex asks which stack mate goes free.
    // The list and the prompt survive the repaint, and '2' sets UntAct of 2/ 2/ 2 SS to -1 while
    // 1/ 2/ 2 SS stays at 0.
    p= TestPanel.turn1("aaA@a").keys("x").pick("Tiger").keys("1x").pick("1/ 2/ 2 SS Armor")
        .keys("1x8x").pick("2/ 2/ 2 SS Armor").keys("1x8x8x").pick("Tiger").keys("1").paint();
    assertTrue(p.saw("1211) 1/ 2/ 2 SS Armor   2) 2/ 2/ 2 SS Armor"));
    assertEquals("211Pick unit colocated with Tiger for activation waiver:", p.line());
    p.keys("2");
    assertEquals(-1, p.valOut(p.unit("2/ 2/ 2 SS"), p.UntAct));
    assertEquals(0, p.valOut(p.unit("1/ 2/ 2 SS"), p.UntAct));
  }
}
