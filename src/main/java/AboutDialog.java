import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

public class AboutDialog extends CenteredJDialog {
    
    private JPanel mainPanel;
    private JTextArea txtAbout;
    private JButton butLicense;

    
    
    
    public AboutDialog(Dialog parentDialog) {
        
        super(parentDialog, "About", 250, 200);
        
        initFrame();
    }
    
    public AboutDialog(Frame parentFrame) {
        
        super(parentFrame, "About", 250, 200);
        
        initFrame();
    }
    
    
    
    private void initFrame() {
        
        final String copyright = 
                "Copyright (c) 2008, Alex Sample,\n" +
                "All Rights Reserved.";
        
        final String url = "http://www.flashcards.example/";
        
        mainPanel = new JPanel();
        mainPanel.setLayout(new BorderLayout());
        
        // The leading newline leaves one blank line above the version text.
        txtAbout = new JTextArea("\n" + CardsNBoxes.VERSION + " (" + CardsNBoxes.VERSION_DATE + ")\n\n" + 
            copyright + "\n\n" + url);
        txtAbout.setBackground(Color.white);
        txtAbout.setEditable(false);
        txtAbout.setLineWrap(true);
        txtAbout.setWrapStyleWord(true);
        mainPanel.add(txtAbout, BorderLayout.CENTER);
        
        // The button is assigned inside the add call so the listener can be attached on the next
        // line.
        mainPanel.add(butLicense = new JButton("License Agreement"), BorderLayout.SOUTH);
        butLicense.addActionListener(new ButtonListener());
        
        getContentPane().add(mainPanel);
    }
   
    
    
    class ButtonListener implements ActionListener {
        
        public void actionPerformed(ActionEvent e) {
            
            // AboutDialog.this passes the enclosing dialog as the parent, not the listener object.
            LicenseDialog licDialog = new LicenseDialog(AboutDialog.this);
            licDialog.show();
        }
    }    
}
