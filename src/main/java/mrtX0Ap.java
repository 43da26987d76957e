/*
 * Plays a two-sided hex-map wargame in an AWT panel. The map, unit types, sides and units are rows
 * of comma-separated fields in elmStrs, and every read or write of them goes through nthDiv,
 * wrdOut, valOut and dtaIn. Play runs as resumable routines at three dispatch levels (turn and
 * round flow in lvl1, picking and moving or firing in lvl2, resizing and attack draws in lvl3).
 * Each routine falls through a switch on its step counter until it prints a prompt and returns;
 * key presses, the Swing timer and repaints all re-enter through go. Cards dealt from dlrBuf give
 * each round to a side and set how many units it may activate. Helpers pass results through shared
 * fields grouped by suffix digit, so a value such as vC9U or vD6U must be read right after the
 * call that set it.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.Timer;

public class mrtX0Ap extends Panel {
  /**
   * lvlN holds the id of the routine active at dispatch depth N, or 0 when none is, and stepN is
   * its resume point. A routine resets its step to 1 whenever lvlN doesn't hold its own id, so
   * calling it fresh always starts at case 1.
   */
  int lvl1= 1, lvl2, lvl3, lvl4, lvl5, step1= 1, step2, step3, step4, step5;
  /**
   * The routine ids for lvl1 (Sho4th..EndGam), lvl2 (MacPik..OprAtk) and lvl3 (ChgBd, AtkVs) reuse
   * the same small numbers, so each is only meaningful against its own level. Hex codes are
   * C*column + row, with codes above M meaning off-board boxes. Asc0 is the code of '0'.
   */
  static final int Sho4th= 1, UseOpt= 2, BegTrn= 3, BegRnd= 4, PikUnt= 5,
    OprExe= 6, EndGam= 7, MacPik= 1, UsrPik= 2, OprMov= 3, OprAtk= 4,
    ChgBd= 1, AtkVs= 2, Neg= -1, Nah= 0, X= 10, C= 100, M= 1000, Asc0= 48;
  /**
   * StdHue holds the ten built-in colors addressed as 0..9, and NewHue the extra ones addressed as
   * 10 and up; hue() chooses between them.
   */
  static final Color StdHue[]= {Color.black,Color.magenta,Color.red,Color.orange
    ,Color.yellow,Color.green,Color.cyan,Color.blue,Color.lightGray,Color.white}
    , NewHue[]= {new Color(200,200,100).brighter()};
  /**
   * Maps each palette slot (the BdBkg..RoaFgd numbers below) to a color number, e.g. slot MapBkg
   * (13) holds 8, StdHue's light gray. Index 0 is unused because the slot numbers start at 1.
   */
  int hues[]= {0,0,7,9,0,7,0,5,6,9,0,0,9,8,5,6,3,4,0,0,0,2,2,2} ;
  /**
   * The map slots are laid out so that MapBkg + terrain (0..4) gives the terrain's fill color and
   * MapFgd + terrain its symbol color. shoUnt reaches Un1Bkg/Un2Bkg as 8 + side value and
   * Un1Fgd/Un2Fgd as X + side value.
   */
  static final int BdBkg= 1, BdBdr= 2, BrfFgd= 3, BrfBkg= 4, LblFgd= 5,
    LblBkg= 6, UsBkg= 7, GerBkg= 8, Un1Bkg= 9, Un2Bkg= 10, Un1Fgd= 11,
    Un2Fgd= 12, MapBkg= 13, ForBkg= 14, HilBkg= 15, VlgBkg= 16, CtyBkg= 17,
    MapFgd= 18, ForFgd= 19, HilFgd= 20, VlgFgd= 21, CtyFgd= 22, RoaFgd= 23;
  /**
   * fitStr rebuilds ltr and overwrites ltrPt, so drawing code that shrinks text saves and restores
   * ltrPt. bli is the 100 ms Swing timer that resumes play during unattended rounds.
   */
  Font ltr, lbl; int ltrPt, lblPt, typHt; Timer bli;
  /**
   * srcUnt/oprUnt are the unit being shown or acted on. atkSrc marks a pending pick of a target
   * and atkTgt a pending fire combination; atkStr and the four *Bon values build up an attack.
   * newUnt is where locUnt's cyclic scan resumes. exiCnt counts second-side exits against exiReq.
   * trnCnt 0 is the setup turn, and play ends once trnCnt reaches trnMax at a joker or an empty
   * deck.
   */
  int newUnt, srcUnt, oprUnt, basUnt, tgtUnt, atkSrc, atkTgt, newSid, atkCnt,
    atkStr, adjBon, tnkBon, terBon, airBon, sidTot, sidTol, oppTot, oppTol,
    exiCnt, exiReq= 5, rndCnt, trnCnt, trnMax= 6;
  /**
   * These are locUnt's side filters. Adding Set (5) keeps only units whose UntAct is below 1, Out
   * (10) also keeps eliminated units, and Map (15) keeps only units on a shown hex, so 22 = Map +
   * Set + Emy means an unacted enemy on the map. Tgr, Aty and Air are type numbers. Aty..Atk also
   * serve as untOpt choices after the move keys 1..6: 7 fire, 8 end, 9 resize, 10 resolve. Mov and
   * Fir are activation marks.
   */
  static final int Mac= 0,Usr= 1,Emy= 2,Aly= 3,Any= 4,Set= 5,Out=10,Map=15,
    Fwd= 5,StkAct=6,StkMax= 2,Tgr= 2,Aty= 7,Air= 8,Mov= 6,Fir= 7,Hlt= 8,
    Siz= 9,Atk=10;
  /**
   * sptCap is the support type the first side may call this round (0 for none). airCoo is the hex
   * under air cover. trnSpt is the support type already used this turn, which blocks further calls
   * until begTrn clears it.
   */
  int srcTyp,untOpt,sptCap,airCoo,trnSpt;
  /**
   * isAll makes usrPik step through every unit instead of only eligible ones. isTgr says the last
   * cooOcc hex holds a Tiger-type unit. isCov makes the pending air call cover rather than a
   * strike.
   */
  boolean isAll, isTgr, isCov, isHit;
  /**
   * srcCoo, tgtCoo and stkCoo are hex codes; stkCoo becomes nonzero once a face card's stack
   * activation has fixed its hex. sltRow, leaCol and lodCol are the computer's planning values
   * from macPik, and etyCol is the entry column.
   */
  int bdWd, bdHt, ioWd, ioHt, zonWd, lblWd, lblHt, bdrWd= 1; static final boolean
    isEup= true; int mapWd, mapHt, mapTop, mapBtm, mapLft, mapTopMar, mapLftMar,
    srcCoo, tgtCoo, stkCoo, sltRow, leaCol, lodCol, etyCol, aoColWd= 99,aoRowHt= 99
    ,eqRows; static final int Ope= 0,Fst= 1,Hil= 2,Vlg= 3,Cty= 4;
  /**
   * hlfHexSid is the one size setting the user changes, and the other geometry follows from it in
   * bdSiz. hexAsp is the hex slope factor over C. The los* fields hold the line walk that losIni
   * sets and losHex reads. topHexCol and topHexRow are the first shown column and row.
   */
  int hlfHexSid= 7,hlfHexHt,hexSid,hexWd,hexHt,minTopMar,minLftMar,hexAsp= 57,
    losDst,losStp,losRis,losRun,losDrp,losTri,losRol,topHexCol= 1,topHexRow= 1
    ,mapColWd= 9,mapRowHt= 6;
  static final int Red= 0,Bla=1,Act=2;
  /**
   * rnkVal comes from the last crdVal call: -1 means the deck is empty, 0 a joker, and 1..13 a
   * rank. hasAct is the sum of SidVal over the sides that have activated this turn, and allAct
   * their total. actVal is the round's activation allowance and actCnt how much of it is spent.
   * dlrTop is the 1-based index of the next card in dlrBuf.
   */
  char curCard,rndCard; int hasAct,allAct,actVal,actCnt,rnkVal,rndVal,dlrTop,dlrSiz;
  /**
   * isMac says the acting side is computer-run, and isDon that the game is over so usrPik only
   * browses. chUp is the first character of the last field valOut read, and also the card
   * character in crdVal.
   */
  boolean isMac,isDon,isAi; char chLo,chUp;
  /**
   * The scratch flags share the suffix digits of the v* fields: ?1..?3 belong to routines at that
   * level, and ?4..?9 to the helpers. Some helpers return results through them, such as flagA5
   * from toOk, flagA6/flagB6 from cooOcc and chkFir, and flagA9 from isHex and losIni.
   */
  boolean flagA1,flagB1,flagC1,flagD1
    ,flagA2,flagB2,flagC2,flagA3,flagB3,flagA4,flagB4,flagA5,flagB5,flagC5
    ,flagA6,flagB6,flagC6,flagD6,flagA7,flagB7,flagC7,flagA8,flagB8,flagA9
    ;
  /**
   * Shared scratch integers in bands: v?1, v?2 and vA3/vB3 belong to the routines of that level.
   * The helper bands are 3 (nxtUnt, movUnt), 4 (locUnt, hexClr, shoFrc), 5 (shoUnt, toOk, tgtCnt),
   * 6 (cooOcc, chkFir, shoMap), 7 (shoHex, sid, addTo, shoWay), 8 (text and table helpers), 9
   * (coordinate and field primitives) and 0 (hue, insStr). A call overwrites its own band and
   * every band it calls into.
   */
  int vA1,vB1,vC1,vD1,vE1,vF1,vG1,vH1,vA2,vB2,vC2,vD2,vE2,vF2,vG2,vH2,vA3,vB3
    ,vA3U, vB3U, vC3U, vD3U, vE3U, vA4U, vB4U, vC4U, vD4U,vE4U, vF4U, vG4U,
    vH4U, vI4U, vA5U, vB5U, vC5U, vD5U, vE5U, vF5U, vG5U, vH5U, vI5U, vJ5U,
    vK5U, vL5U, vM5U, vN5U,vO5U, vA6U, vB6U, vC6U, vD6U, vE6U, vF6U, vG6U,
    vH6U, vA7U, vB7U, vC7U, vD7U, vE7U, vF7U, vG7U, vH7U, vI7U, vJ7U, vK7U,
    vL7U, vA8U, vB8U, vC8U, vD8U, vE8U, vF8U, vG8U, vH8U, vI8U, vJ8U, vK8U,
    vL8U, vM8U, vN8U, vO8U, vP8U, vQ8U, vR8U, vA9U, vB9U, vC9U, vD9U, vE9U,
    vF9U, vG9U, vH9U, vI9U, vA0U
    ;
  /**
   * bufA9U holds the text of the last field wrdOut read, the last dig argument or the last fitStr
   * text; shoUnt, cooOcc and sho4th read it afterwards. inpBuf and linBuf hold the current prompt
   * line including its three-character code. tgtUnits, cooUnits and rsvUnits are result lists
   * filled from index 1. cooUnits[RdyElm + n] lists the ready units, and rsvUnits[Rng2 + n] the
   * units two hexes away in isBy.
   */
  StringBuffer bufA1=new StringBuffer(),bufB1=new StringBuffer(),bufA2=new
    StringBuffer(),bufA3=new StringBuffer(),bufA5U=new StringBuffer()
    ,bufA7U=new StringBuffer()
    ,bufB7U=new StringBuffer(),bufA6U=new StringBuffer(),bufA8U=new StringBuffer()
    ,bufA9U=new StringBuffer() ,bufA0U=new StringBuffer(),inpBuf=new StringBuffer()
    ,dieBuf=new StringBuffer() ,dlrBuf=new StringBuffer()  ,symBuf=new StringBuffer()
    ,whyEndBuf=new StringBuffer() ; int tgtUnitsMax= 10,tgtUnits[]= new int[
    tgtUnitsMax+1]; static final int RdyElm= 5; int cooUnitsMax= 8,cooUnits[]= new
    int[cooUnitsMax+1]; static final int Rng2= 10; int rsvUnitsMax= 20,rsvUnits[]
    = new int[rsvUnitsMax+1],tmpInts[]= new int[3]; static final char Div$= ',';
  /**
   * begDiv and endDiv are the character span of the field nthDiv found, and elmNum is the row
   * locElm found. aoMap, untPoo, infCat, sptCat, sidPoo, untGrp and dtaEnd are the first row of
   * each data section, set in the constructor.
   */
  int begElm,endElm,elmNum,begDiv,endDiv,xsA,xsB,aoMap,untPoo,infCat,sptCat,sidPoo,
    untGrp,dtaEnd,elmMax= 40; StringBuffer elmStrs[]= new StringBuffer[elmMax+1];
  /**
   * Field numbers within a row start at 1. Unit rows hold side value, type, hex code, origin code,
   * step state (0 gone, 1 full, 2 reduced), activation mark and label. Side rows hold name, value
   * and controller (Mac 0 or Usr 1). Type rows use BasSt1 and BasSt2 as the full and reduced
   * strength.
   */
  static final int BasId=1,BasTyp=2,BasSt1=3,BasSt2=4,BasSym=5,UntSid=1,UntTyp=2,
    UntCoo=3,UntOgn=4,UntStp=5,UntAct=6,UntDsg=7,SidId=1,SidVal=2,SidCtl=3;
  /**
   * keyIn copies the raw key keyCh5 into keyChN for the innermost level. isLin stays true while a
   * type 3 or 4 prompt collects a line. argLg is the prompt length that backspace can't delete
   * past.
   */
  char keyCh1,keyCh2,keyCh3,keyCh4,keyCh5; boolean isKey,isLin; int inpVal,
    txtX, txtY, txtTyp, argLg, txtCodLg= 3;
  /**
   * runStp is the pause level a watching user picked (0 end, 1 turn, 2 round). isBrf makes
   * routines stop for a key after each report. untBox is the border width of unit boxes.
   */
  StringBuffer linBuf=new StringBuffer(); boolean isRun, isBrf; int runStp= 3,
    untBox= 1;

/**
 * main's setSize(1000, 1000) replaces the size bdSiz gave the panel in the constructor. pack then
 * lays out the frame before it is set to 335 by 240.
 */
