import java.io.BufferedReader;
import java.io.IOException;

/**
This is an extention of class Boxset. It includes algorithms for
selecting cardboxes and cards for questioning and algorithms for
moving cards right or wrong.
*/
public class BoxsetWorker extends Boxset {
    
    /**
     * Where a wrongly answered card goes: back to the first box, or one box down.
     */
    public static final int ALLDOWNIFWRONG = 0;
    public static final int ONEDOWNIFWRONG = 1;
    
    /**
     * How the next box is chosen once the current box is empty.
     */
    public static final int LOWESTBOXMETHOD = 0;
    public static final int WAITCOUNTMETHOD = 1;

    private int toDoIfWrong;
    private int nextBoxAlgo;
    
    /**
     * actualBox always refers to getCardbox(actualBoxIndex). Cards are served only from indexes
     * below the last box, because the last box is the end of play.
     */
    private int actualBoxIndex;
    private Cardbox actualBox;
    private Card actualCard;
  
    // second algorithm for choosing next card based on the waiting time
    // for cards from boxes
    private int[] waitCount;
    
    
    
    public BoxsetWorker(BufferedReader reader, int toDoIfWrong, int nextBoxAlgo) 
       throws IOException {

        // Loading already calls the overridden addCardbox; initBoxsetWorker then sets the final
        // state.
        super(reader);
        
        initBoxsetWorker(toDoIfWrong, nextBoxAlgo);    
    }
    
    public BoxsetWorker(int toDoIfWrong, int nextBoxAlgo) {
        
        initBoxsetWorker(toDoIfWrong, nextBoxAlgo);
    }    

    public BoxsetWorker(int toDoIfWrong) {
        
        this(toDoIfWrong, WAITCOUNTMETHOD);
    }
    
    public BoxsetWorker() {
        
        this(ALLDOWNIFWRONG, WAITCOUNTMETHOD);
    }
    
    
    /**
     * Unknown values fall back to ALLDOWNIFWRONG and WAITCOUNTMETHOD. The setters instead keep the
     * previous value.
     */
    private void initBoxsetWorker(int toDoIfWrong, int nextBoxAlgo) {
        
        if (toDoIfWrong != ALLDOWNIFWRONG && toDoIfWrong != ONEDOWNIFWRONG) {
            
            this.toDoIfWrong = ALLDOWNIFWRONG;
        }
        else {
            
            this.toDoIfWrong = toDoIfWrong;
        }
        
        if (nextBoxAlgo != WAITCOUNTMETHOD && nextBoxAlgo != LOWESTBOXMETHOD) {
            
            this.nextBoxAlgo = WAITCOUNTMETHOD;
        }
        else {
            
            this.nextBoxAlgo = nextBoxAlgo;
        }
        
        actualBoxIndex = 0;
        actualBox = getCardbox(0);
        actualCard = null;
        
        resetWaitCount();
    }
    
    
    /**
    Resets a boxset by reseting all cardboxes. All cards are moved to the
    first box. This method is needed for the method getNextCard().
    
    @see Boxset.reset()
    @see getNextCard()
    **/
    public void reset() {
        
        // call original method
        super.reset();
        
        resetWaitCount();
        
        actualBoxIndex = 0;
        actualBox = getCardbox(0);
        actualCard = null;
    }
    

    /**
    This method is critical to the algorithm used within methods of this class.
    Do NOT use it!
    @see addCardbox()
    */
    public boolean addCardbox(Cardbox cb) {

        // Also runs from Boxset's constructors, before this class's constructor body. Every change
        // in box count resizes waitCount and restarts at box 0 with no actual card.
        boolean ok = super.addCardbox(cb);
        
        // some things have to be set new!
        if (ok) {
        
            resetWaitCount();

            actualBoxIndex = 0;
            actualBox = getCardbox(0);
            actualCard = null;
        }
        
        return ok;
    }
    

