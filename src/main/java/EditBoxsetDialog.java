/*
 * Shows a boxset's cards in a table and lets the user add, delete and edit them through a modal
 * dialog. Each card action uses a CardTableModel built from the Boxset. Add, Edit and a
 * double-click on a row each open a modal EditCardDialog on one Card. Because that dialog is
 * modal, show() returns only after it closes, so the code after show() always sees the finished
 * edit. The constructors must create cardTable before initFrame runs, because the JTable is built
 * on it.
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
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.ScrollPaneConstants;
import javax.swing.table.TableColumn;

/** 
 * Dialog for editing a boxset.
 */
public class EditBoxsetDialog extends CenteredJDialog {
	private JPanel mainPanel;
	private JPanel buttonPanelLeft;
	private JPanel buttonPanelRight;
	private JPanel buttonPanel;
	private CardTableModel cardTable;
	private JTable table; 
	private JScrollPane tableScrollPane; 
	private JButton butAdd; 
	private JButton butDelete; 
	private JButton butEdit; 
	private JButton butClose;
	
	class AddButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			// The blank Card is handed to the editor, which fills it only when OK is pressed.
			Card newCard = new Card();
			EditCardDialog editCard = new EditCardDialog(newCard, EditBoxsetDialog.this);
			editCard.show();
			// After Cancel the card still has no words on side 0 or side 1, so it is dropped.
			// After OK, EditCardDialog has rejected a card whose sides are both empty, so an
			// accepted card always passes this test.
			if ((newCard.getNumWords(0) > 0) || (newCard.getNumWords(1) > 0)) {
				cardTable.addNewCard(newCard, 0);		
			}
		}
	}
	
	class DeleteButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			int row = table.getSelectedRow();
			// getSelectedRow gives -1 when nothing is selected, so Delete with no selection does
			// nothing.
			if (row < 0) return;
			if (areYouSure("Delete selected card?") == false) return;
			// Column 0 holds the one-based box number as a String; subtracting one gives the
			// zero-based box index that deleteCard takes alongside the row.
			int boxIndex = Integer.parseInt((String)table.getValueAt(row,0)) - 1;
			// Both the table row and the zero-based box index go to the model. For example, a row
			// whose column 0 shows "3" is deleted with box index 2.
			cardTable.deleteCard(row, boxIndex);
		}

		/**
		 * Returns true only for the OK button. Cancel, or closing the confirmation window, counts
		 * as "no".
		 */
		private boolean areYouSure(String message) {
			if (JOptionPane.showConfirmDialog(EditBoxsetDialog.this, message, "Warning", JOptionPane.OK_CANCEL_OPTION, JOptionPane.WARNING_MESSAGE) == JOptionPane.OK_OPTION) {
				return true;
			} else {
				return false;
			}
		}
	}
	
	class EditButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			int row = table.getSelectedRow();
			if (row < 0) return;
			// The Card for the selected row is passed to the editor, which rewrites its words in
			// place on OK.
			Card card = cardTable.getCardOfRow(row);
			EditCardDialog editCard = new EditCardDialog(card, EditBoxsetDialog.this);
			editCard.show();
			// Tells the table that this row may have changed, so the cells are redrawn from the
			// card's current words. This runs after Cancel as well, which is harmless.
			cardTable.fireTableRowsUpdated(row, row);
		}
	}
	
	class CloseButtonListener implements ActionListener {
		public void actionPerformed (ActionEvent e) {
			dispose();
		}		
	}
	
	/**
	 * A static nested class that takes the dialog as an explicit argument. Being nested, it can
	 * still reach the dialog's private table and cardTable fields.
	 */
	static class MouseAtTableListener extends MouseAdapter {
		private final EditBoxsetDialog dialog;
		MouseAtTableListener(EditBoxsetDialog dialog) {
			this.dialog = dialog;
		}

		public void mouseClicked(MouseEvent e) {
			// Only a double-click opens the editor. A single click just selects the row, as the
			// table normally does.
			if (e.getClickCount() == 2) {
				// rowAtPoint returns -1 for a click below the last row, so such a click does
				// nothing.
				int row = dialog.table.rowAtPoint(e.getPoint());
				if (row < 0) return;
				Card card = dialog.cardTable.getCardOfRow(row);
				EditCardDialog editCard = new EditCardDialog(card, dialog);
				editCard.show();
				// Same refresh as the Edit button, so the double-click path and the button path
				// behave alike.
				dialog.cardTable.fireTableRowsUpdated(row, row);
			}
		}
	}
	
	public EditBoxsetDialog(Boxset b, Dialog parent) {
		super(parent, "Edit Boxset", 600, 300);
		// Must come before initFrame, which wraps this model in the JTable.
		this.cardTable = new CardTableModel(b);
		initFrame();
	}
	
	public EditBoxsetDialog(Boxset b, Frame parent) {
		super(parent, "Edit Boxset", 600, 300);
		this.cardTable = new CardTableModel(b);
		initFrame();
	}
	
	private void initFrame() {
		int i;
		setResizable(true);
		// The dialog is modal, so whoever opens it is blocked until Close disposes it.
		setModal(true);
		
		mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );
		
		buttonPanelLeft = new JPanel();
		buttonPanelLeft.setLayout( new FlowLayout(FlowLayout.LEFT) );
		
		buttonPanelRight = new JPanel();
		buttonPanelRight.setLayout( new FlowLayout(FlowLayout.RIGHT) );
		
		buttonPanel = new JPanel();
		buttonPanel.setLayout( new GridLayout(1,2) );
		
		table = new JTable(cardTable);
		// Whole-row, single selection means getSelectedRow always names exactly one card for Edit
		// and Delete.
		table.setCellSelectionEnabled(false);
		table.setColumnSelectionAllowed(false);
		table.setRowSelectionAllowed(true);
		table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		table.setShowGrid(true);
		table.addMouseListener(new MouseAtTableListener(this));
		// Assumes the model has at least three columns: the narrow box column first, then two wide
		// ones.
		for (i=0; i<3; i++) {
			TableColumn tc = table.getColumnModel().getColumn(i);
			if (i==0) { 
				// The preferred widths are 50, 300 and 300. With no horizontal scrollbar the
				// columns are squeezed to the pane width, so these numbers set their proportions.
				tc.setPreferredWidth(50); 
			} else { 
				tc.setPreferredWidth(300); 
			}
		}
		
		tableScrollPane = new JScrollPane(table);
		tableScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		tableScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		butAdd = new JButton("New Card");
		butAdd.addActionListener(new AddButtonListener());
		buttonPanelLeft.add(butAdd);
		
		butDelete = new JButton("Delete");
		butDelete.addActionListener(new DeleteButtonListener());
		buttonPanelLeft.add(butDelete); 
		
		butEdit = new JButton("Edit");
		butEdit.addActionListener(new EditButtonListener());
		buttonPanelLeft.add(butEdit);
		
		butClose = new JButton("Close");
		butClose.addActionListener(new CloseButtonListener());
		buttonPanelRight.add(butClose);
		
		// The 1x2 grid splits the bottom strip into two halves. Add, Delete and Edit flow to the
		// left, and Close sits at the right.
		buttonPanel.add(buttonPanelLeft);
		buttonPanel.add(buttonPanelRight);
		
		mainPanel.add(tableScrollPane, BorderLayout.CENTER);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		getContentPane().add( mainPanel );
    }	
}
