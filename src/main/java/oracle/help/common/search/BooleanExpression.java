package oracle.help.common.search;

/**
 * Represents a query in boolean expression. The valid operators are AND, OR
 * and NOT. If the query is of the form ((orange AND green) OR (red AND blue)),
 * it is represented as a tree, where the leaf nodes describe the operands (such as
 *  orange, green, red and blue) and the non-leaf nodes describe the operator.
 *
 * The structure of a tree node would be:
 *
 *                 operator
 *                   /  \
 *              left   right
 *
 * @see         SearchExpression
 */
public class BooleanExpression implements SearchExpression {
  
  /**
   * Only read back through isCaseSensitive; the parser passes one flag to every node it builds.
   */
  private boolean _caseSensitive;
  private int _operator;
  /**
   * _expr2 is null for a unary NOT node, which the parser builds as (operand, null, 3).
   */
  private SearchExpression _expr1, _expr2;

  
  /**
   * Constructs a node. 
   *
   * @param  expr1	The expression on the left side.
   * @param  expr2	The expression on the right side.
   * @param  operator	The operator (AND, OR, NOT, etc).   
   */  
  public BooleanExpression(SearchExpression expr1, SearchExpression expr2,
			   int operator, boolean caseSensitive) {
    _expr1 = expr1;
    _expr2 = expr2;
    _operator = operator;
    _caseSensitive = caseSensitive;
  }
  
  /**
   * Returns the expression on the left side.
   *
   * @return the left expression.   
   */  
  public SearchExpression getExpression1() {
    return _expr1;
  }
  
  /**
   * Returns the expression on the right side.
   *
   * @return the right expression.   
   */  
  public SearchExpression getExpression2() {
    return _expr2;
  }
  
  /**
   * Gets the data of this being an array of strings or search expressions.
   *
   * @return the data.
   */
  public String[] getData() {
    return null;
  }

