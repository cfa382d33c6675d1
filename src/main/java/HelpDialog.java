/*
 * Shows a read-only, word-wrapped help text in a non-modal dialog. The text is loaded line by line
 * from a resource found through the class. If the resource is missing, or reading it fails, a
 * one-line message is shown in place of the text.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/** 
 * Dialog for displaying help.
 */
public class HelpDialog extends CenteredJDialog {
	/**
	 * A relative name, so getResourceAsStream looks it up in the same package as HelpDialog.
	 */
	private static String helpFile = "cnb_help.txt";
	private JPanel mainPanel;
	private JTextArea txtHelp;
	private JScrollPane helpScrollPane;
	
	public HelpDialog(Dialog parent) {
		super(parent, "Help", 400, 300);
		initFrame();
	}
	
	public HelpDialog(Frame parent) {
		super(parent, "Help", 400, 300);
		initFrame();
	}
	
	private void initFrame() {
		setResizable(true);
		// The dialog is non-modal, so the help can stay open while the rest of the program is
		// used.
		setModal(false);
		
		mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );
		
		txtHelp = new JTextArea();
		txtHelp.setBackground(Color.white);
		txtHelp.setEditable(false);
		txtHelp.setLineWrap(true);
		txtHelp.setWrapStyleWord(true);
		StringBuffer helptext = new StringBuffer();
		String line = null;
		// The FileNotFoundException handler has to come before the IOException handler, because it
		// is a subclass of IOException.
		try {
			InputStream stream = getClass().getResourceAsStream(HelpDialog.helpFile);
			// a missing resource yields null rather than an exception
			if (stream == null) throw new FileNotFoundException(HelpDialog.helpFile);
			BufferedReader in = new BufferedReader(new InputStreamReader(stream)); 
			while ((line = in.readLine()) != null) {
				// readLine strips line endings, so one newline is added back after each line, the
				// last line included.
				helptext.append(line + "\n");
			}
			in.close();
			txtHelp.setText(helptext.toString());
		} catch (FileNotFoundException e) {
			line = null;
			helptext = null;
			txtHelp.setText("Help file not found.");
		} catch (IOException e) {
			line = null;
			helptext = null;
			txtHelp.setText("Error reading help file.");
		}
		line = null;
		helptext = null;
		// Moves the caret back to the start so the scroll pane opens at the top of the text.
		txtHelp.setCaretPosition(0);
		
		helpScrollPane = new JScrollPane(txtHelp);
		// Horizontal scrolling is off, so the line wrap follows the visible width.
		helpScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		helpScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		mainPanel.add(helpScrollPane, BorderLayout.CENTER);
		
		getContentPane().add( mainPanel );
	}
}
