import java.util.Vector;

/*

Main container is the card - everything includes a card, not a
cardbox.
 
A card contains a left and a right side. A card can be filled
with words. In this game not sentences are memorized but one
word on the left side and one or many words on the right side.
 
 
A cardbox is related to a group of cards (class Cardbox)
The cardboxes are related to a boxset (class Boxset)

Boxset can be handled by class BoxsetWorker for working
questions
*/
public class Card {
    
    /**
     * Index 0 is the left side and 1 the right side. numWords[side] always equals
     * sides[side].size().
     */
    private int[] numWords;
    private Vector[] sides;
    
    
    public Card() {
        
        sides = new Vector[2];
        
        sides[0] = new Vector();
        sides[1] = new Vector();
        
        numWords = new int[2];
        
        numWords[0] = 0;
        numWords[1] = 0;
    }
    
    
    /**
     * adds a word to side left = 0 or right = 1 all other values are
     * leading to no result
     */ 
    public boolean addWord(String word, int side) {
        
        if (side != 0 && side != 1) {
            
            return false;
        }
        
        // Duplicates and empty strings are stored as given.
        sides[side].add(word);
        numWords[side]++;
        
        return true;
    }
    
    
    public void removeAllWords() {
        
        sides[0].clear();
        sides[1].clear();
        
        numWords[0] = 0;
        numWords[1] = 0;
    }
    
    
    public int getNumWords(int side) {
        
        if (side != 0 && side != 1) {
            
            return -1;
        }
        
        return numWords[side];
    }
    
    
    public String getSide(int side) {
        
        return getSide(side, ", ");
    }
    

    /**
     * Returns null for an invalid side and "" for an empty side. The separator goes only between
     * words: "a" and "b" with ", " give "a, b".
     */
    public String getSide(int side, String wordSeparator) {
        
        StringBuffer out = new StringBuffer();
        
        if (side != 0 && side != 1) {
            
            return null;
        }
        
        
        for (int i = 0; i < numWords[side]; i++) {
         
            out.append(sides[side].elementAt(i));
            
            if (i < numWords[side] - 1) {
             
                out.append(wordSeparator);
            }
        }
        
        return out.toString();
    }
    
    
    /**
     * The side is not checked; a value other than 0 or 1 throws ArrayIndexOutOfBoundsException.
     */
    public String[] getSideAsArray(int side) {
        
        String[] sideArray;
        
        sideArray = new String[numWords[side]];
        
        for (int i=0; i < sides[side].size(); i++) {
            
            sideArray[i] = (String)sides[side].elementAt(i);
        }
        
        return sideArray;
    }
     
    
    /**
    This method checks if a word is on this card. Separator characters are
    stripped from the given word and from the words of this card before
    comparing; comments in brackets are removed from the words of this card.
    */
    public boolean isWordOnCard(String word, int side) {
        
        boolean onCard = false;
        
        if (side != 0 && side != 1) {
            
            return onCard;
        }
        
        // Brackets are kept in the given word but removed from card words. With card word "(to)
        // run!", the input "Run." matches, because both reduce to "run" and the comparison ignores
        // case.
        String wordToCheck = stripSigns(word).trim();
        String wordOfCard;
        
        for (int i = 0; i < numWords[side]; i++) {
            
            wordOfCard = (String)sides[side].elementAt(i);
            wordOfCard = stripSigns(wordOfCard);
            wordOfCard = stripComments(wordOfCard, "(", ")").trim();
            
            if (wordToCheck.equalsIgnoreCase(wordOfCard)) {
                
                onCard = true;
                break;
            }
        }
        
        return onCard;
    }
    
    
    /**
     * Deletes the first character of each match and searches again at the same position. A single
     * character is removed everywhere; "  " collapses runs of spaces, so "a   b" becomes "a b".
     */
    public static void rmACharFromString(StringBuffer s, String ch) {
        
        int foundAt = s.indexOf(ch);
        
        while (foundAt != -1) {
            
            s.deleteCharAt(foundAt);
            
            foundAt = s.indexOf(ch, foundAt);
        }   
    }
    
    
    public static String stripSigns(String line) {
        
        StringBuffer returnBuffer = new StringBuffer(line);
        String signs[] = {",", ".", "?", "!"};
        
        for (int i = 0; i < signs.length; i++) {
            
            rmACharFromString(returnBuffer, signs[i]);
        }
        
        return returnBuffer.toString();
    }
    
    
    public static String stripComments(String line, String cStart, String cEnd) {
        
        StringBuffer returnBuffer = new StringBuffer(line);
        
        int commentStart = returnBuffer.indexOf(cStart);
        int commentEnd = returnBuffer.indexOf(cEnd, commentStart);
        
        // Each pass deletes from the first cStart through the first cEnd after it, inclusive. A
        // lone bracket stays, and "a (x) b" becomes "a b" after the double space is collapsed.
        while (commentStart != -1 && commentEnd != -1) {
            
            returnBuffer.delete(commentStart, commentEnd + 1);
            
            commentStart = returnBuffer.indexOf(cStart);
            commentEnd = returnBuffer.indexOf(cEnd, commentStart);
        }
        
        rmACharFromString(returnBuffer, "  ");
        
        return returnBuffer.toString();
    }
}
