/*
 * Declares the single method through which a Hilt component injects fields into an
 * AgentLoginDialog.
 */
package pt.dorririx.zsposmobile.activities.licence;

public interface AgentLoginDialog_GeneratedInjector {
    void injectAgentLoginDialog(AgentLoginDialog agentLoginDialog);
}
