/*
 * Opens the program's Swing windows on a live display and checks the menus, help text, dialogs, a
 * table click, and a start from the command line. Modal dialogs would block the test thread, so
 * closeDialogs runs a background closer that disposes each showing JDialog. It records the
 * dialog's title and messages in closed, which tests compare as a string. disposeWindows stops the
 * closer after each test.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

/** Runs under a display; the README's test command gives one with xvfb-run. */
public class WindowTest {

  /** Titles and messages of the modal dialogs the closer has shut, in order. */
  private final List<String> closed = new Vector<>();
  /**
   * Set by the test thread and read by the closer thread, hence volatile; clearing it ends the
   * closer loop.
   */
  private volatile boolean closing;

  @After
  public void disposeWindows() {
    closing = false;
    // Disposing every window keeps one test's frames out of the window lists later tests search.
    for (Window w : Window.getWindows()) {
      w.dispose();
    }
  }

  static <T> List<T> find(Container c, Class<T> type) {
    List<T> found = new ArrayList<>();
    for (Component child : c.getComponents()) {
      if (type.isInstance(child)) {
        found.add(type.cast(child));
      }
      if (child instanceof Container) {
        // Recurses into every container, matched ones included, so nested components are found
        // depth-first in layout order.
        found.addAll(find((Container) child, type));
      }
    }
    return found;
  }

  /** Shuts every dialog that shows, as a user closing it would, so modal calls return. */
  private void closeDialogs() {
    closing = true;
    Thread t = new Thread(() -> {
      while (closing) {
        try {
          // The scan runs on the event thread, where Swing windows must be touched. invokeAndWait
          // waits for it, and the 50 ms sleep spaces the polls.
          SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
              if (w instanceof JDialog && w.isShowing()) {
                String text = ((JDialog) w).getTitle();
                for (JOptionPane p : find(((JDialog) w).getContentPane(), JOptionPane.class)) {
                  text += ": " + p.getMessage();
                }
                closed.add(text);
                w.dispose();
              }
            }
          });
          Thread.sleep(50);
        }
        catch (Exception e) {
          // Any exception, including an interrupt during the sleep, ends the closer.
          return;
        }
      }
    });
    // As a daemon the closer cannot keep the JVM alive.
    t.setDaemon(true);
    t.start();
  }

  @Test
  public void startBuildsTheWindowWithItsFiveMenus() {
    JMenuBar bar = new CardsNBoxes().getJMenuBar();
    String[] names = {"File", "Edit", "Boxset", "Options", "Help"};
    assertEquals(names.length, bar.getMenuCount());
    for (int i = 0; i < names.length; i++) {
      assertEquals(names[i], bar.getMenu(i).getText());
    }
  }

  @Test
  public void helpShowsTheHelpText() {
    JTextArea text = find(new HelpDialog(new JFrame()).getContentPane(), JTextArea.class).get(0);
    assertTrue(text.getText().startsWith("HELP\n"));
    assertTrue(text.getText().contains("Boxset is finished."));
  }

  @Test
  public void aboutOpensTheLicenseAgreement() {
    closeDialogs();
    // The about dialog's first button opens a modal License Agreement window, which the closer
    // shuts and records.
    find(new AboutDialog(new JFrame()).getContentPane(), JButton.class).get(0).doClick();
    assertEquals("[License Agreement]", closed.toString());
  }

  @Test
  public void editBoxsetIgnoresADoubleClickBelowTheRows() throws Exception {
    EditBoxsetDialog d = new EditBoxsetDialog(BoxsetWorkerTest.load("a :: b\n"), new JFrame());
    JTable table = find(d.getContentPane(), JTable.class).get(0);
    closeDialogs();
    // A double click (count 2) three row heights down lies below the only row, and must open no
    // dialog.
    table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, 5,
        table.getRowHeight() * 3, 2, false));
    assertEquals("[]", closed.toString());
  }

  @Test
  public void fileOnCommandLineIsAskedAndEditCardAfterGradingKeepsTheGrade() throws Exception {
    File f = File.createTempFile("boxset", ".cnb");
    f.deleteOnExit();
    Files.write(f.toPath(), "##3##\n#1# dog :: Hund\n".getBytes("utf-8"));
    closeDialogs();
    // main shows an info dialog with the load counts, and the closer shuts it so main returns.
    CardsNBoxes.main(new String[] {f.getPath()});
    assertEquals("[Info: Loaded Cards: 1\nCreated Cardboxes: 3]", closed.toString());

    CardsNBoxes cnb = null;
    // Earlier tests' frames are disposed, so the showing CardsNBoxes frame is the one main opened.
    for (Frame frame : Frame.getFrames()) {
      if (frame instanceof CardsNBoxes && frame.isShowing()) {
        cnb = (CardsNBoxes) frame;
      }
    }
    JTextField input = find(cnb.getContentPane(), JTextField.class).get(0);
    JTextPane shown = find(cnb.getContentPane(), JTextPane.class).get(0);
    assertEquals("Hund", shown.getText().trim());

    input.setText("dog");
    input.postActionEvent();
    assertTrue(shown.getText().endsWith("Correct!"));
    // Runs the second item of the Edit menu right after grading.
    cnb.getJMenuBar().getMenu(1).getItem(1).doClick();
    assertTrue("a graded card stays graded", shown.getText().endsWith("Correct!"));
    input.setText("dog");
    input.postActionEvent();

    // Entering text after the graded card shows the next card, the same one since it is the only
    // card. The labels, read last box first, show it moved up into box 2.
    assertEquals("Hund", shown.getText().trim());
    StringBuilder boxes = new StringBuilder();
    for (JLabel l : find(cnb.getContentPane(), JLabel.class)) {
      boxes.append(l.getText()).append(' ');
    }
    assertEquals("last box first", "0 1 0 ", boxes.toString());
  }
}
