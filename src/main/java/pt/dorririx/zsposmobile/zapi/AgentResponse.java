package pt.dorririx.zsposmobile.zapi;

/**
 * Status of a licence-server (agent) request, filled in by Zapi.SendAgentRequest: the HTTP or
 * response status code, its status message and, when the server sends one, the content message.
 */
public class AgentResponse {

    private int StatusCode;
    private String StatusMessage;
    private String ContentMessage;

    public int getStatusCode() {
        return StatusCode;
    }

    public void setStatusCode(int StatusCode) {
        this.StatusCode = StatusCode;
    }

    public String getStatusMessage() {
        return StatusMessage;
    }

    public void setStatusMessage(String StatusMessage) {
        this.StatusMessage = StatusMessage;
    }

    public String getContentMessage() {
        return ContentMessage;
    }

    public void setContentMessage(String ContentMessage) {
        this.ContentMessage = ContentMessage;
    }
}
