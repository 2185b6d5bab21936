/*
 * Chains several iterators into one sequence, giving all elements of the first, then the next, in
 * the order they were added; addIterator may append more sources during iteration. listPosition
 * marks the current source, and hasNext moves it past exhausted ones.
 */
package obvivio.semantics;

public class ErrorIterator implements java.util.Iterator {

  private java.util.List iteratorsToProceed;
  private int listPosition;
  // The iterator that returned the last element, which remove() removes from; the first one
  // until next() is called.
  private java.util.Iterator lastIterator;


  public ErrorIterator(java.util.Iterator it, int capacity){

    iteratorsToProceed=new java.util.ArrayList(capacity);
    iteratorsToProceed.add(it);

    listPosition=0;
    lastIterator=it;
  }

  public void addIterator(java.util.Iterator it){
    iteratorsToProceed.add(it);
  }

  public boolean hasNext(){

    if(listPosition>=iteratorsToProceed.size()) return false;

    while (!((java.util.Iterator)iteratorsToProceed.get(listPosition)).hasNext()){
      listPosition++;
      if(listPosition>=iteratorsToProceed.size()) return false;
    }

    return true;

  }

  public Object next(){

    lastIterator=(java.util.Iterator)iteratorsToProceed.get(listPosition);
    Object obj=lastIterator.next();

    // Advancing as soon as a source runs dry lets hasNext start from the next source.
    if(lastIterator.hasNext()==false)
      listPosition++;


    return obj;

  }

  public void remove(){

    // Removes from whichever source produced the last element, since next() records it before
    // advancing.
    lastIterator.remove();

  }

}
