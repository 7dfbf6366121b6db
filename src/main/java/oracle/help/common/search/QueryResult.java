package oracle.help.common.search;

import oracle.help.common.Topic;

/**
 * Represents a query result. 
 *
 */
public interface QueryResult {
  
  /**
   * Returns the result topic.
   *
   * @return the topic.
   */
  public Topic getResultTopic();
  
  
  /**
   * Returns the relevence score of this topic. 100 is max score and
   * 0 is the min score w.r.t. a search query. Note that the score has
   * no meaning w.r.t. another search query. 
   *
   * @return the score.
   */
  public int getResultScore();
}
