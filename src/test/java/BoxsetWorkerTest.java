/*
 * Drives BoxsetWorker with card text read from strings. It checks the file format, saving, how
 * grading moves cards between boxes, the choice of the next box, forced box jumps, limits on the
 * box count, reset, and answer matching. Each worker comes from load. counts turns box sizes into
 * one comparable string. answer stands in for a user typing an answer to the next card.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class BoxsetWorkerTest {

  static BoxsetWorker load(String text) throws IOException {
    // Every worker starts with ALLDOWNIFWRONG and WAITCOUNTMETHOD, so tests that need another rule
    // switch it afterwards.
    return new BoxsetWorker(new BufferedReader(new StringReader(text)),
        BoxsetWorker.ALLDOWNIFWRONG, BoxsetWorker.WAITCOUNTMETHOD);
  }

  /** Number of cards per box, lowest box first, e.g. "1,0,0". */
  static String counts(Boxset b) {
    StringBuilder s = new StringBuilder();
    for (int i = 0; i < b.getNumBoxes(); i++) {
      s.append(i == 0 ? "" : ",").append(b.getCardbox(i).getNumCards());
    }
    return s.toString();
  }

  static String save(Boxset b, int expectedLines) throws IOException {
    StringWriter out = new StringWriter();
    // The caller states how many lines the save must report, which is the header plus one line per
    // card in the tests below.
    assertEquals(expectedLines, b.saveBoxsetToFile(new BufferedWriter(out)));
    return out.toString();
  }

  /** Asks the next card and grades it the way CardsNBoxes.checkInput does. */
  static void answer(BoxsetWorker w, String input) {
    Card c = w.getNextCard();
    // Only side 0 is matched, and a null card would throw here, so answer is only called while
    // cards remain.
    w.moveActualCard(c.isWordOnCard(input, 0));
  }

  @Test
  public void openReadsHeaderBoxPrefixesAndWords() throws IOException {
    // ##4## gives four boxes, and #2# puts the first card in box 2. The unprefixed line goes to
    // box 1, and the line without :: adds no card, so the counts are 1,1,0,0. Words split by |
    // come back trimmed and joined with ", ".
    BoxsetWorker w = load("##4##\n#2#  a |b  :: c\nplain :: side\nno separator\n");
    assertTrue(w.numBoxesSpecInFile());
    assertEquals("1,1,0,0", counts(w));
    assertEquals("a, b", w.getCardbox(1).getCard(0).getSide(0));
    assertEquals("c", w.getCardbox(1).getCard(0).getSide(1));
    assertEquals("plain", w.getCardbox(0).getCard(0).getSide(0));

    // Without a header, #5# alone yields five boxes with the card in the last one.
    w = load("#5# x :: y\n");
    assertFalse(w.numBoxesSpecInFile());
    assertEquals("0,0,0,0,1", counts(w));

    assertEquals("empty or non-digit box goes to box 1", "2,0",
        counts(load("## e :: f\n#x# g :: h\n")));
  }

  @Test
  public void saveWritesHeaderAndOneLineACardThatLoadsAgain() throws IOException {
    // Cards are written box by box from the lowest, each with its #n# prefix, so reloading and
    // saving gives the same text.
    String text = save(load("##3##\n#2# a | b :: c\nplain :: side\n"), 3);
    assertEquals("##3##\n#1# plain :: side\n#2# a | b :: c\n", text);
    assertEquals(text, save(load(text), 3));
  }

  @Test
  public void rightMovesUpWrongMovesDownAndLastBoxEndsTheTest() throws IOException {
    // Under ALLDOWNIFWRONG a wrong answer drops the card from box 3 straight to box 1. Under
    // ONEDOWNIFWRONG it goes: two rights to box 3, a wrong to box 2, two rights to box 4.
    BoxsetWorker w = load("##4##\n#3# dog :: Hund\n");
    answer(w, "cat");
    assertEquals("wrong goes to the lowest box", "1,0,0,0", counts(w));
    w.setToDoIfWrong(BoxsetWorker.ONEDOWNIFWRONG);
    answer(w, "cat");
    assertEquals("wrong in box 1 stays", "1,0,0,0", counts(w));
    answer(w, "dog");
    answer(w, "dog");
    assertEquals("0,0,1,0", counts(w));
    answer(w, "cat");
    assertEquals("wrong goes one box down", "0,1,0,0", counts(w));
    answer(w, "dog");
    answer(w, "dog");
    assertEquals("0,0,0,1", counts(w));
    // Once every card sits in the last box, no card is offered.
    assertNull(w.getNextCard());
  }

  @Test
  public void nextBoxIsLowestOrLongestWaiting() throws IOException {
    int[] algos = {BoxsetWorker.LOWESTBOXMETHOD, BoxsetWorker.WAITCOUNTMETHOD};
    int[] expectedBox = {1, 2};
    for (int i = 0; i < algos.length; i++) {
      // After a right answer a sits in box 2 and c in box 3. The lowest-box method then picks
      // index 1, while the wait-count method picks index 2.
      BoxsetWorker w = load("##4##\n#1# a :: b\n#3# c :: d\n");
      w.setNextBoxAlgo(algos[i]);
      answer(w, "a");
      w.getNextCard();
      assertEquals(expectedBox[i], w.getActualBoxIndex());
    }
  }

  @Test
  public void goToBoxRefusesLastCurrentAndEmptyBox() throws IOException {
    // With the first card drawn the current index is 0. forceBox refuses the last box (3), the
    // current one (0) and the empty one (1), and accepts 2.
    BoxsetWorker w = load("##4##\n#1# a :: b\n#3# c :: d\n#4# e :: f\n");
    w.getNextCard();
    assertFalse(w.forceBox(3));
    assertFalse(w.forceBox(0));
    assertFalse(w.forceBox(1));
    assertTrue(w.forceBox(2));
    assertEquals("c", w.getNextCard().getSide(0));
  }

  @Test
  public void numberOfBoxesStaysTwoToNineAndRemovedCardsGoDown() {
    // A fresh worker has two boxes, the minimum, and adding stops at nine. Removing the ninth box
    // moves its card into the eighth.
    BoxsetWorker w = new BoxsetWorker();
    assertFalse(w.removeCardbox());
    for (int i = 2; i < Boxset.MAX_NUMBOXES; i++) {
      assertTrue(w.addCardbox());
    }
    assertFalse(w.addCardbox());
    assertEquals(9, w.getNumBoxes());
    w.getCardbox(8).addCard(new Card());
    assertTrue(w.removeCardbox());
    assertEquals("0,0,0,0,0,0,0,1", counts(w));
  }

  @Test
  public void resetPutsEveryCardInTheFirstBox() throws IOException {
    BoxsetWorker w = load("##3##\n#2# a :: b\n#3# c :: d\n");
    w.reset();
    assertEquals("2,0,0", counts(w));
  }

  @Test(timeout = 10000)
  public void answerIgnoresCaseSignsAndBracketCommentsAndTakesAnyWord() {
    // Matching ignores case, punctuation, spaces and a leading bracketed part, accepts any word of
    // the asked side, and ignores the other side.
    Card c = new Card();
    c.addWord("(to) run", 0);
    c.addWord("walk", 0);
    c.addWord("laufen", 1);
    assertTrue(c.isWordOnCard("RUN!", 0));
    assertTrue(c.isWordOnCard(" w,a.l?k ", 0));
    assertFalse(c.isWordOnCard("laufen", 0));
    // Brackets in reverse order must still match literally. The timeout fails the test if matching
    // never returns.
    c.addWord("x)(y", 1);
    c.addWord("p)q(r", 1);
    assertTrue("a closing bracket before an opening one stays", c.isWordOnCard("p)q(r", 1));
  }
}