public static void main (String[] args) {  Frame f= new Frame();
  f.addWindowListener(new WindowAdapter() {
    public void windowClosing (WindowEvent e) { System.exit(0); } } );
  mrtX0Ap a= new mrtX0Ap (); a.setSize(1000, 1000); f.add(a); f.pack();
  f.setSize(335, 240); f.setResizable(true); f.setVisible(true);
 }

mrtX0Ap () {
  // Each tick resumes play through go. begRnd restarts the timer for unattended rounds and stops
  // it when it resumes at step 6.
  bli= new Timer(100, new ActionListener() { public void
    actionPerformed (ActionEvent e) { go(); } } );
  // Enter is handled in keyPressed and every other character in keyTyped, so each typed key
  // reaches keyIn once.
  addKeyListener(new KeyAdapter () {public void
    keyPressed (KeyEvent ke) { keyCh5= ke.getKeyChar();
      if (keyCh5 == '\n') keyIn();
      }
    public void keyTyped (KeyEvent ke) { keyCh5= ke.getKeyChar();
      if (keyCh5 != '\n') keyIn();
      }
    }
  );
  // elmStrs[0] stays null, because rows are numbered from 1 like the fields.
  vA1= 1; while (vA1 <= elmMax) { elmStrs[vA1]= new StringBuffer(); vA1++; }
  // data rows: map terrain, unit types, sides, then units
  vA1= 1; xsA= vA1++; xsB= vA1++; aoMap= vA1;
  // There is one field per map column. The field's first digit is the terrain (Ope..Cty) that
  // hexTer reads, and any further digits are wayHex directions toward which shoHex draws roads.
  eq (vA1++, "0,1,0,0,0,0,0,0,0");
  eq (vA1++, "0,225,3234,0,2,0,0,0,0");
  eq (vA1++, "225,0,034,025,026,015,026,015,025");
  eq (vA1++, "0,025,42356,414,0,0,0,1,0");
  eq (vA1++, "025,0,0,034,1,1,1,1,1");
  eq (vA1++, "0,0,0,0,1,0,1,0,1");
  // Strength fields hold two digits: the first is used against targets whose type row comes before
  // infCat, and the second against the rest. shoUnt prints them as first.second, so "42" shows as
  // 4.2.
  untPoo= vA1;
  eq (vA1++, "Armor Rgt,0,42,21,0");
  eq (vA1++, "Lt Armor Rgt,1,32,11,0");
  eq (vA1++, "Hv Tank Bn (Tiger),2,-2,0,0");
  eq (vA1++, "Tank Dest Bn,3,41,21,0");
  infCat= vA1;
  eq (vA1++, "Antitank Bn,4,41,21,1");
  eq (vA1++, "Infantry Rgt,5,24,12,2");
  eq (vA1++, "Lt Infantry Rgt,6,23,12,2");
  // From sptCat on the types are support units. oprExe forces their option to Aty, and their fire
  // spends all of the round's remaining activation.
  sptCat= vA1;
  eq (vA1++, "Artillery spt,7,3,0,3");
  eq (vA1++, "Air opns,8,4,0,4");
  // Both sides start as computer-run (0), and useOpt marks player control with 1. The side value
  // is what unit rows store in their side field and what hasAct sums.
  sidPoo= vA1;
  eq (vA1++, "US,1,0");
  eq (vA1++, "GER,2,0");
  // All units start off board. Codes 11xx and 12xx lie in the strip left of the map, and 21xx and
  // 22xx in the strip to the right (hexCtr puts columns above 20 there). The units coded 110x must
  // be placed in setup. Those above C*12 count as reserves in rsvCnt.
  untGrp= vA1;
  eq (vA1++, "1,5,1101,1101,1,0,117/ 30");
  eq (vA1++, "1,5,1102,1102,1,0,119/ 30");
  eq (vA1++, "1,5,1103,1103,1,0,120/ 30");
  eq (vA1++, "1,3,1104,1104,1,0,743 TD");
  eq (vA1++, "1,4,1105,1105,1,0,823 AT");
  eq (vA1++, "1,0,1201,1201,1,0,CCA/ 3");
  eq (vA1++, "1,0,1202,1202,1,0,CCB/ 3");
  eq (vA1++, "1,0,1203,1203,1,0,CCR/ 3");
  eq (vA1++, "1,7,1204,1204,1,0,off board");
  eq (vA1++, "1,8,1205,1205,1,0,off board");
  eq (vA1++, "2,0,2101,2101,1,0,1/ 2/ 2 SS");
  eq (vA1++, "2,0,2102,2102,1,0,2/ 2/ 2 SS");
  eq (vA1++, "2,1,2103,2103,1,0,STG 17 SS");
  eq (vA1++, "2,2,2104,2104,1,0,102");
  eq (vA1++, "2,6,2201,2201,1,0,1/ 2/ 2 SS");
  eq (vA1++, "2,6,2202,2202,1,0,2/ 1/ 2 SS");
  eq (vA1++, "2,6,2203,2203,1,0,37/ 17 SS");
  eq (vA1++, "2,6,2204,2204,1,0,38/ 17 SS");
  // dtaEnd is one past the last unit row, so unit loops run from untGrp to dtaEnd - 1.
  dtaEnd= vA1;
  // bdSiz turns hlfHexSid into pixel sizes, and hexFit then fits the column and row counts and
  // margins; both must run before anything is drawn.
  bdSiz(); hexFit();
 }

/**
 * Every repaint, including the first, re-prompts through reTrd. requestFocus keeps keys coming to
 * the panel.
 */
public void paint (Graphics q) { requestFocus(); reTrd(); }

/**
 * Repaints everything, then steps the innermost active routine back one step and reruns it, so the
 * step that drew the current prompt draws it again. cooUnits is kept over the counters' cooOcc
 * calls, as the Tiger waiver reads it after its prompt.
 */
void reTrd () { int[] kept= cooUnits.clone(); shoBd(); shoMap(); shoFrc(); cooUnits= kept;
    // Only the deepest level holding a routine is stepped back, and a step of 1 is left as it is,
    // so a routine that hasn't started yet begins normally.
    if (lvl5 > 0) { if (step5 > 1) step5--; }
    else if (lvl4 > 0) { if (step4 > 1) step4--; }
    else if (lvl3 > 0) { if (step3 > 1) step3--; }
    else if (lvl2 > 0) { if (step2 > 1) step2--; }
    else {if (step1 > 1) step1--; }
  // For example, sho4th waiting at step 3 goes back to 2, whose bare break falls to the title code
  // after the switch; that code redraws the title and sets step 3 again.
  go();
 }

/**
 * The previously drawn input text is erased by filling its width with the prompt background before
 * anything is redrawn, so edits leave no stray characters.
 */
void keyIn () { isKey= true; Graphics q= getGraphics();
  vA8U= q.getFontMetrics(ltr).stringWidth(str(linBuf).substring(txtCodLg)); q.setColor(hue(BrfBkg));
  q.fillRect(txtX, txtY - ((typHt * 3) / 4), vA8U, typHt - 1);
  // A line ends on Enter, or on backspace when nothing has been typed (inpBuf is back to its argLg
  // prompt characters); linBuf then keeps only the typed part.
  if (isLin) { if ((keyCh5 == '\n') || ((keyCh5 == '\b') && (inpBuf.length() ==
    argLg))) { isLin= false; eq (linBuf, str(linBuf).substring(argLg));
      // A numeric prompt gives 0 for an empty line or one that isn't an int, such as a lone '-'.
      if (txtTyp == 4) { try { inpVal= (str(linBuf).equals("") ? 0 : Integer.parseInt(str(
        linBuf))); } catch (NumberFormatException e) { inpVal= 0; } }
    } else {if (keyCh5 == '\b') inpBuf.setLength(Math.max(argLg, inpBuf.length() -
      1));
      else if ((txtTyp != 4) || ("0123456789".indexOf(keyCh5) >= 0) || ((keyCh5
        == '-') && (inpBuf.length() == argLg))) inpBuf.append(keyCh5); eq (linBuf,
        inpBuf); q.setColor(hue(BrfFgd)); q.setFont(ltr); q.drawString(str(linBuf).
        substring(txtCodLg), txtX, txtY);
      } }
  // A single-key prompt reads its key as a digit: '7' gives 7 and Enter gives 0, while any other
  // character gives its distance from '0', which the routines treat as an invalid choice. Only the
  // key field of the innermost level is set; the others read '?'.
  if (txtTyp == 2) inpVal= (keyCh5 == '\n' ? 0 : keyCh5 - Asc0);  keyCh4= keyCh3= keyCh2=
    keyCh1= '?'; if (lvl5 == 0) { if (lvl4 > 0) keyCh4= keyCh5; else if (lvl3
    > 0) keyCh3= keyCh5; else if (lvl2 > 0) keyCh2= keyCh5; else keyCh1= keyCh5;
    }
  // While a line is being typed, keys only edit it, and play resumes once the line ends.
  if (!isLin) go();
 }

// resumes the innermost active routine at its current step
void go () { if (lvl3 == 1) chgBd(); else if (lvl3 == 2) atkVs(); else if (lvl2 ==
  1) macPik(); else if (lvl2 == 2) usrPik(); else if (lvl2 == 3) oprMov();
  else if (lvl2 == 4) oprAtk(); else if (lvl1 == 1) sho4th(); else if (lvl1 ==
  2) useOpt(); else if (lvl1 == 3) begTrn(); else if (lvl1 == 4) begRnd(); else
  if (lvl1 == 5) pikUnt(); else if (lvl1 == 6) oprExe(); else endGam();
 }

/**
 * The title's key picks the next screen: Backspace shows the boxed message and '*' the information
 * page, each returning to the title on the next key. Any other key goes on to the map and useOpt.
 */
void sho4th () { if (lvl1 != Sho4th) step1= 1; Graphics q= getGraphics();
  switch (step1) {
    case 1: lvl1= Sho4th; step1++; break;
    case 2: break;
    case 3: txt("011"); flagA1= (keyCh1 == '\b'); step1++;
      case 4: step1++; if (flagA1) {
        // The box spans half the map width plus one hex side, with three hex sides left above and
        // below it.
        vA1= mapLft + (mapWd / 4); vB1= hexSid * 3; vC1= (mapWd / 2) + hexSid;
          vD1= mapHt - (2 * vB1); q.setColor(StdHue[0]); q.fillRect(vA1, vB1, vC1
          , vD1); vE1= vA1 + vC1; vF1= vE1 - 10; vG1= vB1 + vD1 - 5;
          q.setColor(StdHue[6]); q.fillRect(vA1, vG1, vC1, 5); vH1= vB1 + 10;
          // This draws a wedge down the box's right edge: each row starts one pixel further left,
          // and two pixels further in the last 20 rows.
          while (vH1 < vG1) { q.drawLine(vF1--, vH1, vE1, vH1); if (vH1 > vG1 - 20
          ) vF1--; vH1++; } q.setColor(StdHue[7]); q.drawRect(vA1, vB1, vC1, vD1);
          // A line character below '0' gives a negative line number, so these lines land above the
          // I/O strip, over the map: '(' is 8 below '0', which gives line -8. BrfFgd is switched
          // to color 4 and then restored from vE1.
          vE1= hues[BrfFgd]; hues[BrfFgd]= 4; txt("1(3The wave of the"); txt("1)3future is coming"
          ); txt("1*3and there is"); txt("1+3no fighting"); txt("1,3it."); hues[BrfFgd]
          = vE1; txt("223hit a key"); return;
        }
      // Subtracting 2 here and then reTrd's own decrement leave step 2, the bare break that
      // redraws the title.
      case 5: if (flagA1) { step1 -= 2; reTrd(); return; } flagA1= (keyCh1 ==
          '*'); step1++;
      case 6: step1++; if (flagA1) {
        // The information page uses a smaller bold font. mapHt is shifted for a while because txt
        // measures lines from mapHt, which spaces the groups apart; it is restored from vA1.
        q.setColor(hue(BdBkg)); q.fillRect(0, 0, ioWd, mapHt); q.setColor(hue(BdBdr)
          ); q.drawRect(0, 0, ioWd, mapHt); ltr= new Font("SansSerif",Font.BOLD,ltrPt
          - 2); q.setFont(ltr); vA1= mapHt; mapHt-= 2; txt("1%1Game for 1 or 2 player(s) vs computer or opponent."
          ); txt("1&1For playtest comments visit playtest.example."); txt("1'1Files arc: mrtX0.zip - contains all files below."
          ); txt("1(1Rules doc: mrtX0rul.rtf. Game pgm: mrtX0Ap.java (source);"); txt("1)1mrtX0Ap.class (byte code), mrtX0Ap$1/2/3.class (keyLis/ Timer)."
          ); mapHt+= 3; txt("1*1Program's operation modifies no files."); txt("1+1Playtesters are appreciated but not compensated."
          ); txt("1,1OK to alter the code for your own use, at your own risk."); mapHt+= 3;
          txt("1-1Sam Vale's 2006 design for Long Shot Games"); txt("1.1(longshot.example), not approved by either: elements"
          ); txt("1/1used without permission. Copyright 2008 by Pell"); mapHt= vA1;
          // The plain ltrPt font is put back before the key prompt, because txt draws with ltr.
          ltr= new Font("SansSerif",Font.PLAIN,ltrPt); q.setFont(ltr); txt("223hit a key"
          ); return;
        }
      // step1 - 4 gives 3, and reTrd's decrement makes it 2, the title again.
      case 7: if (flagA1) { step1 -= 4; reTrd(); return; } step1++;
      // From here useOpt takes over lvl1.
      case 8: shoMap(); useOpt();
      default: return;
    }
  // title screen
  vA1= mapLft + (mapWd / 4); vB1= hexSid * 3; vC1= (mapWd / 2) + hexSid;
  vD1= mapHt - (2 * vB1); q.setColor(StdHue[9]); q.fillRect(vA1, vB1, vC1, vD1);
  ltr= new Font("SansSerif", Font.BOLD, hexWd); q.setFont(ltr);
  // ctrStr returns the text unchanged and leaves the centering offset in vC9U. The shadow draw and
  // the main draw that follows both use that offset.
  q.setColor(StdHue[8]); q.drawString(ctrStr("STAND AT", ltr, vC1), vA1 + vC9U + 2, vB1 + vD1 / 3);
  q.setColor(StdHue[0]); q.drawString("STAND AT", vA1 + vC9U, vB1 + vD1 / 3);
  q.setColor(StdHue[8]); q.drawString(ctrStr("MORTAIN", ltr, vC1), vA1 + vC9U + 2, vB1 + vD1 - vD1 / 8);
  q.setColor(StdHue[7]); q.drawString("MORTAIN", vA1 + vC9U, vB1 + vD1 - vD1 / 8);
  q.setColor(StdHue[9]); vG1= hexSid;
  // These are light diagonal lines across the box, one hex side apart.
  for (vE1= vA1 + vG1; vE1 < vA1 + vC1; vE1+= vG1) q.drawLine(vE1, vB1, vE1 - vG1, vB1 + vD1);
  vG1= hlfHexSid; vH1= vG1 / 2; vF1= mapHt / 2 + vH1 / 2;
  // This draws a row of paired ovals along the middle of the box.
  for (vE1= vA1; vE1 < vA1 + vC1 - vG1; vE1+= vG1) { q.setColor(StdHue[0]);
    q.fillOval(vE1, vF1, vH1, vG1); q.fillOval(vE1 + vG1 / 2, vF1 - vG1, vH1, vG1);
    q.setColor(StdHue[8]); q.drawOval(vE1, vF1, vH1, vG1);
    q.drawOval(vE1 + vG1 / 2, vF1 - vG1, vH1, vG1); }
  q.setColor(StdHue[2]);
  // The red frame is drawn as nested rectangles, half of hlfHexSid thick.
  for (vE1= 0; vE1 < vH1; vE1++) q.drawRect(vA1 + vE1, vB1 + vE1, vC1 - 2 * vE1, vD1 - 2 * vE1);
  // step1 goes from 2 to 3 so that the next key lands in case 3. BrfFgd is set to color 4 for
  // these lines and back to 9, its starting value.
  step1++; txt("011"); hues[BrfFgd]= 4;
  // fitStr shrinks ltr until the line fits the strip minus one zone and leaves the text in bufA9U,
  // which the next txt prints in that font.
  fitStr("  battlefield setting for a duel of divisions.", ltrPt, ioWd - zonWd);
  q.setFont(ltr); txt("121" + bufA9U); txt("111 A WW2 ETO D+60 SS 180 module as a");
  txt("131 Freeware playtest* release X0."); hues[BrfFgd]= 9;
  // The key hints are fitted to one zone, starting from half the hex height.
  fitStr("start: Ent", hlfHexHt, zonWd); q.setFont(ltr); txt("136" + bufA9U);
  txt("116ick: Bksp"); txt("226re: *");
 }

