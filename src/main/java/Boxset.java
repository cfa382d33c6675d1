import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.util.Vector;

/**
Class Boxset represents a set of cardboxes. A boxset holds between
MIN_NUMBOXES and MAX_NUMBOXES cardboxes. It can load or save 
complete boxsets.
*/
class Boxset {

    /**
    minimum number of boxes
    */
    public static final int MIN_NUMBOXES = 2;
    
    /**
    maximum number of boxes
    */    
    public static final int MAX_NUMBOXES = 9;
    
    /**
     * Holds Cardbox objects; numBoxes always equals boxes.size(). After construction the count
     * stays between MIN_NUMBOXES and MAX_NUMBOXES, because add and remove refuse to cross those
     * limits.
     */
    private Vector boxes;
    private int numBoxes;
    /**
     * True only when the first loaded line was a valid "##n##" header with n above 0.
     */
    private boolean numBoxesSpecInFile;
    
    
    
    
    public Boxset() {
        
        boxes = new Vector();
        numBoxes = 0;
        numBoxesSpecInFile = false;
        
        // add cardboxes
        for (int i = 0; i < MIN_NUMBOXES; i++) {
            
            addCardbox();
        }
    }
    
    
    
    /*
     * The reader is not closed by this constructor.
     */
    public Boxset(BufferedReader reader) throws IOException {
        
        // Starts with MIN_NUMBOXES empty boxes. In a subclass, the addCardbox calls made here and
        // below run the subclass override.
        this();
        
        // Highest box index present so far, e.g. 1 after this() with two boxes.
        int highestBoxIndex = numBoxes  - 1;
        String line;
        Card card;
        int boxIndex;
        boolean firstLine = true;
        
        while ((line = reader.readLine()) != null) {
            
            if (firstLine) {
                
                // only the first line could contain number of boxes
                firstLine = false;
                
                // Returns the declared box count or -1. For "##5##" the loop adds indexes 2..4,
                // giving 5 boxes. A count of 1 adds nothing, so two boxes remain. "##0##" falls
                // through and is then parsed as a card line.
                boxIndex = processFirstLine(line);
                
                // add some more cardboxes for specified number
                if (boxIndex > 0) {
                    for (int i = highestBoxIndex + 1; i <= boxIndex - 1; i++) {
                        
                        addCardbox();
                        highestBoxIndex++;
                    }
                        
                    numBoxesSpecInFile = true;
                    // The header line holds no card.
                    continue;
                }
            }
            
            card = new Card();
            
            // Returns a zero-based box index from 0 to 8, so growth below never passes
            // MAX_NUMBOXES.
            boxIndex = processLineToCard(card, line);
            
            // -1 = incorrect line
            if (boxIndex == -1) {
                
                // Lines that do not parse are dropped silently.
                card = null;
                continue;
            }
            
            // add needed cardboxes
            if (boxIndex > highestBoxIndex) {
                // Cards may name a box above the header count; every box up to that index is
                // created.
                for (int i = highestBoxIndex + 1; i <= boxIndex; i++) {
                    
                    addCardbox(new Cardbox());
                    highestBoxIndex++;
                }
            }
            
            // we have a new card for adding
            ((Cardbox)boxes.elementAt(boxIndex)).addCard(card);
        }
    }
    

    /**
    Moves all cards from all boxes except first box to first box. This
    resets a boxset to initial state.
    */
    public void reset() {
        
        Card card;
        Cardbox firstBox = getCardbox(0);
        
        for (int i = 1; i < numBoxes; i++) {
            
            Cardbox actualBox = getCardbox(i);
            
            // Re-reads index 0 on each pass because removing a card shifts the rest down. Moved
            // cards go to the end of the first box.
            for (card = actualBox.getCard(0); card != null;
               card = actualBox.getCard(0)) {
                
                actualBox.removeCard(card);
                firstBox.addCard(card);
            }
        }
    }
    
    
    /**
    Adds a cardbox to a boxset up to Boxset.MAX_NUMBOXES cardboxes
    
    @param cb This cardbox will be added to the end of all cardboxes.
    @return Returns true on success and faluse otherwise (max. number 
    of boxes already reached).
    
    @see addCardbox()
    */
    public boolean addCardbox(Cardbox cb) {
        
        // At MAX_NUMBOXES nothing is added and the box count is unchanged.
        if (numBoxes < MAX_NUMBOXES) {
            
            boxes.add(cb);
            numBoxes++;
            
            return true;
        }
        
        return false;
    }
    

