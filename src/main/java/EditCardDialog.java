/*
 * Edits the two word lists of one Card in a modal dialog and writes them back only when OK is
 * pressed. initLists copies each side into a WordListModel whose last entry is the CREATENEW
 * placeholder, and initFrame shows each model in a JList. Double-clicking the placeholder asks for
 * a new word. Double-clicking a word lets the user change it, or delete it by clearing the text.
 * All of these edits touch only the list models, so Cancel leaves the card as it was. initLists
 * must run before initFrame, because the JLists are built on wordLists.
 */
import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;

public class EditCardDialog extends CenteredJDialog {
	/**
	 * This text is shown as the final row of both lists. It is never copied into the card.
	 */
	private static final String CREATENEW = "[...]";

	private Card cardToEdit;
	private JPanel mainPanel;
	private JPanel titlePanel;
	private JPanel editPanel;
	private JPanel buttonPanel;
	private WordListModel[] wordLists;
	private JList[] lists;
	private JScrollPane[] listScrollPanes;
	private JButton buttonCancel;
	private JButton buttonOkay;

	static class MouseAtListListener extends MouseAdapter {
		/**
		 * 0 means the left list and 1 the right one. The value indexes both lists and wordLists.
		 */
		private int side;
		private final EditCardDialog dialog;
		public MouseAtListListener(EditCardDialog dialog, int sd) {
			this.dialog = dialog;
			this.side = sd;
		}

		public void mouseClicked(MouseEvent e) {
			if (e.getClickCount() == 2) {
				// locationToIndex returns the nearest cell, so a click in the empty space below
				// the words lands on the last row, the placeholder. The model is never empty,
				// because the placeholder is always there.
				int row = dialog.lists[side].locationToIndex(e.getPoint());
				String word = (String) dialog.wordLists[side].getElementAt(row);
				// The last index is the placeholder. For example, with "dog" and "cat" the size is
				// 3, and a double-click on row 2 creates a new word.
				if (row == dialog.wordLists[side].getSize() - 1) {
					String input = JOptionPane.showInputDialog(dialog, "", "");
					if (input != null) {
						input = input.trim();
						// A null result (the prompt was cancelled) or text that is blank after
						// trimming adds nothing.
						if (!input.equals("")) {
							// Marks the list's selection changes as one adjusting sequence while
							// the model changes.
							dialog.lists[side].setValueIsAdjusting(true);
							dialog.wordLists[side].addWord(input);
							dialog.lists[side].setValueIsAdjusting(false);
						}
					}
				} else {
					String input = JOptionPane.showInputDialog(dialog, "", word);
					if (input != null) {
						input = input.trim();
						dialog.lists[side].setValueIsAdjusting(true);
						// An existing word whose text is cleared is deleted instead of being
						// stored as an empty string.
						if (input.equals("")) {
							dialog.wordLists[side].removeWord(row);
						} else {
							dialog.wordLists[side].updateWord(row, input);
						}
						dialog.lists[side].setValueIsAdjusting(false);
					}
				}
			}
		}

	}

	class CancelButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			// Nothing has been written to cardToEdit yet, so disposing discards every edit.
			dispose();
		}
	}

	class OkayButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			int i, j;
			// A size of 1 means the list holds only the placeholder, so both sides are empty.
			if ((wordLists[0].getSize() == 1) && (wordLists[1].getSize() == 1)) {
				JOptionPane.showMessageDialog(EditCardDialog.this, "Card is empty.", "Error", JOptionPane.ERROR_MESSAGE);
				return;
			}
			// The card is cleared first, so that deleted words disappear and the card's order
			// matches the lists.
			cardToEdit.removeAllWords();
			for (i=0; i<=1; i++) {
				// Stopping at size-1 skips the placeholder. For example, ["dog", "cat", "[...]"]
				// writes only indices 0 and 1.
				for (j=0; j < wordLists[i].getSize()-1; j++) {
					cardToEdit.addWord( (String) wordLists[i].getElementAt(j), i);
				}
			}
			dispose();
		}
	}

	public EditCardDialog(Card cardToEdit, Dialog parent) {
		super(parent, "Edit Card", 400, 300);
		this.cardToEdit = cardToEdit;
		initLists();
		initFrame();
	}

	public EditCardDialog(Card cardToEdit, Frame parent) {
		super(parent, "Edit Card", 400, 300);
		this.cardToEdit = cardToEdit;
		initLists();
		initFrame();
	}


	private void initLists() {
		int i; 
		wordLists = new WordListModel[2];
		for (i=0; i<=1; i++) {
			// Side i of the card becomes the first entries of list i, followed by the placeholder.
			String[] ws = cardToEdit.getSideAsArray(i);
			wordLists[i] = new WordListModel(ws, CREATENEW);
		}
	}

	private void initFrame() {

		int i;
		setResizable(true);
		setModal(true);

		mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );

		titlePanel = new JPanel();
		titlePanel.setLayout( new GridLayout(1,2) );

		editPanel = new JPanel();
		editPanel.setLayout( new GridLayout(1,2) );

		buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout(FlowLayout.RIGHT) );

		titlePanel.add(new JLabel("Left side:"));
		titlePanel.add(new JLabel("Right side:"));

		lists = new JList[2];
		listScrollPanes = new JScrollPane[2];
		for (i=0; i<=1; i++) {
			lists[i] = new JList<> (wordLists[i]);
			lists[i].setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			lists[i].addMouseListener(new MouseAtListListener(this, i));
			listScrollPanes[i] = new JScrollPane( lists[i] );
			listScrollPanes[i].setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			listScrollPanes[i].setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
			editPanel.add(listScrollPanes[i]);
		}

		buttonCancel = new JButton("Cancel");
		buttonCancel.addActionListener(new CancelButtonListener());

		buttonOkay = new JButton("OK");
		buttonOkay.addActionListener(new OkayButtonListener());
		
		buttonPanel.add(buttonCancel);
		buttonPanel.add(buttonOkay);
		
		mainPanel.add(titlePanel, BorderLayout.NORTH);
		mainPanel.add(editPanel, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add( mainPanel );
	}
}
