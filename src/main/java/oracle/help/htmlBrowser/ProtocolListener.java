package oracle.help.htmlBrowser;

import java.util.EventListener;

/**
 * Listens for the help-protocol links followed in an HTMLBrowser.
 */
public interface ProtocolListener extends EventListener
{
    /**
     * Called for every followed help-protocol link; getLinkType tells which protocol.
     */
    public void protocolReceived(ProtocolEvent e);
}
