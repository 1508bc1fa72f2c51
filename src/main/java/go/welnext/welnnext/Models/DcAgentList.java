/*
 * Holds one executive's name, contact details and id as unparsed strings; nothing is checked, so
 * each getter returns whatever its setter last stored, or null before any set.
 */
package go.welnext.welnnext.Models;

/**
 * A DC executive, as getAllDCUserList returns it.
 */
public class DcAgentList {

    String AgentName;
    String AgentAddress;
    /**
     * Stored as text, so a leading plus sign or zero in the number survives as sent.
     */
    String AgentMobileNumber;
    String AgentEmail;
    String AgentId;

    public String getAgentName() {
        return AgentName;
    }

    public void setAgentName(String agentName) {
        AgentName = agentName;
    }

    public String getAgentAddress() {
        return AgentAddress;
    }

    public void setAgentAddress(String agentAddress) {
        AgentAddress = agentAddress;
    }

    public String getAgentMobileNumber() {
        return AgentMobileNumber;
    }

    public void setAgentMobileNumber(String agentMobileNumber) {
        AgentMobileNumber = agentMobileNumber;
    }

    public String getAgentEmail() {
        return AgentEmail;
    }

    public void setAgentEmail(String agentEmail) {
        AgentEmail = agentEmail;
    }

    public String getAgentId() {
        return AgentId;
    }

    public void setAgentId(String agentId) {
        AgentId = agentId;
    }
}