void useOpt () { if (lvl1 != UseOpt) step1= 1; switch (step1) {
    // allAct becomes the sum of the side values, 1 + 2 = 3, the hasAct total that means both sides
    // have activated this turn.
    case 1: lvl1= UseOpt; vA1= sidPoo; while (vA1 < untGrp) { allAct+= valOut(
        vA1, SidVal); vA1++; } step1++; break;
    case 2: break;
    // This is reached after each size prompt. Play goes on only when the last entry left hlfHexSid
    // unchanged and chgBd's two flags agree, which entering 0 always does. Otherwise case 2 asks
    // for the size again. A new size is drawn by the next paint, which runs reTrd and lands here.
    case 3: if ((vA3 == vB3) && (flagA3 == flagB3)) { step1+= 2;
          txt("211 Choose side: 0) just watch  1) US  2) GER"); return; }
        step1--; useOpt(); return;
      // This is the redraw point for reTrd: it reprints the side question and waits at step 5.
      case 4: step1++; txt("211 Choose side: 0) just watch  1) US  2) GER"); return;
      // A choice of 1 marks the US row as player-run and 2 the GER row; vB1 then becomes the other
      // side's row for the next question. Choosing 0 leaves both sides computer-run.
      case 5: vA1= inpVal; vB1= (vA1 != 1 ? 1 : 0); if (vA1 != 0) dtaIn(
          sidPoo + vB1, SidCtl, "1"); vB1= ((sidPoo + 1) - vB1); step1++;
      // A player is asked who runs the other side; a watcher is asked where unattended play should
      // pause.
      case 6: step1++; eq (bufA1, (vA1 != 0 ? wrdOut
          (vB1, SidId) + " controlled by: 0) computer  1) player" : "Pause at: 0) end  1) turn  2) round  3) event"
        )); txt("211 " + bufA1); return;
      // Watch answers 0..2 start run mode with runStp as the pause level. Answering 3 or more
      // leaves isRun false, so every report waits for a key.
      case 7: if (vA1 != 0) { if (inpVal != 0) dtaIn(vB1, SidCtl, "1"); } else
        if (inpVal < 3) { isRun= true; runStp= inpVal; } step1++;
      // trnCnt starts at -1 so that begTrn's increment opens turn 0, the setup turn.
      case 8: trnCnt= -1; begTrn();
      default: return; }
  // Steps 1 and 2 end here: jumping to step 4 asks for the board size first, through chgBd at
  // level 3.
  step1+= 2; chgBd();
 }

void begTrn () { if (lvl1 != BegTrn) step1= 1;
    switch (step1) {
    case 1: lvl1= BegTrn; trnCnt++; step1++;
      // Turn 0 belongs to the first side row alone; when a player runs that side, the placement
      // instructions are shown.
      case 2: step1++; if (trnCnt < 1) { newSid= sidPoo; isMac= (valOut(newSid,
          SidCtl) == Mac); if (!isMac) { txt("121  Place 5 units from leftmost forces column."
          ); txt("131   3 extra reserve armor units available starting turn 2." )
          ; } txt("211 US starts with setup turn (hit a key)."); return; }
      // Setup goes straight to pikUnt with one activation. In later turns each live unit's origin
      // is set to its current hex, keeping a leading '+' (the top-of-stack mark), and the deck is
      // reshuffled.
      case 3: if (trnCnt < 1) { actVal= 1; pikUnt(); return; } vA1= untGrp; while (
          vA1 < dtaEnd) { if (valOut(vA1, UntStp) > 0) dtaIn(vA1, UntOgn, (wrdOut
          (vA1, UntOgn).charAt(0) == '+' ? "+" : "") + wrdOut(vA1, UntCoo)); vA1
          ++; } dlrShf(); step1++;
      // A watcher pausing at turns (runStp 1) gets a turn banner; isBrf still holds the previous
      // round's value here.
      case 4: step1++; if ((!isBrf) && (runStp == 1)) { txt("011"); txt("211hit a key for turn "
          + trnCnt); return; }
      // Per-turn reset: cover and used support are cleared, so support may be called again, and no
      // side counts as activated.
      case 5: isCov= false; rndCnt= 0; hasAct= 0; airCoo= 0; trnSpt= 0; shoMap();
          shoFrc(); begRnd(); break;
      default: break; } }

void begRnd () { if (lvl1 != BegRnd) step1= 1; switch (step1) {
    // A unit on the map whose origin is still off board has entered since the last reset, and its
    // origin becomes its hex. chUp is that origin's first character from the preceding valOut, so
    // a '+' mark is kept.
    case 1: lvl1= BegRnd; rndCnt++; vA1= untGrp; while (vA1 < dtaEnd) {
      if ((valOut(vA1, UntStp) > 0) && (valOut(vA1, UntCoo) < M) && (valOut(
        vA1, UntOgn) > M)) dtaIn(vA1, UntOgn, (chUp == '+' ? "+" : "") + wrdOut(
        vA1, UntCoo)); vA1++; } step1++;
      // The count includes the card just drawn: with 53 cards, after the first draw dlrTop is 2,
      // giving (53 - 2) + 1 = 52.
      case 2: txt("011"); txt("133" + crdSym(drwCrd()) + " (" + ((dlrSiz - dlrTop) +
        1) + " cards remaining)"); step1++;
      // A rank below 1 means an empty deck (-1) or a joker (0). (sidPoo - 1) + hasAct names the
      // single side that activated, because hasAct then equals that side's value.
      case 3: step1++; if (rnkVal < 1) { flagA1= (rnkVal < 0); flagB1= (hasAct <
        allAct); flagC1= (trnCnt >= trnMax); if ((!flagA1) && flagB1) eq (bufA1,
        ((hasAct > 0) ? "only " + wrdOut((sidPoo - 1) + hasAct, SidId) : "neither")
        + " side activated."); txt("111" + (flagA1 ? "Deck exhausted." : "Joker drawn" +
        (flagB1 ? ", but " + bufA1 : "."))); if (isBrf) { txt("221 " + ((flagA1
        || (!flagB1)) ? (flagC1 ? "Game over." : "New turn.") : "Redrawing."));
          return; } }
      // At the turn limit the round count is undone and pikUnt's end check runs; otherwise a new
      // turn starts. A joker drawn while a side is still unacted goes back two steps to draw
      // again.
      case 4: rndVal= rnkVal; if (rndVal < 1) { if ((flagA1) || !flagB1) { if (flagC1
        ) { rndCnt--; pikUnt(); } else begTrn(); return; } step1-= 2; begRnd();
          // The allowance is (rank + 1) / 2, so an ace or 2 gives 1 and a 9 or 10 gives 5; jack,
          // queen and king give 6, meaning one unit or one hex stack. Uppercase cards go to the
          // first side row and lowercase to the second. The first side may call support only if
          // none was used this turn: air on odd ranks up to 11, which includes the jack, and
          // artillery otherwise.
          return; } rndCard= curCard;  actVal= (rndVal > X ? 6 : (rndVal +
        1) >> 1); newSid= sidPoo + (rndCard < 'a' ? 0 : 1); isMac= valOut(newSid,
        SidCtl) == Mac;  isBrf= (!isMac) || (!isRun); sptCap= ((trnSpt < 1) &&
        (newSid == sidPoo) ? ((rndVal <= 11) && ((rndVal & 1) >= 1) ? Air : Aty)
        : 0); step1++;
      case 5: txt("111 " + (trnCnt + rndCnt < 3 ? "Play begins with " : "") + wrdOut(
        newSid, SidId) + " side's round.  trn " + trnCnt + ", rnd " + rndCnt);
        flagA1= (actVal == 6);  vA1= (flagA1 ? 1 : actVal); eq (bufB1, " call "
        + wrdOut(untPoo + sptCap, BasId) + '.');  eq (bufA1, (isMac ? "Computer" :
        "Player") + " may activate " + vA1 + " unit" + (vA1 > 1 ? "s" : "") + (flagA1 ?
        " or map hex stack" : "") + (sptCap > 0 ? ", or" + (!flagA1 ? str(bufB1) : "")
        : "."));  if (flagA1 && (sptCap > 0)) txt("131 " + bufB1); txt("133" +
        symBuf); txt("121 " + bufA1);  if (isRun && runStp < 2) bli.restart();
        // The routine waits here when a person must read the report, when a watcher pauses at
        // rounds, or while the timer runs; the next key or timer tick resumes at step 6.
        step1++; if (isBrf || (runStp == 2) || bli.isRunning()) { txt("236"); return
          ; }
      // Every live unit's mark is cleared, including the +10 left on attacked targets, so all
      // units are unacted for the new round.
      case 6: if (bli.isRunning()) bli.stop();  vA1= untGrp; while (vA1 < dtaEnd)
          { if (valOut(vA1, UntStp) > 0) dtaIn(vA1, UntAct, "0"); vA1++; }
        step1++;
      // hasAct adds the side's value only when it differs: after a US round (1), a GER round makes
      // it 3, but a second US round adds nothing.
      case 7: stkCoo= 0; actCnt= 0; vA1= valOut(newSid, SidVal); if ((hasAct < allAct)
          && (hasAct != vA1)) hasAct+= vA1; pikUnt(); break;
      default: break; } }

void pikUnt () { if (lvl1 != PikUnt) step1= 1;  switch (step1) {
    // The game ends at the turn limit with a joker or an empty deck, or on a victory condition.
    // These are: no enemy on a map hex while that side also has no reserves; exiCnt reaching
    // exiReq; or the isBy or vC8U column test when the second side acts with no enemy on the map.
    // At the turn limit the first side row wins; on a victory the acting side wins. isMac is
    // cleared so a person can browse the final position.
    case 1: lvl1= PikUnt; flagA1= (trnCnt >= trnMax) && (rndVal < 1);  flagB1=
        (nxtUnt(17) < untGrp); flagC1= (newSid > sidPoo); flagB1= ((flagB1 &&
        (rsvCnt((sidPoo + 1) - (newSid - sidPoo)) < 1)) || (exiCnt >= exiReq)) ||
        (flagC1 && flagB1 && (isBy(203, 8) || ((vC8U / C) == 1)));  if (flagA1
        || flagB1) { isDon= true; isMac= false; if (!flagB1) newSid= sidPoo; }
        step1++;
      // After the end message, the next key reaches case 3, and usrPik lets the user browse with
      // isDon set, where 8 ends the game.
      case 2: txt("011"); step1++;  if (flagA1 || flagB1) { eq (whyEndBuf, (flagB1
        ? "Victory conditions achieved" : "Turn limit expired")); txt("111 " +
        whyEndBuf + " - game over!"); txt("221  Review final situation, then End."
        ); return; } break;
      case 3: break;
      // Ending setup while any unit's hex code still starts with 110 steps back and re-prompts;
      // case 3 then restarts the pick.
      case 4: if ((untOpt == Hlt) && (trnCnt < 1) && (locElm(untGrp, UntCoo, "110") >
        0)) { step1--; txt("011"); txt("211 All 5 US setup units must be placed on map."); return
          ; } step1++;
      // Hlt ends the round: in setup it opens turn 1, after the end check it shows the result, and
      // otherwise the next round is drawn. Any other option is carried out by oprExe.
      case 5: if (untOpt == Hlt) { if (trnCnt < 1) { begTrn(); } else if (isDon) endGam();
          else begRnd(); } else oprExe();
      default: return; }
 // Steps 2 and 3 land here; setting step 4 makes the pick's return go to the checks above.
 untOpt= 0; step1++;  if (isMac) macPik(); else usrPik();
 }