  /**
   * Gets the operator.
   *
   * @return the operator.
   */
  public int getOperator() {
    return _operator;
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
   * Prints the expression (mainly for debug)
   */
  public void print() {
    // A node with no left operand prints nothing, not even its right side.
    if (_expr1 == null)
      return;
    _expr1.print();
    switch (_operator) {
    case 1:
      System.out.println("AND");
      break;
    case 2:
      System.out.println("OR");
      break;
    case 3:
      System.out.println("NOT");
      break;
    case 4:
      System.out.println("NAND");
      break;
    default:
      // A node whose operator is not 1 to 4 and has no right side prints no operator line.
      if (_expr2 != null)
        System.out.println("Unknown operator");
    }

    if (_expr2 != null)
      _expr2.print();
  }

  /**
   * Constructs boolean expression tree using a string
   * The following are the rules followed for this query :
   *
   * Expression      ::=      {[Boolean-Operator] Factor}+
   * Factor          ::=      {[Not-Operator] Term}
   * Restriction     ::=      '+' | '-'
   * Boolean-Operator::=      'and' | 'or'
   * Construction    ::=      '(' SUBEXPR ')'
   *
   * @param	buffer          the expression.
   * @param     caseSensitive   if true, the search is case sensitive.
   *
   * @exception	IllegalArgumentException	the exception is thrown if there
   * are sytactic errors in the query.
   */
  public static SearchExpression buildExpressionTree(String buffer,
						     boolean caseSensitive)
          throws IllegalArgumentException {
    
    // The first pass only counts tokens so that words[] can be sized exactly. The second pass must
    // split the text the same way, or words[] is left short or overflows.
    int count = 0;
    boolean space = true;  /* true while not inside a word */
    char c;    /* represents current character in buffer */

    // run for loop to count number of words in the query
    
    for (int i = 0; i < buffer.length(); i++) {
      c = buffer.charAt(i);
      if (Character.isSpaceChar(c)) {
        /* Check if the current word is not empty */
        if (!space)
          count++;
        space = true;
      }
      /* or does it lead/end a paranthesis? */
      else if (c == '(' || c == ')' || c == '+' || c == '-') {
        if (!space)
          count++;
        count++;
        space = true;
      }
      else
        space = false;
    }
    /* Check if the current word is not empty */
    if (!space)
      count++;

    /* setup words[] to record different words, paranthesis and operators */
    space = true;
    // Example: "(a b)-c" counts 6 tokens: "(", "a", "b", ")", "-", "c".
    String[] words = new String[count];
    int start = -1;
    count = 0;
    for (int i = 0; i < buffer.length(); i++) {
      c = buffer.charAt(i);
      if (Character.isSpaceChar(c)) {
        /* Check if the current word is not empty */
        if (!space) {
          words[count++] = buffer.substring(start, i);
          start = -1;
        }
        space = true;
      }
      /* or does it lead/end a paranthesis? */
      else if (c == '(' || c == ')' || c == '+' || c == '-') {
        if (!space)
          words[count++] = buffer.substring(start, i);
        // A delimiter becomes its own one-character word.
        words[count++] = new Character(c).toString();
        start = -1;
        space = true;
      }
      else {
        if (start == -1)
          start = i;
        space = false;
      }
    }
    if (!space)
      words[count++] = buffer.substring(start, buffer.length());
    // A single token becomes a leaf without parsing, so a lone "and" or "(" is searched as a word
    // rather than rejected.
    if (words.length == 1)
      return new StringExpression(words, caseSensitive);
    // The one-element array is a shared cursor that recursive calls advance. Each call leaves it
    // on the first word it did not consume.
    int[] position = new int[] {0};
    SearchExpression expr = _buildExpressionTree(words, position, caseSensitive);
    /* A ')' with no '(' ends the top level early : say : a ) b */
    if (position[0] != words.length)
      throw new IllegalArgumentException(
              "invalid boolean expression "+position[0]);
    return expr;
  }

  /**
   * This method is used by buildExpressionTree() to build boolean expression
   * tree, using recursion.
   *
   * @param	words           boolean expression in words.
   * @param	startPosition[] starting position of the words.
   * @param     caseSensitive   if true, the search is case sensitive.
   *
   * @exception	IllegalArgumentException	the exception is thrown if there
   * are sytactic errors in the query.
   */
  private static SearchExpression _buildExpressionTree(
				  String[] words,
				  int[] startPosition,
				  boolean caseSensitive)
          throws IllegalArgumentException
  {
    // There is no precedence. After one operand, any following operator makes everything to its
    // right the right subtree, so "a AND b OR c" becomes AND(a, OR(b, c)).
    int i = startPosition[0];
    SearchExpression expr1 = null, expr2 = null;
    boolean inparan = false;

    /* This is where we are */
    int operator = 0;

    // One leading '+' before an operand is skipped.
    if (i < words.length && words[i].equals("+"))
      i++;
    /* Check if this is the last word : say : a AND */
    if (i == words.length)
      throw new IllegalArgumentException(
              "invalid boolean expression "+i);

    if (!words[i].equals("("))
    {
      // An operand cannot start with AND, OR or ')'. Because '+' counts as AND, "+ +a" is rejected
      // here.
      if (_booleanOperator(words[i]) == 1 ||
          _booleanOperator(words[i]) == 2  ||
          words[i].equals(")"))
        throw new IllegalArgumentException("invalid boolean expression");
      /* This is the case for unrestricted input . For case like "Not a" */
      if (_booleanOperator(words[i]) == 3 ||
          words[i].equals("-"))
      {
        /* Build an expression tree for the next expression and return */
        startPosition[0] = i + 1;
        // The unary operand is parsed to the end of the current level, so "NOT a AND b" becomes
        // NOT(AND(a, b)).
        expr1 = _buildExpressionTree(words, startPosition, caseSensitive);
        return new BooleanExpression(expr1, null, 3,
				     caseSensitive);
      }
      /* Seems like we have found a string : say a b AND */

      /* Count words till next operator or closing paranthesis */
      int j;
      // Consecutive non-operator words form one phrase leaf; "a b AND c" gives the leaf [a, b].
      for (j = i + 1; j < words.length; j++)
        if (_booleanOperator(words[j]) != 0 || words[j].equals(")"))
          break;
      String[] exp = new String[j - i];
      for (int k = i; k < j; k++)
        exp[k-i] = words[k];
      expr1 = new StringExpression(exp, caseSensitive);
      /* Update i appropriately */
      i = j;
      // The cursor is left on the operator or ')' that ended the phrase.
      startPosition[0] = i;
      if (i == words.length)
        return expr1;
    }
    else
    {
      /* Build an expression tree for the next expression */
      startPosition[0] = i + 1;
      // The recursive call returns with the cursor on the matching ')' or at the end of words[].
      expr1 = _buildExpressionTree(words, startPosition, caseSensitive);
      inparan = true;
    }

    /* Peek if this is the end of an expression; say 1: or ())*/
    i = startPosition[0];
    /* A '(' left open at the end : say : (a */
    if (i == words.length)
      throw new IllegalArgumentException(
              "invalid boolean expression "+i);
    // This call consumes only the ')' that closes the '(' it opened.
    if (inparan && words[i].equals(")"))
    {
      inparan = false;
      /* Also get rid of the closing in the second case a->then fetch the
       * next word
       */
      i++;
      if (i == words.length) {
        startPosition[0] = words.length;
        return expr1;
      }
    }

    // A ')' that belongs to an enclosing call is left for that call to consume.
    if (!inparan && words[i].equals(")"))
    {
      startPosition[0] = i;
      return expr1;
    }

    /* Check for operator */
    if ((operator = _booleanOperator(words[i])) == 0)
      throw new IllegalArgumentException("invalid boolean expression");

    /* It is difficult to change "(a b) - (a c)" to tree now, as we do not
     * have  binary minus. Hence this hack: NOT becomes NAND.
     */
    if (operator == 3)
      operator = 4;
    /* We have an operator, peek at the next word */
    startPosition[0] = i + 1;
    // A binary NOT or '-' was stored as operator 4, so it stays distinct from unary NOT (3), which
    // has no right operand.
    expr2 = _buildExpressionTree(words, startPosition, caseSensitive);
    return new BooleanExpression(expr1, expr2, operator, caseSensitive);
  }

  /**
   * Returns the operator, based on query word: 1 for AND, 2 for OR,
   * 3 for NOT and 0 if the word is not an operator.
   *
   * @param	word	the query word.
   * @return operator.
   */
  private static int _booleanOperator(String word) {
    // Keywords match regardless of the caseSensitive flag. '+' and '-' are the symbolic forms of
    // AND and NOT.
    if (word.equalsIgnoreCase("AND") || word.equals("+"))
      return 1;
    else if (word.equalsIgnoreCase("OR"))
      return 2;
    else if (word.equalsIgnoreCase("NOT") || word.equals("-"))
      return 3;
    else
      return 0;
  }
}