    /**
    This method is critical to the algorithm used within methods of this class.
    Do NOT use it!
    @see addCardbox(Cardbox cb)
    */
    public boolean addCardbox() {
        
        return addCardbox(new Cardbox());
    }
    
    
    /**
    This method is critical to the algorithm used within methods of this class.
    Do NOT use it!
    @see removeCardbox()
    */
    public boolean removeCardbox(int boxIndex) {
        
        boolean ok = super.removeCardbox(boxIndex);

        // some things have to be set new!
        if (ok) {
        
	        resetWaitCount();

	        actualBoxIndex = 0;
	        actualBox = getCardbox(0);
	        actualCard = null;
        }
        
        return ok;
    }
    
    
    /**
    This method is critical to the algorithm used within methods of this class.
    Do NOT use it!
    @see removeCardbox(int boxIndex)
    */    
    public boolean removeCardbox() {
        
        return removeCardbox(getNumBoxes() - 1);
    }
    
    
    /**
    This is the main method for getting a card for asking a question.
    The active card (method getActualCard() returns it) will be changed
    on each call.
    
    @return Returns the actual card for asking questions. Null if no next card is available 
    (last box is reached) or boxset is empty.
    
    @see moveActualCard(boolean isRight)
    @see getActualCard()
    */
    public Card getNextCard() {
        
        int numBoxes = getNumBoxes();
        
        if (numBoxes < 1) {
            
            return null;
        }
        
        // The current box keeps serving cards until it is empty; only then is another box chosen.
        if (actualBox.getNumCards() == 0) {
            
            // The emptied box's counter is cleared first, so it cannot win the next selection.
            waitCount[actualBoxIndex] = 0;
            updateWaitCount();
            
            if (nextBoxAlgo == LOWESTBOXMETHOD) {
            
                actualBoxIndex = findLowestNotEmptyBox();
            }
            else {
                
                actualBoxIndex = findHighestWaitCountBox();
                
            }
            
            // Both selectors return the last index when no box before it has cards. actualBox is
            // left unchanged, so the next call selects again; no card stays actual.
            if (actualBoxIndex == numBoxes - 1) {
                
                // game over
                actualCard = null;
                return null;
            }
            
            actualBox = getCardbox(actualBoxIndex);
        }
        
        // Both selectors return a non-empty box here, which getRandomCard requires. The same card
        // can be served twice in a row.
        actualCard = actualBox.getRandomCard();
        
        return actualCard;
    }
    
    /**
    This is the second main method in this class. After receiving
    an actual card from getNextCard() one has to move the card
    to the next (or previous) cardbox depending to the success.
    
    @param isRight If true the card is moved to the next cardbox. If false
    the card is moved down depending on getToDoIfWrong(); cards of the
    first cardbox stay there.
    
    @see getNextCard()
    */    
    public boolean moveActualCard(boolean isRight) {
        
        boolean ok = false;
        
        if (actualCard != null) {
            
            Cardbox nextBox;
            
            if (isRight) {

                // This box always exists, because served cards never come from the last box. A
                // card moved into the last box is no longer served.
                nextBox = getCardbox(actualBoxIndex + 1);

                actualBox.removeCard(actualCard);
                nextBox.addCard(actualCard);
            }
            // isRight = false
            else {
                
                // A wrong card in the first box stays put, but the method still returns true.
                if (actualBoxIndex != 0) {

                    actualBox.removeCard(actualCard);
                    
                    if (toDoIfWrong == ONEDOWNIFWRONG) {
                        
                        nextBox = getCardbox(actualBoxIndex - 1);
                    }
                    else {
                        
                        nextBox = getCardbox(0);
                    }
      
                    nextBox.addCard(actualCard);
                }                
            }
            
            ok = true;
        }
        
        return ok;
    }
    