void oprExe () { if (lvl1 != OprExe) step1= 1;
    switch (step1) {
    // The picked unit becomes the actor, and the break falls to the code after the switch, which
    // runs the move or fire routine at level 2.
    case 1: lvl1= OprExe; srcUnt= oprUnt; basUnt= pri(srcUnt); srcCoo= valOut(
        srcUnt, UntCoo); srcTyp= valOut(srcUnt, UntTyp); step1++; break;
    case 2: break;
    // On return, flagA2 tells whether the move or fire succeeded. For a successful non-attack
    // option by the second side, units sharing the hex may get mark -1 (activation without cost).
    // The actor is marked 9 meanwhile, so cooOcc, which lists only mark 0 as ready, leaves it out.
    case 3: flagA1= flagA2; if (basUnt >= sptCat) untOpt= Aty; flagA1= (flagA1
        && (trnCnt > 0)) && (untOpt < Atk); vB1= valOut(srcUnt, UntAct); if (flagA1
        && vB1 >= 0 && newSid != sidPoo) {  flagD1= flagC1= flagB1= false; if (
        srcCoo < M) { dtaIn(srcUnt, UntAct, "9"); if ((cooOcc(srcCoo) > 0) &&
        (vC6U > 0)) {  flagD1= (srcTyp == Tgr); vE1= vC6U;  for (vC1= 1; vC1 <=
        vE1; vC1++) {  vA1= cooUnits[RdyElm + vC1];  vD1= valOut(vA1, UntTyp);
          // A ready Tiger is always waived. With a Tiger actor, a lone ready partner is waived,
          // and of two partners the second is waived once a Tiger has been seen among them. flagC1
          // leaves the choice to the player when a Tiger actor has several ready partners and none
          // of them is a Tiger.
          flagB1= flagB1 || (vD1 == Tgr);  if ((vD1 == Tgr) || (flagD1 && ((vE1 ==
          1) || ((vC1 == 2) && flagB1)))) dtaIn(vA1, UntAct, "-1");  }
          // After the loop the actor's own mark is put back from vB1.
          flagC1= flagD1 && (vE1 > 1) && !flagB1; }  dtaIn(srcUnt, UntAct, "" + vB1);
        } else if (cooOcc(tgtCoo) > 0 && vD6U > 1) {  for (vC1= 1; vC1 <= vD6U; vC1
        ++) {  vA1= cooUnits[vC1];  if (((valOut(vA1, UntOgn) > M) && ((srcTyp
        == Tgr) || ((valOut(vA1, UntTyp) == Tgr) && (vF6U < 3))))) {  dtaIn(srcUnt
        , UntAct, "-1"); flagB1= (srcTyp == Tgr); flagD1= !flagB1;  }  }
        } step1++; } else {step1+= (flagA1 ? 3 : 4); oprExe(); return; }
      // Inside this expression, vA9U is the row set by the wrdOut just before each pri call, so
      // each choice shows a unit's label and the first six letters of its type name.
      case 4: step1++;  vB1= valOut(srcUnt, UntAct); if (flagB1 || flagC1 || flagD1)
        { if (flagC1 && !isMac) txt("1211) " + wrdOut(cooUnits[RdyElm + 1], UntDsg
        ) + ' ' + wrdOut(pri(vA9U), BasId).substring(0, 6) + "  2) " + wrdOut(cooUnits[
        RdyElm + 2], UntDsg) + ' ' + wrdOut(pri(vA9U), BasId).substring(0, 6));
          eq (bufA1, (vB1 < 0 ? "activated" : "may activate") + " without cost.");
          eq (bufA1, flagB1 ? "Tiger tank unit " + bufA1 : (flagD1 && (!flagC1 ||
          isMac)) ? "Unit colocated with Tiger " + bufA1 : "Pick unit colocated with Tiger for activation waiver:"
          );  if (isBrf) { txt("211" + bufA1); return; } }
      // The player's 1 or 2 picks the waived partner; otherwise, for the computer or any other
      // key, the pick is random.
      case 5: if (flagC1) { txt("011");  vA1= ((!isMac) && (inpVal >= 1) && (inpVal
        <= 2) ? inpVal : ran(2));  dtaIn(cooUnits[RdyElm + vA1], UntAct, "-1"); }
        step1++;
      // The first move of a face-card round fixes the stack hex: the entry hex for a unit coming
      // on, otherwise the unit's own hex. It turns the allowance of 6 into 2 on the map or 1 at
      // entry. A support unit spends all remaining points, and others spend 1 unless waived.
      // sptCap is cleared, so support can't be called after the first operation.
      case 6: if ((actVal == 6) && (stkCoo < 1)) { stkCoo= (srcCoo > M ? tgtCoo :
        srcCoo);  actVal= 2 - (srcCoo > M ? 1 : 0); }  vA1= (basUnt < sptCat ? 1 :
        actVal - actCnt);  if (vB1 >= 0) actCnt+= vA1;  vC1= (untOpt < Aty ? Mov :
        Fir); dtaIn(srcUnt, UntAct, "" + vC1);  sptCap= 0; step1++;
      case 7: shoUnt(cooOcc(srcCoo));  srcUnt= (flagA1 && (atkTgt < untGrp) ? oprUnt
        : (oprUnt == untGrp ? dtaEnd : oprUnt) - 1);  pikUnt(); return;
      default: return;
      }
 step1++; txt("011");  if (untOpt < Aty) oprMov(); else oprAtk();
 }

void endGam () { if (lvl1 != EndGam) step1= 1;  switch (step1) {
    case 1: lvl1= EndGam; txt("011"); txt("111" + wrdOut(newSid, SidId) + " wins!"
      ); txt("121 " + whyEndBuf + '.'); txt("131(Close and use Java to rerun.)");
      break;
    default: break; } }

void macPik () { if (lvl2 != MacPik) step2= 1; switch (step2) {
    case 1: lvl2= MacPik; txt("011"); txt("115picking mac unt");  flagA2= false;
        flagB2= (newSid > sidPoo);  etyCol= (flagB2 ? mapColWd : topHexCol); if (stkCoo
        > 0) flagC2= (cooOcc(stkCoo) > 0) && ((vC6U > 0) || flagB6); else {flagC2=
          (actCnt < actVal); if (!flagC2 && nxtUnt(8) > 0) { vA2= newUnt; do {flagC2=
          valOut(nxtUnt(8), UntAct) < 0; } while ((!flagC2) && (vA2 != newUnt)); } } if
        (!flagC2) untOpt= (atkTgt > 0 ? Atk : Hlt); if (untOpt < 1) {  vG2= 0;  vA2=
          0;  sltRow= 0;  leaCol= Rng2;  vE2= valOut(sidPoo, SidVal);  for (vB2= 5; vB2
          > 0; vB2--) {  vC2= 0;  for (vD2= untGrp; vD2 < dtaEnd; vD2++) {  vF2= valOut
          (vD2, UntCoo) / C;   vH2= cnvCoo(vC9U) % C;   if (vF2 < Rng2 && valOut(vD2, UntStp
          ) > 0) { if (valOut(vD2, UntSid) == vE2) vC2+= Math.abs(vH2 - vB2); else if (vB2 ==
          5) { if (vF2 < leaCol) leaCol= vF2; } else if (vB2 == 4 && ((vF2 - leaCol) > vG2)
          ) vG2= vF2 - leaCol; } } if (vC2 > vA2) {  vA2= vC2;  sltRow= vB2;  }  }  lodCol=
          (vG2 < 2 ? 0 : leaCol);  } step2++;
      case 2: if (trnCnt < 1 && !flagB2) {
        while (locElm(untGrp, UntCoo, "110") > 0) { vA2= elmNum; if (cooOcc(nxtUnt(18) >
          0 && ran(X) < 5 ? valOut(newUnt, UntCoo) : cnvCoo(M + (C * (ran(4) + 1)) + ran(
          3) + ran(3) - 1)) >= untGrp && vD6U >= 2) continue; movUnt(vA2, vA6U); }
          untOpt= Hlt; step2+= 5; macPik(); return; } step2++;
      case 3: step2++; if (untOpt < 1 && !flagB2 && sptCap > 0 && trnSpt == 0 &&
        actCnt < 1 && (flagA2 || actVal <= ran(2) + 1)) { atkTgt= nxtUnt(22
        ); if (atkTgt > 0) { atkSrc= srcUnt= locElm(untGrp, UntTyp, "" + sptCap);
          isCov= (sptCap == Air) && (ran(X) < 4); untOpt= Aty; } }
          if (isBrf && untOpt == Aty) { txt("211 " + wrdOut(pri(atkSrc), BasId) + (isCov ?
          " covering" : " attacking")); return; } if (untOpt < 1) vA2= srcUnt = nxtUnt(23);
      case 4: if (untOpt < 1) { newUnt= srcUnt; flagC2= (nxtUnt(23)
          > 0); if (flagC2) { vB2= newUnt; while ((vB2 != vA2) && (valOut(vB2, UntStp
            ) != 1)) vB2= nxtUnt(23); srcUnt= newUnt; srcCoo= valOut(srcUnt, UntCoo);
          } else if (atkTgt <= 0) { step2+= 2; macPik(); return; } else untOpt= Atk;
        } if (untOpt < 1 && (valOut(srcUnt, UntAct) < 0 ? -vC9U - 1 : vC9U) <
        1) { if (atkTgt <= 0) { vB2= nxtUnt(22); do {vC2= nxtUnt(22); } while (
            (vC2 > 0) && (vC2 != vB2) && !chkFir(srcUnt, vC2)); flagC2= (vC2 > 0) && chkFir(
            srcUnt, vC2); flagC2= flagC2 && ((!flagB2) || flagA2 || (srcCoo / C) > 1); if (
            flagC2) { atkTgt= vC2; atkSrc= srcUnt; untOpt= Aty; } } else { flagC2=
            chkFir(srcUnt, atkTgt); if (flagC2) untOpt= Aty; } } if (untOpt == Aty && atkSrc
              > 0) {  atkSrc= 0;  tgtCoo= valOut(atkTgt, UntCoo);  terBon= (hexTer(tgtCoo) +
              2) / 3;  atkStr= 0;  atkCnt= 0;  adjBon= Neg; airBon= 0; tnkBon= 0;  } if (
              untOpt < 1 && atkTgt > 0) { if (srcUnt != vA2) { macPik(); return; }
              untOpt= Atk; } step2++;
      case 5: flagC2= (rsvCnt(newSid) < 1);  vB2= vC8U;  flagC2= flagC2 || (cooOcc(
        (C * etyCol) + sltRow + 1) > 0 && !flagA6); if (untOpt < 1 && (flagA2 || flagC2
          ) && ((!flagB2) || ((srcCoo / C) > lodCol && vB2 >= exiReq)) ) {  flagC2= flagB2;
          vB2= 0;  if (flagC2 && (srcCoo / C) < 2) {  vB2++;  vC2= 0;  newUnt= srcUnt;
          while ((nxtUnt(18) != srcUnt) && (vH4U / C < 2)) {  vB2++;  if (vF4U > 1) vC2++;  }
          flagC2= (vB2 + exiCnt >= exiReq) && ((vC2 < 1) || (valOut(
          srcUnt, UntStp) > 1));  } if (flagC2 || (!flagB2 && (leaCol < (srcCoo / C)))
          ) {  vF2= (flagB2 ? 0 : Rng2);  for (vC2= 1; vC2 < 4; vC2++) {  if (vC2 > 2 &&
          (srcCoo % C) < 4) vC2++;  vD2= valOut(srcUnt, UntOgn);  flagC2= toOk(srcUnt, wayHex
          (srcCoo, vC2));  vE2= vB5U;  flagC2= flagC2 && ((!flagB2) || (vB2 + exiCnt
          >= exiReq) || (((vD5U > 0) && ((vD5U + vE5U) > 3)) && (hexDst(vE2, vD2) >
          hexDst(srcCoo, vD2)) && ((tgtCnt(newSid) > 4) || (vD5U > 4))));  if (flagC2
          && (flagB2 == (isBy(vE2, 2) ? 1 : vD8U) > vF2)) {  vF2= vD8U;  untOpt= vC2;
          } } } if (untOpt < 1 && (tgtCnt(newSid) < tgtCnt(flagB2 ? sidPoo : sidPoo
          + 1)) && (cooOcc(srcCoo) == srcUnt) && (vD6U < 2) && (trnCnt < trnMax - 1
          ) && (((crdCnt(13, flagB2 ? 1 : 0) < 1) || (vE8U < 50))) && !isBy(srcCoo
          , 2) && (vI8U > 1) ) {  vC2= vI8U;  for (vB2= 1; vB2 < 7; vB2++) if (toOk(srcUnt,
          wayHex(srcCoo, vB2)) && (vD5U > 0) && !isBy(vB5U, 2) && (vI8U < vC2))
          {  vC2= vI8U;  untOpt= vB2;  }  } } if (flagA2 && untOpt < 1 && (nxtUnt(17) >
          0) && ((!flagB2) || ((srcCoo / C) > lodCol)) ) {  flagC2= ((trnCnt > trnMax -
          2) || ((crdCnt(13, flagB2 ? 1 : 0) > 0) && (vE8U > 60)));  for (vC2= 1;
          vC2 < 7; vC2++) if (toOk(srcUnt, wayHex(srcCoo, vC2)) && (vD5U > 0) &&
          ((vB5U > 102) || ((cooOcc(103) > 0) && (vE6U != newSid))) && (isBy(vB5U
          , 2) || (hexDst(vC8U, vB5U) < hexDst(vC8U, srcCoo))) && (flagC2 || (hexDst
          (vC8U, vB5U) > 2) || ((vE9U == 2) && !chkFir(srcUnt, rsvUnits[11]))))  {
          untOpt= vC2; break; } } if (untOpt < 1 && srcUnt != vA2) { step2--; macPik()
          ; return; } step2++;
      case 6: if (untOpt < 1 && (trnCnt > 1 || flagB2) && actVal > actCnt &&
        stkCoo < 1 && ((!flagB2) || trnCnt > 1 || actVal > 4 || (crdCnt(13,
        2) > 0 && vE8U < 70)) && rsvCnt(newSid) > 0) {  vB2= ran(vB8U);  srcUnt
          = rsvUnits[vB2];  if (srcUnt == rsvUnits[0] && vB8U > 1) srcUnt= rsvUnits[(
          vB2 == vB8U ? 1 : vB2 + 1)];  vE2= (ran(X) < 7 ? rsvUnits[0] : 0);  vB2=
          C * etyCol;  vC2= vD2= (flagB2 && sltRow > 0 ? sltRow : ran(3) + 1
          );   while (isHex(vB2 + vD2 + 1) && ((cooOcc(vC9U) > 0) && (!flagA6 ||
          (vE6U != newSid) ))) vD2+= (vC2 > 3 ? -1 : 1);  if (isHex(vB2 + vD2 + 1
          )) {  untOpt= vD2;  if ((vE2 > 0) && (vF6U > 0)) srcUnt= vE2;  } } if ((!flagA2
          ) && untOpt < 1) {  flagA2= true;  step2-= 3;  macPik(); return; }  if (
          untOpt == Atk ) srcUnt= oprUnt;  if ((untOpt < 1) || srcUnt < 1) untOpt=
          Hlt;  step2++;  if (isBrf && untOpt == Hlt) { txt("211end round"); return; }
      case 7: if (untOpt < Hlt) oprUnt= srcUnt;  lvl2= 0; go(); break;
      default: break; }
  }

