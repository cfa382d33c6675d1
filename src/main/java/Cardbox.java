import java.util.Vector;

/**
A Cardbox is part of a boxset and represents a group of cards. A cardbox
can be seen as a real box which you can fill with cards.
*/
public class Cardbox {
    
    private Vector cards;
    /**
     * Always equals cards.size() as long as removeCard is only given cards this box holds.
     */
    private int numCards;
    
    
    
   
    public Cardbox() {
        
        cards = new Vector();
        numCards = 0;
    }

    
    /**
    Adds a card to a cardbox.
    
    @param c The card, which should be added to the cardbox.
    
    @see removeCard()
    */  
    public void addCard(Card c) {
        
        cards.add(c);
        numCards++;
    }
    
    
    /**
    Removes a card from a cardbox.
    
    @param c The card, which should be removed from the cardbox.
    
    @see addCard()
    */  
    public void removeCard(Card c) {
        
        // Card does not override equals, so this removes that exact instance. The counter drops by
        // one even when c is not in this box.
        cards.remove(c);
        numCards--;
    }
    
    
    /**
    Randomly selects a card from a cardbox. The cardbox must not be empty.
    
    @return Returns a reference to a card. The selected card stays in the
    cardbox.
    
    @see getCard()
    */
    public Card getRandomCard() {
   
        // Math.random() is in [0, 1), so with 3 cards the index is 0 to 2. With 0 cards,
        // elementAt(0) throws.
        int randIndex = (int)(Math.random() * numCards);
        
        return (Card)cards.elementAt(randIndex);
    }
    
    
    /**
    Gives number of cards in a cardbox.
    
    @return Returns number of cards.
    */
    public int getNumCards() {
        
        return numCards;
    }
    
    
    /**
    Gives a reference to a card with given index.
    
    @param cardIndex Index of the card needed. First card has index 0.
    @returns Returns a reference to cardIndex card. Null if cardIndex is not
    below the number of cards. 
    
    @see getRandomCard()
    */
    public Card getCard(int cardIndex) {

        // Negative indexes are not checked and reach Vector.elementAt.
        if (cardIndex >= numCards) {
        
            return null;
        }
        
        return (Card)cards.elementAt(cardIndex);
    }
}
