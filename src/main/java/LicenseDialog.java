/*
 * Shows a fixed license text in a resizable dialog. The text is a short usage notice that starts
 * with CardsNBoxes.VERSION, followed by a warranty disclaimer. It is displayed in a read-only,
 * word-wrapped text area with a vertical scrollbar that is always visible.
 */
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/** 
 * Dialog for displaying a (hardcoded) license agreement.
 */
public class LicenseDialog extends CenteredJDialog {
	private JPanel mainPanel;
	private JTextArea txtLic;
	private JScrollPane licScrollPane;
	
	public LicenseDialog(Dialog parent) {
		super(parent, "License Agreement", 400, 300);
		initFrame();
	}
	
	public LicenseDialog(Frame parent) {
		super(parent, "License Agreement", 400, 300);
		initFrame();
	}
	
	private void initFrame() {
		// The notice begins with the text of CardsNBoxes.VERSION, so it tracks that constant.
		String licshort = CardsNBoxes.VERSION + " may be used and distributed freely for non-commercial purposes. However, it may only be distributed in its original form (e.g. the complete and unmodified software jar file).\nWhere distribution includes ANY KIND of fee or registration procedure, the author must be asked for permission first.";
		String licfull = "THE SOFTWARE IS PROVIDED \"AS IS\", WITHOUT WARRANTY OF ANY KIND, EXPRESS OR IMPLIED, INCLUDING BUT NOT LIMITED TO THE WARRANTIES OF MERCHANTABILITY, FITNESS FOR A PARTICULAR PURPOSE AND NONINFRINGEMENT. IN NO EVENT SHALL THE AUTHOR BE LIABLE FOR ANY CLAIM, DAMAGES OR OTHER LIABILITY, WHETHER IN AN ACTION OF CONTRACT, TORT OR OTHERWISE, ARISING FROM, OUT OF OR IN CONNECTION WITH THE SOFTWARE OR THE USE OR OTHER DEALINGS IN THE SOFTWARE, EVEN IF ADVISED OF THE POSSIBILITY OF SUCH DAMAGE.";
		setResizable(true);
		
		mainPanel = new JPanel();
		mainPanel.setLayout( new BorderLayout() );
		
		// The short notice and the disclaimer are separated by one blank line.
		txtLic = new JTextArea( licshort + "\n\n" + licfull );
		txtLic.setBackground(Color.white);
		txtLic.setEditable(false);
		txtLic.setLineWrap(true);
		txtLic.setWrapStyleWord(true);
		// The caret is placed at the start so the view opens at the beginning of the notice.
		txtLic.setCaretPosition(0);
		
		licScrollPane = new JScrollPane(txtLic);
		// With horizontal scrolling turned off, the text wraps at word boundaries to the pane
		// width.
		licScrollPane.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		licScrollPane.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
		
		mainPanel.add(licScrollPane, BorderLayout.CENTER);
		
		getContentPane().add( mainPanel );
	}
}