void usrPik () { if (lvl2 != UsrPik) step2= 1; switch (step2) {
    case 1: lvl2= UsrPik; isAll= isDon; if (atkSrc + atkTgt > 0)srcUnt= nxtUnt(
        (atkSrc > 0 ? Emy : Aly) + Set + Map); step2++;
      case 2: newUnt= srcUnt; do {flagB2= nxtUnt(isAll ? Any : atkSrc > 0 ? 22 :
          atkTgt > 0 ? 23 : 8) > 0; } while (flagB2 && !isAll && ((newSid == sidPoo &&
          ((valOut(newUnt, UntTyp) >= Aty && vC9U != sptCap) || ((trnCnt < 2) && (valOut
          (newUnt, UntCoo) > C * 12) && (vC9U < 1204)))) || ((newSid > sidPoo
          ) && (valOut(newUnt, UntCoo) > M) && (vC9U < C * 12)))) ;  if (!flagB2 &&
          nxtUnt(Any) > 0) isAll= true;  srcUnt= newUnt; basUnt= pri(srcUnt); srcCoo=
          valOut(srcUnt, UntCoo); srcTyp= valOut(srcUnt, UntTyp);  vA2= valOut(srcUnt
          , UntAct); vB2= sid(srcUnt);  step2++; break;
      case 3: break;
      case 4: if (inpVal == Siz) {
          chgBd(); return; } shoUnt(cooOcc(srcCoo)); if (inpVal == Hlt &&
          (atkSrc > 0)) { inpVal= 0; atkSrc= 0; isCov= false; } if (inpVal == Aty) flagA2=
          ((atkSrc > 0) && (srcCoo < M) && (vA2 < 10) && (vB2 != newSid) )
          || (flagA2 && (vA2 < 1)); if (inpVal < Aty) flagA2= flagA2 && (atkTgt < 1);
          if ((((inpVal < Hlt) && !flagA2) || (inpVal < 1)) || (inpVal > Siz) ) {
          if (inpVal == Nah) {  isAll= !isAll;  step2-= isAll ? 1 : 2; } else {
          step2-= (!flagA2 && inpVal > 0 && inpVal < Aty ? 1 : 2); } usrPik();
          return; } step2++;
      case 5: untOpt= (inpVal == Hlt &&
          atkTgt > 0 ? Atk : inpVal); if (untOpt < Hlt) oprUnt= srcUnt;  lvl2= 0;
          go();
      default: return; }
  shoUnt(-srcUnt);  txt("011");  if (atkSrc + atkTgt > 0) txt(
          "126atk= " + (atkTgt > 0 ? atkStr - (terBon + airBon + adjBon + tnkBon) :
          (valOut(atkSrc, UntTyp) >= Aty ? valOut(pri(atkSrc), BasSt1) : 0))); else if (
          (!isDon) && (srcCoo < M)) shoWay(); step2++;  eq (bufA2, wrdOut(vB2, SidId)
          + ' ' + wrdOut(srcUnt, UntDsg) + ' ' + wrdOut(basUnt, BasId));if (basUnt
          < sptCat) bufA2.append(" [" + ((valOut(srcUnt, UntStp) < 2) && (valOut(
          basUnt, BasSt2) > 0) ? '+' : '-') + ']');  flagA2= ((!isDon) && (vB2 ==
          newSid) && (atkSrc < 1) && (vA2 < 1) && ((srcTyp < Aty) || (srcTyp == sptCap
          )) && ((actVal > actCnt) || (vA2 < 0) || (srcCoo > M)) && ((stkCoo < 1
          ) || (stkCoo == srcCoo) || (srcCoo > M)) && ((srcCoo < M) || ((srcCoo <
          C * 12) && (trnCnt < 1)) || ((srcCoo > C * 12) && (srcCoo < 1204) && (
          trnCnt > 1)) || (srcCoo >= 1204)) );  if (!isDon) { txt("121 " + (atkSrc + atkTgt
          > 0 ? (atkSrc > 0 ? "*Targeting.*" : "*Attacking.*") : (!flagB2 ? "*No unacted unit.*"
          : ((flagA2 && (actCnt >= actVal) && (vA2 >= 0)) ? "*No activ pts.*" : (flagA2 &&
          (basUnt < sptCat) ? "1.." + (srcCoo < M ? "6) move dir" : "5) entry row") :
          ""))))); txt("123" + ((atkSrc > 0) && (srcCoo < M) && (vA2 < 10) && (vB2
          != newSid ) ? "7) target" : (flagA2 && (vA2 < 1) && ((srcCoo < M) || (
          (basUnt >= sptCat) && (sptCap > 0)) ) && (trnCnt > 0)) ? "7) fire" :
          "")); txt("133" + ((trnCnt > 0) ? crdSym(rndCard) + " (" + (stkCoo > 0 ? (
          stkCoo < M ? "" + cnvCoo(stkCoo) : "ent") : (actVal < 6 ? "" + (actVal -
          actCnt) : "hex")) + ')' : "")); } txt("111 " + bufA2); txt("1248) " + (isDon
          ? "End" : atkTgt > 0 ? "draw" : atkSrc > 0 ? "halt" : "quit")); txt("1259) size"
          ); txt("131 0) chkg " + (isAll ? "all" : (atkSrc > 0 ? "tgt " : (atkTgt >
          0 ? "fir " : "rdy ")) + wrdOut(vB2, SidId))); txt("234    trn " + trnCnt +
          ", rnd " + rndCnt); }

void oprMov () { if (lvl2 != OprMov) step2= 1;
    switch (step2) {
    case 1: lvl2= OprMov;  flagA2= true;  flagB2= (newSid > sidPoo); step2++;
      case 2: if (srcCoo > M) {  vA2= untOpt + ((topHexCol & 1) > 0 ? 1 : 0);  flagA2=
        vA2 <= (topHexRow + mapRowHt) - 1;  etyCol= (srcCoo > (M*2)? mapColWd : topHexCol
        );  vA2= C * etyCol + vA2;  } else {  vA2= wayHex(srcCoo, untOpt);  if (flagB2
        && (vD9U < topHexCol)) {  for (vB2= (C * 11) + 1; vB2 <= (C * 11) + 5;
        vB2++) if (cooOcc(vB2) < untGrp) {  vA2= vB2;  break;  }  }  }  flagA2= flagA2 &&
        ((stkCoo < 1) || (stkCoo == srcCoo) || ((stkCoo == vA2) && (srcCoo > M)) )
        && (toOk(srcUnt, vA2));  flagA2= flagA2 && ((actVal > actCnt) || (valOut(
        srcUnt, UntAct) < 0) || (flagB2 && (valOut(srcUnt, UntOgn) > M) && ((srcTyp ==
        Tgr) || ((isTgr && (valOut(cooUnits[vG6U], UntOgn) > M)) && (vF6U < 2)))));  if
        (flagA2) {  tgtCoo= vA2;  movUnt(srcUnt, tgtCoo); if (flagB2 && tgtCoo > M)
        exiCnt++;  }  step2++;  case 3: step2++;  if (!isMac && !flagA2) { shoUnt
        (-oprUnt); eq (bufA2, "Can't move there");  txt("211 [ "+ bufA2 + ". ]"); return
          ; }  if (flagA2 && isMac && isBrf ) { txt("221Move from " + ((srcCoo > M ? "off board" : ""
          + cnvCoo(srcCoo)) + " to "+ cnvCoo(vA2) + '.')); return; }  case 4: flagA2= flagA2
          || isMac; lvl2= 0; go(); break;
      default: break; } }

void oprAtk () { if (lvl2 != OprAtk) step2= 1;
    switch (step2) {
    case 1: lvl2= OprAtk;  flagA2= true;  bufA2.setLength(0); step2++;
      case 2: if ((untOpt == Aty) && (atkTgt < untGrp)) {  if (atkSrc > 0) {  atkTgt
        = srcUnt;  tgtCoo= srcCoo;  terBon= (hexTer(tgtCoo) + 2) / 3;  srcUnt=
        atkSrc;  srcTyp= valOut(srcUnt, UntTyp);  srcCoo= valOut(srcUnt, UntCoo
        );  basUnt= pri(srcUnt);  atkStr= 0;  atkCnt= 0;  adjBon= Neg; airBon=
        0; tnkBon= 0;  } else {  atkSrc= srcUnt;  flagA2= false;  } }  step2++;
      case 3: step2++; if (!flagA2 && (srcTyp == Air)) {txt("211 Choose 0) air strike  or  1) air cover"
        ); return;} case 4: if (!flagA2 && (srcTyp == Air)) isCov= (inpVal ==
          1);  flagB2= (basUnt < sptCat);  step2++;
      case 5: if (untOpt == Aty && atkTgt > 0) {  if (isCov) { trnSpt= Air;  airCoo= tgtCoo;  shoMap();  shoFrc();  atkTgt= 0;  atkSrc= 0;  isCov= false;
          flagA2= true; } else {  flagA2= chkFir(srcUnt, atkTgt);  if (flagA2) {  if
          (!flagB2 || vE6U > 1) adjBon= 0; if (flagB2 && airCoo > 0 && (sid(
          srcUnt) > sidPoo) && (hexDst(srcCoo, airCoo) < 2)) airBon= 1;  atkCnt
          ++;  flagC2= pri(atkTgt) < infCat;  if (flagC2 && (srcTyp == Tgr)) tnkBon=
          Neg;  atkStr+= (srcTyp == Tgr) && flagC2 ? 0 : dig(wrdOut(basUnt, (
          flagB2 ? (2 + valOut(srcUnt, UntStp)) : BasSt1)), flagB2 && !
          flagC2 ? 1 : 0);  atkSrc= 0;  if (!flagB2) {untOpt= Atk; tgtUnt= atkTgt
          ; } } else { bufA2.append(bufA6U);  if (atkSrc > 0) atkTgt= 0; } }
          } step2++;
      case 6: step2++; if (untOpt == Atk) { atkVs(); return; }
      case 7: if (untOpt == Atk) { if (!flagB2) {  newUnt=  atkTgt;  do { newUnt++
          ; if (newUnt >= dtaEnd) { newUnt= untGrp; } } while ((newUnt != tgtUnt
          ) && ((valOut(newUnt, UntStp) < 1) || (valOut(newUnt, UntCoo) != tgtCoo
          )));  if (newUnt != tgtUnt) {  atkTgt= newUnt; step2-- ; oprAtk();
            return;  } trnSpt= srcTyp;  } atkTgt= 0;  } step2++;
      case 8: step2++; if (!isMac && !flagA2 && atkTgt > 0) { shoUnt(-srcUnt); if
          (bufA2.length() < 1) bufA2.append("Can't do that (unspc'd error)"); else eq
          (bufA2, "Can't fire there: "+ bufA2); txt("211 [ " + bufA2 + ". ]"); return;
          }
      case 9: lvl2= 0; go(); break;
      default: break; }
  }

void chgBd () { if (lvl3 != ChgBd) step3= 1; switch (step3) {
    case 1: lvl3= ChgBd; step3++; break;
    case 2: break;
    case 3: flagA3= untBox < 2; flagB3= inpVal < -8 || ((inpVal == 0) &&
          flagA3); vA3= (inpVal == 0 ? hlfHexSid : Math.min(X + 10, Math.max(2, Math.abs(inpVal)))); vB3=
          hlfHexSid; hlfHexSid= vA3; untBox= flagB3 ? 1 : (vA3 + 1) / 5; lvl3= 0; bdSiz();
          hexFit(); if (vA3 == vB3) reTrd();
    default: return; }
  step3++; txt("011");  txt("111Choose size for gameboard");  txt("421 new hlfHexSid (now= "
          + hlfHexSid + "): "); }

void atkVs () { if (lvl3 != AtkVs) step3= 1; switch (step3) {
    case 1: lvl3= AtkVs;  isHit= false;  vA3= (terBon + airBon) + (adjBon + tnkBon
          );  eq (bufA3, "Attack" + (vA3 != 0 ? (" ("+ (vA3 > 0 ? "+" : "") +
          vA3 + ") ") : "") + " of " + atkStr + " vs " + wrdOut(atkTgt, UntDsg
          ) + " @" + cnvCoo(tgtCoo));  step3++;
      case 2: txt("011"); if (atkStr < 1 || (atkStr - vA3) < 1) { eq (symBuf,
          "none");  step3+= 3; atkVs(); break; }  txt("133" + crdSym(drwCrd()));
          flagA3= (rnkVal < 0) || ((rnkVal == 0) && (hasAct >= allAct));  flagB3=
          rnkVal > X || ((rnkVal == 0) && (hasAct < allAct));  step3++;
      case 3: step3++; if (flagA3) { txt("133" + symBuf + (rnkVal < 0 ? "  End of deck"
          : "  Joker") + " reached.");  if (isBrf) { txt("221 Attack aborted. Hit a key to start next turn."
          ); return; } }  if (flagB3) { txt("111 " + bufA3);  txt("133" + symBuf
          + " (" + ((dlrSiz - dlrTop) + 1) + " cards remaining)");  if (isBrf) {
          txt("221 " + (rnkVal == 0 ? "Joker (but unacted side)" : "Court card"
          ) + " drawn: " + ((rnkVal == 0) || isMac ? "Redrawing." : "0) redraw  1) allow miss"
          ));  return; }  }
      case 4: if (flagA3) {  rndVal= rnkVal;  lvl3= 0; lvl2= 0; atkTgt= 0; if (
          trnCnt < trnMax) begTrn(); else pikUnt();  return; }  if (flagB3 && (
          isMac || inpVal != 1)) { step3-= 2;  atkVs(); break;  }  addTo(atkTgt
          , UntAct, X);  isHit= (!flagB3) && (atkStr >= (rnkVal + vA3));  if (isHit
          ) {  addTo(atkTgt, UntStp, 1);  flagA3= (vD7U > 2) || (valOut(pri(atkTgt
          ), 2 + vD7U) < 1);  if (flagA3) {  movUnt(atkTgt, 0);  dtaIn(atkTgt
          , UntStp, "0");  }  } step3++;
      case 5: shoUnt(atkTgt);  step3++;  txt("111 " + bufA3);  txt("133" + symBuf
          ); if (isBrf) { txt("221  " + (isHit ? ("Hits: target " + (flagA3 ?
          "eliminated." : "reduced.")) : "Misses.")); return; } case 6: shoUnt(
          cooOcc(tgtCoo)); lvl3= 0; go(); break;
      default: break; } }

