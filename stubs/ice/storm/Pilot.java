/*
 * Stand-in for the HTML renderer's content handler type (outside code that can't be had),
 * written from this program's calls: the component that shows a viewport's content.
 */
package ice.storm;

public interface Pilot
{
}
