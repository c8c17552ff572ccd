/*
 * Binds a scale protocol to a port: connect and disconnect map to the port's setup and close, and
 * subclasses supply getWeight.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.core.base;

public abstract class AbstractProtocol {
	protected final AbstractPort port;

	public AbstractProtocol(AbstractPort port) {
		super();
		this.port = port;
	}

	public boolean connect() {
		return this.port.setup();
	}

	public void disconnect() {
		this.port.close();
	}

	public abstract double getWeight();
}