    /**
    This one is similar to addCardbox(Cardbox cb).
    
    @see addCardbox(Cardbox cb)
    */    
    public boolean addCardbox() {
        
        return addCardbox(new Cardbox());
    }
    
    

    /**
    Removes a cardbox from a boxset down to Boxset.MIN_NUMBOXES cardboxes. All 
    cards of this cardbox are moved to previous cardbox. The first cardbox can 
    not be removed.

    @param boxIndex Index of cardbox to be removed. First box has boxIndex 0.
    @return Returns true on success and faluse otherwise (min. number of boxes 
    already reached or boxIndex out of range).
    
    @see removeCardbox()
    */
    public boolean removeCardbox(int boxIndex) {
        
        // can not remove first box
        if (numBoxes > MIN_NUMBOXES && boxIndex > 0 && boxIndex < numBoxes) {
            
            Cardbox actualBox = getCardbox(boxIndex);
            Cardbox prevBox = getCardbox(boxIndex - 1);
            Card c;
            
            // Cards keep their order and are appended after the cards already in the previous box.
            while (actualBox.getNumCards() > 0) {

                c = actualBox.getCard(0);
                
                actualBox.removeCard(c);
                
                prevBox.addCard(c);
            }

            // Cardbox does not override equals, so this removes this exact box instance.
            boxes.remove(actualBox);
            numBoxes--;
            
            return true;
        }
        
        return false;
    }
    
    

    /**
    This one is similar to removeCardbox(int boxIndex).
    
    @see removeCardbox(int boxIndex)
    */ 
    public boolean removeCardbox() {
        
        // The last box's cards end up in the second-to-last box.
        return removeCardbox(numBoxes - 1);
    }

    
    
    /**
    Gives number of cardboxes from this boxset.
    
    @return Returns number of cardboxes (MIN_NUMBOXES to MAX_NUMBOXES)
    */
    public int getNumBoxes() {
        
        return numBoxes;
    }
    
    
    
    /**
    Gives number of cards from all cardboxes from this boxset.
    
    @return Returns number of cards.
    */
    public int getNumCards() {
        
        int numCards = 0;
        
        for (int i = 0; i < numBoxes; i++) {
            
            numCards += ((Cardbox)boxes.elementAt(i)).getNumCards();
        }
        
        return numCards;
    }
    
    
    
    /**
    Gives a reference to a specified cardbox.
    
    @param boxIndex Box index with 0 for first cardbox.
    @return Reference to asked cardbox. If boxIndex is not below the number
    of boxes, null will be returned.
    */
    public Cardbox getCardbox(int boxIndex) {
        
        // Negative indexes are not checked here and reach Vector.elementAt, which throws.
        if (boxIndex >= numBoxes) {
            
            return null;
        }
        else {
            
          return (Cardbox)boxes.elementAt(boxIndex);  
        }  
    }
    
    
    
    /**
    When loading from a file it's possible to specify the number of boxes.
    
    @return If the number of boxes was specified in a file all boxes are 
    added.
    */
    public boolean numBoxesSpecInFile() {
        
        return numBoxesSpecInFile;    
    }
    
    
    
