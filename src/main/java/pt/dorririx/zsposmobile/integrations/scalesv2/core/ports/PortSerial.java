/*
 * Opens a local serial device file for a scale, first trying to make it accessible and to set its
 * line parameters. setup checks that the file exists and may chmod it through su. It then runs
 * busybox stty as the app user and, if that fails, as root. Finally it opens the port through the
 * SerialPort library or, failing that, through plain file streams.
 */
package pt.dorririx.zsposmobile.integrations.scalesv2.core.ports;

import android_serialport_api.SerialPort;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import pt.dorririx.zsposmobile.helpers.Logger;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.AbstractPort;
import pt.dorririx.zsposmobile.integrations.scalesv2.core.base.PortConfig;

public class PortSerial extends AbstractPort {

	/**
	 * Records whether the streams came from the SerialPort library or from plain file streams.
	 */
	boolean useLibrary = false;

	public PortSerial(PortConfig portConfig) {
		super(portConfig);
	}

	/**
	 * Runs the command and waits for it to exit, then treats any line on its error output as
	 * failure; exceptions also give false.
	 */
	public boolean runCommand(String[] commands) {
		try {
			Process process = Runtime.getRuntime().exec(commands);
			ArrayList<String> errors = new ArrayList<>();
			BufferedReader errorReader = new BufferedReader(new InputStreamReader(process.getErrorStream()));

			process.waitFor();

			// Collect the error output
			String buffer;
			while ((buffer = errorReader.readLine()) != null) {
				errors.add(buffer);
			}
			if (!errors.isEmpty()) {
				throw new Exception("Config port error:" + errors.toString());
			}

		} catch (Exception e) {
			Logger.log("Scale", "Exception:" + e.getMessage());
			return false;
		}
		return true;
	}

	@Override
	public boolean setup() {
		Logger.log("Scale", "set baud=" + this.portConfig.getBaudRate() + ", data bits=" + this.portConfig.getDataBits() + ", stop bits=" + this.portConfig.getStopBits());

		// change access permission with SU
		File device = new File(this.portConfig.getDeviceName());
		if (device.exists()) {
			try {
				// Runs only if the app cannot already read and write the device; a failed chmod is
				// just logged, and setup goes on to open the device anyway.
				if (!device.canRead() || !device.canWrite()) {
					Logger.log("Scale", "Attempt to set port permissions using SU...");
					try {
						Process suProcess = Runtime.getRuntime().exec("/system/bin/su");
						suProcess.getOutputStream().write(("chmod 666 " + device.getAbsolutePath() + "\n" + "exit\n").getBytes());
						suProcess.getOutputStream().flush();

						if ((suProcess.waitFor() != 0) || !device.canRead() || !device.canWrite()) {
							throw new SecurityException();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

				}

			} catch (Exception e) {
				e.printStackTrace();
				return false;
			}

			boolean commandExecuted = false;

			// try set with busybox as normal user
			try {
				Logger.log("Scale", "Setting serial port with busybox as normal user...");
				// The placeholder at index 2 is replaced by the stty command. With baud 9600, data
				// bits 8 and stop bits 1, it becomes busybox stty -F /dev/ttyS0 9600 cs8 -cstopb;
				// stop bits 0 add no stop-bit flag.
				String[] commands = {"/system/bin/sh", "-c", "?"};
				String cmd = "busybox stty -F " + this.portConfig.getDeviceName() + " " + this.portConfig.getBaudRate() + " cs" + this.portConfig.getDataBits();
				if (portConfig.getStopBits() >= 2) {
					cmd += " cstopb";
				} else if (portConfig.getStopBits() == 1) {
					cmd += " -cstopb";
				}
				Logger.log("Scale", cmd);
				commands[2] = cmd;
				commandExecuted = this.runCommand(commands);
			} catch (Exception e) {
				Logger.log("Scale", "Exception:" + e.getMessage());
			}

			if (!commandExecuted) {
				// try set with busybox as root
				try {
					Logger.log("Scale", "Setting serial port with busybox as root...");
					String[] commands = {"su", "-c", "?"};
					String cmd = "busybox stty -F " + this.portConfig.getDeviceName() + " " + this.portConfig.getBaudRate() + " cs" + this.portConfig.getDataBits();
					if (portConfig.getStopBits() >= 2) {
						cmd += " cstopb";
					} else if (portConfig.getStopBits() == 1) {
						cmd += " -cstopb";
					}
					Logger.log("Scale", cmd);
					commands[2] = cmd;
					commandExecuted = this.runCommand(commands);
				} catch (Exception e) {
					Logger.log("Scale", "Exception:" + e.getMessage());
				}

			}

			// An stty failure is not fatal; the port is still opened, with the baud rate passed to
			// the library.
			if (!commandExecuted) {
				Logger.log("Scale", "Setting serial port without busybox...");
			}

			try {

				// try to use the serial port library
				SerialPort sp = new SerialPort(device, this.portConfig.getBaudRate(), 0);
				this.input = sp.getInputStream();
				this.output = sp.getOutputStream();
				this.useLibrary = true;
			} catch (Throwable e) {
				// Throwable is caught so that Errors, such as a native library that cannot load,
				// also fall back to file streams.
				e.printStackTrace();
				this.useLibrary = false;
				// fall back to plain file streams
				try {
					this.input = new FileInputStream(device);
					this.output = new FileOutputStream(device);
				} catch (Throwable e1) {
					e1.printStackTrace();
					return false;
				}
			}

		} else {
			// A missing device file fails setup without running any command.
			return false;
		}

		return true;
	}

}
