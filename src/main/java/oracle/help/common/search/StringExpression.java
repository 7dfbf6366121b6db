package oracle.help.common.search;

/**
 * Represents a query in boolean expression. This is a terminal node
 * which renders a search for a sequence of words. The search may be
 * done in case-sensitive manner.
 *
 * @see SearchExpression
 */
public class StringExpression implements SearchExpression {
  /**
   * The caller's array is stored as is, not copied, and getData hands back the same array.
   */
  private String[] _words;
  boolean _caseSensitive;
  
  /**
   * Constructs a terminal search expression.  
   *
   * @param  words   An array of strings, to be searched.
   */
  public StringExpression(String[] words, boolean caseSensitive) {
    _words = words;
    _caseSensitive = caseSensitive;
  }

  /**
   * Returns the expression on the left side. (Invalid for
   * the terminal search; shall return null).
   *
   * @return null.   
   */
  public SearchExpression getExpression1() {
    // A leaf has no subexpressions.
    return null;
  }

  /**
   * Returns the expression on the right side. (Invalid for
   * the terminal search; shall return null).
   *
   * @return null.   
   */
  public SearchExpression getExpression2() {
    return null;
  }

  /**
   * Gets the data of this being an array of strings or search expressions.
   *
   * @return the data.
   */
  public String[] getData() {
    return  _words;
  }

  /**
   * Returns true, if the search is case sensitive.
   *
   * @return true, if the search is case sensitive.
   */
  public boolean isCaseSensitive() {
    return _caseSensitive;
  }

  /**
   * Sets case sensitive flag.
   *
   * @param caseSensitive true, if the search is case sensitive.
   */
  public void setCaseSensitive(boolean caseSensitive) {
    _caseSensitive = caseSensitive;
  }

  /**
   * Gets the operator. (Invalid for the terminal search; 
   * shall always return zero).
   *
   * @return zero.
   */
  public int getOperator() {
    // Operator 0 marks a leaf, the same value _booleanOperator returns for a plain word.
    return 0;
  }

  /**
   * Prints the expression (mainly for debug)
   */
  public void print() {
    for (int i = 0; i < _words.length; i++) {
      System.out.print(_words[i]+" ");
    }
    System.out.println();
  }
}
