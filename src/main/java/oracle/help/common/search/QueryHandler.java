package oracle.help.common.search;

import java.io.IOException;
import java.util.Enumeration;

/**
 * An interface implemented to perform helpset or directory based
 * searches. Each implementation may handle parsing queries and searching
 *
 * @see BooleanExpression, StringExpression
 */
public interface QueryHandler {
  
  /**
   * Sets the maximum number of results to be returned.
   *
   * @param max	the maximum count.
   */
  public void setMaxHitCount(int max);
  
  /**
   * Return the maximum number of results to be returned.
   *
   * @return	the maximum count.
   */
  public int getMaxHitCount();
  
  /**
   * Runs the search.
   *
   * @param expression	the search expression specifying the query.
   * @return an enumerator of the query result objects.
   * @exception java.io.IOException	the exception is thrown if
   * 	files are not found.
   * @exception java.net.MalformedURLException	the exception is
   * 	thrown if URLs are not defined properly.
   *
   */
  public Enumeration executeQuery(SearchExpression expression)
          throws IOException;

  /**
   * Runs the search.
   *
   * @param terms	an array of strings specifying the query.
   * @param allWords	if true, a result must match every
   * 	string of the query, if false, any one of them.
   * @param caseSensitive	if true, the query is done in
   * 	case-sensitive manner.
   * @return an enumerator of the query result objects.
   * @exception java.io.IOException	the exception is thrown if
   * 	files are not found.
   * @exception java.net.MalformedURLException	the exception is
   * 	thrown if URLs are not defined properly.
   *	
   */
  public Enumeration executeQuery(String[] terms,
				  boolean allWords,
				  boolean caseSensitive)
          throws IOException;

  /**
   * Stops a running search.
   */
  public void stopSearch();
}
