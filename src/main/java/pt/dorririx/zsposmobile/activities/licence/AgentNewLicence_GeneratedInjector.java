/*
 * Declares the single method through which a Hilt component injects fields into an
 * AgentNewLicence.
 */
package pt.dorririx.zsposmobile.activities.licence;

public interface AgentNewLicence_GeneratedInjector {
    void injectAgentNewLicence(AgentNewLicence agentNewLicence);
}
