package pt.dorririx.zsposmobile.integrations.scalesv2.core.base;

/**
 * Where a scale port connects and how: the device (serial path or Bluetooth address) and the line
 * settings. Only the baud rate is set by the handler; the rest keep the 8N1 defaults.
 */
public class PortConfig {
	private String deviceName;
	private int baudRate = 9600;
	private int dataBits = 8;
	private int stopBits = 1;

	public String getDeviceName() {
		return deviceName;
	}

	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}

	public int getBaudRate() {
		return baudRate;
	}

	public void setBaudRate(int baudRate) {
		this.baudRate = baudRate;
	}

	public int getDataBits() {
		return dataBits;
	}

	public int getStopBits() {
		return stopBits;
	}
}
