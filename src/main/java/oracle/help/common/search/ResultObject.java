package oracle.help.common.search;

import java.util.Vector;

import oracle.help.common.SimpleTopic;
import oracle.help.common.SimpleURLTarget;
import oracle.help.common.Target;
import oracle.help.common.Topic;
import oracle.help.common.View;
import oracle.help.library.Book;

/**
 * Represents a query result. This is an internal class, built and maintained
 * by the search engine. The interface form of this class is
 * QueryResult which we shall be given on a search.
 *
 */
class ResultObject implements QueryResult {

  /**
   * These public fields are filled in directly by the search engine.
   */
  public int fileno = -1;
  public String urlName = null;
  public String label = null;
  public boolean useful = false; 
  public View view = null;

  /**
   * Returns the result topic.
   *
   * @return the topic.
   */
  public Topic getResultTopic () {
    Book book = null;
    if (view != null)
      book = view.getBook ();
    // view may be null, and then the topic carries a null book.
    Target theTarget = new SimpleURLTarget(view, urlName);
    return new SimpleTopic(label, theTarget, book);
  }
    
  /**
   * Returns the relevence score of this topic. 100 is max score and
   * 0 is the min score w.r.t. a search query. Note that the score has
   * no meaning w.r.t. another search query. 
   * <br><br>
   * This is done by keeping the maximum count of hits for any file (_maxHitNumber)
   * and then computing the relative score of each topic (i.e. _hitNumber).
   *
   * @return the score.
   */
  public int getResultScore() {
    // The score is relative to the largest hit number set on any ResultObject since the last
    // reset. For example, a hit number of 3 against a maximum of 4 gives 75. The maximum is
    // shared, so scores read earlier can drop as later results raise it.
    return (int) ((float)100.0*((float)_hitNumber/(float)_maxHitNumber));
  }

  /**
   * Returns the hit number for this topic. hit number is defined as the number
   * of query items that match this topic.
   *
   * @return the score.
   */
  public int getHitNumber() {
    return _hitNumber;
  }

  /**
   * Sets the number of times the query token has repeated in the topic.
   *
   * @param hnum  the number of times the query token has repeated.
   */
  public void setHitNumber(int hnum) {
    _hitNumber = hnum;
    // The shared maximum only grows until resetMaxHitNumber is called.
    if (_hitNumber > _maxHitNumber)
    	_maxHitNumber = _hitNumber;
  }

  /**
   * This resets to 1, not 0, so getResultScore never divides by zero; a hit number of 0 scores 0.
   */
  public static void resetMaxHitNumber() {
    _maxHitNumber = 1;
  }

  /**
   * Sorts a vector of ResultObject objects, based on hit number (descending order).
   *
   * @param   objects	Vector of ResultObject objects.
   * @param   left    left index (inclusive).
   * @param   right   right index (inclusive).
   */
  public static void QuickSort (Vector objects, int left, int right) {
    /* initialize */
    int     LeftPtr;
    int     RightPtr;
    int     Pivot;

    // The rightmost element is the pivot. The left scan stops at the first hit number not above
    // the pivot, which gives descending order. It stops at 'right' at the latest.
    if (right > left) {
      /* get border-elements as pivot */
      Pivot = ((ResultObject)objects.elementAt(right)).getHitNumber();
      LeftPtr  = left - 1;  /* left-1 because of the ++ in the loop */
      RightPtr = right; /* right by default because of the -- in the loop */

      while(true) {
        /* search elements, that are in the wrong half */
        while ( ((ResultObject)objects.elementAt(++LeftPtr)).getHitNumber() > Pivot) { }
        while ( ((ResultObject)objects.elementAt(--RightPtr)).getHitNumber() < Pivot
               && RightPtr > 0) { }

        if (LeftPtr < RightPtr ) {
          /* swap values, if pointers are not overlapping */
	  SwapObject(objects, LeftPtr, RightPtr);
        }
        else
          break;
      }
      // Moves the pivot between the two sorted halves, which is its final place.
      SwapObject(objects, LeftPtr, right);
      QuickSort(objects, left, LeftPtr-1);
      QuickSort(objects, LeftPtr+1, right);
    }
    return;
  }


  /** 
   * SwapObject: swap elements in an array of ResultObject objects.
   *
   * @param       objects vector
   * @param       item1   location of first element
   * @param       item2   location of second element
   */
  private static void SwapObject (Vector objects, int item1, int item2) {
    ResultObject objTemp;

    /* perform common swap */
    objTemp = (ResultObject)objects.elementAt(item1);
    objects.setElementAt(objects.elementAt(item2), item1);
    objects.setElementAt(objTemp, item2);
    return;
  }

  /* how many times has a query token repeated in this topic */
  private int  _hitNumber = 0;
  /* maximum number of repeatations by any topic seen till now */
  private static int _maxHitNumber = 1;

  
}
