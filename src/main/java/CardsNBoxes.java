/*
 * Runs a flash-card drill in a Swing window over a set of card boxes, and loads and saves each set
 * as a text file in UTF-8. A BoxsetWorker held in bsWorker owns the cards and boxes: the frame
 * asks it for the next or current card, reports each graded answer back to it, and then redraws a
 * row of box icons from its counts. The status field decides what Enter in the input field does:
 * STATUS_CARDNEW grades the typed answer, STATUS_CARDCHECKED fetches the next card, and
 * STATUS_IDLE means no test is running and input is disabled. justSaved tracks unsaved changes so
 * that New, Open and Quit can offer to save first. Menu items and box icons act through small
 * listener classes that call back into the frame.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Version 0.17
 * 
 * This class is the main program entry.
 */
public class CardsNBoxes
    extends JFrame {

  public static final String VERSION = "Cards'n'Boxes 0.17";
  public static final String VERSION_DATE = "2008-03-15";
  /**
   * Passed to both the reader in loadVocFile and the writer in saveVocFile, so a file saved here
   * is read back with the same charset.
   */
  private static final String fileEncoding = "utf-8"; // internal charset used when loading/saving files
  /**
   * The constructor tries this first; if it throws, the platform look and feel is tried, and if
   * that also fails the current one stays.
   */
  private static final String lookAndFeelTheme =
      "javax.swing.plaf.metal.MetalLookAndFeel";

  /**
   * Values of the status field; InputListener, startTest, stopTest and displayCard are what move
   * it between them.
   */
  public final static short STATUS_IDLE = 0;
  public static final short STATUS_CARDNEW = 1;
  public static final short STATUS_CARDCHECKED = 2;

  private JPanel mainPanel;
  private JPanel boxInfoPanel;
  private JTextPane dialogText;
  private JTextField inputText;
  private JFileChooser fChooser;

  /**
   * Each array is indexed by a fill level from 0 to 8, which updateBoxInfoPanel derives from a
   * box's share of all cards.
   */
  private ImageIcon[] iconIdle; // icons for gray boxes with card 0-8
  private ImageIcon[] iconFinished; // icons for yellow boxes with card 0-8
  private ImageIcon[] iconActive; // icons for active red boxes with cards 0-8
  private ImageIcon iconNothing; // icon for nothing

  private JMenuBar menubar;
  private JMenu menuFile;
  private JMenuItem menuNew;
  private JMenuItem menuOpen;
  private JMenuItem menuSave;
  private JMenuItem menuSaveAs;
  private JMenuItem menuQuit;
  private JMenu menuEdit;
  private JMenuItem menuEditCard;
  private JMenuItem menuEditBoxset;
  private JMenu menuBoxset;
  private JMenuItem menuSetNumBoxes;
  private JMenuItem menuReset;
  private JMenu menuGotoBox;
  /**
   * One item per possible box, built once in initMenu and re-added to menuGotoBox each time the
   * pointer enters that menu.
   */
  private JMenuItem[] menuGotoBoxItems;
  private JMenu menuOptions;
  private JMenu menuSideToAskFor;
  private JRadioButtonMenuItem menuLeftSide;
  private JRadioButtonMenuItem menuRightSide;
  private JMenu menuToDoIfWrong;
  private JRadioButtonMenuItem menuAllDownIfWrong;
  private JRadioButtonMenuItem menuOneDownIfWrong;
  private JMenu menuNextBoxAlgo;
  private JRadioButtonMenuItem menuUseWaitCount;
  private JRadioButtonMenuItem menuAlwaysLowest;
  private JMenu menuMenuHelp;
  private JMenuItem menuHelp;
  private JMenuItem menuAbout;

  private short status;
  private BoxsetWorker bsWorker;
  /**
   * displayCard shows side 1 - sideToAskFor and checkInput tests the answer against sideToAskFor,
   * so with 0 the right side is shown and the left side must be typed.
   */
  private int sideToAskFor; // side to ask for: 0=left, 1=right
  /**
   * Kept here as well as in the worker so that a worker created later by New or Open receives the
   * option chosen before it existed.
   */
  private int toDoIfWrong; // what to do with wrong answered cards: 0=all down, 1=one down
  private int nextBoxAlgo; // what algorithm to choose the next box: 0=choose always lowest, 1=useWaitCount
  /**
   * Target of Save; while it is null, save falls back to saveAs.
   */
  private File actualFile;
  /**
   * Cleared by edits, answers and resets; set only by a successful write in saveVocFile.
   */
  private boolean justSaved;

  /**
   * One instance is attached to each menu item, and the code given to the constructor picks the
   * branch in actionPerformed. The codes are grouped by menu: tens for File, twenties for Edit,
   * thirties for Boxset, eight hundreds for Options and nineties for Help.
   */
  class MenuListener
      implements ActionListener {

    private int whatToDoIndex;
    public static final int NEW = 11;
    public static final int OPEN = 12;
    public static final int SAVE = 13;
    public static final int SAVE_AS = 14;
    public static final int QUIT = 19;
    public static final int EDIT_BOXSET = 21;
    public static final int EDIT_CARD = 22;
    public static final int SET_NUM_BOXES = 31;
    public static final int RESET = 32;
    public static final int SIDE_TO_ASK_FOR_LEFT = 811;
    public static final int SIDE_TO_ASK_FOR_RIGHT = 812;
    public static final int TO_DO_IF_WRONG_ALL_DOWN = 821;
    public static final int TO_DO_IF_WRONG_ONE_DOWN = 822;
    public static final int NEXT_BOX_ALGO_WAITCOUNT = 831;
    public static final int NEXT_BOX_ALGO_LOWESTBOX = 832;
    public static final int HELP = 91;
    public static final int ABOUT = 99;

    public
    MenuListener(int whatToDoIndex) {
      this.whatToDoIndex = whatToDoIndex;
    }

    public void
    actionPerformed(ActionEvent e) {
      // Whichever branch runs, focus goes back to the input field afterwards, so the user can keep
      // typing without clicking.
      switch (whatToDoIndex) {
        case NEW:
          // askForSaving returns false on Cancel or when the dialog is closed, which aborts New
          // before the current box set is replaced.
          if (askForSaving()) {
            // createAllNewBoxset returns false and leaves bsWorker null when the box-count prompt
            // is cancelled; in that case no edit dialog opens and no test starts.
            if (createAllNewBoxset()) {
              new EditBoxsetDialog(bsWorker, CardsNBoxes.this).show();
              justSaved = false;
              startTest();
            }
          }
          break;
        case OPEN:
          if (askForSaving()) {
            // Only an approved choice replaces actualFile and the box set; Cancel keeps both.
            if (fChooser.showOpenDialog(CardsNBoxes.this) == JFileChooser.APPROVE_OPTION) {
              actualFile = fChooser.getSelectedFile();
              loadVocFile(actualFile);
            }
          }
          break;
        case SAVE:
          save();
          break;
        case SAVE_AS:
          saveAs();
          break;
        case QUIT:
          quit();
          break;
        case EDIT_BOXSET:
          // The dialog works on the worker's cards, so the test is restarted afterwards to redraw
          // the icons and take a fresh card from the edited set.
          new EditBoxsetDialog(bsWorker, CardsNBoxes.this).show();
          justSaved = false;
          startTest();
          break;
        case EDIT_CARD:
          // Editing happens only while the worker has a current card.
          Card c = bsWorker.getActualCard();
          if (c != null) {
            new EditCardDialog(c, CardsNBoxes.this).show();
            justSaved = false;
            updateBoxInfoPanel();
            // Redraws only a card not yet graded, so a graded card is not asked and moved again.
            if (status == STATUS_CARDNEW) {
              displayCard(false);
            }
          }
          break;
        case SET_NUM_BOXES:
          // setNumBoxes returns false when its prompt is cancelled, and then nothing is marked as
          // changed.
          if (setNumBoxes()) {
            justSaved = false;
            updateBoxInfoPanel();
            startTest();
          }
          break;
        case RESET:
          if (bsWorker != null) {
            // stopTest clears the fields and sets STATUS_IDLE before the worker resets; startTest
            // then takes a card from the reset set, or stays idle if the set has no cards.
            if (areYouSure("Reset Boxset?")) {
              stopTest();
              bsWorker.reset();
              justSaved = false;
              startTest();
            }
          }
          break;
        case HELP:
          new HelpDialog(CardsNBoxes.this).show();
          break;
        case ABOUT:
          new AboutDialog(CardsNBoxes.this).show();
          break;
        // An ungraded card is redrawn with the other side showing. Passing false keeps the same
        // card instead of drawing a new one.
        case SIDE_TO_ASK_FOR_LEFT:
          sideToAskFor = 0;
          if (status == STATUS_CARDNEW) {
            displayCard(false);
          }
          break;
        case SIDE_TO_ASK_FOR_RIGHT:
          sideToAskFor = 1;
          if (status == STATUS_CARDNEW) {
            displayCard(false);
          }
          break;
        case TO_DO_IF_WRONG_ALL_DOWN:
          // The worker is updated only if one exists; the field keeps the choice for any worker
          // created later.
          toDoIfWrong = BoxsetWorker.ALLDOWNIFWRONG;
          if (bsWorker != null) {
            bsWorker.setToDoIfWrong(BoxsetWorker.ALLDOWNIFWRONG);
          }
          break;
        case TO_DO_IF_WRONG_ONE_DOWN:
          toDoIfWrong = BoxsetWorker.ONEDOWNIFWRONG;
          if (bsWorker != null) {
            bsWorker.setToDoIfWrong(BoxsetWorker.ONEDOWNIFWRONG);
          }
          break;
        case NEXT_BOX_ALGO_WAITCOUNT:
          nextBoxAlgo = BoxsetWorker.WAITCOUNTMETHOD;
          if (bsWorker != null) {
            bsWorker.setNextBoxAlgo(BoxsetWorker.WAITCOUNTMETHOD);
          }
          break;
        case NEXT_BOX_ALGO_LOWESTBOX:
          nextBoxAlgo = BoxsetWorker.LOWESTBOXMETHOD;
          if (bsWorker != null) {
            bsWorker.setNextBoxAlgo(BoxsetWorker.LOWESTBOXMETHOD);
          }
          break;
        default:
      }
      // put focus to input-text:
      inputText.requestFocus();
    }
  }

  /**
   * Class GotoBoxMenuListener
   * 
   * This class adds a list with boxes to the "Go to ..." menu.
   */
  static class GotoBoxMenuListener
      extends MouseAdapter {
    private final CardsNBoxes cardsNBoxes;
        
    GotoBoxMenuListener(CardsNBoxes c)   {
      cardsNBoxes = c;
    }

    public void
    mouseEntered(MouseEvent e) {
      // The submenu is rebuilt on every hover so that its items match the current box contents.
      // Nothing happens while the menu is disabled, which enableMenu and stopTest arrange whenever
      // no test runs.
      if (cardsNBoxes.menuGotoBox.isEnabled()) {
        boolean addedSomething = false;
        cardsNBoxes.menuGotoBox.removeAll();
        for (int i = 0; i < Boxset.MAX_NUMBOXES; i++) {
          // Only boxes below the last one, other than the current box and holding cards, are
          // offered; the loop bound matches the prepared items and the box limit.
          if (i < cardsNBoxes.bsWorker.getNumBoxes() - 1
              && i != cardsNBoxes.bsWorker.getActualBoxIndex()
              && cardsNBoxes.bsWorker.getCardbox(i).getNumCards() > 0) {
            cardsNBoxes.menuGotoBox.add(cardsNBoxes.menuGotoBoxItems[i]);
            addedSomething = true;
          }
        }
        // A disabled placeholder keeps the submenu from opening empty. Example: with 3 boxes, the
        // current box at index 0 and the box at index 1 empty, index 2 is the last box and is
        // skipped, so only the placeholder appears.
        if (!addedSomething) {
          JMenuItem dummyItem = new JMenuItem("  ---  ");
          dummyItem.setEnabled(false);
          cardsNBoxes.menuGotoBox.add(dummyItem);
        }
      }
    }
  }

  /**
   * Serves both the Go-to menu items, through actionPerformed, and the box icons in the info
   * panel, through mouseClicked. The target is a zero-based box index. The other mouse methods are
   * empty only to satisfy MouseListener.
   */
  class GotoBoxItemListener
      implements ActionListener, MouseListener {
    private int targetIndex;
    public
    GotoBoxItemListener(int targetIndex) {
      this.targetIndex = targetIndex;
    }
    public void actionPerformed(ActionEvent e) {
      activateBox();
    }
    public void mouseClicked(MouseEvent e) {
      activateBox();
    }
    public void mouseEntered(MouseEvent e) {}
    public void mouseExited(MouseEvent e) {}
    public void mousePressed(MouseEvent e) {}
    public void mouseReleased(MouseEvent e) {}

    /**
     * Acts only while a test runs. When forceBox returns true, the worker has accepted the target
     * box, and the next card is then drawn and shown.
     */
    private void activateBox() {
      if (status != STATUS_IDLE) {
        if (bsWorker != null) {
          if (bsWorker.forceBox(targetIndex)) {
            displayCard(true);
          }
        }
      }
    }
  }

  class InputListener
      implements ActionListener {
    public void actionPerformed(ActionEvent e) {
      switch (status) {
        case STATUS_CARDNEW:
          // checkInput moves the card in the worker before status changes, so a second Enter
          // advances to the next card instead of grading the same card again.
          checkInput();
          status = STATUS_CARDCHECKED;
          break;
        case STATUS_CARDCHECKED:
          // A null result means the worker has no card left to ask; the test stops and the user is
          // told the set is finished.
          if (displayCard(true) == null) { // test finished
            stopTest();
            JOptionPane.showMessageDialog(CardsNBoxes.this, "Boxset is finished.", "Info",
                JOptionPane.INFORMATION_MESSAGE);
          }
          break;
        default:
      }
      // Any Enter counts as a change, because grading moves cards between boxes.
      justSaved = false;
    }
  }

  /**
   * Closing the window goes through quit. This works together with DO_NOTHING_ON_CLOSE, set in
   * initFrame, so that choosing Cancel in the save prompt keeps the window open.
   */
  static class FrameListener
      extends WindowAdapter {
    private final CardsNBoxes cardsNBoxes;

    FrameListener(CardsNBoxes c) {
      cardsNBoxes = c;
    }

    public void
    windowClosing(WindowEvent winEvt) {
      cardsNBoxes.quit();
    }
  }

  /*
   * Constructor
   */
  public CardsNBoxes() {
    // The window title is the VERSION string.
    super(VERSION);

    // The look and feel is set before any component is created, so the menus, panels and dialogs
    // built afterwards all use it.
    try {
      UIManager.setLookAndFeel(lookAndFeelTheme);
    }
    catch (Exception e) {
      try {
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      }
      catch (Exception e2) {}
    }

    // load icons:
    iconIdle = new ImageIcon[9];
    // There are nine icons per colour, indexed by fill level. Each path is resolved with
    // getResource relative to this class.
    iconFinished = new ImageIcon[9];
    iconActive = new ImageIcon[9];
    iconNothing = new ImageIcon(getClass().getResource("icons/nothing.png"));
    iconIdle[0] = new ImageIcon(getClass().getResource("icons/gray_0cards.png"));
    iconIdle[1] = new ImageIcon(getClass().getResource("icons/gray_1cards.png"));
    iconIdle[2] = new ImageIcon(getClass().getResource("icons/gray_2cards.png"));
    iconIdle[3] = new ImageIcon(getClass().getResource("icons/gray_3cards.png"));
    iconIdle[4] = new ImageIcon(getClass().getResource("icons/gray_4cards.png"));
    iconIdle[5] = new ImageIcon(getClass().getResource("icons/gray_5cards.png"));
    iconIdle[6] = new ImageIcon(getClass().getResource("icons/gray_6cards.png"));
    iconIdle[7] = new ImageIcon(getClass().getResource("icons/gray_7cards.png"));
    iconIdle[8] = new ImageIcon(getClass().getResource("icons/gray_8cards.png"));
    iconFinished[0] = new ImageIcon(getClass().getResource("icons/yellow_0cards.png"));
    iconFinished[1] = new ImageIcon(getClass().getResource("icons/yellow_1cards.png"));
    iconFinished[2] = new ImageIcon(getClass().getResource("icons/yellow_2cards.png"));
    iconFinished[3] = new ImageIcon(getClass().getResource("icons/yellow_3cards.png"));
    iconFinished[4] = new ImageIcon(getClass().getResource("icons/yellow_4cards.png"));
    iconFinished[5] = new ImageIcon(getClass().getResource("icons/yellow_5cards.png"));
    iconFinished[6] = new ImageIcon(getClass().getResource("icons/yellow_6cards.png"));
    iconFinished[7] = new ImageIcon(getClass().getResource("icons/yellow_7cards.png"));
    iconFinished[8] = new ImageIcon(getClass().getResource("icons/yellow_8cards.png"));
    iconActive[0] = new ImageIcon(getClass().getResource("icons/red_0cards.png"));
    iconActive[1] = new ImageIcon(getClass().getResource("icons/red_1cards.png"));
    iconActive[2] = new ImageIcon(getClass().getResource("icons/red_2cards.png"));
    iconActive[3] = new ImageIcon(getClass().getResource("icons/red_3cards.png"));
    iconActive[4] = new ImageIcon(getClass().getResource("icons/red_4cards.png"));
    iconActive[5] = new ImageIcon(getClass().getResource("icons/red_5cards.png"));
    iconActive[6] = new ImageIcon(getClass().getResource("icons/red_6cards.png"));
    iconActive[7] = new ImageIcon(getClass().getResource("icons/red_7cards.png"));
    iconActive[8] = new ImageIcon(getClass().getResource("icons/red_8cards.png"));

    // The hidden side starts as the left side, which matches the Left Side radio item that
    // initMenu preselects.
    sideToAskFor = 0;
    toDoIfWrong = 0;
    nextBoxAlgo = 1;
    status = STATUS_IDLE;
    actualFile = null;
    // Starting as true means no save prompt appears before any set exists; askForSaving also skips
    // the prompt while bsWorker is null.
    justSaved = true;
    setLocation(150, 100);
    setSize(400, 300);
    // set up the file chooser:
    fChooser = new JFileChooser();
    // The same filter class supplies the extension that saveAs appends to file names that lack it.
    fChooser.addChoosableFileFilter(new CNBFileFilter());

    // Because bsWorker is still null here, the enableMenu call at the end of initMenu starts with
    // the file and edit items disabled.
    initMenu();
    initFrame();
  }

  private void
  initFrame() {
    mainPanel = new JPanel();
    dialogText = new JTextPane();
    inputText = new JTextField();
    dialogText.setEditable(false);
    dialogText.setBackground(Color.white);
    SimpleAttributeSet asc = new SimpleAttributeSet();
    StyleConstants.setAlignment(asc, StyleConstants.ALIGN_CENTER);
    dialogText.getStyledDocument().setParagraphAttributes(0, 0, asc, true);
    
    // The field stays disabled until startTest, so Enter cannot reach InputListener while there is
    // no card.
    inputText.setEnabled(false);
    inputText.addActionListener(new InputListener());

    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(dialogText, BorderLayout.CENTER);
    mainPanel.add(inputText, BorderLayout.SOUTH);
    updateBoxInfoPanel();
    getContentPane().add(mainPanel);
    // The frame does not close on its own; FrameListener calls quit instead.
    setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
    addWindowListener(new FrameListener(this));
  }

  private
  void initMenu() {
    // construct the menu structure
    menubar = new JMenuBar();
    // File Menu
    menuFile = new JMenu("File");
    // File - New
    menuNew = new JMenuItem("New");
    menuNew.addActionListener(new MenuListener(MenuListener.NEW));
    menuFile.add(menuNew);
    // File - Open
    menuOpen = new JMenuItem("Open...");
    menuOpen.addActionListener(new MenuListener(MenuListener.OPEN));
    menuFile.add(menuOpen);
    // File - Save
    menuSave = new JMenuItem("Save");
    menuSave.addActionListener(new MenuListener(MenuListener.SAVE));
    menuFile.add(menuSave);
    // File - Save As...
    menuSaveAs = new JMenuItem("Save As...");
    menuSaveAs.addActionListener(new MenuListener(MenuListener.SAVE_AS));
    menuFile.add(menuSaveAs);
    // File - Quit
    menuFile.addSeparator(); // -------------------
    menuQuit = new JMenuItem("Quit");
    menuQuit.addActionListener(new MenuListener(MenuListener.QUIT));
    menuFile.add(menuQuit);
    menubar.add(menuFile);
    // Edit Menu
    menuEdit = new JMenu("Edit");
    // Edit - Edit Boxset
    menuEditBoxset = new JMenuItem("Edit Boxset");
    menuEditBoxset.addActionListener(new MenuListener(MenuListener.EDIT_BOXSET));
    menuEdit.add(menuEditBoxset);
    // Edit - Edit Card
    menuEditCard = new JMenuItem("Edit Card");
    menuEditCard.addActionListener(new MenuListener(MenuListener.EDIT_CARD));
    menuEdit.add(menuEditCard);
    menubar.add(menuEdit);
    // Boxset Menu
    menuBoxset = new JMenu("Boxset");
    // Boxset - Set Number of Boxes
    menuSetNumBoxes = new JMenuItem("Set Number of Boxes");
    menuSetNumBoxes.addActionListener(new MenuListener(MenuListener.SET_NUM_BOXES));
    menuBoxset.add(menuSetNumBoxes);
    // Boxset - Reset
    menuReset = new JMenuItem("Reset Boxset");
    menuReset.addActionListener(new MenuListener(MenuListener.RESET));
    menuBoxset.add(menuReset);
    // Boxset - Go to ...
    menuGotoBox = new JMenu("Go to ...");
    // Items are not added here; GotoBoxMenuListener fills the menu each time the pointer enters
    // it.
    menuGotoBox.addMouseListener(new GotoBoxMenuListener(this));
       // the menu items will be added right before the menu gets activated
    menuBoxset.add(menuGotoBox);
    menubar.add(menuBoxset);
    // Options menu
    menuOptions = new JMenu("Options");
    // A new ButtonGroup for each option submenu makes each pair of radio items mutually exclusive
    // on its own.
    ButtonGroup buttgroup;
    //  Options - Side to ask for...
    buttgroup = new ButtonGroup();
    menuSideToAskFor = new JMenu("Hidden Side");
    menuLeftSide = new JRadioButtonMenuItem("Left Side", true);
    menuLeftSide.addActionListener(new MenuListener(MenuListener.SIDE_TO_ASK_FOR_LEFT));
    buttgroup.add(menuLeftSide);
    menuSideToAskFor.add(menuLeftSide);
    menuRightSide = new JRadioButtonMenuItem("Right Side");
    menuRightSide.addActionListener(new MenuListener(MenuListener.SIDE_TO_ASK_FOR_RIGHT));
    buttgroup.add(menuRightSide);
    menuSideToAskFor.add(menuRightSide);
    menuOptions.add(menuSideToAskFor);
    // Options - ToDo if wrong...
    buttgroup = new ButtonGroup();
    menuToDoIfWrong = new JMenu("Wrong Answered Card");
    menuAllDownIfWrong = new JRadioButtonMenuItem("To Lowest Box", true);
    menuAllDownIfWrong.addActionListener(new MenuListener(MenuListener.TO_DO_IF_WRONG_ALL_DOWN));
    buttgroup.add(menuAllDownIfWrong);
    menuToDoIfWrong.add(menuAllDownIfWrong);
    menuOneDownIfWrong = new JRadioButtonMenuItem("One Box Down");
    menuOneDownIfWrong.addActionListener(new MenuListener(MenuListener.TO_DO_IF_WRONG_ONE_DOWN));
    buttgroup.add(menuOneDownIfWrong);
    menuToDoIfWrong.add(menuOneDownIfWrong);
    menuOptions.add(menuToDoIfWrong);
    // Options - Algorithm to select the next box...
    buttgroup = new ButtonGroup();
    menuNextBoxAlgo = new JMenu("Next Box Selection");
    menuUseWaitCount = new JRadioButtonMenuItem("By Wait Count", true);
    menuUseWaitCount.addActionListener(new MenuListener(MenuListener.NEXT_BOX_ALGO_WAITCOUNT));
    buttgroup.add(menuUseWaitCount);
    menuNextBoxAlgo.add(menuUseWaitCount);
    menuAlwaysLowest = new JRadioButtonMenuItem("Always Lowest");
    menuAlwaysLowest.addActionListener(new MenuListener(MenuListener.NEXT_BOX_ALGO_LOWESTBOX));
    buttgroup.add(menuAlwaysLowest);
    menuNextBoxAlgo.add(menuAlwaysLowest);
    menuOptions.add(menuNextBoxAlgo);
    menubar.add(menuOptions);
    //  Help Menu
    menuMenuHelp = new JMenu("Help");
    menuHelp = new JMenuItem("Help");
    menuHelp.addActionListener(new MenuListener(MenuListener.HELP));
    menuMenuHelp.add(menuHelp);   
    menuAbout = new JMenuItem("About");
    menuAbout.addActionListener(new MenuListener(MenuListener.ABOUT));
    menuMenuHelp.add(menuAbout);
    menubar.add(menuMenuHelp);

    // create menu items for goto-box menu:
    menuGotoBoxItems = new JMenuItem[Boxset.MAX_NUMBOXES];
    // Each listener gets the zero-based index i, while the label shows i + 1, so item "Box 1"
    // targets box index 0.
    for (int i = 0; i < menuGotoBoxItems.length; i++) {
      menuGotoBoxItems[i] = new JMenuItem("Box " + (i + 1));
      menuGotoBoxItems[i].addActionListener(new GotoBoxItemListener(i));
    }

    // set menubar visible:
    setJMenuBar(menubar);
    enableMenu();
  }

  /**
   * This method displays a 2-button-dialog asking the user for "OK" or
   * "Cancel". If "OK" is selected, the return value is "true", otherwise
   * "false".
   */
  private
  boolean areYouSure(String info) {
    // Closing the dialog yields CLOSED_OPTION, which returns false just as Cancel does.
    int retval = JOptionPane.showConfirmDialog(this, info, "Warning",
        JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
    if (retval == JOptionPane.OK_OPTION) {
      return true;
    }
    return false;
  }

  /**
   * This method displays a 3-button-dialog asking the user for "Yes", "No" and
   * "Cancel". If "Yes" is selected, the function "save()" is called. If
   * "Yes" or "No" is selected, the return value is "true", otherwise "false".
   */
  private
  boolean askForSaving() {
    // The prompt appears only when a set exists and has changed since it was last saved. Yes calls
    // save before returning true; No returns true without saving.
    if (bsWorker != null && !justSaved) {
      int retval = JOptionPane.showConfirmDialog(this, "Save boxset?", "Warning",
          JOptionPane.YES_NO_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE);
      switch (retval) {
        case JOptionPane.YES_OPTION:
          save();
          return true;
        case JOptionPane.NO_OPTION:
          return true;
        case JOptionPane.CANCEL_OPTION:
          return false;
        default:
          return false;
      }
    }
    return true;
  }

  private
  void updateBoxInfoPanel() {
    // The panel is rebuilt from scratch on every call: the old one is emptied and removed from
    // mainPanel, and a new one is added at NORTH.
    if (boxInfoPanel != null) {
      boxInfoPanel.removeAll();
      mainPanel.remove(boxInfoPanel);
    }
    boxInfoPanel = new JPanel();
    boxInfoPanel.setBackground(Color.white);
    if (bsWorker != null) {
      int numBoxes = bsWorker.getNumBoxes();
      int actualBoxIndex = bsWorker.getActualBoxIndex();
      boxInfoPanel.setLayout(new GridLayout(1, numBoxes));
      // GridLayout fills cells from left to right, and the loop runs from the highest index down,
      // so the last box appears leftmost and box index 0 rightmost.
      for (int i = numBoxes - 1; i >= 0; i--) {
        JLabel l;
        double ratio;
        int iconNum;
        // The fill level is counted in eighths of all cards. For example, 3 of 10 cards gives a
        // ratio of 0.3, which is above 0.25 but not above 0.375, so icon 3 is used. Any nonzero
        // share at or below 0.125 still gets icon 1, so a box with cards never looks empty. With 0
        // cards in total the ratio is NaN, every comparison is false, and icon 0 is chosen.
        int numTotal = bsWorker.getNumCards();
        int numInBox = bsWorker.getCardbox(i).getNumCards();
        ratio = numInBox / (double) numTotal;
        if (ratio > 0.875) {
          iconNum = 8;
        }
        else if (ratio > 0.75) {
          iconNum = 7;
        }
        else if (ratio > 0.625) {
          iconNum = 6;
        }
        else if (ratio > 0.5) {
          iconNum = 5;
        }
        else if (ratio > 0.375) {
          iconNum = 4;
        }
        else if (ratio > 0.25) {
          iconNum = 3;
        }
        else if (ratio > 0.125) {
          iconNum = 2;
        }
        else if (numInBox > 0) {
          iconNum = 1;
        }
        else {
          iconNum = 0;
        }
        // The last box is drawn yellow, the current box red and all others gray. The last-box test
        // comes first, so that box stays yellow even when it is the current one.
        if (i == numBoxes - 1) {
          l = new JLabel("" + numInBox, iconFinished[iconNum], JLabel.CENTER);
        }
        else if (i == actualBoxIndex) {
          l = new JLabel("" + numInBox, iconActive[iconNum], JLabel.CENTER);
        }
        else {
          l = new JLabel("" + numInBox, iconIdle[iconNum], JLabel.CENTER);
        }
        l.setVerticalTextPosition(SwingConstants.BOTTOM);
        l.setHorizontalTextPosition(SwingConstants.CENTER);
        // The last box gets no click listener, matching the Go-to menu, which never offers it.
        if (i != numBoxes - 1) {
          l.addMouseListener(new GotoBoxItemListener(i));
        }
        boxInfoPanel.add(l);
      }
      mainPanel.add(boxInfoPanel, BorderLayout.NORTH);
    }
    else { // no boxset yet
      // With no set, a single blank placeholder icon fills the panel.
      boxInfoPanel.setLayout(new GridLayout(1, 1));
      JLabel l = new JLabel(" ", iconNothing, JLabel.CENTER);
      l.setVerticalTextPosition(SwingConstants.BOTTOM);
      l.setHorizontalTextPosition(SwingConstants.CENTER);
      boxInfoPanel.add(l);
      mainPanel.add(boxInfoPanel, BorderLayout.NORTH);
    }
    boxInfoPanel.repaint();
  }

  /**
   * returns false, if number of boxes wasn't choosen
   */
  private
  boolean setNumBoxes() {
    // The prompt repeats until a value within Boxset's limits is entered. Cancel returns false and
    // leaves the boxes unchanged. Non-numeric input becomes -1, which fails the range check and
    // shows the error message.
    int numOfBoxes = 0;
    while (numOfBoxes < Boxset.MIN_NUMBOXES || numOfBoxes > Boxset.MAX_NUMBOXES) {
      String numBoxesS = JOptionPane.showInputDialog(this,
          "How many cardboxes shall be used (2-9)?\n", "" + bsWorker.getNumBoxes());
      if (numBoxesS == null) {
        return false;
      }
      try {
        numOfBoxes = Integer.parseInt(numBoxesS);
      }
      catch (NumberFormatException n) {
        numOfBoxes = -1;
      }
      if (numOfBoxes < Boxset.MIN_NUMBOXES || numOfBoxes > Boxset.MAX_NUMBOXES) {
        JOptionPane.showMessageDialog(this, "Number of boxes must be between 2 and 9!",
            "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
    // adjust the number of boxes:
    if (numOfBoxes > bsWorker.getNumBoxes()) {
      // Boxes are added one at a time; for example, going from 4 to 6 boxes calls addCardbox
      // twice.
      int i = bsWorker.getNumBoxes();
      while (i < numOfBoxes) {
        bsWorker.addCardbox();
        i++;
      }
    }
    else if (numOfBoxes < bsWorker.getNumBoxes()) {
      // Likewise, going from 5 to 3 boxes calls removeCardbox twice.
      int i = bsWorker.getNumBoxes();
      while (i > numOfBoxes) {
        bsWorker.removeCardbox();
        i--;
      }
    }
    return true;
  }

  /**
   * returns false, if boxset wasn't created
   */
  private
  boolean createAllNewBoxset() {
    // actualFile is cleared so that the first Save of the new set goes through Save As. If the
    // count prompt is cancelled, bsWorker goes back to null and enableMenu disables the
    // set-related items. stopTest resets the display in either case.
    boolean retval = true;
    bsWorker = new BoxsetWorker(this.toDoIfWrong, this.nextBoxAlgo);
    actualFile = null;
    if (!setNumBoxes()) {
      bsWorker = null;
      retval = false;
    }
    enableMenu();
    stopTest();
    return retval;
  }

  /**
   * Opening the file and building the worker share one try block. Any exception there is printed
   * and ends the program with exit status 9.
   */
  private
  void loadVocFile(File f) {
    try {
      BufferedReader in =
          new BufferedReader(new InputStreamReader(new FileInputStream(f), fileEncoding));
      bsWorker = new BoxsetWorker(in, this.toDoIfWrong, this.nextBoxAlgo);
      in.close();
    }
    catch (Exception e) {
      System.err.println(e);
      System.exit(9);
    }
    // if no line
    // containing the number of boxes has occured in the voc-file, then
    // ask the user how much boxes to generate:
    //
    if (bsWorker.numBoxesSpecInFile() == false) {
      // The user is asked for a box count only when the file did not specify one.
      setNumBoxes();
    }
    // The summary shows the card and box counts after any adjustment made by the prompt above.
    JOptionPane.showMessageDialog(
        this,
        "Loaded Cards: " + bsWorker.getNumCards()
            +
            "\nCreated Cardboxes: " + bsWorker.getNumBoxes(), "Info",
        JOptionPane.INFORMATION_MESSAGE);
    enableMenu();
    startTest();
  }

  private
  void enableMenu() {
    // Edit Card and Go to are only disabled here, never enabled; startTest enables them once a
    // test begins.
    if (bsWorker != null) {
      menuSave.setEnabled(true);
      menuSaveAs.setEnabled(true);
      menuEditBoxset.setEnabled(true);
      menuSetNumBoxes.setEnabled(true);
      menuReset.setEnabled(true);
    }
    else {
      menuSave.setEnabled(false);
      menuSaveAs.setEnabled(false);
      menuEditBoxset.setEnabled(false);
      menuEditCard.setEnabled(false);
      menuSetNumBoxes.setEnabled(false);
      menuReset.setEnabled(false);
      menuGotoBox.setEnabled(false);
    }
  }

  private
  int saveVocFile(File outfile) {
    if (outfile == null) {
      return -1;
    }
    int lines = 0;
    try (BufferedWriter out =
          new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outfile), fileEncoding))) {
      // lines is assigned only when saveBoxsetToFile returns, so the error message reports 0
      // unless the failure happens after that point.
      lines = bsWorker.saveBoxsetToFile(out);
      out.close();
      JOptionPane.showMessageDialog(this,
          "Boxset saved to '" + outfile.getName() + "'\n(" + lines + " lines written.)",
          "Info", JOptionPane.INFORMATION_MESSAGE);
      // justSaved is set only after the write and the confirmation have both succeeded.
      justSaved = true;
    }
    catch (Exception e) {
      JOptionPane.showMessageDialog(this, "An error occured during saving.\n(" +
                                    lines + " lines written.)", "Error",
                                    JOptionPane.ERROR_MESSAGE);
    }
    return lines;
  }

  private
  void startTest() {
    // A set without cards cannot be tested, so the view is put into the idle state instead.
    if (bsWorker.getNumCards() <= 0) {
      stopTest();
      return;
    }
    status = STATUS_CARDNEW;
    updateBoxInfoPanel();
    inputText.setEnabled(true);
    inputText.requestFocus();
    menuEditCard.setEnabled(true);
    menuGotoBox.setEnabled(true);
    // start the test:
    if (displayCard(true) == null) { // test finished
      stopTest();
      JOptionPane.showMessageDialog(this, "Boxset is finished.", "Info",
                                    JOptionPane.INFORMATION_MESSAGE);
    }
  }

  private
  void stopTest() {
    inputText.setEnabled(false);
    menuEditCard.setEnabled(false);
    menuGotoBox.setEnabled(false);
    inputText.setText("");
    dialogText.setText("");
    updateBoxInfoPanel();
    status = STATUS_IDLE;
  }

  private
  Card displayCard(boolean getRandomCard) {
    Card nextCard;
    if (getRandomCard) {
      nextCard = bsWorker.getNextCard();
    }
    else {
      nextCard = bsWorker.getActualCard();
    }

    if (nextCard != null) {
      updateBoxInfoPanel();
      inputText.setText("");
      // The shown side is 1 - sideToAskFor; with sideToAskFor 0, side 1 is displayed and side 0
      // has to be typed. When nextCard is null, the display and status are left as they were.
      dialogText.setText("\n\n\n" + nextCard.getSide(1 - sideToAskFor));
      status = STATUS_CARDNEW;
    }
    return nextCard;
  }

  private
  void checkInput() {
    Card actualCard = bsWorker.getActualCard();
    String inputs = inputText.getText();
    inputText.setText("");
    // Only reached in STATUS_CARDNEW, when the worker has a current card. Both sides are shown
    // with the verdict, and the result is then passed to moveActualCard so the worker can move the
    // card.
    boolean success = actualCard.isWordOnCard(inputs, sideToAskFor);
    // user answered word of one side
    if (success) {
      dialogText.setText("\n\n\n" + actualCard.getSide(0) + " - " + actualCard.getSide(1)
                         +
                         "\n\nCorrect!");
    }
    else {
      dialogText.setText("\n\n\n" + actualCard.getSide(0) + " - " + actualCard.getSide(1)
                         +
                         "\n\nWRONG!");
    }
    bsWorker.moveActualCard(success);
  }

  private
  void save() {
    if (bsWorker != null) {
      if (actualFile != null) {
        saveVocFile(actualFile);
      }
      else {
        saveAs();
      }
    }
  }

  private
  void saveAs() {
    File saveFile = null;
    boolean doSave = false;
    if (actualFile != null) {
      fChooser.setSelectedFile(actualFile);
    }
    // The chooser opens preselected on the current file, if there is one.
    if (fChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
      saveFile = fChooser.getSelectedFile();
      if (saveFile != null) {
        String extension = CNBFileFilter.getFilterExtension();
        // A name without the filter's extension gets it appended; for example, a file named words
        // becomes words plus a dot and the extension.
        if (!extension.equals(CNBFileFilter.getExtension(saveFile))) {
          saveFile =
              new File(saveFile.getAbsolutePath() + "." + extension);
        }
        doSave = true;
        // Declining to overwrite reopens the chooser, and each new choice is checked again;
        // cancelling the chooser abandons the save.
        while (saveFile.exists() && !areYouSure("File already exists. Overwrite?")) {
          if (fChooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
            saveFile = fChooser.getSelectedFile();
            if (!extension.equals(CNBFileFilter.getExtension(saveFile))) {
              saveFile = new File(saveFile.getAbsolutePath() + "." + extension);
            }
          }
          else {
            doSave = false;
            break;
          }
        }
      } // endif (saveFile!=null)
    } // endif (fChooser.showSaveDialog(this)==JFileChooser.APPROVE_OPTION)
    // actualFile changes only when the save goes ahead, so later Save commands write to the newly
    // chosen file.
    if (doSave) {
      actualFile = saveFile;
      saveVocFile(actualFile);
    }
  }

  private
  void
  quit() {
    if (askForSaving()) {
      // The program exits only when askForSaving was not cancelled; choosing Yes saves before
      // exiting.
      System.exit(0);
    }
  }

  /**
   * necessary arguments: none
   */
  public static void
  main(String[] args) {
    // create CardsNBoxes-object and show it:
    CardsNBoxes cnb = new CardsNBoxes();
    // The frame is shown first. A readable first argument is then loaded as the box set and
    // becomes the current file; an unreadable path is ignored and the program starts without a
    // set.
    cnb.show();

    if (args.length > 0) {
      File f = new File(args[0]);
      if (f.canRead()) {
        cnb.actualFile = f;
        cnb.loadVocFile(f);
      }
    }
  }

}
