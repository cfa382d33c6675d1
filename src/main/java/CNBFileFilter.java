/*
 * Lets a file chooser show every directory and only those files whose extension equals "cnb",
 * ignoring case. accept uses getExtension to get the extension.
 */
import java.io.File;

import javax.swing.filechooser.FileFilter;

/*
 * JFileChooser FileFilter
 *
 */
public class CNBFileFilter extends FileFilter {

    // set this to what you want allowed
    private static String filterExtension = "cnb";

    public boolean accept(File f) {

        boolean ok = false;

        if (f.isDirectory()) {

            ok = true;
        }
        else {

            String extension = getExtension(f);

            if (extension != null) {

                if (extension.equals(filterExtension)) {

                    ok = true;
                }
            }
        }

        return ok;
    }

    public String getDescription() {

        return "*." + filterExtension;
    }
    
    public static String getFilterExtension() {
        
        return filterExtension;
    }

    
    
    public static String getExtension(File f) {

        String ext = null;
        String s = f.getName();
        int i = s.lastIndexOf('.');

        // A name such as ".cnb" (dot first) or "deck." (dot last) gives null, so the file is
        // rejected. "Deck.CNB" gives "cnb".
        if (i > 0 && i < s.length() - 1) {

            ext = s.substring(i + 1).toLowerCase();
        }

        return ext;
    }
        
}
