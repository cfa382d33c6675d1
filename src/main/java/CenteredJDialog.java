/*
 * Base class for a modal, non-resizable dialog of a given size whose center is placed on the
 * center of its parent dialog or frame.
 */
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JDialog;

class CenteredJDialog extends JDialog {
    
    
    
    
    public CenteredJDialog(Dialog parentDialog, String title, 
            int width, int height) {
        
        super(parentDialog, title);
        
        setModal(true);
        setResizable(false);
        setSize(width, height);
        // setSize must run first because the offsets use getWidth and getHeight. Example: parent x
        // 100, width 600, dialog width 250 gives x = 100 + 300 - 125 = 275.
        setLocation(parentDialog.getX() + parentDialog.getWidth()/2 - getWidth()/2, 
                parentDialog.getY() + parentDialog.getHeight()/2 - getHeight()/2);
    }
    
    
    public CenteredJDialog(Frame parentFrame, String title, 
            int width, int height) {
        
        super(parentFrame, title);
        
        setModal(true);
        setResizable(false);
        setSize(width, height);
        setLocation(parentFrame.getX() + parentFrame.getWidth()/2 - getWidth()/2, 
                parentFrame.getY() + parentFrame.getHeight()/2 - getHeight()/2);    
    }
}