    /**
    Saves a boxset to a cnb file. The two sides of a card are separated
    by ::.
     
     @param writerCNB BufferedWriter to save to. The writer will not be closed
     by this method.
    @return Returns number of rows from a file (one line = one row = one card).
    */    
    public int saveBoxsetToFile(BufferedWriter writerCNB) throws IOException {
        
        // The file has one header line plus one line per card, e.g. "#2# a | b :: c" for a card in
        // index 1. Box numbers are written 1-based. The count has one digit because numBoxes is at
        // most 9, which matches the fixed positions processFirstLine reads. Loading splits on "::"
        // and "|" again, so words must not contain them.
        int numLines = 0;
        Card card;
        
        // first line contains the number of boxes in square sign
        writerCNB.write("##" + numBoxes + "##\n");
        
        numLines++; 
        
        for (int i = 0; i < numBoxes; i++) {
            
            for (int j = 0; j < ((Cardbox)boxes.elementAt(i)).getNumCards(); j++) {
                
                card = ((Cardbox)boxes.elementAt(i)).getCard(j);

                writerCNB.write("#" + (i + 1) + "# ");
                writerCNB.write(card.getSide(0, " | "));
                writerCNB.write(" :: ");
                writerCNB.write(card.getSide(1, " | "));
                writerCNB.write("\n");

                numLines++; 
            }
        }
        
        // Flushed because the caller keeps ownership of the writer and may not close it right
        // away.
        writerCNB.flush();
        
        return numLines;
    }
    
    
    
    /**
    private methods
    */
    /*
     * returns numBox or -1 on failure
     */
    private int processFirstLine(String line) {
        
        final char[] SQUARE_SIGN = {'#', '#'};
        
        int numBox = -1;
     
        // The header needs '#' at positions 0, 1, 3 and 4 and one digit at position 2. "##12##"
        // fails because position 3 is '2'. Characters after position 4 are ignored.
        if (line.length() >= 5) {
         
            if (line.charAt(0) == SQUARE_SIGN[0] && 
                    line.charAt(1) == SQUARE_SIGN[1] && 
                    line.charAt(3) == SQUARE_SIGN[0] && 
                    line.charAt(4) == SQUARE_SIGN[1]) {
                
                // numBox can has 1 digit and is the the third char
                if (Character.isDigit(line.charAt(2))) {
                    
                    numBox = Integer.parseInt(line.substring(2, 3));
                }
            }
        }
        
        return numBox;
    }
    
    
    
    /*
     * Card is a return value.
     *
     * returns boxnumber (index of box), 0 if no boxnumber is specified
     * -1 on failure
     */
    private int processLineToCard(Card card, String line) {
        
        int boxnumber = -1;
        String leftSide = null;
        String rightSide = null;
        
        // Exactly one "::" is required. Trailing empty parts are dropped by split, so "a ::" also
        // gives length 1 and the line is rejected.
        String[] line_card = line.split("::");
        if (line_card.length != 2) {
            
            return boxnumber;
        }   
        
        rightSide = line_card[1];
        
        // "#2# a" splits into "", "2" and " a" (length 3). A line with no box prefix yields a
        // single part.
        line_card = line_card[0].split("#");
        
        if (line_card.length == 3) {
         
            // Only the first character is read, so "#12#" means box 1. An empty or non-digit
            // prefix such as "##" or "#x#" keeps boxnumber -1, which becomes box 0 below.
            if(line_card[1].length() > 0 && Character.isDigit(line_card[1].charAt(0))) {
                
                boxnumber = Integer.parseInt(line_card[1].substring(0, 1));
                
                // Converts the 1-based file number to an index. A digit 0 gives -1, which becomes
                // box 0 below.
                boxnumber--;
            }
            
            leftSide = line_card[2];
        }
        // no boxnumber specified (= box 0)
        else if (line_card.length == 1) {
            
            leftSide = line_card[0];
        }
        else {
            
            return boxnumber;
        }
        
        // no valid box number means first box
        if (boxnumber < 0) {
            
            boxnumber = 0;
        }
        
        // let's create our card
        int i;
        
        // The bar is escaped because split takes a regular expression. Each word is trimmed, so "
        // a | b " gives "a" and "b".
        line_card = leftSide.split("\\|");
        
        for (i = 0; i < line_card.length; i++) {
            
            card.addWord(line_card[i].trim(), 0);
        }
        
        line_card = rightSide.split("\\|");
        
        for (i = 0; i < line_card.length; i++) {
            
            card.addWord(line_card[i].trim(), 1);
        }
        
        return boxnumber;
    }
}
