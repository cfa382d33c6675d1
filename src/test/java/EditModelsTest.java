/*
 * Checks the edit models: CardTableModel rows, and adding and deleting through the worker. It also
 * checks that WordListModel keeps its new-word marker last, and tests CNBFileFilter's extension
 * handling.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;

import javax.swing.JTable;

import org.junit.Test;

public class EditModelsTest {

  @Test
  public void boxsetTableListsBoxByBoxAddsToBoxOneAndDeletes() throws IOException {
    // Rows run box by box, so c in box 1 is row 0. Column 0 holds the box number as text, and
    // columns 1 and 2 hold the two sides.
    BoxsetWorker w = BoxsetWorkerTest.load("##3##\n#2# a :: b\n#1# c :: d\n");
    CardTableModel table = new CardTableModel(w);
    assertEquals("1", table.getValueAt(0, 0));
    assertEquals("c", table.getValueAt(0, 1));
    assertEquals("2", table.getValueAt(1, 0));
    assertEquals("b", table.getValueAt(1, 2));

    Card added = new Card();
    added.addWord("new", 0);
    // Box index 0 is box 1, and the new card's row follows the existing box-1 row, landing at row
    // 1.
    table.addNewCard(added, 0);
    assertEquals("2,1,0", BoxsetWorkerTest.counts(w));
    assertEquals("new", table.getValueAt(1, 1));

    JTable view = new JTable(table);
    // Selecting the last row before deleting it checks that the view's selection is pulled back
    // inside the smaller row range.
    view.setRowSelectionInterval(2, 2);
    table.deleteCard(2, 1);
    assertEquals("2,0,0", BoxsetWorkerTest.counts(w));
    assertEquals(2, table.getRowCount());
    assertTrue("selection stays within the rows", view.getSelectedRow() < 2);
  }

  @Test
  public void wordListKeepsTheNewWordMarkerLast() {
    // The constructor's marker stays at the end while words are added, replaced and removed,
    // leaving x, c, marker.
    WordListModel words = new WordListModel(new String[] {"a", "b"}, "[...]");
    words.addWord("c");
    words.updateWord(0, "x");
    words.removeWord(1);
    assertEquals(3, words.getSize());
    assertEquals("x", words.getElementAt(0));
    assertEquals("c", words.getElementAt(1));
    assertEquals("[...]", words.getElementAt(2));
  }

  @Test
  public void fileFilterTakesCnbFilesAndDirectories() {
    CNBFileFilter filter = new CNBFileFilter();
    // The extension comes back lowercased, and is null for a name that is all extension or ends in
    // a dot.
    assertEquals("cnb", CNBFileFilter.getExtension(new File("Deck.CNB")));
    assertNull(CNBFileFilter.getExtension(new File(".cnb")));
    assertNull(CNBFileFilter.getExtension(new File("deck.")));
    assertTrue(filter.accept(new File(System.getProperty("java.io.tmpdir"))));
    assertTrue(filter.accept(new File("deck.cnb")));
    assertFalse(filter.accept(new File("deck.txt")));
  }
}