int nxtUnt (int kind) { vA3U= kind;  vB3U= locUnt(vA3U); if (vB3U >= untGrp) {
      newUnt= vB3U; } return vB3U; }

void movUnt (int from, int to) {  vA3U= from;  vB3U= to;  vC3U= valOut(vA3U, UntCoo
      );  if (cooOcc(vC3U) == vA3U && vD6U > 2) dtaIn(cooUnits[2], UntOgn
      , "+" + valOut(cooUnits[2], UntOgn));  if (vB6U != vA3U && vD6U
      == 2) dtaIn(vB6U, UntOgn, "" + valOut(vB6U, UntOgn));  if (vB3U > 0 && cooOcc
      (vB3U) > 0) dtaIn(vB6U, UntOgn, "" + valOut(vB6U, UntOgn));  dtaIn(vA3U
      , UntOgn, (vB3U > 0 && vB6U > 0 ? "+" : "") + valOut(vA3U, UntOgn));  dtaIn
      (vA3U, UntCoo, "" + vB3U);  hexClr(vC3U); shoUnt(vA3U);  if (vB3U == 0)
        dtaIn(vA3U, UntCoo, "" + vC3U); }

// kind: side filter 0..4 (Mac, Usr, Emy, Aly, Any), +Set (5) unacted only, +Out (10) include
// eliminated, +Map (15) on map only
int locUnt (int kind) { vA4U= kind; flagB4= false; flagA4= false;  if (vA4U >= Map
      ) { flagA4= true; vA4U-= Map; }
      vG4U= (vA4U >= Out ? vA4U - Out : vA4U >= Set ? vA4U - Set : vA4U);  vE4U= newUnt <
      untGrp ? untGrp - 1 : newUnt;  vB4U= 1;  do {  if (++vE4U >= dtaEnd) { vE4U
      = untGrp - vB4U++;  } else {  vF4U= valOut(vE4U, UntStp);  flagB4= (vA4U
      >= Out ? true : vF4U > 0);  if (flagB4) {  if ((vG4U == Any
      ) && ((vA4U >= Out) || (vA4U < Set))) break;  vC4U= valOut(vE4U, UntAct
      );  vH4U= valOut(vE4U, UntCoo );  if ((vA4U >= Set) && (vA4U < Out
      )) {  flagB4= vC4U < 1;  if (flagB4 && isMac && (vG4U == Aly)) {  flagB4
      = ((stkCoo > 0 ? vH4U == stkCoo : actCnt < actVal) || (vC4U < 0));   }   }
       vI4U= valOut(vE4U, UntSid);  vD4U= locElm(sidPoo, SidVal, "" + vI4U);  if (
      flagB4 && (vG4U < Emy)) flagB4= valOut(vD4U, SidCtl) == vG4U;  if (flagB4 &&
      ((vG4U == Aly) || (vG4U == Emy))) flagB4= ((newSid == vD4U ? 1 : 0) == (vG4U
      == Aly ? 1 : 0));  if (flagB4 && flagA4) flagB4= isHex(vH4U);   }  }  } while
      (vB4U < 3 && !flagB4);  if (vB4U > 2) vE4U= 0; return vE4U; }

void hexClr (int pos) { vA4U= pos; if ((cooOcc(vA4U) > 0) && (vD6U > 1)) { shoUnt
      (vB6U); return; }  Graphics q= getGraphics();  vB4U= vA4U / C; vC4U= vA4U
      % C; flagA4= (vB4U & 1) > 0;  if (vA4U > M || vB4U == topHexCol
      || vB4U == topHexCol + mapColWd - 1 || (!flagA4 && vC4U == topHexRow) ||
      (flagA4 && vC4U == topHexRow + mapRowHt - 1)) {q.setColor(hue(vA4U > M ?
      vA4U > (M * 2) ? GerBkg : UsBkg : MapBkg)); q.fillRect(hexCtr(vA4U) - (hexWd
      / 2), vD9U - (hexHt / 2), hexWd, hexHt); }  for (vD4U= 0; vD4U < 7; vD4U++
      ) { if (isHex(wayHex(vA4U, vD4U))) shoHex(vF9U); if (vD4U == 2) vD4U+= 2; }
      vD4U= vB4U - 2; while(vD4U <= vB4U + 2) {  for (vE4U= vC4U - 1
      ; vE4U <= vC4U + 1; vE4U++) if ((Math.abs(vD4U - vB4U) != 1 || (vE4U - vC4U !=
      ((vB4U & 1) << 1) - 1)) && isHex(C*vD4U + vE4U) && cooOcc(vC9U) > 0) shoUnt
      (vB6U); vD4U++; } }

void shoFrc () { for (vA4U= untGrp; vA4U < dtaEnd; vA4U++) if (valOut(vA4U, UntCoo
      ) > M || cooOcc(vC9U) == vA4U) shoUnt(vA4U); }

void shoUnt (int unit) { vA5U= unit; flagA5= vA5U < 0; vA5U= Math.abs(vA5U); if ((vA5U
      < untGrp || vA5U >= dtaEnd || valOut(vA5U, UntStp) < 1)) return;  vG5U=
      valOut(vA5U, UntCoo); if (vG5U < M && !isHex(vG5U)) return;  vB5U= hexCtr
      (vG5U);  vC5U= vD9U;  vF5U= valOut(vA5U, UntTyp);  flagC5= (vG5U < M &&
      cooOcc(vG5U) != vA5U);  flagB5= (vG5U < M && vD6U > 1);  vG5U= hexWd;  vH5U
      = hexHt-1; if (hlfHexSid > 3) vH5U-= (hlfHexSid >> 1); vD5U= vB5U - (vG5U
      >> 1); vE5U= vC5U - (vH5U >> 1);  if (flagB5) { vJ5U= ((hexHt-1) - vH5U) >>
      1;  vE5U-= vJ5U;  } Graphics q= getGraphics();  vI5U= valOut(vA5U, UntSid
      );  q.setColor(hue(8 + vI5U));  if (flagB5) q.fillRect(vD5U, vE5U, vG5U
      , vH5U + (vJ5U * 2));  q.fillRect(vD5U, vE5U, vG5U, vH5U);  --vG5U; --vH5U
      ;  q.setColor(hue(X + vI5U));  if (flagB5) for (vI5U= 0; vI5U < untBox; vI5U
      ++) q.drawRect(vD5U + vI5U, vE5U + vI5U, vG5U - (vI5U << 1), vH5U + (vJ5U
      << 1) - (vI5U << 1) ); if (flagC5) vE5U+= vJ5U << 1; for (vI5U= 0; vI5U <
      untBox; vI5U++) q.drawRect(vD5U + vI5U, vE5U + vI5U, vG5U - (vI5U << 1),
      vH5U - (vI5U << 1) ); vI5U= pri(vA5U); eq (bufA5U,wrdOut(vI5U,BasSt1+ valOut
      (vA5U, UntStp)-1).charAt(0)+""); if (bufA9U.length() > 1) bufA5U.append(
      '.').append(bufA9U.charAt(1)); else if (vF5U == Air) bufA5U.append("/+");
      vK5U= vE5U + vH5U - (hlfHexSid / 3);  vN5U= ltrPt; fitStr(str(bufA5U), lblPt,
      vG5U - 2); q.setFont(ltr); q.drawString(ctrStr(str(bufA5U), ltr, vG5U), vD5U
      + vC9U, vK5U); if (hlfHexSid > 4) q.drawString(str(bufA5U), vD5U + vC9U +
      1, vK5U); ltrPt= vN5U; fitStr("1", ltrPt, 100); vN5U= vG5U / 2; vO5U= vH5U
      / 4; vM5U= vN5U / Math.max(1, vO5U); vJ5U= vB5U - (vN5U / 2); if (vF5U ==
      Aty) vN5U/= 2; if (vI5U < infCat) vJ5U-= (vO5U / 2); vK5U= vE5U + Math.max(2,
      (hlfHexSid / 3)); for (vL5U= 0; vL5U <= vO5U; vL5U++) { q.drawLine(vJ5U,
      vK5U + vL5U, vJ5U + vN5U, vK5U + (vF5U != Air ? vL5U : vO5U - vL5U) ); if (
      vF5U == 4 && vL5U > (vO5U/6) && vN5U == (vG5U/2)) { vN5U/=3; vJ5U+= vN5U + 1
      ; } if (vI5U < infCat) vJ5U++; if (vF5U == Aty) vN5U+= (vL5U < (vO5U / 2)
      ? vM5U : -vM5U);  } if (flagA5) { q.setColor(StdHue[1]);  vJ5U= hlfHexSid
      / 3;  vK5U= hlfHexSid;  q.fillRect(vD5U, vE5U, vK5U, vJ5U);  q.fillRect(vD5U
      , vE5U, vJ5U, vK5U);  vE5U+= vH5U + 1;  q.fillRect(vD5U, vE5U - vJ5U, vK5U,
      vJ5U);  q.fillRect(vD5U, vE5U - vK5U, vJ5U, vK5U);  vD5U+= vG5U + 1;  q.fillRect
      (vD5U - vK5U, vE5U - vJ5U, vK5U, vJ5U);  q.fillRect(vD5U - vJ5U, vE5U -
      vK5U, vJ5U, vK5U);  vE5U-= vH5U + 1;  q.fillRect(vD5U - vK5U, vE5U, vK5U
      , vJ5U);  q.fillRect(vD5U - vJ5U, vE5U, vJ5U, vK5U);  } }

boolean toOk (int unit, int pos) { vA5U= unit; vB5U= pos; vC5U= sid(vA5U);  vD5U
      = vB5U / C; vE5U= vB5U % C; return flagA5= (isHex(vB5U)) && (cooOcc(
      vB5U) < untGrp || (flagA6 || valOut(vA5U,UntTyp) == Tgr) && (vE6U ==
      vC5U)) && (vC5U > sidPoo || vD5U < mapColWd) || ((vC5U > sidPoo) &&
      (vD5U < topHexCol || vD5U == 11) && (cooOcc(1105) < untGrp)); }

/**
 * For side row sideId, counts its on-map units (vD5U) and enemy on-map units (vE5U), and returns
 * how many of its units can fire at some enemy. tgtUnits[1..vC5U] lists the distinct targets, at
 * most tgtUnitsMax. vF5U gets the target with the largest summed attack plus one for an
 * all-adjacent attack, and vH5U the count of its attackers. A negative sideId counts only units
 * with UntAct below 1.
 */
int tgtCnt (int sideId) { vA5U= sideId; vI5U= C; if (vA5U < 0) { vA5U= -vA5U;
      vI5U= 1; } vN5U= valOut(vA5U, SidVal); for (vB5U= 0; vB5U <= tgtUnitsMax;
      vB5U++) tgtUnits[vB5U]= 0;  vE5U= 0;  vD5U= 0;  vC5U= 0;  vB5U= 0;  for (vG5U
      = untGrp; vG5U < dtaEnd; vG5U++) { if (valOut(vG5U, UntCoo) < M && valOut(
      vG5U, UntStp) > 0 && valOut(vG5U, UntAct) < vI5U) { if (valOut(vG5U, UntSid
      ) == vN5U) { vD5U++;  for (flagA5= false, vH5U= untGrp; vH5U < dtaEnd; vH5U
      ++) if (valOut(vH5U, UntStp) > 0 && valOut(vH5U, UntAct) < vI5U && chkFir(vG5U
      , vH5U)) { flagB5= true;  flagA5= true;  for (vF5U= 1; vF5U <= vC5U; vF5U
      ++) if (tgtUnits[vF5U] == vH5U) {  flagB5= false;  break;  }  if (flagB5)
      tgtUnits[++vC5U]= vH5U; } if (flagA5) vB5U++;  } else vE5U++; } } flagA5=
      false; vG5U= 0; vF5U= 0; for (vH5U= 1; vH5U <= vC5U; vH5U++) {
      flagB5= false; vL5U= 0; vJ5U= 0; for (vM5U= 1, vK5U= untGrp; vK5U <
      dtaEnd; vK5U++) { if (valOut(vK5U, UntSid) == vN5U && valOut(vK5U, UntCoo
      ) < M && valOut(vK5U, UntStp) > 0 && valOut(vK5U,UntAct) < vI5U && chkFir
      (vK5U, tgtUnits[vH5U])) {  if ((vE6U > 1) ) vM5U= 0; flagC5= pri(tgtUnits
      [vH5U]) < infCat; if (flagC5 == (pri(vK5U) < infCat)) flagB5= true;
      vL5U++;  vJ5U+= (valOut(vK5U, UntTyp) == Tgr) && flagC5 ? 1 : dig(wrdOut(elmNum, 2 + valOut
      (vK5U, UntStp)), flagC5 ? 0 : 1); if (airCoo > 0 && vA5U > sidPoo && (hexDst
      (valOut(vK5U, UntCoo), airCoo) < 2)) vJ5U--; if ((vJ5U + vM5U) > vG5U) {
      flagA5= flagB5; vF5U= tgtUnits[vH5U]; vG5U= vJ5U + vM5U; vO5U= vL5U;}  }
      } }  vH5U= vO5U;  return vB5U;
      }

