import java.util.Vector;

import javax.swing.AbstractListModel;

/** 
 * This class describes the behavior of a (cards'n'boxes) word list model.
 * Such a list is a vector of word strings whose last element is a special
 * string that allows creating new words for this list (like "[...]").
 */
class WordListModel extends AbstractListModel {
	/**
	 * Invariant: the last element is always the createNew marker, so getSize() is the word count
	 * plus one.
	 */
	private Vector words;
	private String createNew;
	
	public WordListModel( String[] w, String create ) {
		words = new Vector();
		for (int i=0; i<w.length; i++) words.add( w[i] );
		createNew = create;
		words.add(createNew);	
	}
	
	public void addWord(String w) {
		// Takes the marker off, appends the word and puts the marker back, so new words always
		// stay above it.
		words.remove( words.size()-1 );
		words.add(w);
		words.add(createNew);
		fireContentsChanged(this,0,words.size()-1); 
	}
	
	/**
	 * The caller must never pass the marker's index, or the list loses its marker.
	 */
	public void removeWord(int index) {
		words.remove(index);
		fireContentsChanged(this,0,words.size()-1);		
	}
	
	public void updateWord(int index, String newWord) {
		words.remove(index);
		words.insertElementAt(newWord, index);
		fireContentsChanged(this,index,index);
	}
	
	/**
	 * An index past the end returns null rather than throwing.
	 */
	public Object getElementAt(int index) {
		if (index < words.size()) {
			return words.elementAt(index); 
		} else {
			return null;
		}
	}
	
	public int getSize() {
		return words.size();
	}
	
}
