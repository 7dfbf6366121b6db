package oracle.help.common.search;

/**
 * A node of a search query tree. A leaf (operator 0) holds a sequence of
 * words to be searched; the other nodes combine their subexpressions with
 * an operator: 1 for AND, 2 for OR, 3 for NOT (unary, no right side) and
 * 4 for the files of the left side not found by the right side.
 *
 * @see StringExpression
 * @see BooleanExpression
 */
public interface SearchExpression {

  /**
   * Returns the expression on the left side.
   *
   * @return the left expression, or null for a leaf.
   */
  public SearchExpression getExpression1();

  /**
   * Returns the expression on the right side.
   *
   * @return the right expression, or null for a leaf or a NOT node.
   */
  public SearchExpression getExpression2();

  /**
   * Gets the words of a leaf.
   *
   * @return the words, or null if this is not a leaf.
   */
  public String[] getData();

  /**
   * Gets the operator.
   *
   * @return the operator, 0 for a leaf.
   */
  public int getOperator();

  /**
   * Returns true, if the search is case sensitive.
   *
   * @return true, if the search is case sensitive.
   */
  public boolean isCaseSensitive();

  /**
   * Prints the expression (mainly for debug)
   */
  public void print();
}