    /**
    This method allows to choose a special cardbox for getting a actual card.
    After this actual card can get from getActualCard() but for getting another
    card using method getNextCard() has to be called.

    @param actualBoxIndex Number of cardbox to get a card from. First box has number 0.
    
    @see getNextCard()
    @see getActualCard()
    */
    public boolean forceBox(int actualBoxIndex) {
        
        // The last box cannot be forced, nor can the current box or an empty one.
        boolean ok = false;

        // it is one box before last - last one is end
        if (actualBoxIndex >= 0 && actualBoxIndex < getNumBoxes() - 1) {
            
            if (actualBoxIndex != this.actualBoxIndex) {
                
                // check if cardbox has at least 1 card
                if (getCardbox(actualBoxIndex).getNumCards() > 0) {

                    // Clears the counter of the box being left, then ages the others.
                    waitCount[this.actualBoxIndex] = 0;
                    updateWaitCount();
                    
                    this.actualBoxIndex = actualBoxIndex;

                    actualBox = getCardbox(actualBoxIndex);
                    
                    // Cleared so that moveActualCard does nothing until getNextCard serves a card
                    // from the new box.
                    actualCard = null;

                    ok = true;
                }
            }
        }
        
        return ok;
    }
    
    
    /*
    This allows changing of what to do when answer is wrong.
    
    @param toDoIfWrong ALLDOWNIFWRONG for first algorithm: set actual card 
    to first box if answer was wrong. ONEDOWNIFWRONG for second algorithm:
    set actual card one box down if answer was wrong.
    */
    public void setToDoIfWrong(int toDoIfWrong) {
        
        if (toDoIfWrong == ALLDOWNIFWRONG || toDoIfWrong == ONEDOWNIFWRONG) {
            
            this.toDoIfWrong = toDoIfWrong;
        }  
    }
    
    
    /**
    This allows changing to another algorithm for choosing the next cardbox.
    
    @param nextBoxAlgo WAITCOUNTMETHOD: selects box with longest waiting time.
    LOWESTBOXMETHOD: selects box with lowest number that has a card (except
    last box).
    */
    public void setNextBoxAlgo(int nextBoxAlgo) {
        
        if (nextBoxAlgo == WAITCOUNTMETHOD || nextBoxAlgo == LOWESTBOXMETHOD) {
            
            this.nextBoxAlgo = nextBoxAlgo;
        }
    }
    
    
    public int getToDoIfWrong() {
        
        return toDoIfWrong;
    }
    
    public int getNextBoxAlgo() {
        
        return nextBoxAlgo;
    }
    
    
    /**
    Repeated calls to getNextCard() retrieve always the next card. getActualCard() gives
    the actual card.
    
    @return Returns reference to actual card. Null if no actual card is in game. 
    
    @see getNextCard()
    */
    public Card getActualCard() {
        
        return actualCard;
    }
    
    
    public int getActualBoxIndex() {
        
        return actualBoxIndex;
    }
    
    
    /*
     *  private methods
     */
    
    /*
     * first algorithm
     * selects the next cardbox beginning from first box
     * and selecting the cardboxes in increasing order
     */
    private int findLowestNotEmptyBox() {
        
        int index = -1;
        
        // Example with 4 boxes: if only box 3 has cards, the result is the last index 3. If box 1
        // has cards, the result is 1.
        for (int i = 0; i < getNumBoxes(); i++) {
            
            if (getCardbox(i).getNumCards() > 0) {
                
                index = i;
                break;
            }
        }

        // no card found or only cards in the last box (= export box)
        if (index < 0 || index >= (getNumBoxes() - 1)) {
            
            index = getNumBoxes() - 1;
        }

        return index;
    }
    
    
    /*
     * second algorithm
     * selects the box that it has not been chosen for the longest time
     */
    private int findHighestWaitCountBox() {
        
        int index = 0;
        
        // The last box is never a candidate. The strict comparison lets ties go to the lowest
        // index.
        for (int i = 0; i < getNumBoxes() - 1; i++) {
            
            if (waitCount[i] > waitCount[index]) {
                
                index = i;
            }
        }
        
        // if box is empty => export box (last box)
        if (getCardbox(index).getNumCards() == 0) {
            
            // The first box may win with count 0 while empty; that case also counts as game over.
            index = getNumBoxes() - 1;
        }
        
        return index;
    }
    
    
    /*
     * updates the waiting time of all boxes except the last one
     */
    private void updateWaitCount() {
        
        // Non-empty boxes age by one per call and empty boxes are held at 0. The last box's entry
        // stays 0.
        for (int i = 0; i < getNumBoxes() - 1; i++) {
            
            if (getCardbox(i).getNumCards() > 0) {
                
                waitCount[i]++;
            }
            else {
                
                waitCount[i] = 0;
            }
        }
    }
    
    
    /*
     * resets waiting time
     */
    private void resetWaitCount() {
        
        // The array is sized to the current box count, so it must be rebuilt whenever that count
        // changes.
        this.waitCount = new int[getNumBoxes()];
        
        for (int i = 0; i < getNumBoxes(); i++) {
            
            this.waitCount[i] = 0;
        }
        
        // Java zero-fills new arrays, so every non-empty box starts at 1 after this call.
        updateWaitCount();
    }
}