void bdSiz () {  hexSid= hlfHexSid << 1;  hexWd= hexSid + hlfHexSid;  hlfHexHt=
      ((C*(hexSid+1))/hexAsp) >> 1; if (hlfHexSid == 2 || hlfHexSid == 3) --
      hlfHexHt;  hexHt= hlfHexHt << 1;  ltrPt= Math.max(hlfHexHt, 1);  ltr= new Font(
      "SansSerif", Font.PLAIN, ltrPt);  typHt= ltrPt + 1;  ioHt= 3 * typHt;  lblWd=
      hexSid + (hexSid<7?1:0);  lblPt= Math.max(lblWd * 3 / 4, 1);  lbl= new Font(
      "SansSerif", Font.PLAIN, lblPt);  lblHt= lblPt;  minLftMar=
      lblWd;  minTopMar= lblHt;
       mapWd= hexWd * mapColWd + hlfHexSid + 1 + minLftMar + (2 * bdrWd);
      mapHt= hexHt * (mapRowHt - 1) + hlfHexHt + 1 + minTopMar + (2 * bdrWd);
       bdWd= mapWd;  bdWd+= 5 * hexWd;  mapLft= (bdWd - mapWd) >> 1;
        bdHt= mapHt + ioHt + 2;  ioWd= bdWd;  zonWd= ioWd / 6;  setSize(bdWd + 1
      , bdHt + 1); }


void shoBd () {  Graphics q= getGraphics();  q.setColor(hue(BdBkg));  q.fillRect
      (0, 0, bdWd, bdHt);  q.setColor(hue(UsBkg));  q.fillRect(0, 0, mapLft, mapHt);
       q.setColor(hue(GerBkg));  q.fillRect(mapLft + mapWd, 0, mapLft, mapHt);  q.
      setColor(hue(BrfBkg));  q.fillRect(0, mapHt, ioWd, ioHt + 2);  q.setColor(
      hue(BdBdr));  q.drawRect(0, 0, bdWd, bdHt);  q.drawRect(0, mapHt, ioWd, ioHt
      + 2); }

void shoMap () {  Graphics q= getGraphics();  q.setColor(hue(MapBkg));  q.fillRect
      (mapLft, mapTop, mapWd, mapHt);  q.setColor(hue(BdBdr));  q.drawRect(mapLft,
      mapTop, mapWd, mapHt);  vB6U= topHexCol + mapColWd - 1;  vD6U= topHexRow
      + mapRowHt - 1;  for (vA6U= topHexCol
      ; vA6U <= vB6U; vA6U++) {  for (vC6U= topHexRow; vC6U <= vD6U; vC6U++)
      if (isHex(C * vA6U + vC6U)) shoHex(vC9U);   }  hexLbl(); }

int cooOcc (int coo) {  vA6U= coo;  for (vB6U= 0; vB6U <= cooUnitsMax; vB6U++)
      cooUnits[vB6U]= 0;  vB6U= untGrp;  vF6U= 0;  vD6U= 0;  vC6U= 0;  isTgr= false;
       flagB6= false;  while (vB6U < dtaEnd && locElm(vB6U, UntCoo, "" + vA6U) >
      0) {  vB6U= elmNum;  if (valOut(vB6U, UntStp) > 0) {  cooUnits[++vD6U]=
      vB6U;  if (!isTgr && valOut(vB6U, UntTyp) == Tgr) { isTgr= true;  vG6U=
      vD6U;  }  if (valOut(vB6U, UntAct) >= 0 && vC9U < 1) {cooUnits[++vC6U + RdyElm
      ]= vB6U; } flagB6= flagB6 || (vC9U<0); } vB6U++; } for (vB6U= 1; vB6U <=
      vD6U; vB6U++) {  if (vA6U < M && valOut(cooUnits[vB6U], UntOgn) > M) vF6U
      ++;  if (vB6U > 1 && bufA9U.charAt(0) == '+') {vE6U= cooUnits[vB6U];  cooUnits
      [vB6U]= cooUnits[1];  cooUnits[1]= vE6U; }  } vB6U= cooUnits[1]; if (vB6U
      > 0) vE6U= sid(vB6U); flagA6= (vD6U - (isTgr ? 1 : 0)) < 2;  return vB6U
      ; }

boolean chkFir (int atk, int tgt) { vA6U= atk; vB6U= tgt; flagA6= true;  bufA6U
      .setLength(0);  if (sid(vA6U) == sid(vB6U)) {bufA6U.append("tgt friendly");
       flagA6= false; return false;} vC6U= valOut(vA6U, UntCoo);  vD6U= valOut(vB6U
      , UntCoo);  if (!isHex(vD6U)) {bufA6U.append("tgt off map"); flagA6= false
      ; return false;}  if (pri(vA6U) >= sptCat) return flagA6;  vE6U=
      hexDst(vC6U, vD6U);  if (vE6U > 3 || (vE6U > 2 && hexTer(vC6U) !=
      Hil) ) { bufA6U.append("tgt out of range"); flagA6= false; return false;}
       if (vE6U < 2) return flagA6;  losIni(vC6U, vD6U);  flagB6= flagA9;
      for (vF6U= 1; vF6U < vE6U; vF6U++) {  vG6U= losHex(vF6U);  flagC6= (
      isHex(vG6U)? hexTer(vG6U) > 0 : false);  if (flagB6 && ((vF6U & 1) > 0
      )) {  vH6U= wayHex(losHex(vF6U + 1) , 7 - (hexWay(losHex(vF6U - 1), vG6U
      )));  flagD6= (isHex(vH6U)? hexTer(vH6U) > 0 : false);  flagC6= flagC6
      || flagD6;  }  if (flagC6) { flagA6= false; bufA6U.append(
      "line of sight blocked"); break; } }  return flagA6; }

void shoHex (int hex) { vA7U= hex; vE7U= hexCtr(vA7U); vF7U= vD9U;
      Graphics q= getGraphics(); vB7U= hexTer(vA7U); eq (bufA7U, str(bufA8U).
      substring(1));  q.setColor(hue(MapBkg + vB7U));  vG7U= vE7U - hlfHexSid  ;
      vH7U= vF7U - hlfHexHt  ; vI7U= vE7U + hlfHexSid; vJ7U= vF7U + hlfHexHt  ;
      for (vC7U= 0; vC7U < hlfHexHt; vC7U++) {  vD7U= (vC7U * hexAsp) / C;  q.drawLine
      ((vG7U - vD7U), vH7U + vC7U, (vI7U + vD7U), vH7U + vC7U);  q.drawLine
      ((vG7U - vD7U), vJ7U - vC7U, (vI7U + vD7U), vJ7U - vC7U);  }  q.drawLine(
      vE7U - hexSid, vF7U, vE7U + hexSid, vF7U);  q.setColor(hue(MapFgd));  q.drawLine
      (vG7U, vH7U, vI7U, vH7U);  q.drawLine(vI7U, vH7U, vE7U + hexSid, vF7U);
      q.drawLine(vE7U + hexSid, vF7U, vI7U, vJ7U);  q.drawLine(vI7U, vJ7U, vG7U
      , vJ7U);  q.drawLine(vG7U, vJ7U, vE7U - hexSid, vF7U);  q.drawLine(vE7U -
      hexSid, vF7U, vG7U, vH7U);  vC7U= hlfHexSid;   vD7U= vC7U / 3; if (vB7U >
      0) {  for (vI7U= 0; vI7U < 10; vI7U++) {  vG7U= vE7U + vD7U * (ran(6) - 5
      );  vH7U= vF7U + vD7U * (ran(6) - 5);  q.setColor(hue(MapFgd + vB7U));  if (vB7U
      == Hil) { q.drawArc(vG7U, vH7U, vC7U, vC7U, 0, 180); q.drawArc(vG7U, vH7U
      - 1, vC7U, vC7U, 0, 180); } else if (vB7U == Fst) q.drawOval( vG7U +(vI7U
      & 1) , vH7U + -((vI7U+1) & 1) , vC7U, vC7U ); else q.drawRect(vG7U, vH7U,
      vC7U - 1, vC7U - 1); q.setColor(hue(MapBkg + vB7U)); if (vB7U == Hil) q.fillArc
      (vG7U,vH7U+2,vC7U,vC7U,0,180); else if (vB7U==Fst) q.fillOval(vG7U+1,vH7U,
      vC7U-1,vC7U+1); else q.fillRect(vG7U+1, vH7U+(vI7U & 1), vC7U/2,vC7U/2);
      } } if (airCoo > 0 && hexDst(airCoo, vA7U) < 2) {  q.setColor(StdHue[2])
      ;  vG7U= vE7U - vC7U;  vH7U= vF7U - vC7U;  if (vE9U < 1) {  q.drawLine(vE7U
      , vH7U, vE7U, vF7U + vC7U);  q.drawLine(vG7U, vF7U, vE7U + vC7U, vF7U);   }
       vD7U= vC7U / 2;  q.drawOval(vG7U, vH7U, vC7U * 2, vC7U * 2);  q.drawOval(
      vG7U + vD7U, vH7U + vD7U, vC7U, vC7U);  q.setColor(StdHue[9]);  q.drawOval(
      --vG7U, --vH7U, (vC7U * 2) + 2, (vC7U * 2) + 2);  q.drawOval(vG7U + vD7U,
      vH7U + vD7U, vC7U + 2, vC7U + 2);  }  vI7U= bufA7U.length(); if (vI7U > 0
      ) { for (vJ7U= 0; vJ7U < 2; vJ7U++) { for (vC7U= 0; vC7U < vI7U; vC7U++)
      {  vD7U= dig(bufA7U, vC7U); vK7U= hlfHexSid / 3;  vG7U= vE7U + (hexCtr(wayHex(vA7U
      , vD7U)) - vE7U >> 1);  vH7U=
      vF7U + (vD9U - vF7U >> 1); flagB7= (vE7U == vG7U); q.setColor(hue(MapBkg))
      ; for (vL7U = -vK7U + vJ7U; vL7U <= vK7U - vJ7U; vL7U++) { if (flagB7)
      q.drawLine( vE7U + vL7U, vF7U, vG7U + vL7U, vH7U); else q.drawLine(vE7U,
      vF7U + vL7U, vG7U, vH7U + vL7U); } if (vJ7U < 1) { q.fillRect(vG7U - (vK7U
      / 2), vH7U - (vK7U / 2),vK7U,vK7U+1); flagC7=vI7U<3&&(vD7U==3||vD7U==4)&&
      str(bufA7U).indexOf("34") < 0; if (flagC7) q.fillOval(vE7U-vK7U+1,vF7U-
      vK7U+1,(vK7U-1)<<1,(vK7U-1)<<1); q.setColor(hue(RoaFgd)); if (flagC7) q.
      drawOval(vE7U-vK7U,vF7U-vK7U,vK7U<<1,vK7U<<1); if (flagB7) q.drawLine(vE7U
      - vK7U, vF7U, vG7U - vK7U, vH7U); else q.drawLine(vE7U, vF7U - vK7U, vG7U,
      vH7U - vK7U); if (flagB7) q.drawLine(vE7U + vK7U, vF7U, vG7U + vK7U, vH7U
      ); else q.drawLine(vE7U, vF7U + vK7U, vG7U, vH7U + vK7U); }  } } }  }

  int sid (int unit) { vA7U= unit; return locElm(sidPoo, SidVal, wrdOut(vA7U, UntSid
      )); }

void addTo (int unit, int field, int amount) { vA7U= unit; vB7U= field; vC7U=
      amount; vD7U= valOut(vA7U, vB7U) + vC7U; dtaIn(vA7U, vB7U, "" + vD7U); }

void shoWay () { vA7U= mapHt; mapHt+= bdrWd; txt("116      3");  txt("136      4"
      ); mapHt+= typHt / 2; txt("116  1      5");  txt("126  2      6"); mapHt-=
      typHt / 3; txt("126      *"); mapHt= vA7U; }

// text code: type digit, line digit, zone digit, then the text itself
void txt (String text) {  eq (linBuf, text);  eq (inpBuf, linBuf);  argLg= linBuf
      .length();  txtTyp= dig(linBuf, 0);  vB8U= dig(linBuf, 1);  vC8U= dig(linBuf
      , 2);  Graphics q= getGraphics();  txtX= ((vC8U - 1) * zonWd) + bdrWd + 1;
       txtY= mapHt + (vB8U * (typHt - 1)) - (typHt / 4) + 3 + bdrWd;  if (
      txtTyp == 0) {  txtX--;  txtY-= (((typHt + 1) * 3) / 4);  vC8U= ioHt - ((vB8U
      - 1) * typHt) - 1;  vB8U= ioWd - txtX;  q.setColor(hue(BrfBkg));  q.fillRect
      (txtX, txtY, vB8U, vC8U); return;  }  q.setColor(hue(BrfFgd));  q.setFont(
      ltr);  q.drawString(str(linBuf).substring(txtCodLg), txtX, txtY);  if (txtTyp
      == 5) {  q.drawString(str(linBuf).substring(txtCodLg), txtX + 1, txtY);  txtTyp=
      1;  }  isKey= false;  if (txtTyp == 2) keyCh1= keyCh2= keyCh3= keyCh4= keyCh5=
      '0';  if (txtTyp == 2) inpVal= 0; else if (txtTyp >
      2) isLin= true; }

int rsvCnt (int sideNo) { vA8U= sideNo; for (vB8U= 0; vB8U <= rsvUnitsMax; vB8U
      ++) rsvUnits[vB8U]= 0;  vC8U= 0;  vB8U= 0;  vE8U= valOut(vA8U, SidVal);
      for (vD8U= untGrp; vD8U < dtaEnd; vD8U++) { if (valOut(vD8U, UntStp) > 0
      && valOut(vD8U, UntSid) == vE8U && valOut(vD8U, UntTyp) < Aty) {
      vC8U++;  vF8U= vC9U;  if (valOut(vD8U, UntCoo) > C * 12) { rsvUnits[
      ++vB8U]= vD8U;  if (vF8U == Tgr) rsvUnits[0]= vD8U;  } } }  return vB8U;
       }

void dtaIn (int unit, int field, String text) { eq (bufA8U, text); nthDiv(
      unit, field); insStr(elmStrs[vA9U], begDiv, endDiv, bufA8U); }

