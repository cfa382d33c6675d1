/*
 * Shows every card of a boxset as one table row, in box order and then card order within each box.
 * Two parallel vectors hold the rows. Column 0 is the 1-based box number, and columns 1 and 2 are
 * the two card sides. addNewCard and deleteCard change the boxset itself, then rebuild both
 * vectors and fire a data-changed event. Changes made to the boxset by other code appear only
 * after the next rebuild.
 */
import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
Table model listing all cards of a boxset with their box numbers. Cards
can be added to or deleted from the boxset through this model.
*/
class CardTableModel extends AbstractTableModel {
    
    private static final int NUMCOLS = 3;
    
    private Boxset bSet;
    /**
     * Entry i of boxnumbers and entry i of cards together form row i, so the two vectors must
     * always have the same length.
     */
    private Vector boxnumbers;
    private Vector cards;

    
    
    public CardTableModel(Boxset bSet) {
        
        this.bSet = bSet;
        
        boxnumbers = new Vector();
        cards = new Vector();
        
        loadBoxset(bSet);
    }
    
    
    private void loadBoxset(Boxset bSet) {
     
        Cardbox cb;
        
        for (int i = 0; i < bSet.getNumBoxes(); i++) {
         
            cb = bSet.getCardbox(i);
            
            for (int j = 0; j < cb.getNumCards(); j++) {
                
                // Box index i is shown as i + 1, so box 0 appears as "1".
                boxnumbers.add(Integer.toString(i + 1));
                cards.add(cb.getCard(j));
            }
        }
    }
    
    
    private void reloadTable() {
        
        // Both vectors are cleared first because loadBoxset only appends.
        boxnumbers.removeAllElements();
        cards.removeAllElements();
        
        loadBoxset(bSet);
        fireTableDataChanged();
    }
    
    
    
    public String getColumnName(int column) {
        
        switch (column) {
            
            case 0:
                return "Box";
            
            case 1:
                return "Left side";
            
            case 2:
                return "Right side";
            
            default:
                return null;
        }
    }


    public int getRowCount() {
        
        return cards.size();
    }
    
    
    public int getColumnCount() {
        
        return NUMCOLS;
    }
    
    
    public Object getValueAt(int row, int col) {
        
        switch (col) {
            
            case 0:
                return boxnumbers.elementAt(row);
            
            case 1:
                // getSide joins a side's words with ", ".
                return ((Card)cards.elementAt(row)).getSide(0);
            
            case 2:
                return ((Card)cards.elementAt(row)).getSide(1);
            
            default:
                // no more columns
                return null;
        }
    }
    
    
    
    public Card getCardOfRow(int row) {

        // A row at or past the row count gives null.
        if (row < cards.size()) {
            
            return (Card)cards.elementAt(row);
        }
  
        return null;
    }
    
    
    
    public void addNewCard(Card c, int boxIndex) {
     
        Cardbox cb = bSet.getCardbox(boxIndex);
        
        if (cb != null) {
            
            cb.addCard(c);
            reloadTable();
        }
    }
    
    
    /**
     * boxIndex is the 0-based box index, which is one less than the number shown in column 0.
     */
    public void deleteCard(int row, int boxIndex) {

        Card c = (Card)cards.elementAt(row);
        Cardbox cb = bSet.getCardbox(boxIndex);
        
        if (c != null && cb != null) {
            
            cb.removeCard(c);
            reloadTable();
        }
    }
}