int pri (int unit) { vA8U= unit; return locElm(untPoo, UntTyp, wrdOut(vA8U, UntTyp
      )); }

int hexTer (int hex) { if (!isHex(hex)) { vA8U= -1; return -1; } eq (bufA8U,
      wrdOut((aoMap - 1) + vB9U, vA9U)); vA8U= dig(bufA8U, 0);  return vA8U; }

int locElm (int begElm, int field, String key) { this.begElm= begElm; vC8U=
      field; eq (bufA8U, key);  elmNum= 0;  endElm= (this.begElm >= untGrp ?
      dtaEnd : this.begElm >= sidPoo ? untGrp : sidPoo) - 1;  for (vB8U= this.
      begElm; vB8U <= endElm; vB8U++) if (wrdOut(vB8U, vC8U).startsWith(str(bufA8U)
      )) {  elmNum= vB8U;  break;  }  return elmNum; }

void hexFit () {  mapColWd= (mapWd - hlfHexSid - 1 - minLftMar - (2 * bdrWd)) /
      hexWd;  mapColWd= Math.min(mapColWd, aoColWd);  mapRowHt= (mapHt - hlfHexHt -
      1 - minTopMar - (2 * bdrWd)) / hexHt;  eqRows= mapHt-minTopMar-(2*bdrWd)-(
      (mapRowHt * hexHt)) > hlfHexHt ? -1 : 0;  mapRowHt++;  topHexCol= Math.min(topHexCol
      , aoColWd - mapColWd + 1);  topHexCol= Math.max(topHexCol, 1);  if ((topHexRow
      + mapRowHt) >= aoRowHt && ((topHexCol & 1) > 0)) {  if (eqRows == 0) { --mapRowHt
      ; eqRows--; } else {eqRows= 0; } }  topHexRow= Math.min(topHexRow, aoRowHt - mapRowHt
      + 1);  topHexRow= Math.max(topHexRow, 1);  mapLftMar= Math.max(minLftMar, (mapWd
      - (2 * bdrWd) - (mapColWd * hexWd) - hlfHexSid) / 2);  mapTopMar= Math.max(minTopMar
      , (mapHt - (2 * bdrWd) - (mapRowHt * hexHt) + (hlfHexHt * eqRows)) / 2); }

void hexLbl () {  Graphics q= getGraphics();  q.setFont(lbl);  q.setColor(hue(
      LblFgd));  vE8U= hlfHexSid * 3 / 4;  vA8U= mapLft+bdrWd+mapLftMar+hexSid
      -vE8U;  for (vF8U=0; vF8U<=mapColWd-1; vF8U++) {  vB8U= vA8U + vF8U*hexWd
      ;  vC8U= mapTopMar + (1+vF8U&1)*
      hlfHexHt;  vG8U= vF8U + topHexCol;  vG8U+= 10;   eq (
      bufA8U, "0" + vG8U);  q.drawString( str(bufA8U).substring(bufA8U.length()
      -2), vB8U, vC8U); } vD8U= topHexCol & 1;  vA8U= mapTop+bdrWd+mapTopMar
      +hlfHexHt*(1+vD8U)-hlfHexHt/4;  vD8U
      = 1; vE8U= mapLft+mapLftMar-2*vE8U; for (vF8U=0; vF8U<=mapRowHt-1-vD8U; vF8U++) {  vB8U= vA8U +
      vF8U*hexHt;  eq (bufA8U, "0" + (vF8U + topHexRow));  q.drawString(
      str(bufA8U).substring(bufA8U.length()-2), vE8U, vB8U); } }

boolean isBy (int pos, int range) { vA8U= pos; vB8U= range;  vK8U= vB8U >= 5?
      vB8U - 5 : vB8U; flagA8= false;  for (vJ8U= 0; vJ8U <= rsvUnitsMax; vJ8U
      ++) rsvUnits[vJ8U]= 0;  vD8U= 1000;  vC8U= 1000;  vG8U= valOut(vK8U==2?
      ((sidPoo+1)-(newSid-sidPoo)) : newSid, SidVal);  vI8U= 0;  vH8U= 0;  for (
      vJ8U= untGrp; vJ8U < dtaEnd; vJ8U++) { if (valOut(vJ8U, UntStp) > 0 &&
      valOut(vJ8U, UntSid) == vG8U && valOut(vJ8U, UntTyp) < Aty &&
      valOut(vJ8U, UntCoo) < M && ((vB8U < 5) || ((vC9U / C) < (vA8U / C)) == (
      newSid > sidPoo) )) {  vE8U= vC9U;  vF8U= hexDst(vA8U, vE8U);  if (vF8U <
      vD8U) {vC8U= vE8U;  vD8U= vF8U; } if (vF8U < 3) rsvUnits[vF8U < 2 ? ++vH8U
      : ++vI8U + Rng2]= vJ8U;  flagA8= flagA8 || (vF8U < 2);  } }
       return flagA8;
      }

void dlrShf () { bufA8U.setLength(0); for (vA8U= Asc0 + 15; vA8U <= 123; vA8U++
      ) {if (vA8U <= 90 || vA8U >= 97) bufA8U.append((char)vA8U); } dlrSiz= (bufA8U
      .length()-2); dlrBuf.setLength(0); for (vA8U= dlrSiz; vA8U >= 1; vA8U--) {
      dlrBuf.append(bufA8U.charAt(ran(vA8U))); insStr(bufA8U, vB9U, vB9U + 1, "");
      } dlrTop= 1; }

int crdCnt (int rankLimit, int kind) { vA8U= rankLimit; vB8U= kind;  vG8U= 1;
      if (vA8U > C) {vG8U= vA8U % C; vA8U/= C; }  vD8U= 0;  vC8U= 0;  flagA8=
      false;  for (vE8U= dlrTop-1; vE8U < dlrSiz; vE8U++) { if (crdVal(dlrBuf.charAt
      (vE8U)) >= vG8U && rnkVal <= vA8U) { if (vB8U == 2) { vF8U= (rnkVal > X ?
      2 : rnkVal + 1 >> 1);   if (chUp > 'Z' ) vD8U+= vF8U; else vC8U+= vF8U; }
      else if (vB8U == 4 || ((chUp > 'Z' ? 1 : 0) == (vB8U == 1 ? 1 : 0)) ) vC8U++; }
      else if (rnkVal == 0) flagA8= true;  } vE8U= 100*vC8U /
      Math.max(1, vB8U == 2 ? vD8U : (dlrSiz - dlrTop + (flagA8 ? 0 : 1))  ); return vC8U; }

char drwCrd () { return curCard= (dlrTop > dlrSiz ? '?' : dlrBuf.charAt(dlrTop
      ++ - 1)); }

StringBuffer crdSym (char card) { chUp= card; symBuf.setLength(0); if (crdVal(
      chUp) == X) symBuf.append('1'); symBuf.append("X0A234567890JQK".charAt(rnkVal
      +1)); symBuf.append("X0HDSC".charAt(rnkVal<1?rnkVal+1:vA9U/13+2 )); return symBuf
      ;
      }

int crdVal (char card) { chUp= card; vA9U= chUp - (chUp > 'Z' ? 6 : 0) - 'A';
      return rnkVal= vA9U % 13 + 1; }

int cnvCoo (int code) { vA9U= code;  vB9U= code/C;  vC9U= code%C;  vB9U+= vA9U
      > M ? -X : X;  if ((vB9U & 1) > 0) vC9U+= vA9U > M ? 1 :-1;
      return vA9U = C*vB9U + vC9U; }

int hexCtr (int code) { vA9U= code/C; vB9U= code%C; if (vA9U < 11) { vF9U= vB9U-topHexRow;
       if ((topHexCol & 1) > 0) vG9U= (vA9U+1 & 1); else vG9U= -(vA9U & 1);  vD9U=
      mapTopMar + mapTop + bdrWd + (vF9U*hexHt)+(vG9U*hlfHexHt)+hlfHexHt; if (
      isEup) vD9U-= hlfHexHt; vE9U= vA9U - topHexCol;  vC9U= mapLftMar+mapLft+
      bdrWd+(vE9U*hexWd)+hexSid; } else { vE9U= vA9U%10;  vC9U= (vA9U>20?mapLft+
      mapWd:0) + hexWd/2 + vE9U*hexWd/6 + bdrWd;  if (vE9U > 1) vC9U+= hexWd;
      vE9U= (mapHt-(5*hexHt))/6;  vD9U= vB9U * (hexHt+vE9U) -hlfHexHt +mapTop+
      bdrWd; } return vC9U; }

boolean isHex (int code) { vA9U= code/C;  vB9U= code%C;  vC9U= code;  flagA9=
      (vA9U >= 1 && vA9U <= mapColWd) && (vB9U >= 1 && vB9U <= mapRowHt);
      flagA9= flagA9 && ((vA9U&1) != vB9U) && (mapRowHt*(1+vA9U&1) != vB9U);  return
      flagA9; }

int wayHex (int code, int dir) { vA9U= code/C; vB9U= code%C; vC9U= dir;  if (
      vC9U < 1) return vF9U= vA9U*C + vB9U;  vD9U= vA9U + (vC9U < 3 ? -1 : vC9U
      > 4 ? 1 : 0); vF9U= ( (vC9U-1) & 1 ); vG9U= vA9U & 1;  vE9U= vB9U + vF9U -
      vG9U; if ( (vC9U - vG9U) == 3) vE9U+= (vF9U<<1)-1;  return vF9U= vD9U*C
      + vE9U;  }

int hexWay (int from, int to) { vA9U= from / C; vB9U= from % C; vC9U= to / C;
      vD9U= to % C; return vE9U= 7 + ((vC9U-vA9U) << 2) + (vD9U-vB9U) + (vA9U & 1) >>
      1; }

int  losIni (int from, int to) { losDst= hexDst(from, to);  losRun= vC9U-vA9U;
       losDrp= (vB9U<<1) - (vA9U & 1);  losRis= (vD9U<<1) - ((vC9U & 1) + losDrp
      );  losTri= (vA9U * losDst) + (losDst >> 1);  losRol= losRis < 0 ? losDst
      - 1 : 0;  flagA9= (vF9U == 0) && ((vI9U & 1) < 1) || (vE9U == (vI9U <<
      1));  losStp= 1; return 1;  }

int  losHex (int step) { losStp= step; vA9U= ((losStp*losRun)+losTri) / losDst;
       vB9U= (vA9U & 1); vB9U= (((((losStp*losRis)-losRol)/losDst) + losDrp + (vB9U^1
      ) ) >> 1) + vB9U; return vC9U= C*vA9U + vB9U; }

int hexDst (int from, int to) { vA9U= from / C; vB9U= from % C; vC9U= to / C;
      vD9U= to % C;  vE9U= vI9U=Math.abs(vC9U-vA9U); vF9U= vD9U-vB9U;  if (vF9U == 0
      ) return vE9U;  vG9U= vA9U & 1;  vH9U= Neg;  if (vF9U > 0) { vG9U^= 1; vH9U=
      1; }  vG9U= vH9U*( (vE9U + vG9U) >> 1 );  if (Math.abs(vF9U) > Math.abs(vG9U)) vE9U+=
      Math.abs((vF9U) - vG9U);  return vE9U; }

int valOut (int unit, int field) { chUp= wrdOut(unit, field).charAt(0);
       return vC9U = ("+-0123456789".indexOf(chUp) < 0 ? 0 : Integer.parseInt(str(bufA9U
      ).substring(chUp == '+' ? 1 : 0))); }

String wrdOut (int unit, int field) { nthDiv(unit,
      field); eq (bufA9U, str(elmStrs[vA9U]).substring(begDiv, endDiv));
      return str(bufA9U); }

void nthDiv (int unit, int field) { vA9U= unit;  vB9U= field;  begDiv= 0;  for
      (vC9U= vB9U;  vC9U > 0;  vC9U--) { endDiv= str(elmStrs[vA9U]).indexOf(Div$
      , begDiv);  if (vC9U > 1 && endDiv != -1) begDiv= endDiv + 1; }  if (endDiv
       == -1) endDiv= elmStrs[vA9U].length();  }

int ran (int n) { vA9U= n; if (vA9U < 2) return vB9U= vA9U;
      vB9U= (int)(vA9U * Math.random()); return ++vB9U; }

int dig (StringBuffer buffer, int pos) { return dig(str(buffer), pos); }

int dig (String text, int pos) { eq (bufA9U, text);  vA9U= pos;  return vB9U=
      bufA9U.charAt(vA9U) - Asc0; }

String ctrStr (String text, Font font, int width) { vA9U= width;  vB9U= getGraphics
      ().getFontMetrics(font).stringWidth(text);  vC9U= (vA9U - vB9U) >> 1;
      return text; }

void fitStr (String text, int size, int maxWidth) {  eq (bufA9U, text); vA9U= size
      ; vB9U= maxWidth;  Graphics q= getGraphics();  ltrPt= Math.abs(vA9U) + 1;  do
      { ltr= new Font("SansSerif", vA9U>0?Font.PLAIN:Font.BOLD, --ltrPt);  vC9U= q.getFontMetrics(
      ltr).stringWidth(text); } while ( vC9U > vB9U);  vD9U= (vB9U - vC9U) >> 1;
       }

Color hue (int idx) { vA0U= idx; return hues[vA0U] < X ? StdHue[hues[vA0U]] :
      NewHue[hues[vA0U] - X]; }

void insStr (StringBuffer buffer, int from, StringBuffer src) { insStr(buffer, from,
      from, src); }

void insStr (StringBuffer buffer, int from, String text) { insStr(buffer, from,
      from, text); }

void insStr (StringBuffer buffer, int from, int to, StringBuffer src) { insStr(
      buffer, from, to, str(src)); }

void insStr (StringBuffer buffer,int from,int to,String text){ eq (bufA0U,buffer);
      eq (buffer, str(bufA0U).substring(0, from) + text + str(bufA0U).substring(to
      )); }

void eq (int idx, StringBuffer src) { eq (elmStrs[idx], src); }

void eq (StringBuffer dst, StringBuffer src) { eq (dst, str(src)); }

void eq (int idx, String text) { eq (elmStrs[idx], text); }

void eq (StringBuffer dst, String text) { dst.setLength(0); dst.append(text);
       }

String str (StringBuffer buffer) { return buffer.toString(); }

}
